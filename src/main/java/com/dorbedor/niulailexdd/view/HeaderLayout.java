package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbedor.niulailexdd.R;

/**
 * Title bar of the app's screens. It builds its own content (layout widget_header); in XML it has
 * no children. Call {@link #init(HeaderStyle)} to choose which buttons show and
 * {@link #setDefaultTitle(String, String)} for the texts (in either order).
 * <p>
 * The buttons are public and carry the ids R.id.btn_back, R.id.btn_weibo and
 * R.id.download_agreement, so callers set their own click listeners (the bar itself does not close
 * the screen) and may switch on those ids.
 */
public class HeaderLayout extends LinearLayout {

	/** Which buttons the bar shows. */
	public enum HeaderStyle {
		/** Back button and title. */
		TITLE_MAIN_TEXT,
		/** Back button, title and a text button on the right (download_agreement). */
		TITLE_DOWNLOAD_AGREEMENT,
		/** Back button, title and an icon button on the right (btn_weibo, a share icon). */
		TITLE_WEIBO,
		/** A top-level window: title and the right icon button (btn_weibo), no back button. */
		TITLE_WINDOW_SHOW
	}

	/** State of the search box: INPUT waits for typing, SEARCH shows a search is running. */
	public enum SearchState {
		INPUT, SEARCH
	}

	/** Click on the middle (title) area. */
	public interface onMiddleImageButtonClickListener {
		void onClick();
	}

	/** Click on the right image button. */
	public interface onRightImageButtonClickListener {
		void onClick();
	}

	private static final int HEADER_COLOR = 0xFFF05A24;

	/** Back button on the left (id R.id.btn_back). */
	public Button btn_back;
	/** Icon button on the right (id R.id.btn_weibo); shows a share icon until given another background. */
	public Button btn_weibo;
	/** Text button on the right (id R.id.download_agreement). */
	public Button download_agreement;

	private TextView mTitle;
	private TextView mSubtitle;
	private View mTitleLayout;
	private View mSearchLayout;
	private EditText mSearchEdit;
	private ProgressBar mSearchProgress;
	private Button mSearchClear;
	private HeaderStyle mStyle = HeaderStyle.TITLE_MAIN_TEXT;

	public HeaderLayout(Context context) {
		super(context);
		build(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	private void build(Context context) {
		setOrientation(VERTICAL);
		if (getBackground() == null) {
			setBackgroundColor(HEADER_COLOR);
		}
		LayoutInflater.from(context).inflate(R.layout.widget_header, this, true);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_weibo = (Button) findViewById(R.id.btn_weibo);
		download_agreement = (Button) findViewById(R.id.download_agreement);
		mTitle = (TextView) findViewById(R.id.widget_header_title);
		mSubtitle = (TextView) findViewById(R.id.widget_header_subtitle);
		mTitleLayout = findViewById(R.id.widget_header_title_layout);
		mSearchLayout = findViewById(R.id.widget_header_search);
		mSearchEdit = (EditText) findViewById(R.id.widget_header_search_edit);
		mSearchProgress = (ProgressBar) findViewById(R.id.widget_header_search_progress);
		mSearchClear = (Button) findViewById(R.id.widget_header_search_clear);

		float density = getResources().getDisplayMetrics().density;
		btn_back.setBackgroundDrawable(new IconDrawable(IconDrawable.BACK, density));
		btn_weibo.setBackgroundDrawable(new IconDrawable(IconDrawable.SHARE, density));
		btn_back.setMinWidth(0);
		btn_back.setMinHeight(0);
		btn_weibo.setMinWidth(0);
		btn_weibo.setMinHeight(0);
		download_agreement.setMinHeight(0);
		mSearchClear.setMinWidth(0);
		mSearchClear.setMinHeight(0);
		mSearchClear.setPadding(0, 0, 0, 0);
		mSearchClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearch();
			}
		});
		init(HeaderStyle.TITLE_MAIN_TEXT);
	}

	/**
	 * Shows the buttons of the given style and leaves the title as it is.
	 */
	public void init(HeaderStyle style) {
		mStyle = style == null ? HeaderStyle.TITLE_MAIN_TEXT : style;
		btn_back.setVisibility(mStyle == HeaderStyle.TITLE_WINDOW_SHOW ? View.GONE : View.VISIBLE);
		btn_weibo.setVisibility(mStyle == HeaderStyle.TITLE_WEIBO || mStyle == HeaderStyle.TITLE_WINDOW_SHOW
				? View.VISIBLE : View.GONE);
		download_agreement.setVisibility(mStyle == HeaderStyle.TITLE_DOWNLOAD_AGREEMENT ? View.VISIBLE
				: View.GONE);
		if (searchIsShowing()) {
			dismissSearch();
		}
	}

	/**
	 * Sets the title and, when not empty, a second smaller line under it.
	 */
	public void setDefaultTitle(String title, String subtitle) {
		mTitle.setText(title == null ? "" : title);
		if (TextUtils.isEmpty(subtitle)) {
			mSubtitle.setText("");
			mSubtitle.setVisibility(View.GONE);
		} else {
			mSubtitle.setText(subtitle);
			mSubtitle.setVisibility(View.VISIBLE);
		}
	}

	/** Replaces the title by a search box and focuses it. */
	public void showSearch() {
		mTitleLayout.setVisibility(View.GONE);
		btn_weibo.setVisibility(View.GONE);
		download_agreement.setVisibility(View.GONE);
		mSearchLayout.setVisibility(View.VISIBLE);
		changeSearchState(SearchState.INPUT);
		mSearchEdit.requestFocus();
	}

	/** Hides the search box and brings back the title and the style's buttons. */
	public void dismissSearch() {
		mSearchLayout.setVisibility(View.GONE);
		mTitleLayout.setVisibility(View.VISIBLE);
		btn_weibo.setVisibility(mStyle == HeaderStyle.TITLE_WEIBO || mStyle == HeaderStyle.TITLE_WINDOW_SHOW
				? View.VISIBLE : View.GONE);
		download_agreement.setVisibility(mStyle == HeaderStyle.TITLE_DOWNLOAD_AGREEMENT ? View.VISIBLE
				: View.GONE);
	}

	public boolean searchIsShowing() {
		return mSearchLayout.getVisibility() == View.VISIBLE;
	}

	/** Empties the search box. */
	public void clearSearch() {
		mSearchEdit.setText("");
	}

	/** INPUT: the box can be typed in and cleared; SEARCH: a spinner shows a search is running. */
	public void changeSearchState(SearchState state) {
		if (state == SearchState.SEARCH) {
			mSearchProgress.setVisibility(View.VISIBLE);
			mSearchClear.setVisibility(View.GONE);
			mSearchEdit.setEnabled(false);
		} else {
			mSearchProgress.setVisibility(View.GONE);
			mSearchClear.setVisibility(View.VISIBLE);
			mSearchEdit.setEnabled(true);
		}
	}

	/** White line icons for the bar's buttons: a back chevron or a share sign. */
	private static class IconDrawable extends Drawable {
		static final int BACK = 0;
		static final int SHARE = 1;

		private final int mType;
		private final float mDensity;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		IconDrawable(int type, float density) {
			mType = type;
			mDensity = density;
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(2 * density);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			float r = Math.min(b.width(), b.height()) / 2f;
			if (mType == BACK) {
				float s = Math.min(r * 0.5f, 9 * mDensity);
				mPaint.setStyle(Paint.Style.STROKE);
				Path path = new Path();
				path.moveTo(cx + s * 0.5f, cy - s);
				path.lineTo(cx - s * 0.5f, cy);
				path.lineTo(cx + s * 0.5f, cy + s);
				canvas.drawPath(path, mPaint);
			} else {
				float s = r * 0.55f;
				float dot = Math.max(2 * mDensity, r * 0.16f);
				float leftX = cx - s;
				float rightX = cx + s;
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(leftX, cy, rightX, cy - s, mPaint);
				canvas.drawLine(leftX, cy, rightX, cy + s, mPaint);
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(leftX, cy, dot, mPaint);
				canvas.drawCircle(rightX, cy - s, dot, mPaint);
				canvas.drawCircle(rightX, cy + s, dot, mPaint);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
