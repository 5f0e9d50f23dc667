package com.dorbedor.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded corners (cover pictures and logos in lists and
 * detail pages). Scale type and everything else work as in ImageView.
 */
public class ImageUtil extends ImageView {

	private static final float CORNER_DP = 6f;

	private final Path mClip = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public ImageUtil(Context context) {
		this(context, null);
	}

	public ImageUtil(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageUtil(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRadius = CORNER_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		mClip.reset();
		mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
