/*
 * Settings screen that shows the combined size of several local cache folders, clears them on
 * request, opens the about and customer-service chat screens, and logs the user out. onCreate
 * wires the views and listeners and hides the logout button for logged-out users. It then runs
 * GetCache, which assigns the folder File fields and adds their sizes to the shared size field.
 * btnWWW deletes the folders GetCache assigned, recomputes the total and resets size. The logout
 * branch of onClick tears down the managers, clears shared search state, finishes every tracked
 * activity and opens login.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.FriendManager;
import com.dorbedor.niulailexdd.MessageManager;
import com.dorbedor.niulailexdd.NoticeManager;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/*
 * 设置选项界面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

	private Button space_exit;
	/**
	 * Each stays null until GetCache reaches that folder, and btnWWW skips null ones, so only
	 * folders reached by a scan are deleted.
	 */
	private File cacheDir, savePathDir, chatContentDir, chatImgDir, crashInfoDir;
	private ACache mACache;
	private TextView clean_cache;
	/**
	 * Running byte total. GetCache never resets it; only btnWWW sets it back to zero, so each
	 * GetCache call adds onto the previous total.
	 */
	private long size;
	private HeaderLayout mHeaderLayout;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_space_setting);

		addSwipeFinishLayout();

		// init must come after initViews, because it reads space_exit, which initViews looks up.
		initViews();
		initEvents();
		init();
		mACache = ACache.get(mApplication);
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// ORs in the translucent-status flag so the window's existing flags are kept.
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| localLayoutParams.flags;

		// 获取SD卡数据
		GetCache();
	};

	/**
	 * 累计各缓存路径的大小并显示
	 */
	private void GetCache() {
		// 第一个路径
		cacheDir = getExternalCacheDir();
		// Folders are checked in nested blocks. When cacheDir, chatContentDir or chatImgDir is
		// missing, the folders after it are neither sized nor assigned, so their fields stay null.
		if (cacheDir != null && cacheDir.exists()) {
			try {
				size += mApplication.getFileSize(cacheDir);
				// The label is rewritten after each folder so it always shows the running total. A
				// total below 1 byte shows 0KB. Example: 2048 bytes in the external cache make
				// size 2048, which FormetFileSize formats for the label.
				if (size >= 1) {
					clean_cache.setText("清除缓存	(" + mApplication.FormetFileSize(size)
							+ ")");
				} else {
					clean_cache.setText("清除缓存	(0KB)");
				}
			} catch (Exception e) {
				// A failure while sizing one folder is only printed, and the scan goes on with the
				// total so far.
				e.printStackTrace();
			}
			// 第二个路径
			savePathDir = new File(CommonValue.FILE_SAVEPATH);
			if (cacheDir.exists()) {
				try {
					size += mApplication.getFileSize(savePathDir);
					if (size >= 1) {
						clean_cache.setText("清除缓存	("
								+ mApplication.FormetFileSize(size) + ")");
					} else {
						clean_cache.setText("清除缓存	(0KB)");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 第三个路径
				chatContentDir = new File(CommonValue.FILE_CHAT_CONTENT);
				if (chatContentDir.exists()) {
					try {
						size += mApplication.getFileSize(chatContentDir);
						if (size >= 1) {
							clean_cache.setText("清除缓存	("
									+ mApplication.FormetFileSize(size) + ")");
						} else {
							clean_cache.setText("清除缓存	(0KB)");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 第四个路径
					chatImgDir = new File(CommonValue.FILE_CHAT_IMG);
					if (chatImgDir.exists()) {
						try {
							size += mApplication.getFileSize(chatImgDir);
							if (size >= 1) {
								clean_cache.setText("清除缓存	("
										+ mApplication.FormetFileSize(size) + ")");
							} else {
								clean_cache.setText("清除缓存	(0KB)");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 第五个路径
						crashInfoDir = new File(
								Environment.getExternalStorageDirectory()
										+ "/CrashInfos");
						if (crashInfoDir.exists()) {
							try {
								size += mApplication.getFileSize(crashInfoDir);
								if (size >= 1) {
									clean_cache.setText("清除缓存	("
											+ mApplication.FormetFileSize(size)
											+ ")");
								} else {
									clean_cache.setText("清除缓存	(0KB)");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.space_setting_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("设置", "");
		space_exit = (Button) findViewById(R.id.space_exit);
		clean_cache = (TextView) findViewById(R.id.clean_cache);
	}

	@Override
	public void onPause() {
		// Umeng analytics session tracking, paired with the onResume call below.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void initEvents() {
		space_exit.setOnClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void init() {
		// Logged-out users get no logout button; GONE also removes the space it took in the
		// layout.
		if (!mApplication.isLogin()) {
			space_exit.setVisibility(View.GONE);
		}
	}

	/**
	 * The public signature taking a View matches what android:onClick handlers declared in XML
	 * layouts need.
	 */
	public void btnAbout(View v) {
		Intent intent = new Intent(mApplication, AboutTabsActivity.class);
		startActivity(intent);
	}

	// 判断网络状态
	public boolean isNetworkDown() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports the network as down only when neither the mobile nor the Wi-Fi network is
		// CONNECTED. A null NetworkInfo counts as not connected.
		if (((mobileInfo == null) || (mobileInfo.getState() != NetworkInfo.State.CONNECTED))
				&& ((wifiInfo == null) || (wifiInfo.getState() != NetworkInfo.State.CONNECTED))) {
			return true;
		}
		return false;
	}

	public void btnNewSetting(View v) {
	}

	public void btnUpdate(View v) {

	}

	// 客服
	public void btnLiveService(View v) {

		// Logged-in users open a chat with the customer-service account; everyone else is sent to
		// login.
		if (mApplication.isLogin()) {

			// The peer id and guid come from CommonValue, user_id is the logged-in user, and both
			// display names use the same string resource.
			FriendInfo mFriendInfo = new FriendInfo();
			mFriendInfo.friendid = CommonValue.KEFU_USER_ID;
			mFriendInfo.user_head = "";
			mFriendInfo.user_id = mApplication.getLoginUid();
			mFriendInfo.user_name = getResources().getString(
					R.string.niu_message_content);
			mFriendInfo.realname = getResources().getString(
					R.string.niu_message_content);
			mFriendInfo.guid = CommonValue.KEFU_SUER_GUID;
			// Both branches overwrite the shared CHAT_MESSAGE static, so no earlier value
			// survives. It gets a fixed value when the service guid is not numeric and is cleared
			// otherwise.
			if (!StringUtils.isNumeric(mFriendInfo.guid)) {
				CommonValue.CHAT_MESSAGE = "12341234";
			} else {
				CommonValue.CHAT_MESSAGE = "";
			}

			Intent mIntent = new Intent(mApplication, ChatActivity.class);
			Bundle mBundle = new Bundle();
			// ChatActivity receives the peer as a Serializable under the key UserInfo.
			mBundle.putSerializable("UserInfo", mFriendInfo);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);

		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	// 清除缓存
	public void btnWWW(View v) {
		// Only folders that GetCache assigned are deleted.
		if (cacheDir != null) {
			BaseApplication.DelFilePhoto(UserSettingActivity.this, cacheDir);
		}
		if (savePathDir != null) {
			BaseApplication.DelFilePhoto(UserSettingActivity.this, savePathDir);
		}
		if (chatContentDir != null) {
			BaseApplication
					.DelFilePhoto(UserSettingActivity.this, chatContentDir);
		}
		if (chatImgDir != null) {
			BaseApplication.DelFilePhoto(UserSettingActivity.this, chatImgDir);
		}
		if (crashInfoDir != null) {
			BaseApplication.DelFilePhoto(UserSettingActivity.this, crashInfoDir);
		}

		// size still holds the total from before deletion, and GetCache adds whatever remains onto
		// it. For example, 2048 bytes counted earlier keep size at least 2048 and lead to the
		// success toast. Both branches show 0KB.
		GetCache();
		if (size >= 1) {
			showCustomToast("缓存清理成功");
			clean_cache.setText("清除缓存	(0KB)");
		} else {
			clean_cache.setText("清除缓存	(0KB)");
			showCustomToast("没有缓存啦...");
		}
		mACache.clear();
		// Reset so the next GetCache starts counting from zero.
		size = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_exit: // 退出
			// Tears down the three managers before the user is marked logged out.
			MessageManager.destroy();
			NoticeManager.destroy();
			FriendManager.destroy();

			mApplication.setUserLogout();

			// Clears the search and tab state held in CommonValue statics.
			CommonValue.SEARCH_KEYWORDS = "";
			CommonValue.TAB_ACADEME_INTENT_TYPE = "";
			CommonValue.SEARCK_SORT_GOODS_NAME = "";
			CommonValue.SEARCH_SORT_GOODS_CAT_ID = "";
			// Finishes every activity the application tracks, so back navigation cannot return to
			// logged-in screens.
			for (int j = 0; j < mApplication.activities.size(); j++) {
				mApplication.activities.get(j).finish();
			}

			Intent i = new Intent(mApplication, LoginActivity.class);
			i.putExtra("login_type", "111");
			startActivityTransition(i, this);

			// Deletes only the top-level entries of the external cache folder. A null folder or a
			// null listFiles result is treated as empty, and File.delete does not remove a
			// non-empty subfolder.
			File[] files = cacheDir == null ? null : cacheDir.listFiles();
			for (File file : files != null ? files : new File[0]) {
				file.delete();
			}
			mApplication.setLiCaiStatus("0");
			mACache.clear();
			finish();
			break;
		default:
			break;
		}
	}
}
