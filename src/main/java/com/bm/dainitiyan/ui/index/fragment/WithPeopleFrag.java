/*
 * Shows a paged list that is fetched by POST and fed to a pull-to-refresh list view. Init builds
 * the adapter and loads page 1. Pulling down resets `page` to 1, and loading more increments it;
 * both then call getDaRenList. Replies come back through onNetSuccess and onNetFail with action id
 * 1, which merge the results into the shared `darenBeans` list or roll `page` back.
 */
package com.bm.dainitiyan.ui.index.fragment;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.DarenAdapter;
import com.bm.dainitiyan.base.BaseFragment;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.DarenBean;
import com.bm.dainitiyan.bean.DarenListBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithPeopleFrag extends BaseFragment implements WaterDropListView.IWaterDropListViewListener {
	@InjectView
	private WaterDropListView daren_lv;
	/**
	 * The one backing list shared with every adapter this class creates. It is cleared when page 1
	 * arrives and appended to for later pages.
	 */
	List<DarenBean> darenBeans = new ArrayList<DarenBean>();
	DarenAdapter darenAdapter;
	/**
	 * Still null when Init builds the first adapter. It is filled from each successful reply and
	 * handed to the adapter that is rebuilt on page 1.
	 */
	String url;
	/**
	 * One-based page number sent as pageNo.
	 */
	int page = 1;

	@Override
	protected int InitLayer() {
		return R.layout.frag_daren;
	}

	@Override
	public void Init() {
		mContext = getActivity();
		darenAdapter = new DarenAdapter(mContext, darenBeans, url);
		daren_lv.setWaterDropListViewListener(this);
		daren_lv.setPullLoadEnable(true);
		daren_lv.setAdapter(darenAdapter);
		getDaRenList();
	}

	private void getDaRenList() {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		// The body is a single form field "p" holding JSON, for example {"pageNo":2}.
		maps.put("pageNo", page);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/enthusiast/getEnthusiastList.htm?", params, 1);
		Log.i("getEnthusiastList", "http://203.0.113.10/dainty/app/enthusiast/getEnthusiastList.htm?"
				+ params);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result,
					BaseResponse.class);
			// Ends the refresh or load-more indicator whatever the status turns out to be.
			daren_lv.stop();
			if (response.getStatus() == 1) {
				if (response.getData() != null) {
					DarenListBean darenListBean = JSON.parseObject(
							response.getData(), DarenListBean.class);
					url = darenListBean.getHttpurl();
					// Page 1 replaces the list contents and later pages append to it.
					if (page == 1) {
						darenBeans.clear();
					}
					if (darenListBean.getDatum().size() == 0) {
						if (1 == page) {
							showToast("暂无数据", Toast.LENGTH_SHORT);

						} else {
							showToast("暂无更多数据", Toast.LENGTH_SHORT);
						}
					} else {
						darenBeans.addAll(darenListBean.getDatum());
						// A fresh adapter is created so it gets the `url` that was just received.
						if (page == 1) {
							darenAdapter = new DarenAdapter(mContext,
									darenBeans, url);
							daren_lv.setAdapter(darenAdapter);
						}
						darenAdapter.setDataList(darenBeans);
					}
				} else {
					showToast("暂无达人", Toast.LENGTH_LONG);

				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;

		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			Log.i("getEnthusiastList+fail", "请求失败");
			daren_lv.stop();
			// Undoes the increment from onLoadMore so the next load-more asks for the same page
			// again, and keeps `page` at 1 or above.
			if (page > 1) {
				page--;
			}
			break;

		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getDaRenList();
	}

	@Override
	public void onLoadMore() {
		page++;
		getDaRenList();
	}

}
