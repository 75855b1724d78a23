/*
 * Shows activities matching a search term, city id and label string taken from the intent, loading
 * them page by page from one search request. Pull-to-refresh resets page to 1 and load-more
 * increments it, and searchActivity posts the current page. A first-page reply replaces the list
 * and later pages append to it. A failed load-more steps page back so the same page is asked for
 * again.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.ActivityAdapter;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.HuoDongBean;
import com.bm.dainitiyan.bean.HuoDongListBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**活动搜索结果界面*/
@InjectLayer(R.layout.activity_sousuo_jieguo)
public class SearchResultsActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

	@InjectView
	private WaterDropListView lv_sousuo_huodong;

	/**
	 * Base address from the latest reply, handed to each new ActivityAdapter; it is null when Init
	 * builds the first adapter.
	 */
	String url;// 拼接头

	private ArrayList<HuoDongBean> huoDongBeans = new ArrayList<HuoDongBean>();
	ActivityAdapter adapter;
	/**
	 * Page number sent with each request; onRefresh sets it to 1, onLoadMore raises it before
	 * sending.
	 */
	int page = 1;
	String cityId = ""; 
	String labelStr = "";
	
	String serachStr = "";//搜索条件

	@Override
	public void Init() {
		mContext = this;
		setTitle("搜索结果");
		labelStr = getIntent().getStringExtra("labelStr");
		cityId = getIntent().getStringExtra("cityId");
		serachStr = getIntent().getStringExtra("serachStr");
		// Extras that the caller did not supply arrive as null and are sent as such in the request
		// map.
		adapter = new ActivityAdapter(mContext,huoDongBeans,url);  
		
		//下拉刷新 上拉加载
		lv_sousuo_huodong.setWaterDropListViewListener(this);  
		lv_sousuo_huodong.setPullLoadEnable(true);
		
		lv_sousuo_huodong.setAdapter(adapter);
		// Starts the first page; the request shows a progress dialog that both result handlers
		// close.
		searchActivity();
		lv_sousuo_huodong.setAdapter(adapter);
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(mContext);
			break;
		default:
			break;
		}
	}

	// 按条件搜索活动接口
	private void searchActivity() {
		showDialog(mContext,"");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("pageNo", page);
		// Three results are requested per page.
		maps.put("pageSize", "3");
		maps.put("actName", serachStr);
		maps.put("areaId", cityId);// 已选城市id
		maps.put("labelStr", labelStr);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		// Action id 1 sends both success and failure to the search branches below.
		httpPost("http://203.0.113.1/dainty/app/activity/getActivityListByClause.htm?", params, 1);
		Log.i("getActivityListByClause",
				"http://203.0.113.1/dainty/app/activity/getActivityListByClause.htm?" + params);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		switch (actionId) {
		// 搜索活动列表
		case 1:
			dismissDialog();
			lv_sousuo_huodong.stop();
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					HuoDongListBean dongListBean = JSON.parseObject(response.getData(), HuoDongListBean.class);
					url = dongListBean.getHttpurl();
					// Page 1 clears earlier results so a refresh replaces the list rather than
					// appending to it.
					if (page == 1) {
						huoDongBeans.clear();
						adapter.notifyDataSetChanged();
					} 
					// 没有更多
					if (dongListBean.getDatum().size() == 0) {
						if (1 == page) {// 第一页无数据
							showToast("暂无数据", Toast.LENGTH_SHORT);
						} else {// 暂无更多数据
							showToast("暂无更多数据", Toast.LENGTH_SHORT);
						}
					} else {
						// A new adapter is built only while the list is empty, so it gets the
						// reply's url; later pages reuse it and the list does not jump to the top.
						if (huoDongBeans.isEmpty()) {// 列表为空时才换上带图片地址的新适配器，加载更多不回到顶部
							adapter = new ActivityAdapter(mContext, huoDongBeans, url);
							lv_sousuo_huodong.setAdapter(adapter);
						}
						// New results are appended to the shared list and handed to the adapter
						// again.
						huoDongBeans.addAll(dongListBean.getDatum());
						adapter.setDataList(huoDongBeans);
					}
				}else{
					showToast("未搜索到相应的活动", Toast.LENGTH_LONG);
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		switch (actionId) {
		case 1:
			dismissDialog();
			lv_sousuo_huodong.stop();
			// Stepping back after a failed load-more lets the next load-more ask for the same
			// page; page 1 is never lowered.
			if (page > 1) {// 加载更多失败，页数退回
				page--;
			}
			Log.i("getActivityListByClause+fail", "请求失败");
			break;
		default:
			break;
		}
	}
 
	@Override
	public void onRefresh() { 
		// Resetting to 1 makes the reply clear the list before adding results.
		page = 1;
		searchActivity();
	}

	@Override
	public void onLoadMore() {  
		// Raised before the request so searchActivity sends the next page number.
		page++;
		searchActivity();
	}

}
