/*
 * Runs once when Android creates the application process, before any activity starts. It
 * initialises BMIoc and BMVolley with this Application and sets LogUtils.isDebug. It then sets up
 * the CrashHandler singleton and starts ShareSDK and MQManager, whose init callbacks ignore both
 * success and failure.
 */
package com.bm.dainitiyan.app;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.bm.dainitiyan.utils.LogUtils;
import com.bm.xtools.app.BMIoc;
import com.bm.xtools.net.BMVolley;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallBackOn;

public class MyApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BMIoc.getIoc().init(this);
		BMVolley.getInstance().init(this);
		LogUtils.isDebug = true;
		/** 初始化CrashHandler */
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init();

		ShareSDK.initSDK(this);

		String key = "YOUR_MEIQIA_APP_KEY";
		MQManager.init(this, key, new OnInitCallBackOn() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String message) {
			}
		});

	}

}
