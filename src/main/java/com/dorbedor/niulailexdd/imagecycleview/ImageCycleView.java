/*
 * setImageResources keeps the non-null infos, builds one ImageView and one dot per info, gives the
 * pager its own copy of the views and starts the cycle. The cycle is mCycleTask reposting itself
 * on a main-looper handler every CYCLE_DELAY_MS while mCycling is true; each run moves one page on
 * unless a touch is in progress. Touches, attaching and detaching restart or stop the cycle, and
 * every page selection recolours the dots.
 */
package com.dorbedor.niulailexdd.imagecycleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.entity.AdvertisementlistInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Advertisement banner: a pager of pictures (UPLOAD_URL_FILE + info.img) with dots for the page,
 * turning to the next picture every few seconds while it is on screen and not touched. A tap on a
 * picture calls {@link ImageCycleViewListener#onImageClick}. It builds its own content (no XML
 * children); give the view a height in the layout.
 */
public class ImageCycleView extends FrameLayout {

	/** Taps on the banner's pictures. */
	public interface ImageCycleViewListener {
		/** The picture of info, at position in the list, was tapped. */
		void onImageClick(AdvertisementlistInfo info, int postion, View imageView);
	}

	/** Time each picture stays before the next one. */
	private static final long CYCLE_DELAY_MS = 4000;

	private final ViewPager mViewPager;
	private final LinearLayout mDots;
	private final float mDensity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Only the non-null infos, in order; a picture's position indexes this list.
	 */
	private final List<AdvertisementlistInfo> mInfos = new ArrayList<AdvertisementlistInfo>();
	private final List<ImageView> mImageViews = new ArrayList<ImageView>();
	private ImageCycleViewListener mListener;
	/**
	 * True between startImageCycle and pushImageCycle; the task checks it on every run and stops
	 * reposting once it is false.
	 */
	private boolean mCycling;
	/**
	 * True from a touch down until its up or cancel; the task then skips turning but keeps its
	 * schedule.
	 */
	private boolean mTouching;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (!mCycling) {
				return;
			}
			if (!mTouching && mImageViews.size() > 1) {
				// Wraps to the first page: with 3 pictures on page 2, (2 + 1) % 3 = 0, and that
				// jump back is made without animation while forward steps scroll smoothly.
				int next = (mViewPager.getCurrentItem() + 1) % mImageViews.size();
				mViewPager.setCurrentItem(next, next != 0);
			}
			// Reposted even when no page was turned, so the cycle resumes by itself once a touch
			// ends.
			mHandler.postDelayed(this, CYCLE_DELAY_MS);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setOrientation(LinearLayout.HORIZONTAL);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		dotsParams.bottomMargin = dp(8);
		addView(mDots, dotsParams);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/**
	 * Shows the advertisements (replacing any shown before) and starts turning them.
	 * application gives the image loading options.
	 */
	public void setImageResources(List<AdvertisementlistInfo> infos, ImageCycleViewListener listener,
			BaseApplication application) {
		mListener = listener;
		mInfos.clear();
		mImageViews.clear();
		mDots.removeAllViews();
		if (infos != null) {
			for (AdvertisementlistInfo info : infos) {
				// Null entries are dropped, so positions passed to onImageClick count only the
				// kept infos.
				if (info != null) {
					mInfos.add(info);
				}
			}
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		for (int i = 0; i < mInfos.size(); i++) {
			final int position = i;
			final AdvertisementlistInfo info = mInfos.get(i);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (info.title != null) {
				imageView.setContentDescription(info.title);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(info, position, v);
					}
				}
			});
			// An empty img leaves the picture blank, but it still gets a page and a dot.
			if (info.img != null && info.img.length() > 0) {
				if (application != null && application.options != null) {
					imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + info.img, imageView, application.options);
				} else {
					imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + info.img, imageView);
				}
			}
			mImageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(4);
			lp.rightMargin = dp(4);
			mDots.addView(dot, lp);
		}
		// Dots show only for two or more pictures.
		mDots.setVisibility(mImageViews.size() > 1 ? View.VISIBLE : View.GONE);
		// A copy, so the clears at the top of a later call don't change the list the current
		// adapter is showing.
		mViewPager.setAdapter(new CyclePagerAdapter(new ArrayList<ImageView>(mImageViews)));
		mViewPager.setCurrentItem(0, false);
		markDot(0);
		// Starts even with zero or one picture; the task then only reposts itself.
		startImageCycle();
	}

	/** Starts (or restarts) turning the pictures. */
	public void startImageCycle() {
		// Removing the pending post first keeps a single one queued, so repeated calls never stack
		// into faster turning.
		mHandler.removeCallbacks(mCycleTask);
		mCycling = true;
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY_MS);
	}

	/** Stops turning the pictures. */
	public void pushImageCycle() {
		mCycling = false;
		mHandler.removeCallbacks(mCycleTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			// Restarts the delay from the release, so a picture is not turned right after the
			// finger lifts; a stopped banner stays stopped.
			if (mCycling) {
				startImageCycle();
			}
			break;
		default:
			break;
		}
		// The event always goes on to the children, so the pager still swipes and the pictures
		// still get taps.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mImageViews.isEmpty()) {
			startImageCycle();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting, so the handler does not keep running the task for a detached view.
		pushImageCycle();
		super.onDetachedFromWindow();
	}

	private void markDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
			mDots.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: at density 1.5, dp(7) = (int)(10.5 + 0.5) = 11.
		return (int) (value * mDensity + 0.5f);
	}

	private static class CyclePagerAdapter extends PagerAdapter {
		private final List<ImageView> mViews;

		CyclePagerAdapter(List<ImageView> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mViews.get(position);
			// A view can have only one parent, and addView throws for a child that still has one,
			// so it is detached first.
			if (imageView.getParent() != null) {
				((ViewGroup) imageView.getParent()).removeView(imageView);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
