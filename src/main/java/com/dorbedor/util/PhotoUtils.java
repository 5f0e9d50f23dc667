/*
 * Two separate picture helpers: one draws a small filled circle bitmap in a given colour, the
 * other removes the camera shot and the saved picture at the paths ImageUtils defines.
 */
package com.dorbedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;

/**
 * 图片辅助工具。
 */
public class PhotoUtils {

	/** Diameter of the page-indicator dot in dp. */
	private static final int ROUND_SIZE_DP = 6;

	/**
	 * 生成一个 color 色的实心小圆点(直径 6dp)，用作翻页指示点。
	 */
	public static Bitmap getRoundBitmap(Context context, int color) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds dp to whole pixels, at least one; e.g. density 3 gives 6*3+0.5 = 18.5, so 18 px.
		int size = Math.max(1, (int) (ROUND_SIZE_DP * density + 0.5f));
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return bitmap;
	}

	/**
	 * 删除拍照/裁剪留下的临时图片：ImageUtils.CAMERA_TEMP_FILE 与 ImageUtils.FILE_SAVEPATH/img.JPEG。
	 */
	public static void deleteImageFile() {
		File shot = new File(ImageUtils.CAMERA_TEMP_FILE);
		if (shot.exists()) {
			// The delete results are ignored, so a file that cannot be removed stays in place.
			shot.delete();
		}
		File saved = new File(ImageUtils.FILE_SAVEPATH, ImageUtils.SAVE_FILE_NAME);
		if (saved.exists()) {
			saved.delete();
		}
	}
}
