/*
 * Wraps Android logging: d writes nothing because isPrint is fixed at false, while e always logs
 * errors with angle-bracket markers around the message.
 */
package com.telrano.licaiwang168.util;

import android.util.Log;

public class Logg {
	private static final boolean isPrint = false;

	public static void d(String tag, String msg) {
		if (isPrint)
			Log.d(tag, "###" + msg + "###");
	}
	
	public static void d(String tag, int msg) {
		if (isPrint)
			Log.d(tag, msg + "");
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "<<<" + msg + ">>>");
	}
	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, "<<<" + msg + ">>>",e);
	}
}
