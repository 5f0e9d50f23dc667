/*
 * Builds the tab bar from the base strip's item count and texts. Each tab is a TabView whose top
 * compound drawable is a GradientIcon holding the adapter's normal and selected icons. setAdapter
 * stores the icon adapter and rebuilds every tab through onTabsChanged. During a swipe,
 * onTabScrolled turns the page position and offset into a fraction per tab; setFraction then fades
 * the icon layers and blends the title colour by that fraction. Badges are drawn over each tab in
 * onDraw and are read from the adapter on every draw.
 */
package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Bottom tab bar of the main screen. Builds one tab per page of the bound ViewPager (no XML
 * children): an icon over the page title. While the pager is swiped the icons cross-fade from the
 * adapter's normal drawable to its selected one and the title colour follows. A tab may carry a
 * small badge ({@link GradientTabAdapter#isTagEnable(int)}).
 * <p>
 * Use: {@code setAdapter(adapter); bindViewPager(pager); setOnItemClickListener(listener);}.
 */
public class GradientTabStrip extends BaseTabStrip {

	/** Icons and badges of the tabs (titles come from the pager adapter's getPageTitle). */
	public interface GradientTabAdapter {
		Drawable getNormalDrawable(int position, Context context);

		Drawable getSelectedDrawable(int position, Context context);

		/** Whether the tab shows a badge. */
		boolean isTagEnable(int position);

		/** Badge text; empty text draws a plain dot. */
		String getTag(int position);
	}

	/**
	 * The title colour is interpolated between these two as the fraction goes from 0 to 1.
	 */
	private static final int NORMAL_TEXT_COLOR = 0xFF8A8A8A;
	private static final int SELECTED_TEXT_COLOR = 0xFFF05A24;
	/**
	 * Converted to pixels with rounding in TabView.
	 */
	private static final int ICON_DP = 24;

	/**
	 * Null is allowed: tabs then have no icons and no badges.
	 */
	private GradientTabAdapter mAdapter;

	public GradientTabStrip(Context context) {
		super(context);
		init();
	}

	public GradientTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Tabs take their icons only when they are created, so the whole strip is rebuilt.
	 */
	public void setAdapter(GradientTabAdapter adapter) {
		mAdapter = adapter;
		onTabsChanged();
	}

	@Override
	protected void onTabsChanged() {
		removeAllViews();
		int count = getItemCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TabView tab = new TabView(getContext(), position);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GradientTabStrip.this.performClick(position);
				}
			});
			// Zero width with weight 1 makes all tabs share the width equally.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Applies the current selection with no swipe in progress.
		onTabScrolled(getSelectedPosition(), 0f);
	}

	@Override
	protected void onTabScrolled(int position, float offset) {
		// Example: position 1 with offset 0.3 gives tab 1 a fraction of 0.7, tab 2 a fraction of
		// 0.3, and every other tab 0.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof TabView)) {
				continue;
			}
			float fraction = 0f;
			if (i == position) {
				fraction = 1f - offset;
			} else if (i == position + 1) {
				fraction = offset;
			}
			((TabView) child).setFraction(fraction);
		}
	}

	private static int blend(int from, int to, float fraction) {
		// Each channel is interpolated linearly and truncated; for red, 0x8A (138) to 0xF0 (240)
		// at 0.5 gives 138 + 51 = 189.
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
		return Color.argb(a, r, g, b);
	}

	/** One tab: the title with a cross-fading icon above it, and an optional badge. */
	private class TabView extends TextView {
		private final int mPosition;
		private final GradientIcon mIcon;
		private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mDensity;

		TabView(Context context, int position) {
			super(context);
			mPosition = position;
			mDensity = getResources().getDisplayMetrics().density;
			setGravity(Gravity.CENTER);
			setSingleLine(true);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			setText(getItemText(position));
			setCompoundDrawablePadding((int) (2 * mDensity));
			// With no adapter both drawables are null, and GradientIcon then draws nothing.
			Drawable normal = mAdapter == null ? null : mAdapter.getNormalDrawable(position, context);
			Drawable selected = mAdapter == null ? null : mAdapter.getSelectedDrawable(position, context);
			mIcon = new GradientIcon(normal, selected, (int) (ICON_DP * mDensity + 0.5f));
			setCompoundDrawablesWithIntrinsicBounds(null, mIcon, null, null);
			mBadgePaint.setColor(Color.RED);
			mBadgeTextPaint.setColor(Color.WHITE);
			mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
			// scaledDensity makes the badge text follow the user's font scale.
			mBadgeTextPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
			// Starts unselected; onTabsChanged sets the real state once every tab has been added.
			setFraction(0f);
		}

		void setFraction(float fraction) {
			mIcon.setFraction(fraction);
			setTextColor(blend(NORMAL_TEXT_COLOR, SELECTED_TEXT_COLOR, fraction));
			// The selected state switches at the halfway point of a swipe.
			setSelected(fraction >= 0.5f);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mAdapter == null || !mAdapter.isTagEnable(mPosition)) {
				return;
			}
			String tag = mAdapter.getTag(mPosition);
			Rect icon = mIcon.getBounds();
			// The badge is centred on the top-right corner of the horizontally centred icon.
			int iconLeft = (getWidth() - icon.width()) / 2;
			float cx = iconLeft + icon.width();
			float cy = getPaddingTop() + 3 * mDensity;
			if (TextUtils.isEmpty(tag)) {
				canvas.drawCircle(cx, cy, 4 * mDensity, mBadgePaint);
			} else {
				// The radius is at least 7 dp and grows to half the text width plus 3 dp, so
				// longer text gets a wider circle.
				float radius = Math.max(7 * mDensity, mBadgeTextPaint.measureText(tag) / 2 + 3 * mDensity);
				cy = getPaddingTop() + radius;
				canvas.drawCircle(cx, cy, radius, mBadgePaint);
				Paint.FontMetrics fm = mBadgeTextPaint.getFontMetrics();
				// Shifting the baseline by half of ascent plus descent centres the text vertically
				// on cy.
				canvas.drawText(tag, cx, cy - (fm.ascent + fm.descent) / 2, mBadgeTextPaint);
			}
		}
	}

	/** Draws the normal icon faded out and the selected icon faded in by the same fraction. */
	private static class GradientIcon extends Drawable {
		private final Drawable mNormal;
		private final Drawable mSelected;
		private final int mSize;
		private float mFraction;
		private int mAlpha = 255;

		GradientIcon(Drawable normal, Drawable selected, int size) {
			// mutate keeps the alpha changes below from affecting other users of the same
			// drawable.
			mNormal = normal == null ? null : normal.mutate();
			mSelected = selected == null ? null : selected.mutate();
			mSize = size;
		}

		void setFraction(float fraction) {
			// Clamped to the range 0 to 1, so the alpha values below stay between 0 and mAlpha.
			mFraction = Math.max(0f, Math.min(1f, fraction));
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			// A layer that is fully transparent is not drawn at all.
			if (mNormal != null && mFraction < 1f) {
				mNormal.setBounds(bounds);
				// Both layers scale by the outer alpha: at 255 and a fraction of 0.3, the normal
				// icon gets 178 and the selected icon gets 76.
				mNormal.setAlpha((int) (mAlpha * (1f - mFraction)));
				mNormal.draw(canvas);
			}
			if (mSelected != null && mFraction > 0f) {
				mSelected.setBounds(bounds);
				mSelected.setAlpha((int) (mAlpha * mFraction));
				mSelected.draw(canvas);
			}
		}

		@Override
		public int getIntrinsicWidth() {
			// setCompoundDrawablesWithIntrinsicBounds uses this size to set the icon's bounds.
			return mSize;
		}

		@Override
		public int getIntrinsicHeight() {
			return mSize;
		}

		@Override
		public void setAlpha(int alpha) {
			mAlpha = alpha;
			invalidateSelf();
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			if (mNormal != null) {
				mNormal.setColorFilter(colorFilter);
			}
			if (mSelected != null) {
				mSelected.setColorFilter(colorFilter);
			}
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because two partly transparent layers are drawn.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
