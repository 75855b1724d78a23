/*
 * Keeps the logged-in user's LoginBean in local storage through XSharedTools, using APP_LOGIN_INFO
 * both as the store name and as the key. getInstance hands out one shared AppData but overwrites
 * the static context on every call, so getLogin and saveLogin use whichever context was passed
 * last. LoginOut just saves null over the stored bean.
 */
package com.bm.dainitiyan.app;

import android.content.Context;

import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.utils.XSharedTools;

/**
 * 保存APP的数据
 */
public class AppData {
	public final static String APP_INDEX_IMG_INFO = "app.data.index.img.info";
	public final static String APP_SHARED_NAME = "app.shared.tools.name";
	private static AppData mAppData;
	private static Context mContext;

	public static synchronized AppData getInstance(Context context) {
		mContext = context;
		if (mAppData == null) {
			mAppData = new AppData();
		}
		return mAppData;
	}

	public final static String APP_LOGIN_INFO = "app.data.login.info";

	/**
	 * 获取本地保存的用户数据
	 * 
	 * @return
	 */
	public LoginBean getLogin() {
		XSharedTools sharedTools = new XSharedTools(mContext, APP_LOGIN_INFO);
		return sharedTools.getObject(APP_LOGIN_INFO, LoginBean.class);
	}

	/**
	 * 本地保存用户数据
	 */
	public void saveLogin(LoginBean info) {
		XSharedTools sharedTools = new XSharedTools(mContext, APP_LOGIN_INFO);
		sharedTools.setObject(APP_LOGIN_INFO, info);
	}

	/**
	 * 退出登录
	 */
	public void LoginOut() {
		saveLogin(null);
	}

}
