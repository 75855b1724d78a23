package com.bm.xtools.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bm.xtools.base.BMBaseActivity;
import com.bm.xtools.base.BMBaseFragmentActivity;
import com.bm.xtools.util.BM_Inject;

/**
 * IoC container: injects every activity the app creates, and logs for the framework.
 */
public class BMIoc {
	/**
	 * The single instance, created when the class loads.
	 */
	private static final BMIoc ioc = new BMIoc();
	private final Logger logger = new Logger();

	public static BMIoc getIoc() {
		return ioc;
	}

	/**
	 * Registers the injection hook on the application.
	 */
	public void init(Application app) {
		// Call once, before the first activity is created; activities created earlier are not
		// injected. Calling it twice registers two callbacks and injects every activity twice.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			/**
			 * Runs inside the activity's super.onCreate, so after its window features are
			 * requested and before onResume.
			 */
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Only subclasses of the two base activities are injected. Other activities pass
				// through untouched.
				if (activity instanceof BMBaseActivity || activity instanceof BMBaseFragmentActivity) {
					BM_Inject.injectActivity(activity);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Framework log; a null message is logged as "null".
	 */
	public static class Logger {
		public void e(String msg) {
			Log.e("BMIoc", String.valueOf(msg));
		}
	}
}
