package com.dorbedor.util.timewheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorbedor.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间滚轮选择。
 * <p>
 * OpenPicker shows a dialog with five wheels (year, month, day, hour, minute). It starts at the
 * time already shown in the TextView when that is a "yyyy-MM-dd HH:mm" text, else at now; "确定"
 * writes the picked time into the TextView as "yyyy-MM-dd HH:mm" (the format of
 * StringUtils.DateToStr / dateToTimestamp), "取消" leaves it unchanged.
 */
public class TimeWheelPicker {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";
	/** Years offered before and after the current year. */
	private static final int YEARS_BEFORE = 5;
	private static final int YEARS_AFTER = 10;

	public static void OpenPicker(Activity activity, final TextView textView) {
		Calendar start = Calendar.getInstance();
		String shown = textView.getText() == null ? null : textView.getText().toString();
		if (!StringUtils.isEmpty(shown)) {
			try {
				start.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(shown.trim()));
			} catch (ParseException e) {
				// a prompt such as "选择结束时间": start at now
			}
		}

		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		int minYear = Math.min(thisYear - YEARS_BEFORE, start.get(Calendar.YEAR));
		int maxYear = Math.max(thisYear + YEARS_AFTER, start.get(Calendar.YEAR));

		final NumberPicker year = wheel(activity, minYear, maxYear, start.get(Calendar.YEAR));
		final NumberPicker month = wheel(activity, 1, 12, start.get(Calendar.MONTH) + 1);
		final NumberPicker day = wheel(activity, 1,
				start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
		final NumberPicker hour = wheel(activity, 0, 23, start.get(Calendar.HOUR_OF_DAY));
		final NumberPicker minute = wheel(activity, 0, 59, start.get(Calendar.MINUTE));

		// The day wheel follows the number of days of the chosen month.
		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(year.getValue(), month.getValue() - 1, 1);
				int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (day.getValue() > max) {
					day.setValue(max);
				}
				day.setMaxValue(max);
			}
		};
		year.setOnValueChangedListener(monthChanged);
		month.setOnValueChangedListener(monthChanged);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		addWheel(activity, layout, year, "年", "年");
		addWheel(activity, layout, month, "月", "月");
		addWheel(activity, layout, day, "日", "日");
		addWheel(activity, layout, hour, "时", ":");
		addWheel(activity, layout, minute, "分", null);

		new AlertDialog.Builder(activity).setTitle("选择时间").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar c = Calendar.getInstance();
						c.clear();
						c.set(year.getValue(), month.getValue() - 1, day.getValue(),
								hour.getValue(), minute.getValue(), 0);
						textView.setText(StringUtils.DateToStr(c.getTime()));
					}
				}).setNegativeButton("取消", null).create().show();
	}

	private static NumberPicker wheel(Activity activity, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(activity);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.max(min, Math.min(max, value)));
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		if (max < 100) {
			picker.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int v) {
					return String.format(Locale.US, "%02d", v);
				}
			});
		}
		return picker;
	}

	private static void addWheel(Activity activity, LinearLayout layout, NumberPicker picker,
			String name, String label) {
		// The wheel is named by its unit ("年", "月", "日", "时", "分") for accessibility.
		picker.setContentDescription(name);
		layout.addView(picker, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (label != null) {
			TextView tv = new TextView(activity);
			tv.setText(label);
			tv.setGravity(Gravity.CENTER);
			layout.addView(tv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
