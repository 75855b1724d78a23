/*
 * Shows the signed-in user's two favourite lists, huodong and daren, in one pull-to-refresh list
 * view, with a tab bar that swaps between two adapters sharing one backing list. onResume reads
 * the login from AppData and loads page 1 of the current tab, or opens the login screen when there
 * is none. Tab clicks, pull-down and pull-up reset or advance page and then call the matching
 * request method. Each request posts memberId, token and pageNo as one JSON string, and
 * onNetSuccess clears the list on page 1 and appends on later pages; isHuodongTab and page are
 * shared by all these paths.
 */
package com.bm.dainitiyan.ui.mine;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.MyCollectDarenAdapter;
import com.bm.dainitiyan.adapter.MyCollectHuodongAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.CollectActivityBean;
import com.bm.dainitiyan.bean.CollectActivityListBean;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.PageBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout is bound by InjectLayer, and the activity itself receives the list view's refresh and
 * load-more callbacks.
 */
@InjectLayer(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
	@InjectView
	private WaterDropListView my_collect_lv;
	
	/**
	 * Both adapters are built on the same collectBeans list; only the one currently set on
	 * my_collect_lv is shown.
	 */
	MyCollectHuodongAdapter adapter;
	MyCollectDarenAdapter darenAdapter;
	
	/**
	 * Clicks on either tab layout reach onTabClick by its name through the binder, so renaming
	 * that method breaks tab switching.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onTabClick") })
	LinearLayout ll_mycollect_huodong,ll_mycollect_daren;//选项卡布局，我收藏的活动，我收藏的达人
	@InjectView
	TextView tv_mycollect_huodong,tv_mycollect_daren;
	@InjectView
	View v_mycollect_huodong,v_mycollect_daren;
	
	//用户登陆信息
	LoginBean user;
	/**
	 * Copied from user in onResume; getPageParams reads the same values straight from user
	 * instead.
	 */
	String memberId = "";
	String token = "";
	
	/**
	 * 1-based page sent as pageNo: tab clicks and onRefresh reset it to 1, onLoadMore raises it,
	 * and onNetFail lowers it again when it is above 1.
	 */
	int page = 1;
	PageBean pageBean;
	String url;
	/**
	 * Backing rows for whichever tab is active; emptied on a tab switch and when page 1 arrives,
	 * appended to for later pages.
	 */
	List<CollectActivityBean> collectBeans = new ArrayList<>();//我的活动收藏列表
	/**
	 * Picks which request onResume, onRefresh and onLoadMore send, and lets onNetSuccess drop a
	 * reply meant for the other tab.
	 */
	boolean isHuodongTab =true;//是不是显示活动收藏

	/**
	 * Marks the huodong tab as selected to match the starting value of isHuodongTab and enables
	 * load-more; no data is fetched here, only in onResume.
	 */
	@Override
	public void Init() {
		mContext = this;
		setTitle(getResources().getString(R.string.my_collect_title));

		tv_mycollect_huodong.setTextColor(getResources().getColor(R.color.app_theme));
		tv_mycollect_daren.setTextColor(getResources().getColor(R.color.sys_text_content));
		v_mycollect_huodong.setVisibility(View.VISIBLE);
		v_mycollect_daren.setVisibility(View.INVISIBLE);
		v_mycollect_huodong.setBackgroundColor(getResources().getColor(R.color.app_theme));
		v_mycollect_daren.setBackgroundColor(getResources().getColor(R.color.sys_line));
		adapter = new MyCollectHuodongAdapter(mContext, collectBeans);  
		darenAdapter = new MyCollectDarenAdapter(mContext, collectBeans);
		my_collect_lv.setWaterDropListViewListener(this);  
		my_collect_lv.setPullLoadEnable(true);  
		
		my_collect_lv.setAdapter(adapter);

		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The login is read again on every resume, so coming back from the login screen reloads
		// page 1 of the current tab.
		user = AppData.getInstance(mContext).getLogin();
		if (user!=null) {
			memberId = user.getMemberId();
			token = user.getToken();
			page = 1;
			if (isHuodongTab) {
				getCollectActivity();
			}else{
				getCollectDaren();
			}
			
		}else{
			ShowAty.ShowLogin(mContext);
		}
	}

	public void onTabClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mycollect_huodong:
			isHuodongTab = true;
			tv_mycollect_huodong.setTextColor(getResources().getColor(R.color.app_theme));
			tv_mycollect_daren.setTextColor(getResources().getColor(R.color.sys_text_content));
			v_mycollect_huodong.setVisibility(View.VISIBLE);
			v_mycollect_daren.setVisibility(View.INVISIBLE);
			v_mycollect_huodong.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_mycollect_daren.setBackgroundColor(getResources().getColor(R.color.sys_line));
			my_collect_lv.setAdapter(adapter);
			
			// The shared list is emptied and page reset before the request, so the new tab starts
			// at page 1 with no rows left from the other tab.
			collectBeans.clear();
			page = 1;
			getCollectActivity();
			// Hands the just-emptied list to the adapter so the old rows vanish while the request
			// is pending.
			adapter.setDataList(collectBeans);
			
			break;
		case R.id.ll_mycollect_daren:
			isHuodongTab = false;
			tv_mycollect_daren.setTextColor(getResources().getColor(R.color.app_theme));
			tv_mycollect_huodong.setTextColor(getResources().getColor(R.color.sys_text_content));
			v_mycollect_daren.setVisibility(View.VISIBLE);
			v_mycollect_huodong.setVisibility(View.INVISIBLE);
			v_mycollect_daren.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_mycollect_huodong.setBackgroundColor(getResources().getColor(R.color.sys_line));
			
			my_collect_lv.setAdapter(darenAdapter);
			
			collectBeans.clear();
			page = 1;
			getCollectDaren();
			darenAdapter.setDataList(collectBeans);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求参数
	 * @return
	 */
	private RequestParams getPageParams() {
		showDialog(mContext, "");
		
		// Builds a body with a single parameter p whose JSON holds memberId, token and pageNo,
		// e.g. pageNo 2 after one pull-up; it reads user, so it needs the login loaded in
		// onResume.
		Map<String, Object> maps = new HashMap<String, Object>();
		// 用户id
		maps.put("memberId", user.getMemberId());
		// 用户token
		maps.put("token", user.getToken());
		// 当前页
		maps.put("pageNo", page);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", "pageNo=" + page);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		
		return params;
	}
	
	
	/**
	 * 获得我收藏的活动列表
	 */
	private void getCollectActivity() {
		showDialog(mContext, "");
		// Action id 1 sends the reply to the first case of onNetSuccess and onNetFail.
		httpPost("http://203.0.113.10/dainty/app/favourite/getActivityFavouriteList.htm?", getPageParams(), 1);
		Log.i("getActivityFavouriteList", "http://203.0.113.10/dainty/app/favourite/getActivityFavouriteList.htm?"+getPageParams());
	}

	/**
	 * 获得我收藏的达人列表
	 */
	private void getCollectDaren() {
		showDialog(mContext, "");
		// Action id 2 sends the reply to the daren case of onNetSuccess and onNetFail.
		httpPost("http://203.0.113.10/dainty/app/favourite/getEnthusiastFavouriteList.htm?", getPageParams(), 2);
		Log.i("getEnthusiastFavouriteList", "http://203.0.113.10/dainty/app/favourite/getEnthusiastFavouriteList.htm?"+getPageParams());
	}
	
	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		// Ends any refresh or load-more animation whatever the reply holds.
		my_collect_lv.stop();
		
		switch (actionId) {
		case 1:
			// A huodong reply is ignored once the daren tab is shown, so a late reply cannot fill
			// the shared list with the wrong rows.
			if (!isHuodongTab)
				break;
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					CollectActivityListBean collectActivityListBean = JSON.parseObject(response.getData(), CollectActivityListBean.class);
					if (collectActivityListBean.getDatum()!=null) {
						// Page 1 replaces the rows, as on a refresh or first load; higher pages
						// append.
						if (page == 1) 
							collectBeans.clear();
						// An empty datum on page 1 shows a no-data toast and empties the adapter;
						// on a later page it only reports that there is nothing more.
						if (collectActivityListBean.getDatum().size()==0) {
							if (1 == page) {
								showToast("暂无数据", Toast.LENGTH_SHORT);
								adapter.setDataList(collectBeans, "");
							}else{
								showToast("暂无更多数据", Toast.LENGTH_SHORT);
							}
							
						}else{
							collectBeans.addAll(collectActivityListBean.getDatum());
							// The reply's httpurl is handed to the adapter together with the rows.
							String url = collectActivityListBean.getHttpurl();
							adapter.setDataList(collectBeans, url);
						}
						
					}
						
				} else {
					showToast("暂无我收藏的活动", Toast.LENGTH_LONG);
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 2:
			// Same steps as case 1 for the daren tab, parsed into the same list bean; ignored
			// while the huodong tab is shown.
			if (isHuodongTab)
				break;
			BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
			if (baseResponse.getStatus() == 1) {
				if (!TextUtils.isEmpty(baseResponse.getData())) {
					CollectActivityListBean cActivityListBean = JSON.parseObject(baseResponse.getData(), CollectActivityListBean.class);
					if (cActivityListBean.getDatum()!=null) {
						if (page == 1)
							collectBeans.clear();
						if (cActivityListBean.getDatum().size()==0) {
							if (1 == page) {
								showToast("暂无数据", Toast.LENGTH_SHORT);
								darenAdapter.setDataList(collectBeans, "");
							}else{
								showToast("暂无更多数据", Toast.LENGTH_SHORT);
							}
						}else{
							collectBeans.addAll(cActivityListBean.getDatum());
							String url = cActivityListBean.getHttpurl();
							darenAdapter.setDataList(collectBeans, url);
						}
						
					}
						
				} else {
					showToast("暂无我收藏的达人", Toast.LENGTH_LONG);
				}
			} else {
				showToast(baseResponse.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
		my_collect_lv.stop();
		// Undoes the raise from onLoadMore so the next pull-up asks for the same page again; page
		// 1 stays 1.
		if (page > 1)
			page--;
		switch (actionId) {
		case 1:
			Log.i("getActivityFavouriteList+fail", "请求失败");
			break;
		case 2:
			Log.i("getEnthusiastFavouriteList+fail", "请求失败");
			break;
		}
	}

	/**
	 * Hands this activity to BMTask.killAty when the back image button is clicked.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;
		}
	}

	//下拉刷新回调函数，重新加载数据
	@Override
	public void onRefresh() {
		// With page at 1, onNetSuccess clears the list before adding the reply.
		page = 1;
		if (!isHuodongTab) {
			getCollectDaren();
		}else{
			getCollectActivity();
		}
		
	}

	//上拉加载更多回调函数，加载更多数据
	@Override
	public void onLoadMore() {
		// Raised before the request and lowered by onNetFail if it fails; e.g. a pull-up from page
		// 2 asks for page 3 and falls back to 2 on failure.
		page++;
		if (!isHuodongTab) {
			getCollectDaren();
		}else{
			getCollectActivity();
		}
	}
}
