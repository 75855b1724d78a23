/*
 * Application subclass that initializes the BMIoc container, then the BMVolley network component,
 * at startup.
 */
package com.bm.xtools.app;

import android.app.Application;

import com.bm.xtools.net.BMVolley;

public class BMApp extends Application {

	@Override
	public void onCreate() {
		BMIoc.getIoc().init(this);
		super.onCreate();
		//初始化网络组件
		BMVolley.getInstance().init(this);
	}
}
