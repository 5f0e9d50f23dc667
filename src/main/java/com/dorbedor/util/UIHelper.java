package com.dorbedor.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Small UI helpers shared by adapters.
 */
public class UIHelper {

	/** Neither memory nor disk cache: the picture (e.g. a live cover frame) changes over time. */
	private static final DisplayImageOptions NO_CACHE_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(false)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Loads the picture at imgURL into imgView without caching it. When the load fails and errMsg
	 * is not empty, errMsg is shown as a toast.
	 */
	public static void showLoadImageNoCache(final ImageView imgView, final String imgURL, final String errMsg) {
		if (imgView == null || TextUtils.isEmpty(imgURL)) {
			return;
		}
		ImageLoader.getInstance().displayImage(imgURL, imgView, NO_CACHE_OPTIONS, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (!TextUtils.isEmpty(errMsg) && view != null) {
					Toast.makeText(view.getContext(), errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
