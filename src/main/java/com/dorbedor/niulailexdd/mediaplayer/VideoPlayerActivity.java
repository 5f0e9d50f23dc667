/*
 * Plays a queue of network videos full screen in landscape on a SurfaceView, with an animated
 * control bar, a side playlist and touch gestures for seeking, volume and brightness. initData
 * asks the API for a head clip and fills pathList with either the single passed url, or the head
 * clip followed by every course video, then startPlayMedia prepares the entry at position
 * asynchronously. The player's listeners go to MediaListerHelper, which is given this activity as
 * its CompletionCallBack, and OnPrepared, OnSeekCommit and playNext start playback, resume the
 * progress loop or advance position. proFlag gates the one-second progress loop on mHandler, the
 * play button and seekbar seeking, and is cleared while a clip loads or a resumed seek is pending.
 */
package com.dorbedor.niulailexdd.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.VideoHeadEntity;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements MediaListerHelper.CompletionCallBack {
	private RelativeLayout layout_seekBar;
	private SeekBar seekbar;
	private String url;
	private int postSize;
	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaPlayerAD;
	private Button bt;
	private ImageView img_logo;
	private RelativeLayout rl;
	private TextView subtitles;
	private ImageView qrCodeView;
	private CourseProductInfo courseProductInfo;
	/**
	 * Static, so the queue index outlives one instance of the activity; it indexes pathList, where
	 * entry 0 is the head clip when no url was passed, and onDestroy resets it to 0.
	 */
	private static int position = 0;
	private SurfaceView surfaceView;
	private List<CourseProductInfo> mCourseProductInfoList;
	private TextView start_time;
	private TextView end_time;
	private ListView play_list;
	private View titleController;
	private LinearLayout layoutRight;
	private View view;
	private TextView tipsView;
	private boolean flag = true;
	private boolean display;
	private String videoCode = "";
	private ImageView activity_edumedia_img_check;
	private boolean touchPlay = true;
	private BaseApplication mBaseApplication;
	/**
	 * Taken from the "position" extra; the first playNext call jumps straight to this index
	 * instead of stepping by one, then clears it to 0 so later calls step normally.
	 */
	private int position_item;

	surfaceCallBack surfacecallback;
	MediaListerHelper listerHelper;
	private List<String> pathList;
	/**
	 * Duration in milliseconds of the prepared clip, read in OnPrepared and used as the divisor
	 * when mapping a playback position to seekbar progress.
	 */
	long videoLength = 0L;
	volatile boolean proFlag = false;

	/**
	 * Message 1 slides the seekbar and title bar in only when hidden, message 2 slides them out
	 * only when visible, so duplicate messages do nothing.
	 */
	private Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {//显示控制栏
				if (layout_seekBar.getVisibility() == View.GONE) {
					layout_seekBar.startAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.in_from_bottom));
					titleController.startAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.in_from_top));
					titleController.setVisibility(View.VISIBLE);
					layout_seekBar.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 2 && layout_seekBar.getVisibility() == View.VISIBLE) {//隐藏控制栏
				layout_seekBar.startAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.out_to_bottomt));
				layout_seekBar.setVisibility(View.GONE);
				titleController.startAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.out_to_top));
				titleController.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 讓APP全螢幕顯示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 螢幕永不關閉
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//設定螢幕永遠保持橫向
		}
		mBaseApplication = (BaseApplication) this.getApplication();
		// init must run before the extras are read, because it calls setContentView and looks up
		// subtitles and qrCodeView, which are used just below.
		this.init();
		url = this.getIntent().getStringExtra("url");
		position_item = this.getIntent().getIntExtra("position", 0);
		videoCode = this.getIntent().getStringExtra("videoCode");
		mCourseProductInfoList = (List<CourseProductInfo>) this.getIntent().getSerializableExtra("mCourseProductInfoList");
		courseProductInfo = (CourseProductInfo) this.getIntent().getSerializableExtra("courseProductInfo");
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (courseProductInfo != null) {
			subtitles.setText(courseProductInfo.video_info);
			imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + courseProductInfo.video_QR_code, qrCodeView, mBaseApplication.options);
		}

		// initData must precede initMediaandSurface because it creates pathList, which is handed
		// to MediaListerHelper; the API later fills that same list instance.
		this.initData();
		this.initMediaandSurface();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initData() {
		pathList = new ArrayList<String>();

		BaseApiClient.dogetvideo_head(getApplication(), new BaseApiClient.ClientCallback() {

			@Override
			public void onSuccess(Object data) {
				VideoHeadEntity entity = (VideoHeadEntity) data;
				// Status 1 with a passed url queues only that url; status 1 without one queues the
				// returned head clip, then the course videos, and fills the side list.
				switch (entity.status) {
				case 1:
					if (!StringUtils.isEmpty(url)) {
						pathList.add(url);
						activity_edumedia_img_check.setVisibility(View.VISIBLE);
						startPlayMedia();
						break;
					} else {
						pathList.add(entity.data);
						if (mCourseProductInfoList != null) {
							PlayAdapter adapter = new PlayAdapter(mBaseApplication, getApplicationContext(), mCourseProductInfoList);
							play_list.setAdapter(adapter);
						}
						if (mCourseProductInfoList != null) {
							for (int i = 0; i < mCourseProductInfoList.size(); i++) {
								// Course i lands at pathList index i + 1 behind the head clip,
								// which is why a list tap on row p sets position to p + 1.
								pathList.add(CommonValue.UPLOAD_URL_FILE + mCourseProductInfoList.get(i).videourl);
							}
						}

					}
					// Reached only when url is empty, since the url branch breaks inside its if.
					startPlayMedia();
					// 此处没有 break，继续执行 default
				default:
					Message message = new Message();
					message.what = 5;
					mHandler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(String message) {
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

	private void initMediaandSurface() {
		// The previous player is released before being replaced so its native resources are freed;
		// after onPause this is already null.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		/*
		 * 其中setKeepScreenOn()用来保持屏幕处于点亮状态。在source view对应的类中同样可以添加该语句实现效果，只是需要获取到view对象
		 * 
		 * SurfaceOnTouchListener实现onTouch方法
		 */
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfacecallback = new surfaceCallBack();
		surfaceView.getHolder().addCallback(surfacecallback);
		// The helper receives the shared pathList and the seekbar along with this activity as its
		// callback.
		listerHelper = new MediaListerHelper(VideoPlayerActivity.this, pathList, seekbar);
		mediaPlayer.setOnCompletionListener(listerHelper);
		mediaPlayer.setOnErrorListener(listerHelper);
		mediaPlayer.setOnSeekCompleteListener(listerHelper);
		mediaPlayer.setOnBufferingUpdateListener(listerHelper);
		mediaPlayer.setOnPreparedListener(listerHelper);
		// The touch listener is created here but attached in OnPrepared only for clips that are
		// not the head clip.
		onTocuchListener = new SurfaceOnTouchListener(VideoPlayerActivity.this, callBackListener);

	}

	/**
	 * true always shows the bars and restarts the 5-second auto hide; false toggles, showing with
	 * the same timeout when hidden and hiding at once when visible. removeMessages(2) cancels an
	 * older pending hide so it cannot close freshly shown bars early.
	 */
	private void showController(boolean flag) {
		if (flag) {
			viewHandler.removeMessages(2);
			viewHandler.sendEmptyMessage(1);
			viewHandler.sendEmptyMessageDelayed(2, 5000);

		} else {
			if (layout_seekBar.getVisibility() == View.GONE) {
				viewHandler.removeMessages(2);
				viewHandler.sendEmptyMessage(1);
				viewHandler.sendEmptyMessageDelayed(2, 5000);
			} else {
				viewHandler.sendEmptyMessage(2);
			}
		}
	}

	private void startPlayMedia() {

		try {
			boolean netflag = StringUtils.isNetworkConnected(VideoPlayerActivity.this);
			if (netflag) {
				// When position runs past the queue, for example after the last clip, only a toast
				// is shown and the player is left as is.
				if (position < pathList.size()) {
					Log.e("开始播放", "开始播放第" + (position + 1) + "个！");
					String urlPath = pathList.get(position);
					if (mediaPlayer != null) {
						// reset returns the player to the idle state, which setDataSource requires
						// after a previous clip was loaded.
						mediaPlayer.reset();
						mediaPlayer.setDataSource(urlPath);
						mediaPlayer.setDisplay(surfaceView.getHolder());
						// prepareAsync returns at once; playback starts later in OnPrepared, and
						// the loading view shown below stays until then.
						mediaPlayer.prepareAsync();
					}
					view.setVisibility(View.VISIBLE);
				} else {
					Log.e("not", "没有下一个了");
					Toast.makeText(this, "没有下一个了！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("报错：", e.getMessage() + ";" + e.getClass());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("报错：", e.getMessage() + ";" + e.getClass());
		}
	}

	/**
	 * Returns 0 once onPause or onDestroy has released the player.
	 */
	public long getCurrentTime() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public long getVideoLength() {
		return videoLength;
	}

	public boolean isProFlag() {
		return proFlag;
	}

	private SurfaceOnTouchListener onTocuchListener;

	/**
	 * surfaceDestroyed stops playback when the display surface goes away; the other two callbacks
	 * only log or do nothing.
	 */
	private class surfaceCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println("---------------surfaceCreated");

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				System.out.println("---------------surfaceDestroyed");
			}
		}
	}

	/**
	 * Set by onPause; lastPosition is consumed once by OnPrepared to seek back, then cleared.
	 */
	boolean isOnPause = false;
	long lastPosition = 0L;

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		// The player is released rather than paused, so onResume must rebuild it and reload the
		// same queue entry.
		if (mediaPlayer != null) {
			lastPosition = mediaPlayer.getCurrentPosition();
			isOnPause = true;
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		if (isOnPause && mediaPlayer != null) {
			startPlayMedia();
		} else if (isOnPause && mediaPlayer == null) {
			// Rebuilds the player and its listeners after onPause released it, then reloads the
			// clip; OnPrepared seeks back to lastPosition.
			this.initMediaandSurface();
			startPlayMedia();
		}
		isOnPause = false;
		super.onResume();
	}

	TranslateAnimation translateAnimation = null;
	Handler mHandler = new Handler() {
		// Message 1 is one tick: it schedules requestProgress a second later, which sends the next
		// tick only while proFlag is true, so clearing proFlag ends the loop.
		private String time;
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						requestProgress();
					}
				}, 1000);
				if (mediaPlayer != null && proFlag) {
					long currentposition;
					try {
						// getCurrentPosition throws IllegalStateException if the player is in a
						// wrong state; returning skips this tick's update.
						currentposition = mediaPlayer.getCurrentPosition();
					} catch (Exception ex) {
						ex.printStackTrace();
						return;
					}
					time = StringUtils.videoDate((int) currentposition); // 获取当前播放到时间
					start_time.setText(time);
					// Example: position 30000 ms of a 120000 ms clip gives 0.25, so with a seekbar
					// max of 1000 the progress becomes 250.
					double pro = (double) currentposition / videoLength;
					int pro_cu = (int) (seekbar.getMax() * pro);
					seekbar.setProgress(pro_cu);
				}
			}
		}
	};

	/*
	 * 右侧视频选择列表的适配器
	 */
	class PlayAdapter extends BaseObjectListAdapter {

		/**
		 * Shows each course's productname; ViewHolder caches the TextView so recycled rows skip
		 * findViewById.
		 */
		public PlayAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
			super(application, context, datas);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.video_paly_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.paly_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CourseProductInfo d = (CourseProductInfo) getItem(position);
			holder.name.setText(d.productname);
			return convertView;
		}

	}

	class ViewHolder {
		TextView name;
	}

	private void init() {
		// This player is replaced by initMediaandSurface during onCreate.
		mediaPlayer = new MediaPlayer();
		setContentView(R.layout.activity_new_video_layer);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		bt = (Button) findViewById(R.id.play);
		subtitles = (TextView) findViewById(R.id.subtitles);
		qrCodeView = (ImageView) findViewById(R.id.code);
		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		rl = (RelativeLayout) findViewById(R.id.rl2);
		view = findViewById(R.id.pb);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		layout_seekBar = (RelativeLayout) findViewById(R.id.layout_seekBar);
		titleController = findViewById(R.id.activity_edumedia_titlecontroller);
		layoutRight = (LinearLayout) findViewById(R.id.activity_edumedia_layout_right);
		tipsView = (TextView) findViewById(R.id.activity_edumedia_text_tips);
		seekbar.setOnSeekBarChangeListener(new mySeekBarChangeListener());
		activity_edumedia_img_check = (ImageView) findViewById(R.id.activity_edumedia_img_check);
		TextView textView = (TextView) findViewById(R.id.video_btn_back);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back button stops and releases the player itself before finishing.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				finish();
			}
		});
		play_list = (ListView) findViewById(R.id.play_list);
		activity_edumedia_img_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (layoutRight.getVisibility() == View.GONE) {
					showController(false);

					// Example: a display 1920 pixels wide gives the side list a width of 640.
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutRight.getLayoutParams();
					params.width = width / 3;
					layoutRight.setVisibility(View.VISIBLE);
				}
			}
		});
		play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				if (layoutRight.getVisibility() == View.VISIBLE) {
					layoutRight.setVisibility(View.GONE);
				}
				CourseProductInfo d = mCourseProductInfoList.get(p);
				// Paid courses only show a toast; a free row p plays pathList entry p + 1, so
				// tapping row 2 sets position to 3.
				if (d != null && Double.valueOf(d.price) > 0) {
					Toast.makeText(VideoPlayerActivity.this, "收费讲座", Toast.LENGTH_SHORT).show();
				} else {
					position = (p + 1);
					startPlayMedia();
				}
			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a clip is prepared and proFlag is set.
				if (mediaPlayer != null && proFlag) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						bt.setBackgroundResource(R.drawable.meet_play);
					} else {
						mediaPlayer.start();
						bt.setBackgroundResource(R.drawable.meet_stop);
					}
				}
			}
		});

	}

	/** Listener接口的回调 **/

	@Override
	public void playNext() {
		// Cleared so the progress loop stops until the next clip is prepared.
		proFlag = false;
		if (position_item > 0) {
			position = position_item;
			position_item = 0;
		} else {
			position = position + 1;
		}
		// Paid items are skipped, as a tap on them in the list is refused.
		while (mCourseProductInfoList != null && position > 0 && position <= mCourseProductInfoList.size()
				&& StringUtils.toDouble(mCourseProductInfoList.get(position - 1).price, 0) > 0) {
			// Entry position holds course position - 1. Example: with three courses where course 0
			// costs 5 and course 1 is free, position moves from 1 to 2 and course 1 plays.
			position++;
		}
		startPlayMedia();
	}

	@Override
	public void onError() {
	}

	@Override
	public void OnPrepared(MediaPlayer mediaPlaer) {
		// If the activity's player was released meanwhile, the instance that reported readiness is
		// adopted.
		if (mediaPlayer == null) {
			mediaPlayer = mediaPlaer;
		}
		proFlag = true;
		mediaPlayer.start();
		try {
			videoLength = mediaPlayer.getDuration();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The head clip, entry 0 with no url, plays without controls or touch handling.
		if (StringUtils.isEmpty(url)) {
			if (position == 0) {//片头视频不显示控制栏
				layout_seekBar.setVisibility(View.GONE);
				titleController.setVisibility(View.GONE);
			} else {
				layout_seekBar.setVisibility(View.VISIBLE);
				titleController.setVisibility(View.VISIBLE);
				surfaceView.setOnTouchListener(onTocuchListener);
			}
		} else {
			layout_seekBar.setVisibility(View.VISIBLE);
			titleController.setVisibility(View.VISIBLE);
			surfaceView.setOnTouchListener(onTocuchListener);
		}
		end_time.setText(StringUtils.videoDate((int) videoLength));
		// The touch listener needs the duration to bound its seek gestures.
		onTocuchListener.setMaxLength(videoLength);
		view.setVisibility(View.GONE);
		if (StringUtils.isEmpty(url)) {
			if (position > 0) {
				showController(true);
			}
		} else {
			showController(true);
		}
		// After a resume, the clip seeks to the saved position and presets the seekbar; proFlag
		// stays false and the loading view shows until OnSeekCommit restarts the loop. Example:
		// 60000 of 240000 ms gives 0.25 of the seekbar max.
		if (lastPosition != 0) {//从暂停前的位置继续播放
			mediaPlaer.seekTo((int) lastPosition);
			double pro = (double) lastPosition / videoLength;
			int pro_cu = (int) (seekbar.getMax() * pro);
			seekbar.setProgress(pro_cu);
			proFlag = false;
			view.setVisibility(View.VISIBLE);
		} else {
			requestProgress();
		}
		// Cleared so later clips start from their beginning.
		lastPosition = 0L;
	}

	private void requestProgress() {
		if (proFlag && mHandler != null) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void OnSeekCommit() {
		view.setVisibility(View.GONE);
		if (!proFlag) {
			proFlag = true;
			requestProgress();
		}
	}

	/**
	 * Code 1 toggles the controls and closes the side list; 3 hides the tip and seeks unless
	 * progress is -1; 4, 5 and 6 show progress, volume and brightness tips.
	 */
	private SurfaceOnTouchListener.OnTouchChangeLister callBackListener = new SurfaceOnTouchListener.OnTouchChangeLister() {
		@Override
		public void touchCallBack(int code, long progress) {
			switch (code) {
			case 1:
				showController(false);
				if (layoutRight.getVisibility() == View.VISIBLE) {
					layoutRight.setVisibility(View.GONE);
				}
				break;
			case 3:
				if (tipsView.getVisibility() == View.VISIBLE) {
					tipsView.setVisibility(View.GONE);
				}
				if (progress != -1) {
					mediaPlayer.seekTo((int) progress);
					view.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				if (tipsView.getVisibility() == View.GONE) {
					tipsView.setVisibility(View.VISIBLE);
				}
				String currentStr = StringUtils.videoDate((int) progress); // 获取当前播放到时间
				String maxStr = StringUtils.videoDate((int) videoLength); // 获取视频总时长
				tipsView.setText("进度：" + currentStr + "/" + maxStr);
				break;
			case 5://声音
				if (tipsView.getVisibility() == View.GONE) {
					tipsView.setVisibility(View.VISIBLE);
				}
				tipsView.setText("声音：" + StringUtils.getPercentValue(progress));
				break;
			case 6: //亮度
				if (tipsView.getVisibility() == View.GONE) {
					tipsView.setVisibility(View.VISIBLE);
				}
				tipsView.setText("亮度：" + StringUtils.getPercentluminance(progress) + "%");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only user drags seek. Example: seekbar max 100, progress 40, clip length 200000 ms gives
	 * seekTo(80000).
	 */
	private class mySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		boolean flag = false;
		@Override
		public void onProgressChanged(SeekBar seekbar, int position, boolean isPerson) {
			if (mediaPlayer != null && proFlag) {
				flag = isPerson;
				if (isPerson) {
					view.setVisibility(View.VISIBLE);
					long length = getVideoLength();
					double percent = (double) position / seekbar.getMax();
					int value = (int) (length * percent);
					mediaPlayer.seekTo(value);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With mHandler null, requestProgress stops sending ticks, including from runnables
		// already posted.
		mHandler = null;
		if (mediaPlayer != null) {
			System.out.println("---------------onDestroy");
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mCourseProductInfoList = null;
		pathList = null;
		lastPosition = 0L;
		// The static index is reset so the next launch starts again at entry 0.
		position = 0;
		System.gc();
	}
}
