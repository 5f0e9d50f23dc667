/*
 * Paints the view's drawable as a circle through a bitmap shader and strokes a white ring just
 * inside its edge. The image setters and size changes only set mDirty; the next onDraw calls
 * prepare, which turns the drawable into a bitmap with toBitmap. prepare then sets a shader matrix
 * that scales the bitmap to cover the circle and centres it in the padded content area. onDraw
 * skips all drawing while no shader exists, and it never calls super.onDraw.
 */
package com.dorbedor.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle (avatars), scaled to cover the circle, with
 * a thin white ring. Works with setImageResource/Bitmap/Drawable and image loaders alike.
 */
public class CircleImageView extends ImageView {

	private static final int BORDER_COLOR = 0xFFFFFFFF;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private final float mBorderWidth;
	private Bitmap mBitmap;
	private BitmapShader mShader;
	private boolean mDirty = true;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The ring is one dp wide in pixels, so at density 2 it is 2 px.
		mBorderWidth = getResources().getDisplayMetrics().density;
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(BORDER_COLOR);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		// Drawing ignores the scale type, since onDraw paints only through the shader and the
		// matrix always centre-crops.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The shader holds the old bitmap, so it must be rebuilt on the next draw.
		mDirty = true;
		invalidate();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mDirty = true;
		invalidate();
	}

	@Override
	public void setImageURI(android.net.Uri uri) {
		super.setImageURI(uri);
		mDirty = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The matrix offsets and scale depend on the content size, so the shader is rebuilt.
		mDirty = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDirty) {
			prepare();
		}
		// The shader is null when there is no drawable or the content area is empty, and then not
		// even the ring is drawn.
		if (mShader == null) {
			return;
		}
		float cx = getPaddingLeft() + contentWidth() / 2f;
		float cy = getPaddingTop() + contentHeight() / 2f;
		// The circle fits the shorter side, so 100×60 content gives radius 30.
		float radius = Math.min(contentWidth(), contentHeight()) / 2f;
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);
		// A stroke is centred on its path, so insetting by half its width keeps the ring inside
		// the picture.
		canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
	}

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int contentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/** Builds the shader that paints the picture, centre-cropped into the circle. */
	private void prepare() {
		// The flag is cleared first, so a null bitmap is not retried every frame, only after the
		// next image or size change.
		mDirty = false;
		mBitmap = toBitmap(getDrawable());
		if (mBitmap == null || contentWidth() <= 0 || contentHeight() <= 0) {
			mShader = null;
			mBitmapPaint.setShader(null);
			return;
		}
		mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float side = Math.min(contentWidth(), contentHeight());
		// The larger ratio makes the bitmap cover the circle: side 100 and a 200×400 bitmap give
		// 0.5, so 100×200, cropped top and bottom.
		float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
		// With content 100×100, padding 0 and a 100×200 scaled bitmap, dx is 0 and dy is -50,
		// which centres the crop.
		float dx = getPaddingLeft() + (contentWidth() - mBitmap.getWidth() * scale) / 2f;
		float dy = getPaddingTop() + (contentHeight() - mBitmap.getHeight() * scale) / 2f;
		mShaderMatrix.reset();
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(dx, dy);
		mShader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(mShader);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size take the content size, at least 1 px, because
		// createBitmap needs positive dimensions.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, contentWidth());
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, contentHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
