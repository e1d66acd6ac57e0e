/*
 * Writes info messages to the Android log under one fixed tag.
 */
package com.galnelix.logger;

import android.util.Log;

public final class AdsATALog {
	private static final String TAG = "AdsATA";

	private AdsATALog() {
	}

	public static void i(String message) {
		Log.i(TAG, message);
	}
}
