package com.dorbedor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 字符串、数字与时间的工具类。
 * <p>
 * Timestamps handed to the timestampTo* and friendly_time methods are Unix seconds as text (the
 * server's format, for example "1462075200"); a value that is empty or not a number gives "".
 * Dates are shown in the device's time zone.
 */
public class StringUtils {

	/** Format shared by DateToStr, timestampToDate and dateToTimestamp: "2016-05-01 08:30". */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/** Default maximum of the music stream volume, the scale getPercentValue expects. */
	public static final int MAX_VOLUME = 15;
	/** Maximum screen brightness, the scale getPercentluminance expects. */
	public static final int MAX_LUMINANCE = 255;

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * 判断字符串是否为空：null、"" 或只含空白字符(空格、制表符、回车、换行)时返回 true。
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 字符串转整数，转换失败时返回 defValue。
	 */
	public static int toInt(String str, int defValue) {
		if (str == null)
			return defValue;
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * 对象转整数(按其文字)，null 或转换失败时返回 0。
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	/**
	 * 字符串转浮点数，转换失败时返回 defValue。
	 */
	public static double toDouble(String str, double defValue) {
		if (str == null)
			return defValue;
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * 是否全部由数字 0-9 组成(null 或 "" 不算数字)。
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0)
			return false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Parses a Unix-seconds string; null when it is empty or not a number.
	 */
	private static Date toDate(String timestamp) {
		if (isEmpty(timestamp))
			return null;
		try {
			return new Date(Long.parseLong(timestamp.trim()) * 1000L);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String format(String timestamp, String pattern) {
		Date date = toDate(timestamp);
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 以友好的方式显示时间：刚刚、N分钟前、N小时前、昨天、前天、N天前，十天以上显示日期 yyyy-MM-dd。
	 * sdate is Unix seconds; a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" text is read too.
	 * Anything else gives "".
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null && !isEmpty(sdate)) {
			String[] patterns = { "yyyy-MM-dd HH:mm:ss", DATE_TIME_FORMAT, "yyyy-MM-dd" };
			for (String p : patterns) {
				try {
					time = new SimpleDateFormat(p, Locale.getDefault()).parse(sdate.trim());
					break;
				} catch (ParseException e) {
				}
			}
		}
		if (time == null)
			return "";

		Calendar now = Calendar.getInstance();
		long diff = now.getTimeInMillis() - time.getTime();
		if (diff < 60 * 1000L)
			return "刚刚";
		if (diff < 60 * 60 * 1000L)
			return (diff / (60 * 1000L)) + "分钟前";

		Calendar then = Calendar.getInstance();
		then.setTime(time);
		// Whole calendar days between the two dates, counted from midnight to midnight.
		Calendar today = (Calendar) now.clone();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar thatDay = (Calendar) then.clone();
		thatDay.set(Calendar.HOUR_OF_DAY, 0);
		thatDay.set(Calendar.MINUTE, 0);
		thatDay.set(Calendar.SECOND, 0);
		thatDay.set(Calendar.MILLISECOND, 0);
		long days = Math.round((today.getTimeInMillis() - thatDay.getTimeInMillis())
				/ (24 * 60 * 60 * 1000.0));

		if (days == 0)
			return (diff / (60 * 60 * 1000L)) + "小时前";
		if (days == 1)
			return "昨天";
		if (days == 2)
			return "前天";
		if (days > 2 && days <= 10)
			return days + "天前";
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
	}

	/** 时间戳(秒) → "yyyy-MM-dd HH:mm"，与 DateToStr / dateToTimestamp 同一格式。 */
	public static String timestampToDate(String timestamp) {
		return format(timestamp, DATE_TIME_FORMAT);
	}

	/** 时间戳(秒) → "yyyy-MM-dd"。 */
	public static String timestampToDateOrYear(String timestamp) {
		return format(timestamp, "yyyy-MM-dd");
	}

	/** 时间戳(秒) → "yyyy年MM月dd日"。 */
	public static String timestampToYearOrder(String timestamp) {
		return format(timestamp, "yyyy年MM月dd日");
	}

	/** 时间戳(秒) → 月份 "MM"(两位数字)。 */
	public static String timestampToMonth(String timestamp) {
		return format(timestamp, "MM");
	}

	/** 时间戳(秒) → 日 "dd"(两位数字，可用 Integer.valueOf 读取)。 */
	public static String timestampToDay(String timestamp) {
		return format(timestamp, "dd");
	}

	/** 时间戳(秒) → 小时 "HH"(24小时制两位数字)。 */
	public static String timestampToHour(String timestamp) {
		return format(timestamp, "HH");
	}

	/** 时间戳(秒) → 分钟 "mm"(两位数字)。 */
	public static String timestampToMinute(String timestamp) {
		return format(timestamp, "mm");
	}

	/** 日期 → "yyyy-MM-dd HH:mm"。 */
	public static String DateToStr(Date date) {
		if (date == null)
			return "";
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm" 文字 → 时间戳(秒)文字; a text that does not parse gives "0".
	 */
	public static String dateToTimestamp(String date) {
		if (isEmpty(date))
			return "0";
		try {
			Date d = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(date.trim());
			return String.valueOf(d.getTime() / 1000L);
		} catch (ParseException e) {
			return "0";
		}
	}

	/** 当前时间戳(秒)文字。 */
	public static String getNowTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	/**
	 * 视频时间：毫秒 → "mm:ss"，一小时以上为 "HH:mm:ss"。
	 */
	public static String videoDate(int millis) {
		if (millis < 0)
			millis = 0;
		int totalSeconds = millis / 1000;
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		int seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 音量百分比：volume 为音乐音量级别(0 到 MAX_VOLUME)，返回 "NN%"。
	 */
	public static String getPercentValue(long volume) {
		return percent(volume, MAX_VOLUME) + "%";
	}

	/**
	 * 亮度百分比：luminance 为屏幕亮度(0 到 MAX_LUMINANCE)，返回 0-100 的数字(不带 %)。
	 */
	public static int getPercentluminance(long luminance) {
		return percent(luminance, MAX_LUMINANCE);
	}

	private static int percent(long value, int max) {
		if (value <= 0)
			return 0;
		if (value >= max)
			return 100;
		return (int) Math.round(value * 100.0 / max);
	}

	/**
	 * 生成一个不与 aapt 资源 id(0x7Fxxxxxx 等)冲突的 View id，同 View.generateViewId。
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF)
				newValue = 1;
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * 网络是否连接：ConnectivityManager.getActiveNetworkInfo() 为 null 或未连接时返回 false。
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}
