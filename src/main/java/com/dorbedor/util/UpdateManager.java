package com.dorbedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.entity.Update;

/**
 * 应用版本更新检查。
 * <p>
 * checkAppUpdate reads the server's version file (BaseApiClient.checkVersion, on a background
 * thread) and compares its versionCode with the installed app's versionCode. A newer version is
 * offered in a dialog (version name and update log); "立即更新" opens its downloadUrl (a path
 * without "http" is taken relative to CommonValue.BASE_URL) with ACTION_VIEW, so the system
 * downloads the package. Otherwise, when isShowMsg is true, the user is told that the app is
 * already the newest version (or that the check failed).
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog checkingDialog;
	private boolean checking;

	private UpdateManager() {
	}

	public static synchronized UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查更新。context is the Activity that shows the dialogs; isShowMsg: also tell "already the
	 * newest version" or a failed check, and show a progress dialog while checking.
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg) {
		if (checking)
			return;
		checking = true;
		if (isShowMsg) {
			checkingDialog = ProgressDialog.show(context, null, "正在检测，请稍后...", true, true);
		}
		Context appContext = context.getApplicationContext();
		final BaseApplication app = appContext instanceof BaseApplication ? (BaseApplication) appContext
				: null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Update update = null;
				try {
					update = BaseApiClient.checkVersion(app);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Update result = update;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onChecked(context, isShowMsg, result);
					}
				});
			}
		}).start();
	}

	private void onChecked(Context context, boolean isShowMsg, Update update) {
		checking = false;
		if (checkingDialog != null) {
			if (checkingDialog.isShowing()) {
				try {
					checkingDialog.dismiss();
				} catch (Exception e) {
				}
			}
			checkingDialog = null;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;

		if (update == null) {
			if (isShowMsg) {
				Toast.makeText(context, "无法获取版本更新信息", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (update.getVersionCode() > getCurrentVersionCode(context)) {
			showNoticeDialog(context, update);
		} else if (isShowMsg) {
			new AlertDialog.Builder(context).setTitle("系统提示")
					.setMessage("您当前已经是最新版本")
					.setPositiveButton("确定", null).create().show();
		}
	}

	private void showNoticeDialog(final Context context, final Update update) {
		StringBuilder msg = new StringBuilder();
		msg.append("发现新版本");
		if (!StringUtils.isEmpty(update.getVersionName())) {
			msg.append(" V").append(update.getVersionName());
		}
		if (!StringUtils.isEmpty(update.getUpdateLog())) {
			msg.append("\n\n").append(update.getUpdateLog());
		}
		new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage(msg.toString())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(context, update.getDownloadUrl());
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	private void download(Context context, String downloadUrl) {
		if (StringUtils.isEmpty(downloadUrl)) {
			Toast.makeText(context, "无法获取下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = downloadUrl.trim();
		if (!url.startsWith("http")) {
			url = CommonValue.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "无法打开下载地址", Toast.LENGTH_SHORT).show();
		}
	}

	private int getCurrentVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
