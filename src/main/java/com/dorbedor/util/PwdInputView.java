/*
 * Draws a four-cell code entry on top of EditText. The constructor caps input at four characters
 * and hides the cursor and the default background. onDraw lays out square cells centred in the
 * padded area and outlines or underlines each one. It draws a dot or the character in each filled
 * cell and highlights the next empty cell while focused. onSelectionChanged keeps the caret at the
 * end, so edits only append or delete there. onMeasure raises a height that is not fixed to at
 * least 44dp.
 */
package com.dorbedor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A four-character code box (room or course password): an EditText drawn as four cells, each
 * showing its character or a dot. It draws its own content (no XML children) and works as an
 * EditText otherwise: addTextChangedListener, setText, getText.
 */
public class PwdInputView extends EditText {

	/** How the cells are drawn. */
	public enum ViewType {
		/** A box around each cell. */
		DEFAULT,
		/** A line under each cell. */
		UNDERLINE
	}

	/**
	 * LENGTH drives both the input length filter and the number of cells drawn, so changing it
	 * changes both.
	 */
	private static final int LENGTH = 4;
	private static final int LINE_COLOR = 0xFFCCCCCC;
	private static final int ACTIVE_COLOR = 0xFFF05A24;
	private static final int TEXT_COLOR = 0xFF333333;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mCell = new RectF();
	/**
	 * Cached once and used to turn dp into pixels for the stroke, gap, corner radius and minimum
	 * height.
	 */
	private final float mDensity;
	private ViewType mType = ViewType.DEFAULT;
	private boolean mDisplayPasswords;

	public PwdInputView(Context context) {
		this(context, null);
	}

	public PwdInputView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public PwdInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = getResources().getDisplayMetrics().density;
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setCursorVisible(false);
		setLongClickable(false);
		// The transparent background stops the default EditText background from showing under the
		// cells.
		setBackgroundColor(Color.TRANSPARENT);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(mDensity);
		mTextPaint.setColor(TEXT_COLOR);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setPwdInputViewType(ViewType type) {
		mType = type == null ? ViewType.DEFAULT : type;
		invalidate();
	}

	/** true shows the typed characters, false shows a dot for each. */
	public void setDisplayPasswords(boolean display) {
		mDisplayPasswords = display;
		invalidate();
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// Typing always goes to the end.
		CharSequence text = getText();
		// Any caret move away from the end, including a range selection, is sent back to the end;
		// setSelection calls back into this method with the end position, which then reaches
		// super.
		if (text != null && (selStart != text.length() || selEnd != text.length())) {
			setSelection(text.length());
			return;
		}
		super.onSelectionChanged(selStart, selEnd);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int minHeight = (int) (44 * mDensity);
		// Only a wrap_content or unspecified height below 44dp is raised, and resolveSize still
		// keeps it within a smaller AT_MOST limit.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getMeasuredHeight() < minHeight) {
			setMeasuredDimension(getMeasuredWidth(), resolveSize(minHeight, heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float gap = 8 * mDensity;
		// Cells are squares sized by the smaller of the height and the width share left after
		// three gaps; e.g. density 2, width 300, height 88 gives gap 16 and (300-48)/4 = 63, so
		// used = 300 and cellTop = top + 12.5.
		float cellWidth = Math.min(height, (width - gap * (LENGTH - 1)) / LENGTH);
		float used = cellWidth * LENGTH + gap * (LENGTH - 1);
		float startX = left + (width - used) / 2f;
		float cellTop = top + (height - cellWidth) / 2f;
		CharSequence text = getText();
		int length = text == null ? 0 : text.length();
		mTextPaint.setTextSize(cellWidth * 0.5f);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		for (int i = 0; i < LENGTH; i++) {
			float x = startX + i * (cellWidth + gap);
			mCell.set(x, cellTop, x + cellWidth, cellTop + cellWidth);
			// Index length is the next cell to fill; once four characters are typed, no cell is
			// highlighted.
			mLinePaint.setColor(i == length && isFocused() ? ACTIVE_COLOR : LINE_COLOR);
			if (mType == ViewType.UNDERLINE) {
				canvas.drawLine(mCell.left, mCell.bottom, mCell.right, mCell.bottom, mLinePaint);
			} else {
				canvas.drawRoundRect(mCell, 4 * mDensity, 4 * mDensity, mLinePaint);
			}
			if (i < length) {
				if (mDisplayPasswords) {
					// drawText takes the baseline, so subtracting half of ascent (negative) plus
					// descent puts the glyph's vertical middle on the cell centre.
					canvas.drawText(String.valueOf(text.charAt(i)), mCell.centerX(),
							mCell.centerY() - (fm.ascent + fm.descent) / 2f, mTextPaint);
				} else {
					// mTextPaint keeps its default fill style, so the mask is a solid dot with a
					// radius of 12% of the cell.
					canvas.drawCircle(mCell.centerX(), mCell.centerY(), cellWidth * 0.12f, mTextPaint);
				}
			}
		}
	}
}
