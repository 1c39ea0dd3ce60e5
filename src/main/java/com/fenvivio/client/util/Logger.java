/*
 * Writes debug messages to logcat under the fenvivio tag.
 */
package com.fenvivio.client.util;

import android.util.Log;

public final class Logger {
	public static void log(String message) {
		Log.d("fenvivio", message);
	}
}
