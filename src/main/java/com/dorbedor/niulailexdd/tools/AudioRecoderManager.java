package com.dorbedor.niulailexdd.tools;

import android.os.Environment;

/**
 * Voice file locations.
 */
public class AudioRecoderManager {
	/** Folder (ending with "/") on external storage where downloaded voice files are kept. */
	public static final String CACHE_VOICE_FILE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/niulailexdd/voice/";
}
