package com.welvera.welvera.global.helper;

import android.util.Log;

public enum Debug {
	DEBUG;

	private static final String TAG = "DEBUG";

	/**
	 * Logd the log text
	 * @param tag The log tag
	 * @param text The log content
	 */
	public void logLong(String tag, String text) {
		int maxLogSize = 2000;
		// Splits text into 2000-character chunks because logcat truncates long entries. The loop
		// runs length/2000 + 1 times, so 4500 chars gives chunks 0-2000, 2000-4000 and 4000-4500;
		// a length of exactly 4000 also logs one empty final chunk.
		for (int i = 0; i <= text.length() / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			end = end > text.length() ? text.length() : end;
			Log.d(tag, text.substring(start, end));
		}
	}

	/**
	 * Logd the error text
	 * @param errorText The error text
	 */
	public static void logError(String errorText) {
		int maxLogSize = 2000;
		// Same chunking as logLong under the fixed DEBUG tag; a null errorText throws here.
		for (int i = 0; i <= errorText.length() / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			end = end > errorText.length() ? errorText.length() : end;
			Log.e(TAG, errorText.substring(start, end));
		}
	}
}
