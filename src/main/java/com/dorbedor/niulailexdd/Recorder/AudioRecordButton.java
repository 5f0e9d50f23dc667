/*
 * Turns press-and-hold touches into voice recordings. A press starts a MediaRecorder writing an
 * AMR file under a fresh random name, and moves decide whether the release will cancel. The
 * release or a cancel event stops the recorder, then deletes the file, warns that it was too
 * short, reports a failure, or hands the duration and path to the listener. mRecorder, mFilePath
 * and mCancel carry state from the press to the release.
 */
package com.dorbedor.niulailexdd.Recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.dorbedor.niulailexdd.CommonValue;

import java.io.File;
import java.util.UUID;

/**
 * Hold to record a voice message (AMR, into CommonValue.FILE_CHAT_CONTENT), release to finish it; sliding the finger up out of the
 * button before releasing cancels. A finished recording of at least one second goes to the
 * listener.
 */
public class AudioRecordButton extends Button {

	private static final String TAG = "AudioRecordButton";
	/**
	 * Shortest accepted hold in milliseconds; a shorter hold deletes its file.
	 */
	private static final long MIN_MILLIS = 1000;

	public interface AudioFinishRecorderListener {
		void onFinish(float seconds, String filePath);
	}

	private AudioFinishRecorderListener mListener;
	private MediaRecorder mRecorder;
	private String mFilePath;
	private boolean mCancel;

	public AudioRecordButton(Context context) {
		this(context, null);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住 说话");
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCancel = false;
			start();
			setText("松开 结束");
			return true;
		case MotionEvent.ACTION_MOVE:
			// Cancels when the finger is more than half the button height above its top: with a
			// height of 100, y = -60 is below -50 and cancels, while y = -40 does not; moving back
			// down clears the flag again.
			mCancel = event.getY() < -getHeight() / 2f;
			setText(mCancel ? "松开手指，取消发送" : "松开 结束");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setText("按住 说话");
			boolean recorded = stop();
			// Hold time since the press, e.g. 2500 ms, which reaches the listener as 2.5 seconds.
			long millis = event.getEventTime() - event.getDownTime();
			if (mCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
				delete();
			} else if (millis < MIN_MILLIS) {
				delete();
				Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			} else if (!recorded || !new File(mFilePath).exists()) {
				Toast.makeText(getContext(), "录音失败，请检查麦克风", Toast.LENGTH_SHORT).show();
			} else if (mListener != null) {
				mListener.onFinish(millis / 1000f, mFilePath);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void start() {
		File dir = new File(CommonValue.FILE_CHAT_CONTENT);
		dir.mkdirs();
		// A new UUID name for each press keeps each recording in its own file.
		mFilePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFilePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			Log.w(TAG, "cannot record", e);
			// release() leaves mRecorder null, so the later stop() reports false.
			release();
		}
	}

	private boolean stop() {
		if (mRecorder == null) {
			return false;
		}
		try {
			mRecorder.stop();
			return true;
		} catch (RuntimeException e) {
			return false;
		} finally {
			release();
		}
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void delete() {
		if (mFilePath != null) {
			new File(mFilePath).delete();
		}
	}
}
