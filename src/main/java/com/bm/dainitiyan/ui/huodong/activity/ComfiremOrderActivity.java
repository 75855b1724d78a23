/*
 * Lets the user book an activity by picking a month and a day on a calendar grid, choosing a
 * participant count for each item type, entering a contact phone and name, and submitting an
 * order. Every server call posts one JSON string in the form field "p", and onNetSuccess routes
 * each reply by action id: 1 loads the month calendar, 2 loads the available places for a date,
 * and 3 places the order. Calendar taps and count changes arrive through onItemEvent. The selected
 * date (dataTime), the per-item list (beans) and sumPrice together gate placeAnOrder. isLodding
 * decides whether onResume resets the whole page.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.DataAdapter;
import com.bm.dainitiyan.adapter.NumberParticipantsAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.Data1Bean;
import com.bm.dainitiyan.bean.DatasBean;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.SubOrderBean;
import com.bm.dainitiyan.bean.TargetedNumberBean;
import com.bm.dainitiyan.plugin.timepick.activity.TimeActivity;
import com.bm.dainitiyan.ui.mine.MyOrderDetailActivity;
import com.bm.dainitiyan.utils.StringUtils;
import com.bm.dainitiyan.view.ListViewForScrollView;
import com.bm.dainitiyan.view.MscrollWebView;
import com.bm.dainitiyan.view.MyGridView;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Json;
import com.bm.xtools.util.BM_Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(R.layout.activity_comfirem_order)
public class ComfiremOrderActivity extends BaseActivity implements
		BMBaseAdapter.IAdpListener {

	/**
	 * The year and month rows and their labels all open TimeActivity from Click with request code
	 * 1, and the chosen month comes back in onActivityResult.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private LinearLayout ll_year;

	// 显示年的TextView
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView tv_year;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private LinearLayout ll_mouth;

	// 显示月的TextView
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView tv_mouth;

	// 向左边切换的按钮
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private ImageButton imb_zuo;

	// 向右边切换按钮
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private ImageButton imb_you;

	/**
	 * Calendar grid whose cells are built by DataAdapter from bean.getData(), including the blank
	 * padding cells added in onNetSuccess.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private MyGridView gv_data;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private Button btn_queding;

	/**
	 * Both contact fields are cleared on a resetting resume and again whenever a quantity reply
	 * arrives.
	 */
	@InjectView
	EditText edt_lianxi_dianhua, edt_lianxi_person;
	@InjectView
	private ListViewForScrollView lvfsv_personl_num;
	@InjectView
	TextView tv_price;

	/**
	 * Per-item participant list parsed from each quantity reply; each element's sum is the chosen
	 * count, and getTotal and placeAnOrder both read it.
	 */
	List<TargetedNumberBean> beans;
	NumberParticipantsAdapter nParticipantsAdapter;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private MscrollWebView sw_view;

	/**
	 * mMonth is 1-based (Calendar.MONTH + 1), and the arrow buttons keep it within 1..12.
	 */
	int mYear; // 年
	int mMonth; // 月
	Year year = null;
	/**
	 * Selected activity date as an eight-digit yyyyMMdd string, which starts as today and is later
	 * replaced by a calendar cell's dtStr.
	 */
	String dataTime = "";
	String activityId;// 活动id
	LoginBean user;
	/**
	 * Latest calendar reply; onItemEvent indexes its padded data list with the adapter position,
	 * so both must refer to the same list.
	 */
	DatasBean bean = null;
	@InjectView
	private WebView webview;

	@Override
	public void Init() {
		mContext = this;
		setTitle(getString(R.string.comfirem_order_title));

		activityId = getIntent().getStringExtra("activityId");
		type = getIntent().getStringExtra("type");

	}

	DataAdapter dataAdapter = null;

	@Override
	protected void onResume() {
		super.onResume();
		user = AppData.getInstance(mContext).getLogin();
		// Runs on first display and after leaving for payment, but not after returning from the
		// month picker.
		if (isLodding) {
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR); // 获取当前年份
			mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份

			year = new Year();
			year.setYear(mYear + "");
			year.setMonth(mMonth + "");
			getData(year);

			BM_Tools.setText(tv_year, mYear + "");
			BM_Tools.setText(tv_mouth, mMonth + "");
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
			dataTime = sDateFormat.format(new Date());
			// Today's places are requested at once, alongside the calendar request, which may
			// request them again for the cell marked as today.
			getActivityAvailableQty(dataTime);
			BM_Tools.setText(edt_lianxi_dianhua, "");
			BM_Tools.setText(edt_lianxi_person, "");
			BM_Tools.setText(tv_price, "￥0");
		}
	}

	/**
	 * 查询指定活动时间的可用名额
	 * 
	 * @param actDate
	 */

	private void getActivityAvailableQty(String actDate) {
		// Action id 2; the reply rebuilds the participant list in onNetSuccess.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("activityId", activityId);
		maps.put("actDate", actDate);

		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/service/app/activityCalendar2/getActivityAvailableQty.htm?", params,
				2);
		Log.i("getActivityAvailableQty",
				"http://203.0.113.10/service/app/activityCalendar2/getActivityAvailableQty.htm?"
						+ params);
	}

	/**
	 * Checks run in order, and the first one that fails shows its toast and stops. sumPrice is set
	 * only by getTotal, so passing its check means beans has already been loaded.
	 */
	private void placeAnOrder() {
		if (TextUtils.isEmpty(dataTime)) {
			showToast("请选择活动日期", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(sumPrice)) {
			showToast("请添加参团人数", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(edt_lianxi_dianhua.getText().toString().trim())) {
			showToast("请输入联系电话", Toast.LENGTH_SHORT);
			return;
		}
		if (!StringUtils.isPhone(edt_lianxi_dianhua.getText().toString().trim())) {
			showToast("请输入正确的联系电话", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(edt_lianxi_person.getText().toString().trim())) {
			showToast("请输入联系人姓名", Toast.LENGTH_SHORT);
			return;
		}
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		// user is non-null here because Click calls this only when user is non-null.
		maps.put("memberId", user.getMemberId());
		maps.put("token", user.getToken());
		maps.put("activityId", activityId);
		maps.put("actDate", dataTime);// 选择的活动时间
		maps.put("contactee", edt_lianxi_person.getText().toString().trim());
		maps.put("contactNumber", edt_lianxi_dianhua.getText().toString()
				.trim());
		// Only items with a count above zero are sent; counts 2, 0, 1 produce two entries.
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getSum() > 0) {
				Map<String, Object> items = new HashMap<String, Object>();
				items.put("itemId", beans.get(i).getItemId());
				items.put("qty", beans.get(i).getSum());// 选择的人数
				lists.add(items);
			}
		}
		maps.put("items", lists);
		showDialog(mContext, "");
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/service/app/po/placeAnOrder.htm?", params, 3);
		Log.i("placeAnOrder",
				"http://203.0.113.10/service/app/po/placeAnOrder.htm?");

	}

	/**
	 * 查询日期
	 */
	private void getData(Year year) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("year", year.getYear());
		maps.put("month", year.getMonth());
		maps.put("activityId", activityId);
		showDialog(mContext, "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", JSON.toJSONString(maps));
		httpPost("http://203.0.113.10/service/app/activityCalendar2/getActivityCalendar.htm", params, 1);
	}

	/**
	 * The loading dialog is dismissed for every reply before it is routed by action id.
	 */
	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			System.out.println(result);
			if (!TextUtils.isEmpty(result)) {
				bean = BM_Json.getObject(result, DatasBean.class);
				if (bean.getData() != null && bean.getData().size() > 0) {
					// flag is the weekday value of the month's first day. A value of 3 inserts
					// three blank cells so that the first day falls in the fourth column, while a
					// value of 7 inserts none.
					int flag = Integer.valueOf(bean.getData().get(0).getDy()); // 某月的第一天为周几
					if (flag != 7) {
						Data1Bean nul = new Data1Bean();
						nul.setDy("NULL");
						// The same placeholder object is inserted at index 0 flag times; its isTd
						// stays unset, so the loop below skips it.
						for (int i = 0; i < flag; i++) {
							bean.getData().add(0, nul);
						}
					}
					// Each cell whose isTd is "1" becomes the selected date and triggers a
					// quantity request, so if several match, the last one is left in dataTime.
					for (int i = 0; i < bean.getData().size(); i++) {
						if ("1".equals(bean.getData().get(i).getIsTd())) {
							dataTime = bean.getData().get(i).getDtStr();
							getActivityAvailableQty(dataTime);
						}
					}
					// A new adapter is built for each month, and its item events report positions
					// into this padded list.
					dataAdapter = new DataAdapter(mContext, bean.getData());
					dataAdapter.setAdpListener(this);
					gv_data.setAdapter(dataAdapter);
					System.out.println("------------" + bean.getData().size());
				}
			}
			break;
		case 2:
			BaseResponse response = JSON.parseObject(result,
					BaseResponse.class);
			BM_Tools.setText(edt_lianxi_dianhua, "");
			BM_Tools.setText(edt_lianxi_person, "");
			if (response.getStatus() == 1) {
				// The data field holds a JSON array of TargetedNumberBean, which replaces the
				// previous list and its counts.
				beans = JSON.parseArray(response.getData(),
						TargetedNumberBean.class);
				nParticipantsAdapter = new NumberParticipantsAdapter(mContext,
						beans);
				nParticipantsAdapter.setAdpListener(this);
				lvfsv_personl_num.setAdapter(nParticipantsAdapter);
				BM_Tools.setText(tv_price, "￥0");
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}

			break;
		case 3:
			BaseResponse orderResponse = JSON.parseObject(result,
					BaseResponse.class);
			System.out.println(orderResponse.getData());
			if (orderResponse.getStatus() == 1) {
				final SubOrderBean subOrderBean = JSON.parseObject(
						orderResponse.getData(), SubOrderBean.class);
				// A free order needs no payment: the order id is kept for onDialogOne and the
				// method returns before isLodding is touched.
				if ("1".equals(subOrderBean.getFreeOrder())) {
					orderId = subOrderBean.getOrderId();
					showOneDialog("在我的订单中可以查看订单详情", "确定", "预定成功！");
					return;
				}
				Intent intent = new Intent(mContext, PayMoneyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("subOrderBean", subOrderBean);
				intent.putExtras(bundle);
				intent.putExtra(PayMoneyActivity.ORDER_ID,
						subOrderBean.getOrderId());
				mContext.startActivity(intent);
				// Set so that coming back from the payment screen resets the page in onResume.
				isLodding = true;
			} else {
				showToast(orderResponse.getMsg(), Toast.LENGTH_LONG);
			}

			break;
		}
	}

	String orderId;

	@Override
	protected void onDialogOne(int witchClick) {
		super.onDialogOne(witchClick);
		if (witchClick == 1) {// 点击了确定
			Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			BMTask.getInstance().killAty(mContext);
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				mYear = data.getIntExtra("year", mYear);
				mMonth = data.getIntExtra("mouth", mMonth);
				BM_Tools.setText(tv_year, mYear + "");
				BM_Tools.setText(tv_mouth, mMonth + "");
				year = new Year();
				year.setYear(mYear + "");
				year.setMonth(mMonth + "");
				getData(year);
			}
			break;
		}
	}

	/**
	 * True until a month picker is opened, and set back to true once an order goes to payment.
	 */
	boolean isLodding = true;

	public void Click(View v) {
		switch (v.getId()) {

		// 月的控件
		case R.id.imb_zuo:// 向左边切换月份
			year = new Year();
			// Wraps backwards, so moving left from month 1 of a year gives month 12 of the year
			// before.
			mMonth--;
			if (mMonth == 0) {
				mYear -= 1;
				mMonth = 12;
			}
			year.setYear(mYear + "");
			year.setMonth(mMonth + "");

			BM_Tools.setText(tv_year, mYear + "");
			BM_Tools.setText(tv_mouth, mMonth + "");
			getData(year);
			break;
		case R.id.imb_you:// 向右边切换月份
			year = new Year();
			// Wraps forwards, so moving right from month 12 gives month 1 of the next year.
			mMonth++;
			if (mMonth == 13) {
				mYear += 1;
				mMonth = 1;
			}
			year.setYear(mYear + "");
			year.setMonth(mMonth + "");
			BM_Tools.setText(tv_year, mYear + "");
			BM_Tools.setText(tv_mouth, mMonth + "");
			getData(year);
			break;
		// ======LinearLayout
		case R.id.ll_year:
			// Because onResume runs after onActivityResult on return, clearing the flag here keeps
			// the picked month from being overwritten by today's date.
			startActivityForResult(new Intent(mContext, TimeActivity.class), 1);
			isLodding = false;
			break;
		// ======TextView
		case R.id.tv_year:
			startActivityForResult(new Intent(mContext, TimeActivity.class), 1);
			isLodding = false;
			break;
		// ======LinearLayout
		case R.id.ll_mouth:
			startActivityForResult(new Intent(mContext, TimeActivity.class), 1);
			isLodding = false;
			break;
		// ======TextView
		case R.id.tv_mouth:
			startActivityForResult(new Intent(mContext, TimeActivity.class), 1);
			isLodding = false;
			break;
		case R.id.btn_queding:
			// Without a login the login screen opens; user is read again in onResume, so a
			// completed login takes effect on return.
			if (user == null) {
				ShowAty.ShowLogin(mContext);
			} else {
				placeAnOrder();
			}
			break;
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Order total as a string; getTotal leaves it empty when no participants are counted, which
	 * blocks placeAnOrder.
	 */
	String sumPrice = "";
	String type = "";
	String yearStr = "", monthStr = "", dayStr = "";

	@Override
	public void onItemEvent(Object data, int flag, int position) {
		switch (flag) {
		case DataAdapter.OPERTATING_STATE1:
			dataTime = bean.getData().get(position).getDtStr();
			// Counts are reloaded for the new date, so the total is cleared at once so that no
			// stale total can be ordered.
			sumPrice = "";
			BM_Tools.setText(tv_price, "￥0");
			getActivityAvailableQty(dataTime);
			break;
		case 2:// 减少
			int sum = beans.get(position).getSum();

			// Counts never go below zero; a tap at zero is ignored.
			if (sum > 0) {
				beans.get(position).setSum(beans.get(position).getSum() - 1);
				nParticipantsAdapter.notifyDataSetChanged();
				getTotal();
			}
			break;
		case 3:// 添加

			sum = beans.get(position).getSum();
			// availableQty is a string that is parsed each time. With "3" available and a count of
			// 3, a further add is ignored.
			int availableQty = Integer.parseInt(beans.get(position)
					.getAvailableQty());
			if (sum < availableQty) {
				beans.get(position).setSum(beans.get(position).getSum() + 1);
				nParticipantsAdapter.notifyDataSetChanged();
				getTotal();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Recomputes from every item, with itemPrice parsed as an integer. Counts 2 and 1 at prices 50
	 * and 30 give count 3, total 130, sumPrice "130" and the label ￥130.
	 */
	private void getTotal() {
		int total = 0, count = 0;
		for (int i = 0; i < beans.size(); i++) {
			int sum = beans.get(i).getSum();
			count += sum;
			total += (Integer.valueOf(beans.get(i).getItemPrice()) * sum);
		}
		sumPrice = count > 0 ? total + "" : "";// 没有参团人数时为空
		BM_Tools.setText(tv_price, "￥" + total);
	}

	/**
	 * Holder for the year and month strings that getData sends.
	 */
	class Year {
		String year;

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		String month;

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}
	}
}
