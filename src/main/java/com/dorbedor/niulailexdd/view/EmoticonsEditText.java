package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input box that shows emoticon codes (e.g. "[微笑]") as pictures; getText() still holds the
 * codes, so what is sent is plain text.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context) {
		super(context);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (TextUtils.isEmpty(text)) {
			super.setText(text, type);
			return;
		}
		super.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), text, emoticonSize()),
				type);
	}

	/** Inserts an emoticon (code and picture) at the cursor, replacing any selection. */
	public void insertEmoticon(FaceConversionUtil.ChatEmoji emoji) {
		Editable editable = getText();
		int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
		int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
		editable.replace(start, end, FaceConversionUtil.getInstace().addFace(getContext(), emoji, emoticonSize()));
	}

	/** Deletes what is before the cursor: a whole emoticon code, or one character. */
	public void deleteBeforeCursor() {
		Editable editable = getText();
		int end = Math.max(0, getSelectionStart());
		if (getSelectionEnd() != getSelectionStart()) {
			editable.delete(Math.min(getSelectionStart(), getSelectionEnd()),
					Math.max(getSelectionStart(), getSelectionEnd()));
			return;
		}
		if (end == 0) {
			return;
		}
		if (editable.charAt(end - 1) == ']') {
			int open = editable.toString().lastIndexOf('[', end - 1);
			if (open >= 0 && FaceConversionUtil.getInstace().isEmojiCode(getContext(),
					editable.subSequence(open, end).toString())) {
				editable.delete(open, end);
				return;
			}
		}
		editable.delete(end - 1, end);
	}

	private int emoticonSize() {
		return (int) (getTextSize() * 1.3f);
	}
}
