/*
 * Shows one order's details, reloading them from the server each time the screen resumes. onResume
 * reads the logged-in user and calls getMyOrderDetailData, which posts the memberId, token and
 * orderId as a JSON string under action id 1. onNetSuccess parses the reply into
 * myOrderDetailBean, fills the views and copies transState into state. Click then uses state to
 * send the bottom button to payment or to writing an evaluation. Init must run first, because it
 * sets the orderId that every request sends.
 */
package com.bm.dainitiyan.ui.mine;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.TargetedNumberAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.MyOrderCommentBean;
import com.bm.dainitiyan.bean.MyOrderDetailBean;
import com.bm.dainitiyan.bean.MyOrderDetailItemBean;
import com.bm.dainitiyan.view.CircularImage;
import com.bm.dainitiyan.view.ListViewForScrollView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单详情
 * 
 */
@InjectLayer(R.layout.activity_my_order_detail)
public class MyOrderDetailActivity extends BaseActivity {

	/**
	 * Bottom action button, routed to Click; its text, background and visibility are set by
	 * transState after each successful load.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView myorder_btn_tv;

	@InjectView
	private CircularImage iv_touxiang;

	@InjectView
	private TextView tv_pinglunren;

	@InjectView
	private TextView tv_shijian;

	@InjectView
	private TextView tv_neirong;

	/**
	 * Comment panel, shown only when transState is 3 and the order carries a non-empty comment.
	 */
	@InjectView
	LinearLayout laly_huodong_pingjia;

	@InjectView
	private TextView myorder_bianhao_tv;

	@InjectView
	private TextView myorder_xiadan_time_tv;

	@InjectView
	private TextView myorder_huodong_time_tv;

	@InjectView
	private TextView myorder_huodong_place_tv;

	@InjectView
	private TextView myorder_heji_tv;

	@InjectView
	private TextView myorder_lianxi_tel_tv, myorder_lianxi_person_tv;

	@InjectView
	private TextView tv_shuoming;

	@InjectView
	private TextView myorder_activity_num;

	@InjectView
	private TextView myorder_title;

	@InjectView
	private ListViewForScrollView lvfsv_targeted_num;

	// 适配器
	TargetedNumberAdapter tarNumberAdapter;

	LoginBean user;
	/**
	 * Holds 0 until a load succeeds, so before that the bottom button's branch in Click matches
	 * nothing.
	 */
	int state;

	String orderId;
	List<MyOrderDetailItemBean> tNumberBeans;
	/**
	 * Stays null until the first successful load; Click reads it only when state is 1 or 2, which
	 * a load sets at the same time.
	 */
	MyOrderDetailBean myOrderDetailBean = null;

	@Override
	public void Init() {
		setTitle(getResources().getString(R.string.my_order_detail_title));
		mContext = this;
		fb = FinalBitmap.create(mContext);
		// The order id comes from the "orderId" intent extra and is sent unchanged on every
		// reload.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so the request uses the current token; getMyOrderDetailData reads
		// memberId and token from it, so a logged-in user is needed here.
		user = AppData.getInstance(mContext).getLogin();
		// Reloading on every resume means returning from the screens Click opens shows the order's
		// updated transState.
		getMyOrderDetailData();
	}

	private void getMyOrderDetailData() {
		showDialog(mContext, "");
		String url = "http://203.0.113.10/dainty/app/myOrder/getOrderDetail.htm?";
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("memberId", user.getMemberId());
		maps.put("token", user.getToken());
		maps.put("orderId", orderId);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		// The server expects every parameter packed into one JSON string in the form field "p".
		params.addBodyParameter("p", jsonStr);
		// Action id 1 selects case 1 in both onNetSuccess and onNetFail.
		this.httpPost(url, params, 1);
		Log.i("getOrderDetail", url);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			// Status 1 means success; any other status shows the server's msg and leaves the views
			// unchanged.
			if (response.getStatus() == 1) {
				// With empty data the method returns before touching any view, so a previously
				// loaded order stays on screen and myOrderDetailBean keeps its earlier value.
				if (!TextUtils.isEmpty(response.getData())) {
					myOrderDetailBean = JSON.parseObject(response.getData(),
							MyOrderDetailBean.class);
				} else {
					showToast("该订单暂无数据", Toast.LENGTH_LONG);
					return;
				}
				// The item list is bound only when items exist; an empty or missing list leaves
				// any earlier adapter in place.
				if (null != myOrderDetailBean.getOrderItems()
						&& myOrderDetailBean.getOrderItems().size() > 0) {
					tNumberBeans = myOrderDetailBean.getOrderItems();
					tarNumberAdapter = new TargetedNumberAdapter(mContext,
							tNumberBeans);
					lvfsv_targeted_num.setAdapter(tarNumberAdapter);

				}
				if (myOrderDetailBean.getTransState() == 3) {
					// The comment is itself a JSON string nested in the order data and is parsed
					// separately into MyOrderCommentBean; an empty string means no comment.
					if (!myOrderDetailBean.getComment().equals("")) {
						laly_huodong_pingjia.setVisibility(View.VISIBLE);
						MyOrderCommentBean commentBean = JSON.parseObject(
								myOrderDetailBean.getComment(),
								MyOrderCommentBean.class);
						fb.display(iv_touxiang, commentBean.getHeadImgUrl());
						BM_Tools.setText(tv_pinglunren,
								commentBean.getNickName());
						BM_Tools.setText(tv_shijian,
								commentBean.getCommentTime());
						BM_Tools.setText(tv_neirong, commentBean.getContent());
					}

				} else if (myOrderDetailBean.getTransState() == 5) {
					myorder_btn_tv.setVisibility(View.GONE);
					laly_huodong_pingjia.setVisibility(View.GONE);
				}
				BM_Tools.setText(myorder_title,
						myOrderDetailBean.getActivityName());
				BM_Tools.setText(myorder_bianhao_tv,
						myOrderDetailBean.getOrderNo());
				BM_Tools.setText(myorder_xiadan_time_tv,
						myOrderDetailBean.getPurchaseTime());
				BM_Tools.setText(myorder_huodong_time_tv,
						myOrderDetailBean.getStartTime());
				BM_Tools.setText(myorder_huodong_place_tv,
						myOrderDetailBean.getLocation());
				// The amount is shown with the yuan unit appended, e.g. 25.0 becomes "25.0 元".
				BM_Tools.setText(myorder_heji_tv, myOrderDetailBean.getAmount()
						+ " 元");
				BM_Tools.setText(myorder_lianxi_tel_tv,
						myOrderDetailBean.getContactNumber());
				BM_Tools.setText(myorder_lianxi_person_tv,
						myOrderDetailBean.getContactee());
				// Scrolling movement lets a long refund text scroll inside its TextView instead of
				// stretching the layout.
				tv_shuoming.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				// The refund text arrives as HTML, so it is rendered with Html.fromHtml and
				// prefixed with its label.
				tv_shuoming.setText(TextUtils.concat("退款说明：",
						Html.fromHtml(myOrderDetailBean.getRefoundIntro())));
				// The activity-number row is only ever made visible here, never hidden, so it
				// stays shown once any load has set it.
				if (!TextUtils.isEmpty(myOrderDetailBean.getActNo())) {
					myorder_activity_num.setVisibility(View.VISIBLE);
					BM_Tools.setText(myorder_activity_num, "活动编号："
							+ myOrderDetailBean.getActNo());
				}
				// This second pass on the same transState settles the button: 1 shows "go pay", 2
				// "write evaluation", 3 hides it, 4 shows "refunded" with a greyed background, 5
				// shows "expired" but hides it; 3 keeps the comment panel state set above.
				state = myOrderDetailBean.getTransState();
				if (state == 1) {
					myorder_btn_tv.setText("去支付");
					laly_huodong_pingjia.setVisibility(View.GONE);
				} else if (state == 2) {
					myorder_btn_tv.setText("写评价");
					laly_huodong_pingjia.setVisibility(View.GONE);
				} else if (state == 3) {
					myorder_btn_tv.setVisibility(View.GONE);
				} else if (state == 4) {
					// The button stays visible and clickable in state 4, but Click handles only
					// states 1 and 2, so tapping it does nothing.
					myorder_btn_tv.setText("已退款");
					myorder_btn_tv
							.setBackgroundResource(R.drawable.btn_denglu_bukedianji);
					laly_huodong_pingjia.setVisibility(View.GONE);
				} else if (state == 5) {
					myorder_btn_tv.setText("已失效");
					myorder_btn_tv.setVisibility(View.GONE);
					laly_huodong_pingjia.setVisibility(View.GONE);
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
		// A failed request only closes the dialog and logs; the views keep whatever they last
		// showed.
		dismissDialog();
		switch (actionId) {
		case 1:
			Log.i("getOrderDetail+fail", "请求失败");
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the back button, which closes the screen through BMTask, and the bottom button,
	 * whose action depends on the state stored by the last load.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;
		case R.id.myorder_btn_tv:
			if (state == 2) {
				// State 2 opens the evaluation screen with the order's activity id and order id,
				// and state 1 opens payment with the order id.
				ShowAty.ShowWrit(mContext, myOrderDetailBean.getActivityId(),
						myOrderDetailBean.getOrderId());
			} else if (state == 1) {
				ShowAty.ShowPayMoney(mContext, myOrderDetailBean.getOrderId());
			}
			break;
		default:
			break;
		}
	}
}
