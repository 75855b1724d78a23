/*
 * Shows the details of one activity, chosen by the activityId in the launching Intent, and lets
 * the user book it, share it, favourite it, chat with support or open related screens. Each
 * request turns a map into JSON, puts it in a single "p" form field and posts it with a numeric
 * action id. onNetSuccess and onNetFail then branch on that id: 1 detail, 2 tab text, 3 companion
 * data, 4 and 5 favourite add and remove, 6 comments, 7 own profile. The detail response stores
 * eId, which the companion request later sends. onTabClick switches which of four WebViews is
 * visible and requests that tab's content, and onScroll moves the title bar between two holders as
 * the page scrolls.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.ActDetailCommentAdapter;
import com.bm.dainitiyan.adapter.CommentsAdapter;
import com.bm.dainitiyan.adapter.DarenDetailActivityAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.ActivityDetailListBean;
import com.bm.dainitiyan.bean.ActivityInfoBean;
import com.bm.dainitiyan.bean.ActivityInfoComentBean;
import com.bm.dainitiyan.bean.ActivityLunBoTuBean;
import com.bm.dainitiyan.bean.CommentBean;
import com.bm.dainitiyan.bean.CommentListBean;
import com.bm.dainitiyan.bean.DarenDetailBean;
import com.bm.dainitiyan.bean.HuoDongWhomListBean;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.ShareBean;
import com.bm.dainitiyan.bean.UserInfo;
import com.bm.dainitiyan.ui.index.activity.ShareActivity;
import com.bm.dainitiyan.view.HLayout;
import com.bm.dainitiyan.view.ImageCycleView;
import com.bm.dainitiyan.view.ListViewForScrollView;
import com.bm.dainitiyan.view.MyScrollView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@InjectLayer(R.layout.activity_huodong_xiangqing)
public class ActivityDetailsActivity extends BaseActivity implements
		MyScrollView.OnScrollListener {
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private Button btn_yuding;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private ImageButton imgbtn_shoucang, imgbtn_weishoucang, imbtn_kefu;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private ImageCycleView ad_view;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private ListViewForScrollView lv_huodong, lv_pinglun;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private LinearLayout ll_pinglun;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private RelativeLayout rl_pinglun, rl_huodong;
	@InjectView
	private HLayout lv_fenlei_name;
	@InjectView
	private LinearLayout ll_huodong;
	@InjectView
	private WebView webview;
	@InjectView
	private TextView tv_activity_detail_riqi, tv_activity_detail_title,
			tv_activity_detail_shichang, tv_activity_detail_renshu,
			tv_activity_detail_xiwei, tv_activity_detail_didian,
			tv_activity_detail_tedian1, tv_activity_detail_tedian2,
			tv_activity_detail_tedian3, tv_activity_detail_num,
			tv_huodong_pinglun_num, tv_huodong_daren_biaoti;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private ImageView iv_rili;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "Click"))
	private TextView tv_huodong_num;
	/**
	 * The four tab headers send their taps to onTabClick rather than Click; each header pairs with
	 * a text view and an underline view of the same suffix.
	 */
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "onTabClick"))
	LinearLayout ll_genshuiwan, ll_feiyong, ll_shuoming, ll_xingcheng;
	@InjectView
	TextView tv_feiyong, tv_genshuiwan, tv_shuoming, tv_xingcheng;
	@InjectView
	View v_feiyong, v_genshuiwan, v_shuoming, v_xingcheng;
	/**
	 * webview_xingcheng shows type-2 content, webview_feiyong shows type-3 content under the
	 * shuoming tab, and webview_genshuiwan shows the intro from the companion response; the plain
	 * webview shows type 1.
	 */
	@InjectView
	private WebView webview_feiyong, webview_xingcheng,
			webview_genshuiwan;
	/**
	 * The companion response (id 3) replaces both the comment list and its adapter.
	 */
	ActDetailCommentAdapter adapter;
	private LinearLayout lay_biaoti;
	List<ActivityInfoComentBean> beans = new ArrayList<ActivityInfoComentBean>();
	private DarenDetailActivityAdapter rActivityAdapter;
	CommentBean bean = null;
	LinearLayout search01, search02, rlayout;
	private MyScrollView myScrollView;
	private int searchLayoutTop = 0; // rlayout 底部的位置
	private int pinglunTop = 0; // 评论区的位置
	private List<DarenDetailBean> activityBeans = new ArrayList<DarenDetailBean>();
	private String activityId;
	/**
	 * token and memberId start as empty strings, so requests made while logged out still send both
	 * keys.
	 */
	String actPrice, token = "", memberId = "";
	/**
	 * Set from the detail response's enthusiastId; it stays null until that response arrives and
	 * is then sent with the companion request.
	 */
	String eId;
	LoginBean user;
	/**
	 * Both beans stay null until their responses arrive; Click checks them before sharing and
	 * before opening the activity list.
	 */
	ActivityDetailListBean detailListBean = null;
	HuoDongWhomListBean dListBean = null;

	/**
	 * Reads the activity id and price from the Intent and loads the login. It then starts the
	 * detail, first-tab and comment requests, so three responses may come back in any order, and
	 * binds the scroll views last.
	 */
	@Override
	public void Init() {
		mContext = this;
		fb = FinalBitmap.create(mContext);
		setTitle("活动详情");
		imbtn_right_one.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		actPrice = intent.getStringExtra("actPrice");
		// A null login means logged out; memberId and token then keep their empty defaults.
		user = AppData.getInstance(mContext).getLogin();
		if (user != null) {
			token = user.getToken();
			memberId = user.getMemberId();
		}
		activityDetail();
		// This default styling is the same as the ll_feiyong branch of onTabClick: the first tab
		// is highlighted and only the plain webview is visible.
		tv_feiyong.setTextColor(getResources().getColor(R.color.app_theme));
		tv_genshuiwan.setTextColor(getResources().getColor(
				R.color.sys_text_content));
		tv_shuoming.setTextColor(getResources().getColor(
				R.color.sys_text_content));
		tv_xingcheng.setTextColor(getResources().getColor(
				R.color.sys_text_content));
		v_feiyong.setBackgroundColor(getResources().getColor(R.color.app_theme));
		v_genshuiwan.setBackgroundColor(getResources().getColor(R.color.sys_line));
		v_shuoming.setBackgroundColor(getResources().getColor(R.color.sys_line));
		v_xingcheng.setBackgroundColor(getResources().getColor(R.color.sys_line));
		webview_xingcheng.setVisibility(View.GONE);
		webview_feiyong.setVisibility(View.GONE);
		webview_genshuiwan.setVisibility(View.GONE);
		webview.setVisibility(View.VISIBLE);
		// Type "1" comes back as content type 1, which onNetSuccess loads into the plain webview
		// shown just above.
		activityDetailInfo("1");
		getActivityComment();
		init();
		// Opens a new detail screen for the tapped companion activity. lv_huodong only gets an
		// adapter in the id-3 response, which also sets dListBean, so rows exist only once
		// dListBean is filled.
		lv_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						ActivityDetailsActivity.class);
				intent.putExtra("activityId", dListBean.getActList()
						.get(position).getActId());
				intent.putExtra("actPrice", dListBean.getActList()
						.get(position).getPrice());
				startActivity(intent);
			}
		});
	}

	/**
	 * Re-reads the login each time the screen resumes and, when logged in, asks for the detail
	 * again, so the favourite state and token reflect a login made on another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user = AppData.getInstance(mContext).getLogin();
		if (user != null) {
			token = user.getToken();
			memberId = user.getMemberId();
			activityDetail();
		}
	}

	/**
	 * Each branch clears the WebView cache, shows exactly one WebView, and colours the chosen
	 * header's text and underline with the theme colour while the others go grey. For example,
	 * ll_shuoming shows webview_feiyong and requests type "3". Only ll_genshuiwan shows ll_huodong
	 * and asks for companion data instead of intro text.
	 */
	public void onTabClick(View v) {
		switch (v.getId()) {
		case R.id.ll_feiyong:
			clearWebViewCache();
			webview_xingcheng.setVisibility(View.GONE);
			webview_feiyong.setVisibility(View.GONE);
			webview_genshuiwan.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			tv_feiyong.setTextColor(getResources().getColor(R.color.app_theme));
			tv_genshuiwan.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_shuoming.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_xingcheng.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			v_feiyong.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_genshuiwan.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_shuoming.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_xingcheng.setBackgroundColor(getResources().getColor(R.color.sys_line));
			ll_huodong.setVisibility(View.GONE);
			activityDetailInfo("1");
			break;
		case R.id.ll_xingcheng:
			clearWebViewCache();
			webview.setVisibility(View.GONE);
			webview_feiyong.setVisibility(View.GONE);
			webview_genshuiwan.setVisibility(View.GONE);
			webview_xingcheng.setVisibility(View.VISIBLE);
			tv_feiyong.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_genshuiwan.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_shuoming.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_xingcheng.setTextColor(getResources().getColor(
					R.color.app_theme));
			v_feiyong.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_genshuiwan.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_shuoming.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_xingcheng.setBackgroundColor(getResources().getColor(R.color.app_theme));
			ll_huodong.setVisibility(View.GONE);
			// Type "2" comes back as content type 2 and is loaded into webview_xingcheng, the view
			// made visible above.
			activityDetailInfo("2");
			break;
		case R.id.ll_shuoming:
			clearWebViewCache();
			webview.setVisibility(View.GONE);
			webview_feiyong.setVisibility(View.VISIBLE);
			webview_xingcheng.setVisibility(View.GONE);
			webview_genshuiwan.setVisibility(View.GONE);
			tv_feiyong.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_genshuiwan.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_shuoming.setTextColor(getResources().getColor(R.color.app_theme));
			tv_xingcheng.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			v_feiyong.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_genshuiwan.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_shuoming.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_xingcheng.setBackgroundColor(getResources().getColor(R.color.sys_line));
			ll_huodong.setVisibility(View.GONE);
			// Type "3" comes back as content type 3, which onNetSuccess loads into
			// webview_feiyong, the view this branch shows.
			activityDetailInfo("3");
			break;
		case R.id.ll_genshuiwan:
			clearWebViewCache();
			webview.setVisibility(View.GONE);
			webview_feiyong.setVisibility(View.GONE);
			webview_genshuiwan.setVisibility(View.VISIBLE);
			webview_xingcheng.setVisibility(View.GONE);
			tv_feiyong.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_genshuiwan.setTextColor(getResources().getColor(
					R.color.app_theme));
			tv_shuoming.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			tv_xingcheng.setTextColor(getResources().getColor(
					R.color.sys_text_content));
			v_feiyong.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_genshuiwan.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_shuoming.setBackgroundColor(getResources().getColor(R.color.sys_line));
			v_xingcheng.setBackgroundColor(getResources().getColor(R.color.sys_line));
			ll_huodong.setVisibility(View.VISIBLE);
			// The request sends the eId taken from the detail response, so it carries null if that
			// response has not yet arrived.
			getActivityWhomToPlayWith();
			break;
		}
	}

	/**
	 * Sends the login's memberId and token with the activity id so the reply can include this
	 * user's favourite state; the reply is handled as action id 1.
	 */
	private void activityDetail() {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("activityId", activityId);
		maps.put("memberId", memberId);
		maps.put("token", token);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/activity/getActivityDetail.htm?", params, 1);
		Log.i("getActivityDetail", "http://203.0.113.10/dainty/app/activity/getActivityDetail.htm?");
	}

	/**
	 * @param type
	 *            1：费用说明，2：行程说明，3：说明
	 */
	private void activityDetailInfo(String type) {
		// The reply is handled as action id 2, and its own type field, not the tab that asked,
		// picks the WebView that receives the HTML.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("activityId", activityId);
		maps.put("type", type);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/activity/getActivityDetailIntro.htm?", params, 2);
		Log.i("getActivityDetailIntro", "http://203.0.113.10/dainty/app/activity/getActivityDetailIntro.htm?"
				+ params);
	}

	/**
	 * 跟谁玩（达人介绍、活动及评论）
	 */

	private void getActivityWhomToPlayWith() {
		// Requests the first page of two items for the activity and its eId; the reply (id 3)
		// fills the intro, the activity list and the comment list together.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("activityId", activityId);
		maps.put("eId", eId);
		maps.put("pageNo", "1");
		maps.put("pageSize", "2");
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/activity/getActivityWhomToPlayWith.htm?", params, 3);
		Log.i("getActivityWhomToPlayWith", "http://203.0.113.10/dainty/app/activity/getActivityWhomToPlayWith.htm?"
				+ params);
	}

	/**
	 * 收藏
	 */

	private void addFavourite() {
		// favType "1" is sent with the activity id as refId, along with the price taken from the
		// launching Intent; the reply is action id 4.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("refId", activityId);
		maps.put("memberId", memberId);
		maps.put("favType", "1");
		maps.put("actPrice", actPrice);
		maps.put("token", token);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/favourite/addFavourite.htm?", params, 4);
		Log.i("addFavourite", "http://203.0.113.10/dainty/app/favourite/addFavourite.htm?");
	}

	/**
	 * 取消收藏
	 */

	private void deleteFavourite() {
		// Sends the same refId, favType, memberId and token as addFavourite, without the price;
		// the reply is action id 5.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("refId", activityId);
		maps.put("favType", "1");
		maps.put("memberId", memberId);
		maps.put("token", token);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/favourite/deleteFavourite.htm?", params, 5);
		Log.i("deleteFavourite", "http://203.0.113.10/dainty/app/favourite/deleteFavourite.htm?");
	}

	/**
	 * Every response dismisses the loading dialog, then the body is parsed as a BaseResponse.
	 * Status 1 means success and data holds a JSON string for the specific bean; any other status
	 * shows the server's message in a toast.
	 */
	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		System.out.println(result);
		dismissDialog();
		BaseResponse response;
		switch (actionId) {
		case 1:
			response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					detailListBean = JSON.parseObject(response.getData(),
							ActivityDetailListBean.class);
					// Only 0 and 1 switch the favourite buttons; any other value leaves their
					// current visibility as it is.
					if (detailListBean.getIsCollected() == 0) {
						imgbtn_weishoucang.setVisibility(View.VISIBLE);
						imgbtn_shoucang.setVisibility(View.GONE);
					} else if (detailListBean.getIsCollected() == 1) {
						imgbtn_weishoucang.setVisibility(View.GONE);
						imgbtn_shoucang.setVisibility(View.VISIBLE);
					}
					String url = detailListBean.getHttpurl();
					if (detailListBean.getActivity() != null) {
						BM_Tools.setText(tv_activity_detail_title, "【"
								+ detailListBean.getActivity().getActName()
								+ "】");
						BM_Tools.setText(
								tv_activity_detail_riqi,
								"出发日期："
										+ detailListBean.getActivity()
												.getAvailableDate());
						BM_Tools.setText(
								tv_activity_detail_shichang,
								"活动时长："
										+ detailListBean.getActivity()
												.getDuration());
						BM_Tools.setText(
								tv_activity_detail_renshu,
								"招募人数："
										+ detailListBean.getActivity()
												.getTotalQty() + "位");
						BM_Tools.setText(
								tv_activity_detail_xiwei,
								"剩余席位："
										+ detailListBean.getActivity()
												.getAvailableQty() + "位");

						BM_Tools.setText(tv_activity_detail_didian, detailListBean
								.getActivity().getLocation());
						BM_Tools.setText(tv_activity_detail_tedian1, detailListBean
								.getActivity().getC1());
						BM_Tools.setText(tv_activity_detail_tedian2, detailListBean
								.getActivity().getC2());
						BM_Tools.setText(tv_activity_detail_tedian3, detailListBean
								.getActivity().getC3());
						BM_Tools.setText(tv_activity_detail_num,
								"活动编号：" + detailListBean.getActivity().getActNo());
						// Kept for the companion request that the ll_genshuiwan tab sends.
						eId = detailListBean.getActivity().getEnthusiastId();
					}
					ArrayList<String> mImageUrl = new ArrayList<String>();
					List<ActivityLunBoTuBean> acpList = detailListBean
							.getAcpList();
					for (int i = 0; i < acpList.size(); i++) {
						mImageUrl.add(url + acpList.get(i).getAcImgPath());
						System.out.println("----url---" + url
								+ acpList.get(i).getAcImgPath());
					}
					// The carousel and the labels are only filled when at least one image path
					// came back, so a detail without images also shows no labels.
					if (mImageUrl.size() > 0) {
						ad_view.setImageResources(mImageUrl, null,
								mAdCycleViewListener);
						String str = detailListBean.getActivity() == null ? null
								: detailListBean.getActivity().getLabelStr();
						if (str != null) {
							// split takes a regex, so the pipe must be escaped; "亲子|户外" gives two
							// labels, each shown through item_detail_biaoqian.
							String[] s = str.split("\\|");
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									mContext, R.layout.item_detail_biaoqian,
									R.id.tv_fenlei_mingchen, s);
							lv_fenlei_name.setAdapter(adapter);
						}
					}
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 2:
			response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					ActivityInfoBean activityInfoBean = JSON.parseObject(
							response.getData(), ActivityInfoBean.class);
					// Content types 1, 2 and 3 map to webview, webview_xingcheng and
					// webview_feiyong; any other type loads nothing.
					if (activityInfoBean.getType() == 1) {
						loadData(webview, activityInfoBean.getContent());
					} else if (activityInfoBean.getType() == 2) {
						loadData(webview_xingcheng,
								activityInfoBean.getContent());
					} else if (activityInfoBean.getType() == 3) {
						loadData(webview_feiyong,
								activityInfoBean.getContent());
					}
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 3:
			response = JSON
					.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					dListBean = JSON.parseObject(response.getData(),
							HuoDongWhomListBean.class);
					// One response fills three areas: the intro HTML, the companion's activities
					// in lv_huodong and the comments in lv_pinglun, all using the same httpurl
					// image prefix.
					loadData(webview_genshuiwan, dListBean.getIntro());
					String url = dListBean.getHttpurl();
					activityBeans = dListBean.getActList();
					rActivityAdapter = new DarenDetailActivityAdapter(mContext,
							activityBeans, url);
					lv_huodong.setAdapter(rActivityAdapter);
					beans = dListBean.getCommentList();
					adapter = new ActDetailCommentAdapter(mContext, beans, url);
					lv_pinglun.setAdapter(adapter);
					// The count shown is the page's total count, not the at most two items
					// fetched.
					BM_Tools.setText(tv_huodong_num,
							dListBean.getPage().getTotalCnt() + "条");
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		// After a successful add, the unfavourited button becomes clickable again and is swapped
		// for the favourited one; on failure it only becomes clickable again so the user can
		// retry.
		case 4:
			response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				showToast("收藏成功", Toast.LENGTH_LONG);
				imgbtn_weishoucang.setClickable(true);// 回调后可以正常点击
				imgbtn_weishoucang.setVisibility(View.GONE);
				imgbtn_shoucang.setVisibility(View.VISIBLE);
			} else {
				imgbtn_weishoucang.setClickable(true);
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		// Mirror of case 4 for removal; the favourited button is re-enabled in both outcomes.
		case 5:
			response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				imgbtn_shoucang.setClickable(true);// 回调后可以正常点击
				showToast("取消收藏", Toast.LENGTH_LONG);
				imgbtn_weishoucang.setVisibility(View.VISIBLE);
				imgbtn_shoucang.setVisibility(View.GONE);
			} else {
				imgbtn_shoucang.setClickable(true);
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		// The comment list is shown in the same lv_pinglun as the companion response, so whichever
		// of ids 3 and 6 arrives later decides the adapter shown.
		case 6:
			response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					CommentListBean cListBean = JSON.parseObject(
							response.getData(), CommentListBean.class);
					String url = cListBean.getHttpurl();
					CommentsAdapter adapter = new CommentsAdapter(mContext,
							cListBean.getCommentList(), url);
					lv_pinglun.setAdapter(adapter);
					BM_Tools.setText(tv_huodong_pinglun_num, cListBean
							.getPage().getTotalCnt() + "条");
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
			//在线客服
		case 7:
			// Copies the user's nickname and avatar into a map with the name and avatar keys,
			// hands them to the chat SDK, and then opens the conversation screen.
			BaseResponse baseResponse   = JSON.parseObject(result, BaseResponse.class);
			if (baseResponse.getStatus() == 1) {
				if (!TextUtils.isEmpty(baseResponse.getData())) {
					UserInfo userInfo = JSON.parseObject(baseResponse.getData(), UserInfo.class);
					Map<String, String> info = new HashMap<String, String>();
					// 设置用户昵称
					info.put("name", userInfo.getNickName());
					// 设置用户头像
					info.put("avatar", userInfo.getHeadImgUrl());

					// The client-info callback only prints its outcome, and the conversation
					// screen is started right after this call without waiting for that callback.
					MQManager.getInstance(mContext).setClientInfo(info , new OnClientInfoCallback() {
						@Override
						public void onSuccess() {
							System.out.println("成功");
						}

						@Override
						public void onFailure(int code, String message) {
							System.out.println("失败");
						}
					});

					Intent intent = new Intent(mContext, MQConversationActivity.class);
					startActivity(intent);
				}
			} else {
				showToast(baseResponse.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		}

	}

	/**
	 * Besides dismissing the dialog, only the favourite ids do real work here: they make their
	 * button clickable again. Failures of ids 6 and 7 only dismiss the dialog.
	 */
	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			Log.i("getActivityDetail+fail", "请求失败");
			break;
		case 2:
			Log.i("getActivityDetailIntro+fail", "请求失败");
			break;
		case 3:
			Log.i("getActivityWhomToPlayWith+fail", "请求失败");
			break;
		case 4:
			imgbtn_weishoucang.setClickable(true);
			Log.i("addFavourite+fail", "请求失败");
			break;
		case 5:
			imgbtn_shoucang.setClickable(true);
			Log.i("deleteFavourite+fail", "请求失败");
			break;
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			// Closes this screen through the app's task manager rather than through finish.
			BMTask.getInstance().killAty(mContext);
			break;
		case R.id.rl_huodong:
			// 跟谁玩还没加载，不知道达人
			if (dListBean == null) {
				break;
			}
			Intent intent = new Intent(mContext, ActivityListActivity.class);
			intent.putExtra("activityId", activityId);
			intent.putExtra("eId", dListBean.geteId());
			startActivity(intent);
			break;
		case R.id.rl_pinglun:
			intent = new Intent(mContext, EvaluationActivity.class);
			intent.putExtra("activityId", activityId);
			startActivity(intent);
			break;
		case R.id.imbtn_right_one:	//分享
			// 详情还没加载，无可分享
			if (detailListBean == null || detailListBean.getActivity() == null) {
				break;
			}
			ShareBean bean = new ShareBean();
			// The first carousel image, when there is one, becomes the share image, using the same
			// prefix-plus-path joining as the detail response.
			if (detailListBean.getAcpList().size() > 0) {
				bean.setImageUrl(detailListBean.getHttpurl()
						+ detailListBean.getAcpList().get(0).getAcImgPath());
			}
			bean.setText(detailListBean.getActivity().getActName());
			bean.setTitle("带你体验分享");
			// The share link is built from the activity id with type=1.
			bean.setTitleUrl("http://203.0.113.10/dainty/app/share/share2SocialMedia.htm?refId="
					+ activityId + "&type=1");
			intent = new Intent(mContext, ShareActivity.class);
			intent.putExtra("share_key", bean);
			startActivity(intent);
			break;
		case R.id.imgbtn_weishoucang:
			if (user == null) {
				// The choice made in this two-button dialog comes back through onDialogOne.
				showTwoDialog("您还未登录，无法收藏该活动，是否登录？", "取消", "确定", "");
			} else {
				addFavourite();
				// Disabled until the reply or failure for id 4 re-enables it, so repeated taps
				// cannot send several add requests at once.
				imgbtn_weishoucang.setClickable(false);// 将按钮变为不可点击
			}
			break;
		case R.id.imgbtn_shoucang:
			if (user == null) {
				showTwoDialog("您还未登录，无法取消活动收藏，是否登录？", "取消", "确定", "");
			} else {
				deleteFavourite();
				// Re-enabled by the id-5 success, failure and network-failure branches.
				imgbtn_shoucang.setClickable(false);// 将按钮变为不可点击
			}
			break;
		case R.id.imbtn_kefu:		//客服
			if (user==null) {
				//没有登录：直接进入 MQConversationActivity
				intent =new  Intent(mContext,MQConversationActivity.class);
				startActivity(intent);
			}else{
				//已登录：获取用户信息，设置到美洽后进入 MQConversationActivity
				  getMyInfo();
			}
			break;
		case R.id.btn_yuding:
			// Booking and the calendar icon open the same order screen; the calendar adds type
			// "1".
			Intent i = new Intent(mContext, ComfiremOrderActivity.class);
			i.putExtra("activityId", activityId);
			mContext.startActivity(i);
			break;
		case R.id.iv_rili:
			Intent in = new Intent(mContext, ComfiremOrderActivity.class);
			in.putExtra("activityId", activityId);
			in.putExtra("type", "1");
			mContext.startActivity(in);
			break;
		}
	}

	/**
	 * 获取自己信息
	 */
	private void getMyInfo(){
		// Needs a non-null user; Click only calls it when logged in. Unlike the other requests it
		// shows no loading dialog, and its reply is action id 7.
		Map<String,Object> map = new HashMap<>();
		map.put("memberId",user.getMemberId());
		map.put("token",user.getToken());
		String jsonStr = JSON.toJSONString(map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/memberSetting/getMyInfo.htm", params, 7);
	}


	/**
	 * Choice 2 from the base class dialog opens the login screen; after login, onResume reloads
	 * the detail with the new token.
	 */
	@Override
	protected void onDialogOne(int i) {
		super.onDialogOne(i);
		if (2 == i) {
			ShowAty.ShowLogin(mContext);
		}
	}

	private void getActivityComment() {
		// Fetches the first page of two comments; the reply, action id 6, also updates the comment
		// count text.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("activityId", activityId);
		maps.put("pageSize", "2");
		maps.put("pageNo", "1");
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/comment/getActivityComment.htm?", params, 6);
		Log.i("getActivityComment", "http://203.0.113.10/dainty/app/comment/getActivityComment.htm?"
				+ params);
	}

	/**
	 * Each carousel image is loaded through FinalBitmap from the full URL built in the detail
	 * response.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			fb.display(imageView, imageURL);
		}

		@Override
		public void onImageClick(int position, View imageView) {
		}
	};

	private void init() {
		// These views carry no injection annotations, so they are looked up here; Init calls this
		// after the first requests are sent, and onScroll depends on every one of them.
		lay_biaoti = (LinearLayout) findViewById(R.id.lay_biaoti);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		search01 = (LinearLayout) findViewById(R.id.search01);
		search02 = (LinearLayout) findViewById(R.id.search02);
		rlayout = (LinearLayout) findViewById(R.id.rlayout);
		myScrollView.setOnScrollListener(this);
	}

	/**
	 * Both limits are read again on every scroll because layout changes, such as WebView content
	 * loading, move them. With rlayout's bottom at 600 and ll_pinglun at 2000, a scrollY of 300
	 * puts the title bar in search02, 1000 moves it to search01, and 2500 moves it back to
	 * search02. The parent check keeps the bar from being moved again while it already sits in the
	 * right holder.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onScroll(int scrollY) {
		searchLayoutTop = rlayout.getBottom();
		pinglunTop = (int) ll_pinglun.getY();
		if (scrollY <= searchLayoutTop) {
			if (lay_biaoti.getParent() != search02) {
				search01.removeView(lay_biaoti);
				search02.addView(lay_biaoti);
			}
		} else if (scrollY >= searchLayoutTop && scrollY < pinglunTop) {
			if (lay_biaoti.getParent() != search01) {
				search02.removeView(lay_biaoti);
				search01.addView(lay_biaoti);
			}
		} else if (scrollY >= pinglunTop) {
			if (lay_biaoti.getParent() != search02) {
				search01.removeView(lay_biaoti);
				search02.addView(lay_biaoti);
			}
		}

	}
}
