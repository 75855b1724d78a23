/*
 * Shows a paged, pull-to-refresh list of activities for a chosen city, with a rotating banner as
 * the list header. Init builds the list and requests the city list (action 3). That reply picks
 * the default city id and requests the first page of activities (action 1). Each onResume requests
 * the banner pictures (action 2). Every reply comes back through onNetSuccess or onNetFail, keyed
 * by the action id given to httpPost, and they share the page counter, cityId and the activity
 * list held by the adapter. Refreshing or picking a city resets page to 1, and loading more
 * advances it.
 */
package com.bm.dainitiyan.ui.index.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.ActivityAdapter;
import com.bm.dainitiyan.base.BaseFragment;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.BannerBean;
import com.bm.dainitiyan.bean.CityBean;
import com.bm.dainitiyan.bean.HuoDongBean;
import com.bm.dainitiyan.bean.HuoDongListBean;
import com.bm.dainitiyan.bean.LunBoTuBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.dainitiyan.ui.gonglve.GongLveDetailActivity;
import com.bm.dainitiyan.ui.gonglve.SelectCityDialog;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.huodong.activity.ClassificationActivity;
import com.bm.dainitiyan.ui.index.activity.WebViewActivity;
import com.bm.dainitiyan.view.ImageCycleView;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页（逛活动）
 */
public class FindActivityFrag extends BaseFragment implements WaterDropListView.IWaterDropListViewListener {
	/**
	 * The injector binds clicks on this view to the method named by the string "Click", so
	 * renaming Click(View) breaks the binding for both buttons.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private Button btn_address;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private ImageButton imbtn_shaixuan;

	@InjectView
	private WaterDropListView lv_huodong;
	ActivityAdapter adapter;

	private ImageCycleView ad_view;
	private View view_banner;
	/**
	 * This same list object is handed to every adapter built here. Page 1 replies clear it and
	 * later pages append to it.
	 */
	private ArrayList<HuoDongBean> huoDongBeans = new ArrayList<HuoDongBean>();
	/**
	 * Banner entries kept in the same order as the images shown, so onImageClick can index this
	 * list by click position.
	 */
	List<LunBoTuBean> cirpList = new ArrayList<LunBoTuBean>();

	/**
	 * A 1-based page number, sent as pageNo. Each request asks for up to 3 entries (pageSize "3").
	 */
	int page = 1;
	/**
	 * Stays empty until the city list reply or a city pick sets it; it is sent as areaId.
	 */
	String cityId = "";
	FinalBitmap fb;
	/**
	 * Base URL from the latest activity list reply. It is still null when Init builds the first
	 * adapter, so that adapter has no base URL until a page 1 reply rebuilds it.
	 */
	String url;

	@Override
	protected int InitLayer() {
		return R.layout.frag_huodong;
	}

	@Override
	public void Init() {
		mContext = getActivity();
		fb = FinalBitmap.create(mContext);
		adapter = new ActivityAdapter(mContext, huoDongBeans, url);
		lv_huodong.setWaterDropListViewListener(this);// 设置监听器

		lv_huodong.setPullLoadEnable(true);// true:上拉有更多的按钮出现，false:上拉更多按钮消失
		lv_huodong.setAdapter(adapter);

		view_banner = LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
		lv_huodong.addHeaderView(view_banner);
		ad_view = (ImageCycleView) view_banner.findViewById(R.id.ad_view);

		// The reply to this request starts the first activity load, so the list waits for the city
		// lookup to finish or fail.
		getAreaList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the banner images and cirpList are replaced each time.
		getCirculatedPictureList();
		
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {

			// Type "1" opens activity details, "2" opens GongLveDetailActivity with refId as
			// tipId, and "3" opens a web page whose URL is refId. Any other type does nothing.
			String type = cirpList.get(position).getType();
			if ("1".equals(type)) {
				Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
				intent.putExtra("activityId", cirpList.get(position).getRefId());
				intent.putExtra("actPrice", cirpList.get(position).getActPrice());
				startActivity(intent);
			} else if ("2".equals(type)) {
				Intent intent = new Intent(mContext, GongLveDetailActivity.class);
				intent.putExtra("tipId", cirpList.get(position).getRefId());
				startActivity(intent);
			} else if ("3".equals(type)) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", cirpList.get(position).getTitle());
				intent.putExtra("url", cirpList.get(position).getRefId());
				startActivity(intent);
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			fb.display(imageView, imageURL);
		}
	};

	/**
	 * 获取轮播图列表
	 * 
	 */
	private void getCirculatedPictureList() {
		// Takes no parameters; the reply arrives in onNetSuccess as action 2.
		httpPost("http://203.0.113.10/dainty/app/homepage/getCirculatedPictureList.htm", null, 2);
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.btn_address:
			Intent intent = new Intent(mContext, SelectCityDialog.class);
			intent.putExtra("cityName", btn_address.getText().toString().trim());
			// Request code 1 matches onActivityResult, which reads cityName and cityId back from
			// the result.
			startActivityForResult(intent, 1);
			break;
		case R.id.imbtn_shaixuan:
			intent = new Intent(mContext, ClassificationActivity.class);
			// The current cityId is passed on even when it is still empty.
			intent.putExtra("cityId", cityId);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 获取活动列表
	 * 
	 * @param areaId
	 *            区域ID
	 */
	private void getActivityList(String areaId) {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		// The map is serialized into one JSON string and sent as the form field "p", for example
		// with pageSize "3", pageNo 2 and the areaId.
		maps.put("pageSize", "3");
		maps.put("pageNo", page);
		maps.put("areaId", areaId);

		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/activity/getActivityListForHomePage.htm?", params, 1);
		Log.i("getActivityListForHomePage", "http://203.0.113.10/dainty/app/activity/getActivityListForHomePage.htm?" + params);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		// Closes the loading dialog opened by getActivityList or getAreaList.
		dismissDialog();
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			// Stops the refresh or load-more indicator whatever the status is.
			lv_huodong.stop();
			if (response.getStatus() == 1) {
				if (response.getData() != null) {
					HuoDongListBean dongListBean = JSON.parseObject(response.getData(), HuoDongListBean.class);

					url = dongListBean.getHttpurl();

					if (page == 1) {
						huoDongBeans.clear();
					}
					// An empty page 1 empties the adapter. An empty later page only shows a toast,
					// and page stays advanced, so the next load-more asks for the page after it.
					if (dongListBean.getDatum().size() == 0) {
						if (1 == page) {
							page = 1;// 页数归1
							showToast("暂无数据", Toast.LENGTH_SHORT);
							huoDongBeans.clear();
							adapter.setDataList(huoDongBeans);

						} else {
							showToast("暂无更多数据", Toast.LENGTH_SHORT);
						}
					} else {
						huoDongBeans.addAll(dongListBean.getDatum());

						// Page 1 gets a new adapter so it receives the base URL from this response;
						// later pages keep it, so the list stays where the user scrolled.
						if (page == 1) {
							adapter = new ActivityAdapter(mContext, huoDongBeans, url);
							lv_huodong.setAdapter(adapter);
						}
						adapter.setDataList(huoDongBeans);
					}
				} else {
					// A successful status with no data empties the list.
					huoDongBeans.clear();
					adapter.setDataList(huoDongBeans);
					showToast("暂无活动", Toast.LENGTH_LONG);
				}

			} else {
				// Any status other than 1 shows the server message and leaves the list unchanged.
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 2:
			response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				BannerBean bean = JSON.parseObject(response.getData(), BannerBean.class);
				cirpList = bean.getCirpList();

				ArrayList<String> mImageUrl = new ArrayList<String>();
				// Entries with a null or empty image path are dropped from cirpList too, so a
				// click position still points at the entry whose image was shown.
				if (cirpList.size() > 0) {
					for (int i = 0; i < cirpList.size(); i++) {
						if (!TextUtils.isEmpty(cirpList.get(i).getcImgPath())) {
							// Each image URL is the reply's httpurl followed by the entry's path,
							// so a base "B" and a path "p.jpg" give "Bp.jpg".
							mImageUrl.add(bean.getHttpurl() + cirpList.get(i).getcImgPath());
						} else {
							// The i-- makes the loop re-check the entry that shifted into index i.
							// For example, removing index 1 from [a,b,c] moves c to index 1, and c
							// is then checked next.
							cirpList.remove(i--);
						}
					}
					ad_view.setImageResources(mImageUrl, null, mAdCycleViewListener);
				}
			}
			System.out.println(result);
			break;
		case 3:
			// Every branch here, including a failed status and empty data, ends by loading
			// activities with the cityId held at that moment.
			final BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
			if (baseResponse.getStatus() == 1) {
				if (!TextUtils.isEmpty(baseResponse.getData())) {
					List<CityBean> citys = JSON.parseArray(baseResponse.getData(), CityBean.class);

					for (int i = 0; i < citys.size(); i++) {
						// The default city is the entry named "北京"; if the list has no such
						// entry, activities load with the current cityId.
						if (citys.get(i).getAreaName().equals("北京")) {
							cityId = citys.get(i).getId();
						}
					}
					getActivityList(cityId);
				} else {
					getActivityList(cityId);
				}
			} else {
				getActivityList(cityId);
			}
			break;
		}
	}

	/**
	 * 城市列表
	 */
	private void getAreaList() {
		showDialog(mContext, "");
		httpPost("http://203.0.113.10/dainty/app/city/getAreaList.htm?", null, 3);
		Log.i("getAreaList", "http://203.0.113.10/dainty/app/city/getAreaList.htm?" + null);
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			dismissDialog();
			Log.i("getActivityListForHomePage+fail", "请求失败");
			lv_huodong.stop();
			// Page never drops below 1, so a failed first page stays at page 1.
			if (page > 1) {
				page--;
			}
			break;
		case 3:
			// Even when the city list fails, activities still load with the current cityId.
			getActivityList(cityId);
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;// 页数归1
		// Clearing here empties the backing list before the reply arrives. The page 1 reply clears
		// it again before filling it.
		huoDongBeans.clear();
		getActivityList(cityId);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request; if it fails, onNetFail steps it back, so the next
		// load asks for the same page again.
		page++;
		getActivityList(cityId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// With no result data, the city, the page and the list stay as they are. The
			// resultCode is not checked.
			if (data != null) {
				String cityName = data.getStringExtra("cityName");
				cityId = data.getStringExtra("cityId");
				page = 1;
				// Page is reset first so the reply replaces the list instead of appending to it.
				getActivityList(cityId);
				BM_Tools.setText(btn_address, cityName);
			}
			break;

		default:
			break;
		}
	}

}
