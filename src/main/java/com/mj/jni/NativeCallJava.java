package com.mj.jni;

import android.app.Activity;

/**
 * Keeps the game's activity for the native side.
 */
public class NativeCallJava {
	/**
	 * Static, so it holds the activity from the latest init call.
	 */
	public static Activity mActivity;

	public static void init(final Activity activity) {
		mActivity = activity;
	}
}
