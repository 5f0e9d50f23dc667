package com.dorbedor.niulailexdd;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.entity.RemindListEntity;
import com.dorbedor.niulailexdd.entity.RemindListinfo;
import com.dorbedor.niulailexdd.entity.StockEntity;
import com.dorbedor.niulailexdd.entity.StockInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's Application: the logged-in user (kept in SharedPreferences), shared lists and
 * location, image loading options, the binder of DorbedorService and small UI helpers.
 */
public class BaseApplication extends Application {

	private static final String TAG = "BaseApplication";

	/** SharedPreferences of the logged-in user. */
	public static final String PREFS_LOGIN = "login_info";
	public static final String KEY_IS_LOGIN = "is_login";
	public static final String KEY_USER = "user";

	/** SharedPreferences of app settings and config properties. */
	public static final String PREFS_CONFIG = "app_config";
	public static final String KEY_FIRST_APP = "first_app";
	public static final String KEY_LICAI_STATUS = "licai_status";
	public static final String KEY_LX = "lx";
	public static final String KEY_LY = "ly";
	public static final String KEY_APP_ID = "app_unique_id";

	/** Cache lifetime in seconds used until the server time arrives. */
	public static final int DEFAULT_SERVICE_TIME = 300;

	/** Options used by screens and adapters to display pictures. */
	public DisplayImageOptions options;

	/** Last location fix (longitude, latitude) as text; "" until the first fix. */
	public String lx = "";
	public String ly = "";

	/** Users fetched by BaseApiClient.getUser, by id. */
	public Map<String, UserInfo> mCacheUserInfo = new HashMap<String, UserInfo>();

	/** Course categories (filled by the tabs from dotv_product_cat) and the filter's two levels. */
	public List<LiveCatInfo> mCateList = new ArrayList<LiveCatInfo>();
	public List<LiveCatInfo> dataTop = new ArrayList<LiveCatInfo>();
	public List<LiveCatInfo> dataChild = new ArrayList<LiveCatInfo>();

	/** Screens finished together on logout or from the password/notice windows. */
	public List<Activity> activities = new ArrayList<Activity>();

	/** Reminders by type: "1" chat, "2" ..., "3"/"4"/"5" (see DoAppHeartBeat). */
	public List<RemindListinfo> chatReminders = new ArrayList<RemindListinfo>();
	public List<RemindListinfo> type2Reminders = new ArrayList<RemindListinfo>();
	public List<RemindListinfo> type3to5Reminders = new ArrayList<RemindListinfo>();

	/** Followed stocks and the last quotes fetched for them (BaseApiClient stock methods). */
	public List<StockInfo> mStockList = new ArrayList<StockInfo>();
	public String[] mStockInfoArray = new String[0];
	public String[] mStockInfoArrayTmp = new String[0];

	private int mServiceTime = DEFAULT_SERVICE_TIME;
	private UserInfo mLoginUser;
	private DorbedorService.KanBinder mKanBinder;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof DorbedorService.KanBinder) {
				mKanBinder = (DorbedorService.KanBinder) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mKanBinder = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences config = getSharedPreferences(PREFS_CONFIG, MODE_PRIVATE);
		lx = config.getString(KEY_LX, "");
		ly = config.getString(KEY_LY, "");
		makeDirs();
		initImageLoader();
		bindService(new Intent(this, DorbedorService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void makeDirs() {
		String[] dirs = { CommonValue.FILE_SAVEPATH, CommonValue.FILE_CHAT_IMG, CommonValue.FILE_CHAT_CONTENT };
		for (String dir : dirs) {
			File f = new File(dir);
			if (!f.exists() && !f.mkdirs()) {
				Log.w(TAG, "cannot create " + dir);
			}
		}
	}

	/** Image loading is ready before any screen shows a picture. */
	private void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	// ---------------------------------------------------------------- login

	private SharedPreferences loginPrefs() {
		return getSharedPreferences(PREFS_LOGIN, MODE_PRIVATE);
	}

	private SharedPreferences configPrefs() {
		return getSharedPreferences(PREFS_CONFIG, MODE_PRIVATE);
	}

	/** The stored user, read once from the preferences. */
	private UserInfo loginUser() {
		if (mLoginUser == null) {
			String json = loginPrefs().getString(KEY_USER, null);
			if (!TextUtils.isEmpty(json)) {
				try {
					mLoginUser = new Gson().fromJson(json, UserInfo.class);
				} catch (Exception e) {
					Log.w(TAG, "stored user unreadable", e);
				}
			}
		}
		return mLoginUser;
	}

	private void storeUser(UserInfo user) {
		mLoginUser = user;
		loginPrefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
	}

	/** Takes the new record, keeping the id and api key when the new one lacks them. */
	private UserInfo merge(UserInfo fresh) {
		UserInfo old = loginUser();
		if (old != null) {
			if (TextUtils.isEmpty(fresh.user_id)) {
				fresh.user_id = old.user_id;
			}
			if (TextUtils.isEmpty(fresh.apikey)) {
				fresh.apikey = old.apikey;
			}
		}
		return fresh;
	}

	/** Stores the user of a successful login or sign-up; the password typed is not kept. */
	public void saveLoginInfo(UserEntity entity, String password) {
		if (entity == null || entity.data == null) {
			return;
		}
		mLoginUser = null;
		loginPrefs().edit().clear().apply();
		storeUser(entity.data);
		loginPrefs().edit().putBoolean(KEY_IS_LOGIN, true).apply();
	}

	/** Replaces the stored user with a fresh server copy (only while logged in). */
	public void updateLoginInfo(UserEntity entity) {
		if (entity == null || entity.data == null || !isLogin()) {
			return;
		}
		storeUser(merge(entity.data));
	}

	/** Same as updateLoginInfo for a bare UserInfo (after an edit of the profile). */
	public void modifyLoginInfo(UserInfo user) {
		if (user == null || !isLogin()) {
			return;
		}
		storeUser(merge(user));
	}

	/** The stored user, or null when nobody is logged in. */
	public UserInfo getLoginInfo() {
		return isLogin() ? loginUser() : null;
	}

	/** Writes the user's identity into the config properties. */
	public void saveLoginConfig(UserInfo user) {
		if (user == null) {
			return;
		}
		setProperty("user.uid", user.user_id);
		setProperty("user.name", user.user_name);
		setProperty("user.apikey", user.apikey);
	}

	public boolean isLogin() {
		UserInfo user = loginUser();
		return loginPrefs().getBoolean(KEY_IS_LOGIN, false) && user != null && !TextUtils.isEmpty(user.user_id);
	}

	/** Clears the login and the data kept for that user. */
	public void setUserLogout() {
		mLoginUser = null;
		loginPrefs().edit().clear().apply();
		setProperty("user.uid", "");
		setProperty("user.name", "");
		setProperty("user.apikey", "");
		mCacheUserInfo.clear();
		mStockList = new ArrayList<StockInfo>();
		chatReminders.clear();
		type2Reminders.clear();
		type3to5Reminders.clear();
	}

	private String field(String value) {
		return value == null ? "" : value;
	}

	public String getLoginUid() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.user_id);
	}

	public String getLoginApiKey() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.apikey);
	}

	public String getLoginUserName() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.user_name);
	}

	public String getLoginUserRealname() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.realname);
	}

	public String getLoginUserHead() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.user_head);
	}

	public String getLoginUserAuth() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.user_auth);
	}

	public String getUserType() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.usertype);
	}

	public String getLoginKB() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.KB);
	}

	public String getCourseCollect() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.course_collect);
	}

	public String getProductCollect() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.product_collect);
	}

	public String getSchoolCollect() {
		UserInfo u = getLoginInfo();
		return u == null ? "" : field(u.school_collect);
	}

	public void updateUsertype(String usertype) {
		UserInfo u = getLoginInfo();
		if (u != null) {
			u.usertype = usertype;
			storeUser(u);
		}
	}

	public void updateUserKB(String kb) {
		UserInfo u = getLoginInfo();
		if (u != null) {
			u.KB = kb;
			storeUser(u);
		}
	}

	/** Shows the stored balance ("0" when none). */
	public void updateKB(TextView textView) {
		if (textView != null) {
			String kb = getLoginKB();
			textView.setText(TextUtils.isEmpty(kb) ? "0" : kb);
		}
	}

	// ---------------------------------------------------------------- settings and config

	public boolean isFirstApp() {
		return configPrefs().getBoolean(KEY_FIRST_APP, true);
	}

	public void setFirstApp() {
		configPrefs().edit().putBoolean(KEY_FIRST_APP, false).apply();
	}

	/** "1" once the user has acknowledged the notice (FloatActivity), "0" after logout. */
	public void setLiCaiStatus(String status) {
		configPrefs().edit().putString(KEY_LICAI_STATUS, status).apply();
	}

	/** A config property ("cookie", "user.uid"...), or null. */
	public String getProperty(String key) {
		return configPrefs().getString("prop." + key, null);
	}

	public void setProperty(String key, String value) {
		configPrefs().edit().putString("prop." + key, value).apply();
	}

	/** A random id of this installation, made on first use. */
	public String getAppId() {
		String id = configPrefs().getString(KEY_APP_ID, null);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			configPrefs().edit().putString(KEY_APP_ID, id).apply();
		}
		return id;
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			PackageInfo info = new PackageInfo();
			info.versionName = "";
			return info;
		}
	}

	public String getVersionName() {
		String name = getPackageInfo().versionName;
		return name == null ? "" : name;
	}

	/** Lifetime in seconds of the cached server lists. */
	public int getServiceTime() {
		return mServiceTime;
	}

	/** Takes the server's answer (a number of seconds); anything else is ignored. */
	public void setServiceTime(String seconds) {
		try {
			int value = Integer.parseInt(seconds == null ? "" : seconds.trim());
			if (value > 0) {
				mServiceTime = value;
			}
		} catch (NumberFormatException e) {
			Log.w(TAG, "service time not a number: " + seconds);
		}
	}

	/** Keeps the last location (longitude, latitude) for this and the next run. */
	public void updateLocation(String lx, String ly) {
		this.lx = lx == null ? "" : lx;
		this.ly = ly == null ? "" : ly;
		configPrefs().edit().putString(KEY_LX, this.lx).putString(KEY_LY, this.ly).apply();
	}

	/** Resets every search filter of the list screens. */
	public void clearFilters() {
		CommonValue.SEARCH_KEYWORDS = "";
		CommonValue.SEARCH_CATID = "";
		CommonValue.SEARCH_CITYID = "";
		CommonValue.SEARCH_DISTANCE = "";
		CommonValue.SEARCH_DUAN_TIME = "";
		CommonValue.SEARCH_SORT_COURSE_TYPE = "";
		CommonValue.SEARCH_SORT_FREE = "";
		CommonValue.SEARCH_SORT_FUNDS = "";
		CommonValue.SEARCH_SORT_GOODS_CAT_ID = "";
		CommonValue.SEARCH_SORT_HIRE = "";
		CommonValue.SEARCH_SORT_JOB = "";
		CommonValue.SEARCH_SORT_LIVETIME = "";
		CommonValue.SEARCH_SORT_ONLINENUM = "";
		CommonValue.SEARCH_SORT_RIGHTL = "";
		CommonValue.SEARCH_SORT_SHARES = "";
		CommonValue.SEARCH_SORT_STARS = "";
		CommonValue.SEARCH_SORT_UNITPRICE = "";
		CommonValue.SEARCH_SORT_USER_ID = "";
		CommonValue.SEARCK_SNEWS_PARENT_ID = "";
		CommonValue.SEARCK_SORT_CAT_ID = "";
		CommonValue.SEARCK_SORT_GOODS_NAME = "";
		CommonValue.SEARCK_SORT_PARENT_ID = "";
		CommonValue.SEARCK_SORT_RECRUIT = "";
		CommonValue.SEARCK_SORT_USER_GENDER = "";
		CommonValue.SEARCK_SORT_USER_PRICE = "";
		CommonValue.SEARCK_SORT_WEALTH_MANAGEMENT = "";
	}

	// ---------------------------------------------------------------- server work

	/**
	 * Fetches the logged-in user's reminders once and sorts them by type: "1" into
	 * chatReminders, "2" into type2Reminders, "3"/"4"/"5" into type3to5Reminders.
	 */
	public void DoAppHeartBeat() {
		if (!isLogin()) {
			return;
		}
		BaseApiClient.doremindlist(this, getLoginUid(), new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				RemindListEntity entity = (RemindListEntity) data;
				if (entity == null || entity.status != 1 || entity.data == null) {
					return;
				}
				chatReminders.clear();
				type2Reminders.clear();
				type3to5Reminders.clear();
				for (RemindListinfo info : entity.data) {
					if ("1".equals(info.type)) {
						chatReminders.add(info);
					} else if ("2".equals(info.type)) {
						type2Reminders.add(info);
					} else if ("3".equals(info.type) || "4".equals(info.type) || "5".equals(info.type)) {
						type3to5Reminders.add(info);
					}
				}
			}

			@Override
			public void onFailure(String message) {
				Log.w(TAG, "remind list: " + message);
			}

			@Override
			public void onError(Exception e) {
				Log.w(TAG, "remind list", e);
			}
		});
	}

	/** Reloads the followed stocks into mStockList. */
	public void syncStockData() {
		if (!isLogin()) {
			return;
		}
		BaseApiClient.dostockzyglist(this, getLoginUid(), new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				StockEntity entity = (StockEntity) data;
				if (entity != null && entity.status == 1 && entity.data != null) {
					mStockList = entity.data;
				}
			}

			@Override
			public void onFailure(String message) {
				Log.w(TAG, "stock list: " + message);
			}

			@Override
			public void onError(Exception e) {
				Log.w(TAG, "stock list", e);
			}
		});
	}

	/** The binder of DorbedorService, or null until the service is connected. */
	public DorbedorService.KanBinder getKanBinder() {
		return mKanBinder;
	}

	/** Called by DorbedorService when it is created (with its binder) and destroyed (null). */
	public void setKanBinder(DorbedorService.KanBinder binder) {
		mKanBinder = binder;
	}

	// ---------------------------------------------------------------- navigation

	/**
	 * Ad hand-off for the types the banner callers do not open themselves (they open "1", a web
	 * page, and "4", an ad page). flag "3" is the pass made for every ad when the list loads:
	 * nothing opens then. No other ad type is named anywhere (code, ad data, seed ads), so a tap
	 * on one opens nothing and is only logged with its jump_id.
	 */
	public void IntentImage(String type, String jump_id, String flag, Activity activity) {
		if ("3".equals(flag)) {
			return;
		}
		Log.w(TAG, "ad type " + type + " (jump_id " + jump_id + ") has no screen");
	}

	/** Shares a course/activity/organisation as text through the system chooser. */
	public void showShare(String title, String text, String id, String kind, String subtype, String url,
			String imagePath) {
		StringBuilder body = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			body.append(title);
		}
		if (!TextUtils.isEmpty(text)) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(text);
		}
		if (!TextUtils.isEmpty(url)) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title == null ? "" : title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	// ---------------------------------------------------------------- device and UI helpers

	/** Colours the status bar with the theme's dark primary colour. */
	public void initSystemBar(Activity activity) {
		TypedValue value = new TypedValue();
		int color = Color.BLACK;
		if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)
				&& value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			color = value.data;
		}
		setStatusBarColor(activity, color);
	}

	/** Black status bar (detail pages with a picture header). */
	public void initSystemBarBalck(Activity activity) {
		setStatusBarColor(activity, Color.BLACK);
	}

	private void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/** Screen width in pixels. */
	public static int getSystemWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getSystemHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** The text with every occurrence of key in the given colour. */
	public CharSequence setTextViewColor(String text, String key, int color) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (!TextUtils.isEmpty(key)) {
			int from = 0;
			int at;
			while ((at = text.indexOf(key, from)) >= 0) {
				builder.setSpan(new ForegroundColorSpan(color), at, at + key.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = at + key.length();
			}
		}
		return builder;
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/** Turns the screen on for an incoming call (for ten seconds; the call screen then shows). */
	public void wakeUpAndUnlock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm == null) {
			return;
		}
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = pm.newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "niulailexdd:incall");
		wl.acquire(10 * 1000L);
	}

	// ---------------------------------------------------------------- files

	/** Total size in bytes of a file or of everything under a folder. */
	public long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/** A byte count as text: "512B", "1.50KB", "2.00MB", "1.00GB". */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** Deletes everything inside the folder (the folder itself stays). */
	public static void DelFilePhoto(Context context, File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				DelFilePhoto(context, child);
			}
			if (!child.delete()) {
				Log.w(TAG, "cannot delete " + child);
			}
		}
	}
}
