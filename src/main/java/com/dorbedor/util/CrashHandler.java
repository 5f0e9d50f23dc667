/*
 * A process-wide singleton that records crashes: init installs it as the default
 * uncaught-exception handler and keeps the handler it replaced. uncaughtException then builds a
 * text report, logs it, saves it and passes the same exception on. The report holds the time, the
 * app version, the device model, the SDK level, the thread name and the stack trace. Until init
 * has run, mContext is null and saveReport writes nothing.
 */
package com.dorbedor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: logs the crash, writes it to a file under the app's files
 * directory (files/CrashInfos/crash-<time>.log) and hands it on to the previous default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";
	public static final String CRASH_DIR = "CrashInfos";

	private static CrashHandler instance;

	/**
	 * The default handler before init; passing the exception to it after recording keeps that
	 * handler's own crash behaviour.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// This check stops a second init from storing this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Catching Throwable here means a failure while building or writing the report still lets
		// the exception reach the previous handler.
		try {
			String report = buildReport(thread, ex);
			Log.e(TAG, report);
			saveReport(report);
		} catch (Throwable t) {
			Log.e(TAG, "could not record the crash", t);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private String buildReport(Thread thread, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append('\n');
		// If the package lookup fails, the version lines are left out and the rest of the report
		// is still built.
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			sb.append("versionName=").append(pi.versionName).append('\n');
			sb.append("versionCode=").append(pi.versionCode).append('\n');
		} catch (Exception e) {
			// the version is optional in the report
		}
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append("thread=").append(thread.getName()).append('\n');
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		return sb.toString();
	}

	private void saveReport(String report) throws Exception {
		if (mContext == null) {
			return;
		}
		File dir = new File(mContext.getFilesDir(), CRASH_DIR);
		// If the folder cannot be made, the report is only logged, not saved.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// Names have one-second resolution, so two reports in the same second share a file and the
		// later overwrites the earlier.
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
		FileOutputStream fos = new FileOutputStream(new File(dir, name));
		try {
			fos.write(report.getBytes("UTF-8"));
		} finally {
			fos.close();
		}
	}
}
