/*
 * Debug logging under one tag, written only after isDebug is set to true.
 */
package com.bm.dainitiyan.utils;

import android.util.Log;

/**
 * 调试日志, isDebug 为 false 时不输出
 */
public class LogUtils {

	private static final String TAG = "dainitiyan";
	public static boolean isDebug;

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
}
