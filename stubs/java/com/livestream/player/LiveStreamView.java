// Stand-in for a live-stream player SDK (a view that pulls a room's audio/video stream from a media
// server and renders it). Neither the renderer nor a media server can be had here, so this plain
// view lets a live room run: play(url) "connects" (reported on the main looper), then it draws a
// plain frame with the stream address and the time played, refreshed every second, until stop().
// Written from the live room's needs, not from any SDK's code.
package com.livestream.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class LiveStreamView extends View {

	/** What the player reports, always on the main thread. */
	public interface OnStateListener {
		/** The stream is connected and playing. */
		void onPlaying(String url);

		/** Playback stopped by stop(). */
		void onStopped();

		/** The stream could not be opened (no address). */
		void onError(String reason);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnStateListener mListener;
	private String mUrl;
	private boolean mPlaying;
	private long mStartedAt;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mPlaying) {
				invalidate();
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public LiveStreamView(Context context) {
		this(context, null);
	}

	public LiveStreamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.BLACK);
	}

	public void setOnStateListener(OnStateListener listener) {
		mListener = listener;
	}

	/** Opens the stream at url; the result comes to the listener. */
	public void play(final String url) {
		stopTicking();
		mUrl = url;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (url == null || url.trim().length() == 0) {
					mPlaying = false;
					if (mListener != null) {
						mListener.onError("no stream address");
					}
					return;
				}
				mPlaying = true;
				mStartedAt = SystemClock.uptimeMillis();
				mHandler.post(mTick);
				if (mListener != null) {
					mListener.onPlaying(url);
				}
			}
		});
	}

	public void stop() {
		boolean was = mPlaying;
		stopTicking();
		invalidate();
		if (was && mListener != null) {
			mListener.onStopped();
		}
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Milliseconds played since the stream connected (0 when not playing). */
	public long getPlayedTime() {
		return mPlaying ? SystemClock.uptimeMillis() - mStartedAt : 0;
	}

	private void stopTicking() {
		mPlaying = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTicking();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mPlaying) {
			return;
		}
		long s = getPlayedTime() / 1000;
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		canvas.drawText("LIVE  " + mUrl, x, y, mPaint);
		canvas.drawText(String.format("%02d:%02d", s / 60, s % 60), x, y + mPaint.getTextSize() * 1.5f, mPaint);
	}
}
