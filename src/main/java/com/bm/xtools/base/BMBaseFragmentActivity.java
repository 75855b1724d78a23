/*
 * Abstract FragmentActivity base that registers itself with BMTask and sends HTTP GET and POST
 * requests through the BMVolley singleton with itself as the listener. Each actionId is added to
 * actionIds before sending and removed when onNetSuccess or onNetFail fires, so cancelNetAll only
 * cancels requests this activity started. Unlike BMBaseActivity, it leaves the window title as it
 * is. The killAty and exitApp helpers delegate closing activities to BMTask.
 */
package com.bm.xtools.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.xtools.app.BMIoc;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectInit;
import com.bm.xtools.net.BMGetParams;
import com.bm.xtools.net.BMHttpHeader;
import com.bm.xtools.net.BMResponseListener;
import com.bm.xtools.net.BMVolley;

import java.util.HashSet;

public abstract class BMBaseFragmentActivity extends FragmentActivity implements
		BMResponseListener {
	public String TAG = this.getClass().getSimpleName();

	/**
	 * Ids sent and not yet answered. Reusing one id for concurrent requests keeps a single entry,
	 * and the first callback clears it.
	 */
	HashSet<Integer> actionIds = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No title feature is requested here, so any title bar setup is left to the subclass or
		// theme.
		super.onCreate(savedInstanceState);
		BMTask.getInstance().addAty(this);
		actionIds.clear();
	}

	// //////////////http请求
	/**
	 * 请求接口
	 * 
	 * @param url
	 * @param actionId
	 */
	protected void httpGet(String url, int actionId) {
		// Recording before sending keeps the set accurate even if the response arrives at once.
		addActionId(actionId);
		BMVolley.getInstance().httpGet(url, this, actionId);
	}

	protected void httpGet(String url, BMHttpHeader header, int actionId) {
		addActionId(actionId);
		BMVolley.getInstance().httpGet(url, header, this, actionId);
	}

	protected void httpGet(String url, BMGetParams params, int actionId) {
		addActionId(actionId);
		BMVolley.getInstance().httpGet(url, params, this, actionId);
	}

	protected void httpGet(String url, BMGetParams params, BMHttpHeader header,
			int actionId) {
		addActionId(actionId);
		BMVolley.getInstance().httpGet(url, params, header, this, actionId);
	}

	protected void httpPost(String url, RequestParams params, int actionId) {
		addActionId(actionId);
		BMVolley.getInstance().httpPost(url, params, this, actionId);
	}

	protected void httpPost(String url, RequestParams params,
			BMHttpHeader header, int actionId) {
		addActionId(actionId);
		BMVolley.getInstance().httpPost(url, params, header, this, actionId);
	}

	protected void cancelNet(int actionId) {
		BMVolley.getInstance().cancelNet(actionId);
	}

	protected void cancelNetAll() {
		// Only ids still in the set are passed, so requests that already completed are not
		// cancelled again.
		BMVolley.getInstance().cancelNets(actionIds);
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		removeActionId(actionId);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		removeActionId(actionId);
	}

	private void removeActionId(int actionId) {
		try {
			actionIds.remove(actionId);
		} catch (Exception ex) {
			BMIoc.getIoc().getLogger().e(ex.getMessage());
		}
	}

	private void addActionId(int actionId) {
		try {
			actionIds.add(actionId);
		} catch (Exception ex) {
			BMIoc.getIoc().getLogger().e(ex.getMessage());
		}
	}

	@InjectInit
	public abstract void Init();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from BMTask, pairing with addAty in onCreate.
		BMTask.getInstance().killAty(this);
	}

	protected void killAty() {
		BMTask.getInstance().killAty(this);
	}

	protected void killAty(Class<?> cls) {
		BMTask.getInstance().killAty(cls);
	}

	protected void exitApp() {
		BMTask.getInstance().killAllAty();
	}
}
