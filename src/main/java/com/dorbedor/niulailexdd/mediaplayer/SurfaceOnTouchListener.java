package com.dorbedor.niulailexdd.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dorbedor.util.StringUtils;

/**
 * Touch gestures on the video surface of VideoPlayerActivity. A tap reports code 1; a horizontal
 * swipe previews a seek (code 4) and commits it on release (code 3 with the new position); a
 * vertical swipe on the left half changes the screen brightness (code 6, 0-255), on the right half
 * the music volume (code 5, 0 to the stream maximum). Releasing a volume or brightness swipe, or a
 * seek while the clip is not ready, reports code 3 with -1 (nothing to seek).
 */
public class SurfaceOnTouchListener implements View.OnTouchListener {

	public interface OnTouchChangeLister {
		void touchCallBack(int code, long progress);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_SEEK = 1;
	private static final int MODE_VOLUME = 2;
	private static final int MODE_BRIGHTNESS = 3;

	private final VideoPlayerActivity mActivity;
	private final OnTouchChangeLister mLister;
	private final AudioManager mAudioManager;
	private final int mTouchSlop;
	private long maxLength;

	private int mode = MODE_NONE;
	private float downX, downY;
	private long startTime;
	private long seekTo = -1;
	private int startVolume;
	private int startBrightness;

	public SurfaceOnTouchListener(VideoPlayerActivity activity, OnTouchChangeLister lister) {
		this.mActivity = activity;
		this.mLister = lister;
		this.mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		this.mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/** The length of the clip in milliseconds: a swipe across the whole surface seeks this far. */
	public void setMaxLength(long maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int width = Math.max(v.getWidth(), 1);
		int height = Math.max(v.getHeight(), 1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_NONE;
			downX = event.getX();
			downY = event.getY();
			startTime = mActivity.getCurrentTime();
			seekTo = -1;
			startVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			startBrightness = currentBrightness();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (mode == MODE_NONE) {
				if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
					return true;
				}
				if (Math.abs(dx) >= Math.abs(dy)) {
					mode = MODE_SEEK;
				} else {
					mode = downX < width / 2f ? MODE_BRIGHTNESS : MODE_VOLUME;
				}
			}
			if (mode == MODE_SEEK) {
				if (mActivity.isProFlag() && maxLength > 0) {
					seekTo = clamp(startTime + (long) (dx / width * maxLength), 0, maxLength);
					mLister.touchCallBack(4, seekTo);
				}
			} else if (mode == MODE_VOLUME) {
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int volume = (int) clamp(startVolume - Math.round(dy / height * max), 0, max);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				mLister.touchCallBack(5, volume);
			} else {
				int brightness = (int) clamp(startBrightness - Math.round(dy / height * StringUtils.MAX_LUMINANCE), 1,
						StringUtils.MAX_LUMINANCE);
				WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
				lp.screenBrightness = brightness / (float) StringUtils.MAX_LUMINANCE;
				mActivity.getWindow().setAttributes(lp);
				mLister.touchCallBack(6, brightness);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mode == MODE_NONE) {
				mLister.touchCallBack(1, 0);
			} else {
				mLister.touchCallBack(3, mode == MODE_SEEK ? seekTo : -1);
			}
			mode = MODE_NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mode != MODE_NONE) {
				mLister.touchCallBack(3, -1);
			}
			mode = MODE_NONE;
			return true;
		default:
			return true;
		}
	}

	/** The window's own brightness when set, else the system setting (0-255). */
	private int currentBrightness() {
		float own = mActivity.getWindow().getAttributes().screenBrightness;
		if (own >= 0) {
			return Math.round(own * StringUtils.MAX_LUMINANCE);
		}
		return Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				StringUtils.MAX_LUMINANCE / 2);
	}

	private static long clamp(long value, long min, long max) {
		return Math.max(min, Math.min(max, value));
	}
}
