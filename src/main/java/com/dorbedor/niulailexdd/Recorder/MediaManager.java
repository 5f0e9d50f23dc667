/*
 * Plays voice files through one shared MediaPlayer. Each playSound call releases the previous
 * player first, and the stream type chosen by setStreamType applies to players created afterwards.
 */
package com.dorbedor.niulailexdd.Recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice message at a time (a new one stops the one playing).
 */
public class MediaManager {

	private static final String TAG = "MediaManager";
	private static MediaPlayer sPlayer;
	private static int sStreamType = AudioManager.STREAM_MUSIC;

	/** Speaker (STREAM_MUSIC) or earpiece (STREAM_VOICE_CALL) for the next plays. */
	public static void setStreamType(int streamType) {
		sStreamType = streamType;
	}

	public static synchronized void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		release();
		MediaPlayer player = new MediaPlayer();
		sPlayer = player;
		try {
			player.setAudioStreamType(sStreamType);
			player.setOnCompletionListener(onCompletionListener);
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false makes MediaPlayer call the completion listener after an
					// error, so callers get an end signal either way.
					mp.reset();
					return false;
				}
			});
			player.setDataSource(filePath);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.w(TAG, "cannot play " + filePath, e);
			release();
			// The completion listener also runs when playback could not start, so the caller can
			// reset its playing state.
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(player);
			}
		}
	}

	public static synchronized void pause() {
		if (sPlayer != null && sPlayer.isPlaying()) {
			sPlayer.pause();
		}
	}

	public static synchronized void release() {
		if (sPlayer != null) {
			sPlayer.release();
			sPlayer = null;
		}
	}
}
