/*
 * Builds the emoticon keyboard entirely in code: one GridView page per list in
 * FaceConversionUtil.emojiLists, placed in a ScrollLayout, and a row of page dots under it with
 * one dot per page. Each grid ends with an extra delete cell. Taps go to the EmoticonsEditText
 * given by setEditText, which inserts the emoticon or deletes before the cursor. ScrollLayout
 * reports page changes through doAction, which recolours the dots. Everything is built in the
 * constructor, so setEditText only has to be called before the first tap matters.
 */
package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The emoticon keyboard under a chat input box: pages of emoticons (from FaceConversionUtil) with
 * a delete key, and dots showing the page. It builds its own content. Tapping an emoticon inserts
 * it into the box given to {@link #setEditText(EmoticonsEditText)}.
 */
public class EmoteInputView extends LinearLayout implements ScrollLayout.OnScrollToScreenListener {

	/**
	 * With PAGE_SIZE 20 plus the delete cell, a full page has 21 cells, which is exactly three
	 * rows of seven.
	 */
	private static final int COLUMNS = 7;

	private final ScrollLayout mPages;
	private final LinearLayout mDots;
	private final float mDensity;
	private EmoticonsEditText mEditText;

	public EmoteInputView(Context context) {
		this(context, null);
	}

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mDensity = getResources().getDisplayMetrics().density;
		// A background given in XML is kept; the grey is only a default.
		if (getBackground() == null) {
			setBackgroundColor(0xFFF4F4F4);
		}
		mPages = new ScrollLayout(context);
		// Registers this view as the page-change listener, so doAction runs when the shown screen
		// changes.
		mPages.setOnScrollToScreen(this);
		addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		int pad = dp(6);
		mDots.setPadding(0, pad, 0, pad);
		addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Must run last, because it fills mPages and mDots, which are created just above.
		buildPages(context);
	}

	/** The box emoticons are typed into. */
	public void setEditText(EmoticonsEditText editText) {
		mEditText = editText;
	}

	private void buildPages(Context context) {
		FaceConversionUtil util = FaceConversionUtil.getInstace();
		// Reads the asset list on the calling thread if it is not loaded yet. If the read fails,
		// emojiLists is left as it was (empty the first time), so no pages are built.
		util.getFileText(context);
		List<List<FaceConversionUtil.ChatEmoji>> pages = FaceConversionUtil.emojiLists;
		for (int i = 0; i < pages.size(); i++) {
			GridView grid = new GridView(context);
			grid.setNumColumns(COLUMNS);
			grid.setVerticalSpacing(dp(8));
			grid.setPadding(dp(8), dp(8), dp(8), 0);
			// An empty GradientDrawable draws nothing, so a tapped cell shows no highlight.
			grid.setSelector(new GradientDrawable());
			final List<FaceConversionUtil.ChatEmoji> page = pages.get(i);
			grid.setAdapter(new PageAdapter(page));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Taps made before setEditText are ignored.
					if (mEditText == null) {
						return;
					}
					// The position one past the last emoticon is the delete cell that PageAdapter
					// appends; on a full page of 20 that is position 20.
					if (position == page.size()) {
						mEditText.deleteBeforeCursor();
					} else {
						mEditText.insertEmoticon(page.get(position));
					}
				}
			});
			mPages.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Dots are added in page order, so dot index i matches screen i in doAction.
			View dot = new View(context);
			LayoutParams lp = new LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		mDots.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
		// Marks screen 0, the page shown right after building.
		doAction(0);
	}

	/** Marks the dot of the shown page. */
	@Override
	public void doAction(int whichScreen) {
		// An out-of-range whichScreen leaves every dot light grey.
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == whichScreen ? 0xFF888888 : 0xFFCCCCCC);
			mDots.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private int dp(float value) {
		// Rounds to the nearest pixel; for example 6 dp at density 2.75 gives 16.5 + 0.5 = 17.
		return (int) (value * mDensity + 0.5f);
	}

	/** One page: its emoticons, then the delete key. */
	private class PageAdapter extends BaseAdapter {
		private final List<FaceConversionUtil.ChatEmoji> mPage;

		PageAdapter(List<FaceConversionUtil.ChatEmoji> page) {
			mPage = page;
		}

		@Override
		public int getCount() {
			// The extra item is the delete cell.
			return mPage.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < mPage.size() ? mPage.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			// A recycled view is reused only if it is the same widget type, because emoticon cells
			// and the delete cell use different classes.
			if (position < mPage.size()) {
				android.widget.ImageView image = convertView instanceof android.widget.ImageView
						? (android.widget.ImageView) convertView : new android.widget.ImageView(context);
				image.setLayoutParams(new AbsListViewParams(dp(30)));
				FaceConversionUtil.ChatEmoji emoji = mPage.get(position);
				// getDrawableId returns 0 when no drawable has the emoticon's name.
				image.setImageResource(FaceConversionUtil.getInstace().getDrawableId(context, emoji));
				image.setContentDescription(emoji.character);
				return image;
			}
			TextView delete = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			delete.setLayoutParams(new AbsListViewParams(dp(30)));
			delete.setGravity(Gravity.CENTER);
			delete.setTextColor(Color.DKGRAY);
			delete.setText("⌫");
			delete.setContentDescription("删除");
			return delete;
		}
	}

	/**
	 * GridView children need AbsListView layout params: full column width and a fixed height.
	 */
	private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
		AbsListViewParams(int height) {
			super(android.widget.AbsListView.LayoutParams.MATCH_PARENT, height);
		}
	}
}
