package com.dorbedor.niulailexdd.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView for pop-up pickers: with a wrap_content height it is as tall as its rows, but never
 * taller than half the screen (it scrolls beyond that); inside a scrolling parent it still shows
 * its rows instead of a single one.
 */
public class ListView extends android.widget.ListView {

	public ListView(Context context) {
		super(context);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			int max = getResources().getDisplayMetrics().heightPixels / 2;
			if (mode == MeasureSpec.AT_MOST) {
				max = Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
