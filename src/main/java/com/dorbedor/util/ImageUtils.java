package com.dorbedor.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像/封面图片工具：相册、拍照、裁剪、缩放、保存。
 * <p>
 * Request codes of the pickers, read by the callers' onActivityResult:
 * {@link #REQUEST_GALLERY} 0 (data.getData() is the picked picture),
 * {@link #REQUEST_CAMERA} 1 (the shot is written to {@link #CAMERA_TEMP_FILE}),
 * {@link #REQUEST_CROP} 2 (the cropped picture comes back as the "data" Bitmap extra).
 */
public class ImageUtils {
	public static final int REQUEST_GALLERY = 0;
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_CROP = 2;

	/**
	 * Folder of the saved picture (the folder of CommonValue.FILE_SAVEPATH, without the ending "/");
	 * saveBitmap2file writes FILE_SAVEPATH + "/img.JPEG".
	 */
	public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/niulailexdd/save";
	/** Name of the saved picture inside FILE_SAVEPATH. */
	public static final String SAVE_FILE_NAME = "img.JPEG";
	/** Where camera() asks the camera to write its shot. */
	public static final String CAMERA_TEMP_FILE = Environment.getExternalStorageDirectory()
			+ "/ketwangwai_temp.jpg";

	/** Side in pixels of the square picture crop() asks for. */
	private static final int CROP_SIZE = 300;

	/**
	 * 从相册选取图片(request code 0)。
	 */
	public static void gallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 拍照(request code 1)，照片写到 CAMERA_TEMP_FILE。
	 */
	public static void camera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_TEMP_FILE)));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 裁剪 uri 的图片为 300x300 的正方形(request code 2)，结果以 "data" Bitmap 返回。
	 */
	public static void crop(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 把 bitmap 缩放到 newWidth x newHeight 像素；bitmap 为 null 时返回 null。
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= 0 || height <= 0 || newWidth <= 0 || newHeight <= 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 把 bitmap 以 JPEG 保存为 FILE_SAVEPATH/img.JPEG(覆盖旧文件)；成功返回 true。
	 */
	public static boolean saveBitmap2file(Bitmap bitmap) {
		if (bitmap == null)
			return false;
		File dir = new File(FILE_SAVEPATH);
		if (!dir.exists() && !dir.mkdirs())
			return false;
		File file = new File(dir, SAVE_FILE_NAME);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
