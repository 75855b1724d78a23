/*
 * Installs a single process-wide uncaught-exception handler. It logs each crash with the thread
 * name and the class name of the context last passed to setContext. It then hands the same
 * exception to whatever default handler was installed before init ran.
 */
package com.bm.dainitiyan.app;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理: 记录崩溃日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final CrashHandler mInstance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return mInstance;
	}

	/**
	 * 设为默认的异常处理器, 保留原来的处理器
	 */
	public void init() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not keep this handler as its own previous one.
		if (handler != this) {
			mDefaultHandler = handler;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * 当前界面, 可以为 null
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only the context's class name is logged, and a null context logs as an empty string, so
		// clearing it with setContext(null) is allowed.
		String where = mContext == null ? "" : mContext.getClass().getName();
		Log.e(TAG, "崩溃 thread=" + thread.getName() + " " + where, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
