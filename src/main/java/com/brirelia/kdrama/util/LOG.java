package com.brirelia.kdrama.util;

import android.util.Log;

/**
 * The app's log calls, onto android.util.Log under one tag.
 */
public class LOG {
	/**
	 * Every method logs under this one tag, so one filter shows all of the app's output.
	 */
	public static final String TAG = "KDrama";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}
}
