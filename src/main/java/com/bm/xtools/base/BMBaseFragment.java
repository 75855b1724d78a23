/*
 * Abstract base fragment that inflates the layout resource returned by InitLayer, runs BM_Inject
 * on the fragment and its root view, and sends HTTP requests through the BMVolley singleton with
 * itself as the listener. Each request's actionId is added to actionIds when sent and removed when
 * onNetSuccess or onNetFail fires, so cancelNetAll cancels only this fragment's requests. Unlike
 * the activity bases, it does not register with BMTask.
 */
package com.bm.xtools.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.xtools.app.BMIoc;
import com.bm.xtools.ioc.inject.InjectInit;
import com.bm.xtools.net.BMGetParams;
import com.bm.xtools.net.BMHttpHeader;
import com.bm.xtools.net.BMResponseListener;
import com.bm.xtools.net.BMVolley;
import com.bm.xtools.util.BM_Inject;

import java.util.HashSet;

public abstract class BMBaseFragment extends Fragment implements
		BMResponseListener {
	public String TAG = this.getClass().getSimpleName();

	/**
	 * Holds the ids this fragment has sent that are still awaiting a callback. A duplicate id
	 * keeps a single entry.
	 */
	HashSet<Integer> actionIds = new HashSet<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to container
		// itself.
		View rootView = inflater.inflate(InitLayer(), container, false);
		// Injection runs on the freshly inflated root before it is returned, so injected fields
		// are set by the time the view is shown.
		BM_Inject.injectFragment(this, rootView);
		// Each new view starts with an empty set. Ids from requests sent under an earlier view are
		// forgotten here, so cancelNetAll no longer reaches them.
		actionIds.clear();
		return rootView;
	}

	// //////////////////http////////////////////////////////////////////////

	/**
	 * 请求接口
	 * 
	 * @param url
	 * @param actionId
	 */
	protected void httpGet(String url, int actionId) {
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
		// Cancels every id still in the set, meaning requests that have not yet reported success
		// or failure.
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

	/**
	 * Must return a layout resource id, which onCreateView passes to inflate.
	 */
	protected abstract int InitLayer();
}
