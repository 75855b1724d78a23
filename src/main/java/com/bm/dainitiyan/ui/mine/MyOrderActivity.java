/*
 * Shows the signed-in user's orders in a pull-to-refresh list view with paging. onResume reads the
 * login from AppData, binds a new adapter over beans and asks for page 1, or opens the login
 * screen when there is none. Pull-down resets page to 1 and pull-up raises it before
 * getMyOrderData posts again. onNetSuccess parses each reply, replacing the rows on page 1 and
 * appending them on later pages.
 */
package com.bm.dainitiyan.ui.mine;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.MyOrderAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.MyOrderBean;
import com.bm.dainitiyan.bean.MyOrderListBean;
import com.bm.dainitiyan.bean.PageBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
	@InjectView
	private WaterDropListView my_order_lv;

	/**
	 * Built again in onResume and whenever a non-empty page 1 arrives, so it carries the latest
	 * httpurl.
	 */
	MyOrderAdapter adapter;
	List<MyOrderBean> beans = new ArrayList<MyOrderBean>();
	LoginBean user;
	String memberId = "";
	String token = "";

	/**
	 * 1-based page sent as pageNo; onRefresh and onResume set it to 1, onLoadMore raises it and
	 * onNetFail lowers it when above 1.
	 */
	int page = 1;
	PageBean pageBean;
	/**
	 * Last httpurl from a reply; it only reaches the list when an adapter is built with it.
	 */
	String url;
	
	@Override
	public void Init() {
		setTitle(getResources().getString(
				R.string.my_order_title));
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the adapter and listener are bound again and page 1 is reloaded
		// each time the screen returns.
		user = AppData.getInstance(mContext).getLogin();
		if (user!=null) {
			memberId = user.getMemberId();
			token = user.getToken();
			adapter = new MyOrderAdapter(mContext, beans, url);
			my_order_lv.setWaterDropListViewListener(this);  
			my_order_lv.setPullLoadEnable(true);  
			my_order_lv.setAdapter(adapter);
			page = 1;
			getMyOrderData();
		}else{
			ShowAty.ShowLogin(mContext);
		}
		
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;
		}
	}

	/**
	 * 获得我的订单列表
	 */
	private void getMyOrderData() {
		showDialog(mContext, "");
		
		// The body is one parameter p holding JSON with memberId, token and pageNo, taken from the
		// fields set in onResume.
		Map<String, Object> maps = new HashMap<String, Object>();
		// 用户id
		maps.put("memberId", memberId);
		// 用户token
		maps.put("token", token);
		// 当前页
		maps.put("pageNo", page);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", "pageNo=" + page);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		
		// Action id 1 is the case onNetSuccess and onNetFail handle.
		httpPost("http://203.0.113.10/dainty/app/myOrder/getMyOrderList.htm?", params, 1);
		Log.i("getMyOrderList", "http://203.0.113.10/dainty/app/myOrder/getMyOrderList.htm?"+params);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		my_order_lv.stop();
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					MyOrderListBean myOrderListBean = JSON.parseObject(response.getData(), MyOrderListBean.class);
					
					url = myOrderListBean.getHttpurl();
					// Page 1 replaces the earlier rows; later pages append to beans.
					if (page == 1)
						beans.clear();
					
					if (myOrderListBean.getDatum().size()==0) {
						if (1 == page) {
							showToast("暂无数据", Toast.LENGTH_SHORT);
						}else{
							showToast("暂无更多数据", Toast.LENGTH_SHORT);
						}
					}else{
						beans.addAll(myOrderListBean.getDatum());
						
						// On page 1 a new adapter is built so it gets this reply's httpurl; later
						// pages reuse the existing one.
						if (page == 1) {
							adapter = new MyOrderAdapter(mContext, beans, url);
							my_order_lv.setAdapter(adapter);
						}
						adapter.setDataList(beans);
					}
					
						
				} else {
					showToast("暂无我的订单", Toast.LENGTH_LONG);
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
		my_order_lv.stop();
		// Undoes the raise from onLoadMore so a retry asks for the same page, e.g. a failed page 3
		// leaves page at 2.
		if (page > 1)
			page--;
		switch (actionId) {
		case 1:
			Log.i("getMyOrderList+fail", "请求失败");
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getMyOrderData();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; onNetFail lowers it again if the request fails.
		page++;
		getMyOrderData();
	}
}
