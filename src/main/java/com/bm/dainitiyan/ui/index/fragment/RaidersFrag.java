/*
 * Shows a paged list of guide entries for one area in a pull-to-refresh list. Init asks for the
 * area list (action 2); its reply picks the area named "北京" as default and asks for tip page 1
 * (action 1). Refresh resets the page to 1, load-more advances it, and the city picker sets a new
 * area id and restarts at page 1. The fields page and cityId carry the current request state, and
 * gList gathers every loaded page for the adapter.
 */
package com.bm.dainitiyan.ui.index.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.GongLveAdapter;
import com.bm.dainitiyan.base.BaseFragment;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.CityBean;
import com.bm.dainitiyan.bean.GonglveBean;
import com.bm.dainitiyan.bean.GonglveListBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.dainitiyan.ui.gonglve.SelectCityDialog;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 此类描述的是：攻略Fragment
 */
public class RaidersFrag extends BaseFragment implements
		WaterDropListView.IWaterDropListViewListener {

	@InjectView
	private WaterDropListView gonglue_lv;
	/**
	 * Holds all pages loaded so far; a page-1 reply empties it first.
	 */
	List<GonglveBean> gList = new ArrayList<GonglveBean>();
	GongLveAdapter gLveAdapter;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	Button btn_location;

	@Override
	protected int InitLayer() {
		return R.layout.frag_gonglve;
	}

	/**
	 * Base URL from the latest tip reply, given to the adapter; still null when Init builds the
	 * first adapter.
	 */
	String url;

	@Override
	public void Init() {
		mContext = getActivity();
		gLveAdapter = new GongLveAdapter(mContext, gList, url);
		gonglue_lv.setWaterDropListViewListener(this);
		// 打开或者关闭加载更多功能
		gonglue_lv.setPullLoadEnable(true);
		gonglue_lv.setAdapter(gLveAdapter);
		getAreaList();
	}

	private void getAreaList() {
		showDialog(mContext, "");
		// No body parameters; action id 2 routes the reply to case 2 of onNetSuccess.
		httpPost("http://203.0.113.10/dainty/app/city/getAreaList.htm?", null, 2);
		Log.i("getAreaList", "http://203.0.113.10/dainty/app/city/getAreaList.htm?" + null);
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_location:
			Intent intent = new Intent(mContext, SelectCityDialog.class);
			intent.putExtra("cityName", btn_location.getText().toString()
					.trim());
			// Request code 1 is matched in onActivityResult to read the chosen city.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	private void getTipList(String areaId) {
		showDialog(mContext, "");
		// Sends area id, a fixed page size of "3" and the current page as one JSON string in field
		// "p", with action id 1.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("areaId", areaId);
		maps.put("pageSize", "3");
		maps.put("pageNo", page);
		String jsonString = JSON.toJSONString(maps);
		Log.d("p", jsonString);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonString);
		httpPost("http://203.0.113.10/dainty/app/tip/getTipList.htm?", params, 1);
		Log.i("getTipList", "http://203.0.113.10/dainty/app/tip/getTipList.htm?" + params);
	}

	/**
	 * 1-based page number; advanced before a load-more request and stepped back when that request
	 * fails.
	 */
	int page = 1;
	/**
	 * Empty until the area list or the picker sets it, so tips may be requested with an empty area
	 * id.
	 */
	String cityId = "";
	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			// The refresh or load indicator stops on every reply, whatever its status.
			gonglue_lv.stop();
			if (response.getStatus() == 1) {
				if (response.getData()!=null) {
					GonglveListBean gListBean = JSON.parseObject(
							response.getData(), GonglveListBean.class);
					url = gListBean.getHttpurl();
					if (page == 1) {
						gList.clear();
					}
					// An empty first page clears the list and shows "暂无数据"; an empty later page
					// keeps the loaded items and shows "暂无更多数据".
					if (gListBean.getDatum().size() == 0) {
						if (1 == page) {
							page = 1;
							gList.clear();
							gLveAdapter.setDataList(gList);
							showToast("暂无数据", Toast.LENGTH_SHORT);
						} else {
							showToast("暂无更多数据", Toast.LENGTH_SHORT);
						}
						return;
					}
					gList.addAll(gListBean.getDatum());
					if (page == 1) {
						// Page 1 builds a new adapter so it receives the URL from this reply.
						gLveAdapter = new GongLveAdapter(mContext, gList, url);
						gonglue_lv.setAdapter(gLveAdapter);
					}
					gLveAdapter.setDataList(gList);
				}else {
					gList.clear();
					gLveAdapter.setDataList(gList);
					showToast("暂无攻略", Toast.LENGTH_LONG);
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}

			break;
		case 2:
			BaseResponse baseResponse = JSON.parseObject(result,
					BaseResponse.class);
			if (baseResponse.getStatus() == 1) {
				if (!TextUtils.isEmpty(baseResponse.getData())) {
					List<CityBean> citys = JSON.parseArray(baseResponse.getData(),
							CityBean.class);
					// The last area named "北京" wins; with no match cityId keeps its previous
					// value.
					for (int i=0;i<citys.size();i++) {
						if (citys.get(i).getAreaName().equals("北京")) {
							cityId = citys.get(i).getId();
						}
					}
					// Every branch of case 2 goes on to request tips, so the list loads even when
					// the area list is empty or rejected.
					getTipList(cityId);
				}else {
					getTipList(cityId);
				}
			}else {
				getTipList(cityId);
			}
		default:
			break;
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			Log.i("getTipList+fail", "请求失败");
			gonglue_lv.stop();
			// Stepping back lets the next load-more retry the same page: a failed request for page
			// 3 leaves page at 2, and the next load-more asks for 3 again.
			if (page > 1) {
				page--;
			}
			break;
		case 2:
			// A failed area list still loads tips with the current cityId.
			getTipList(cityId);
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getTipList(cityId);
	}

	@Override
	public void onLoadMore() {
		page++;
		getTipList(cityId);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				String cityName = data.getStringExtra("cityName");
				// The picker returns both name and id; the id is used at once with page 1 and the
				// name replaces the button text.
				cityId = data.getStringExtra("cityId");
				page = 1;
				getTipList(cityId);
				BM_Tools.setText(btn_location, cityName);
			}

			break;

		default:
			break;
		}
	}
}
