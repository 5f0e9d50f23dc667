/*
 * Shows a chat picture message whose content is a local file path. MessageItem.getRootView calls
 * onInitViews and then onFillMessage, so the bounded ImageView is already in the bubble when the
 * file is decoded into it.
 */
package com.dorbedor.niulailexdd.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.IMMessage;

import java.io.FileInputStream;

/**
 * A picture message; the content is the picture's local file.
 */
public class ImageMessageItem extends MessageItem {

	private ImageView mImageView;

	public ImageMessageItem(IMMessage msg, Context context) {
		super(msg, context);
	}

	@Override
	protected void onInitViews() {
		mImageView = new ImageView(mContext);
		mImageView.setId(R.id.chat_item_image);
		mImageView.setAdjustViewBounds(true);
		// Caps each side at 160 dp; for example, density 2 gives 320 px. adjustViewBounds keeps
		// the picture's aspect ratio within that box.
		int max = (int) (160 * mContext.getResources().getDisplayMetrics().density);
		mImageView.setMaxWidth(max);
		mImageView.setMaxHeight(max);
		mLayoutMessageContainer.addView(mImageView);
	}

	@Override
	protected void onFillMessage() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at a quarter of each dimension, so a 4000x3000 file becomes 1000x750.
		opts.inSampleSize = 4;
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(mMsg.getContent());
			try {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing file, a null path or a decode failure all fall through to the placeholder
			// icon.
			bitmap = null;
		}
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		} else {
			mImageView.setImageResource(R.drawable.icon_school);
		}
	}
}
