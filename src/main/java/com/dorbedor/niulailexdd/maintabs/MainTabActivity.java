/*
 * Hosts the app's main tabbed screen: initResource wires a ViewPager and a GradientTabStrip to one
 * GradientTabStripAdapter, then starts background work and location updates. A one-shot thread
 * waits one second and posts to handler2, which runs startup chores on the main thread: clearing
 * filters, fetching server time, storing the version name, a heartbeat, a host lookup, saving the
 * app icon and configuring ImageLoader. AMap location fixes flow from mAMapLocationListener into
 * handler, which stores the coordinates on BaseApplication and sends them to the server. A
 * 5-second scheduled task drives handlerImage, which shows or hides the reminder icon from
 * BaseApplication's reminder lists. onDestroy stops both the location updates and the scheduler.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dorbedor.niulailexdd.AppManager;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseTabStripTab;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.GradientTabStripAdapter;
import com.dorbedor.niulailexdd.entity.AdvertisementlistEntity;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.view.BaseTabStrip;
import com.dorbedor.niulailexdd.view.FaceConversionUtil;
import com.dorbedor.niulailexdd.view.GradientTabStrip;
import com.dorbedor.util.CrashHandler;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainTabActivity extends BaseTabStripTab implements View.OnClickListener, ViewPager.OnPageChangeListener,
		BaseTabStrip.OnItemClickListener {
	private String mIsUpdateStock;
	private GradientTabStripAdapter adapter;
	public Vibrator mVibrator01;
	private ViewPager vpFragments;
	/**
	 * Created in initTabs to run ScrollTask every 5 seconds; shut down in onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService; // 启动定时服务

	private ImageView imageView;
	private BaseApplication mBaseApplication;
	private String login_type = "";
	private TabHost mTabHost;
	private LocationManagerProxy aMapManager;

	/**
	 * Receives the AMap fixes registered in initResource; only the AMapLocation overload does any
	 * work, turning a fix into a "lng,lat" string message for handler.
	 */
	private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String cityCode = "";
				String desc = "";
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					cityCode = locBundle.getString("citycode");
					desc = locBundle.getString("desc");
				}
				String str = ("定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
						+ location.getAccuracy() + "米" + "\n定位方式:" + location.getProvider() + "\n定位时间:"
						+ new Date(location.getTime()).toLocaleString() + "\n城市编码:" + cityCode + "\n位置描述:" + desc
						+ "\n省:" + location.getProvince() + "\n市:" + location.getCity() + "\n区(县):"
						+ location.getDistrict() + "\n区域编码:" + location.getAdCode());

				if (MainTabActivity.this.handler != null) {
					Message msg = new Message();
					// Each coordinate is its Double text followed by eleven zeros, so longitude
					// 121.5 and latitude 31.2 give "121.500000000000,31.200000000000"; the comma
					// is what handler splits on.
					String strLonLat = location.getLongitude() + "00000000000" + "," + location.getLatitude()
							+ "00000000000";
					// Province, city and district are joined with no separator, e.g. three names
					// become one run-together string.
					CommonValue.location = (location.getProvince() + location.getCity() + location.getDistrict());
					msg.obj = strLonLat;
					MainTabActivity.this.handler.sendMessage(msg);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String[] lngLat = ((String) msg.obj).split(",");
			final String apiKey = mBaseApplication.getLoginApiKey();
			mBaseApplication.lx = lngLat[0];
			mBaseApplication.ly = lngLat[1];
			mBaseApplication.updateLocation(lngLat[0], lngLat[1]);
			BaseApiClient.setLocation(mBaseApplication, apiKey, mBaseApplication.getLoginUid(), lngLat[0], lngLat[1],
					new BaseApiClient.ClientCallback() {
						@Override
						public void onSuccess(Object data) {
							CommonEntity entity = (CommonEntity) data;
							switch (entity.status) {
							case 1:

								break;
							}
						}

						@Override
						public void onFailure(String message) {

						}

						@Override
						public void onError(Exception e) {
						}
					});
		}
	};

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mBaseApplication.clearFilters();
			getServiceTime();
			try {
				// A NameNotFoundException is only logged, and the heartbeat, host lookup, icon
				// save and ImageLoader setup after the catch still run. The version name is
				// committed to the private "versionName" preferences under the key "name".
				PackageManager manager = getPackageManager();
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				SharedPreferences mySharedPreferences = getSharedPreferences("versionName", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("name", info.versionName);
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mBaseApplication.DoAppHeartBeat();
			initInetAddress();
			saveAppImage();
			initImageLoader();
		}
	};
	/**
	 * Sleeps 1000 ms off the main thread and then hands off to handler2, so the startup work
	 * itself runs on the main thread; if the sleep is interrupted, no message is sent and the
	 * chores are skipped.
	 */
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				Message message = handler2.obtainMessage(0, 0);
				handler2.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	});

	// 行情更新
	@SuppressLint("HandlerLeak")
	private Handler mHandlerUpdateStock = new Handler() {
		// Fires once, only when the launching intent carries a non-empty IS_UPDATE_STOCK extra.
		public void handleMessage(android.os.Message msg) {
			mBaseApplication.syncStockData();
		};
	};

	@Override
	public void onItemClick(int pos) {
	}

	@Override
	public void onSelectedClick(int pos) {

	}

	/**
	 * A double tap on a tab is forwarded to adapter.setItemClick; the null check covers calls made
	 * before initResource has built the adapter.
	 */
	@Override
	public void onDoubleClick(int pos) {
		if (adapter != null)
			adapter.setItemClick(pos);
	}

	/**
	 * Returns true unless the mobile or the Wi-Fi network reports CONNECTED; either one being
	 * connected gives false.
	 */
	public boolean isNetworkDown() {
		boolean flag = true;
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info2G = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo info3G = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((info2G != null && info2G.getState() == NetworkInfo.State.CONNECTED)
				|| (info3G != null && info3G.getState() == NetworkInfo.State.CONNECTED)) {
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the location listener and releases the proxy, then stops the 5-second timer so
		// that ScrollTask no longer posts to handlerImage after the activity is gone.
		if (aMapManager != null) {
			aMapManager.removeUpdates(mAMapLocationListener);
			aMapManager.destroy();
		}
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The title follows the ViewPager's current item rather than the position argument.
		setTitle(adapter.getPageTitle(vpFragments.getCurrentItem()));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Runs on the scheduler's worker thread; it only posts a message, so imageView is changed
	 * solely inside handlerImage on the main thread.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (imageView) {
				handlerImage.obtainMessage().sendToTarget(); // 通过Handler更新提示图标
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 保存应用图标到本地
	 */
	@SuppressLint("SdCardPath")
	private void saveAppImage() {
		// An existing file is deleted and rewritten, so the stored icon is always regenerated from
		// R.drawable.app_icon.
		File file = new File(CommonValue.FILE_SAVEPATH + "app_icon.png");
		Bitmap mBitmap;
		if (file.exists()) {
			file.delete();
			try {
				InputStream is = getResources().openRawResource(R.drawable.app_icon);
				FileOutputStream stream = null;
				try {
					mBitmap = BitmapFactory.decodeStream(is);
					stream = new FileOutputStream(file);
					// For PNG, Bitmap.compress ignores the quality value 90, so the output is
					// lossless.
					mBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
					stream.flush();
				} finally {
					try {
						if (stream != null) {
							stream.close();
						}
					} finally {
						// The nested finally closes the input stream even if closing the output
						// stream throws.
						is.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// First write of the icon; any exception, such as FileNotFoundException from a missing
			// directory, is swallowed and leaves no file behind.
			try {
				InputStream is = getResources().openRawResource(R.drawable.app_icon);
				mBitmap = BitmapFactory.decodeStream(is);
				FileOutputStream stream = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
				stream.flush();
				stream.close();
				is.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected int getContentViewLayoutResources() {
		return R.layout.activity_maintabs;
	}

	@Override
	protected void initResource(Bundle savedInstanceState) {
		mBaseApplication = ((BaseApplication) getApplication());
		mBaseApplication.initSystemBar(this);
		vpFragments = (ViewPager) findViewById(R.id.gts_vp_fragments);
		GradientTabStrip tabStrip = (GradientTabStrip) findViewById(R.id.gts_gts_tabs);
		imageView = (ImageView) findViewById(R.id.img_remind);
		adapter = new GradientTabStripAdapter(getSupportFragmentManager(), mBaseApplication, this, this);
		// The adapter is set on both the pager and the strip before bindViewPager links them; an
		// offscreen limit of 5 keeps up to five pages on each side alive.
		vpFragments.setAdapter(adapter);
		tabStrip.setAdapter(adapter);
		vpFragments.addOnPageChangeListener(this);
		tabStrip.bindViewPager(vpFragments);
		tabStrip.setOnItemClickListener(this);
		vpFragments.setOffscreenPageLimit(5);
		// 崩溃日志处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onEvent(this, "main_8888888");
		mBaseApplication = (BaseApplication) getApplication();
		mIsUpdateStock = getIntent().getStringExtra("IS_UPDATE_STOCK");
		login_type = getIntent().getStringExtra("login_type");
		initViews();
		initEvents();
		setOverflowShowingAlways();
		// Starts the one-second delayed startup chores, which then run through handler2.
		thread.start();
		// 同步股票数据
		if (!StringUtils.isEmpty(mIsUpdateStock)) {
			Message _Msg = mHandlerUpdateStock.obtainMessage(0, 0);
			mHandlerUpdateStock.sendMessage(_Msg);
		}
		// 加载表情数据
		if (FaceConversionUtil.emojiLists.size() <= 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					FaceConversionUtil.getInstace().getFileText(getApplicationContext());
				}
			}).start();
		}
		// 定位
		aMapManager = LocationManagerProxy.getInstance(this);
		// Requests "lbs" updates with a 20000 ms minimum interval and a 10 m minimum distance;
		// they are removed in onDestroy.
		aMapManager.requestLocationUpdates("lbs", 20000, 10, mAMapLocationListener);
		initTabs();
		// A login_type of "11111" selects tab index 4 after the tabs are set up; the isEmpty check
		// lets a missing extra fall through.
		if (!StringUtils.isEmpty(login_type)&&login_type.equals("11111")) {
			tabStrip.performClick(4);
		}
	}

	/**
	 * 得到服务器时间
	 */
	private void getServiceTime() {
		// Status 1 logs the server message at info level and any other status logs it at error
		// level; onFailure and onError ignore the result.
		BaseApiClient.get_service_time(mBaseApplication, new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				AdvertisementlistEntity entity = (AdvertisementlistEntity) data;
				switch (entity.status) {
				case 1:
					Log.i("get_service_time", entity.msg);
					break;
				default:
					Log.e("get_service_time", entity.msg);
					break;
				}
			}

			@Override
			public void onFailure(String message) {

			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	/**
	 * 初始图片缓存
	 */
	private void initImageLoader() {
		// Configures ImageLoader with maximum thread priority, one cached size per image in
		// memory, MD5-based disk file names and newest-first (LIFO) task order.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.MAX_PRIORITY).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(configuration);
	}

	// 获取域名IP
	private void initInetAddress() {
		inetHandler.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	private Handler inetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Builds a task whose doInBackground resolves CommonValue.LOGIN_URL and stores the
			// host address in CommonValue.LOGIN_IP, or logs UnknownHostException, and hands it to
			// putAsyncTask.
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					try {

						CommonValue.LOGIN_IP = InetAddress.getByName(CommonValue.LOGIN_URL).getHostAddress();
					} catch (UnknownHostException e1) {
						e1.printStackTrace();
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
				}
			});
		};
	};

	private void initViews() {
		AppManager.getAppManager().addActivity(this);
	}

	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Uses reflection to set the ViewConfiguration field sHasPermanentMenuKey to false, so
			// the action bar shows its overflow menu even on devices with a hardware menu key; any
			// reflection failure is only logged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private void initTabs() {

		if (!StringUtils.isEmpty(login_type)&&login_type.equals("11111")) {
			
		}

		// 启动定时器，5秒一次
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first run comes after 5 seconds, then once every 5 seconds at a fixed rate.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
	}

	/**
	 * Reminder icon rules. When type3to5Reminders is non-empty, the icon shows if any entry has
	 * type "3", "4" or "5". Otherwise it is hidden unless some type2Reminders entry has type
	 * "2".
	 */
	private Handler handlerImage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/**
			 * 根据提醒列表显示或隐藏提示图标
			 */
			if (mBaseApplication.type3to5Reminders.size() > 0) {
				// If type3to5Reminders has entries but none of them match, the current visibility
				// is left unchanged.
				for (int j = 0; j < mBaseApplication.type3to5Reminders.size(); j++) {
					if (mBaseApplication.type3to5Reminders.get(j).type.equals("3")
							|| mBaseApplication.type3to5Reminders.get(j).type.equals("4")
							|| mBaseApplication.type3to5Reminders.get(j).type.equals("5")) {
						imageView.setVisibility(View.VISIBLE);
					}
				}

			} else {
				imageView.setVisibility(View.GONE);
				if (mBaseApplication.type2Reminders.size() > 0) {
					for (int i = 0; i < mBaseApplication.type2Reminders.size(); i++) {
						if (mBaseApplication.type2Reminders.get(i).type.equals("2")) {
							imageView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
		}
	};

	private void initEvents() {
		if (mBaseApplication.isFirstApp()) {
			mBaseApplication.setFirstApp();
		}
	}

	private long firstBackKeyDown = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onKillProcess(this);
			consumed = exitApplication();
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	/**
	 * Handles the double press needed to leave: at t=0 the time is recorded and a toast is shown;
	 * a second press at t=1500 (within 2000 ms) moves the task to the back; a press at t=3000
	 * instead resets the timer and recurses once, recording 3000 and showing the toast again.
	 * Always returns true.
	 */
	private boolean exitApplication() {
		if (firstBackKeyDown == 0) {
			firstBackKeyDown = System.currentTimeMillis();
			Toast.makeText(this, "再按一次，星君就离开了", Toast.LENGTH_SHORT).show();
		} else if (System.currentTimeMillis() - firstBackKeyDown <= 2000L) {
			moveTaskToBack(true);
		} else {
			firstBackKeyDown = 0;
			exitApplication();
		}
		return true;
	}

}
