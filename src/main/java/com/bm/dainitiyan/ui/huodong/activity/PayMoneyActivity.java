/*
 * Shows an order summary and takes payment through the channel chosen in PAY_TYPE. The summary
 * comes from a SubOrderBean passed in the intent or, if there is none, from an order-detail
 * request keyed by the ORDER_ID extra. Each server call posts memberId, token and orderId as one
 * JSON string in parameter p. onNetSuccess routes replies by action id: 1 fills the summary, 2
 * checks the order state and starts WXPay, AliPay or prePay, and 3 hands the returned data to
 * UNPay. Outcomes arrive through the listener callbacks or onActivityResult, and dialog 1 leads on
 * to MyOrderDetailActivity.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.MyOrderDetailBean;
import com.bm.dainitiyan.bean.MyOrderDetailItemBean;
import com.bm.dainitiyan.bean.SubOrderBean;
import com.bm.dainitiyan.pay.AliPay;
import com.bm.dainitiyan.pay.UNPay;
import com.bm.dainitiyan.pay.WXPay;
import com.bm.dainitiyan.ui.mine.MyOrderDetailActivity;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.zalnevio.payjar.alipay.I_AliPay;
import org.zalnevio.payjar.wxpay.I_WXPay;

/**支付界面*/
@InjectLayer(R.layout.activity_pay_money)
public class PayMoneyActivity extends BaseActivity implements I_AliPay.IAliPayLisener,I_WXPay.IWXPayListener{
	
	/**
	 * Intent extra key for the order id that Init reads and that every request sends.
	 */
	public static String ORDER_ID = "order_id";
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private RelativeLayout rl_yinlian;
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private RelativeLayout rl_zhifubao;
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private RelativeLayout rl_weixin;
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private ImageButton ib_yinlian;
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private ImageButton ib_zhifubao;
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private ImageButton ib_weixin;
	
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	private TextView btn_zhifu;
	
	@InjectView
	private TextView tv_pay_title;// 标题
	@InjectView
	private TextView tv_pay_time;// 活动时间
	@InjectView
	private TextView tv_pay_didian;// 地点
	@InjectView
	private TextView tv_pay_heji;// 总计
	@InjectView
	private TextView tv_pay_dianhua;// 手机号码
	@InjectView
	private TextView tv_pay_people;// 联系人
	@InjectView
	private TextView tv_pay_item;// 票种
	@InjectView
	private TextView tv_zongjia;// 支付金额
	
	LoginBean user;
	
	/**
	 * Set only when the intent carries "subOrderBean"; when non-null it takes priority over
	 * myOrderDetailBean in the payment branch of onNetSuccess.
	 */
	SubOrderBean subOrderBean = null;
	/**
	 * Starts at 1 so it matches the checked image Init puts on ib_weixin; setBtnType is the only
	 * other place that changes it.
	 */
	int PAY_TYPE = 1;// 1 微信 2 支付宝 3 银联
	
	String orderId = "";// 订单号
	
	/**
	 * Filled only by a successful order-detail reply (action id 1); stays null when the summary
	 * came from subOrderBean or the request failed.
	 */
	MyOrderDetailBean myOrderDetailBean = null;
	
	@Override
	public void Init() {
		setTitle(getResources().getString(R.string.pay_money_title));
		mContext = this;
		user = AppData.getInstance(mContext).getLogin();
		orderId = getIntent().getStringExtra(ORDER_ID);
		
		// Mirrors the default PAY_TYPE of 1, so the checked image and the stored type agree before
		// any tap.
		ib_weixin.setImageResource(R.drawable.pay_ok);
		ib_zhifubao.setImageResource(R.drawable.pay_no);
		ib_yinlian.setImageResource(R.drawable.pay_no);
		
		// A passed-in bean is shown at once with no request; otherwise the details are fetched
		// only if an order id exists, and with neither the fields stay empty and the pay button
		// does nothing.
		subOrderBean = (SubOrderBean) getIntent().getSerializableExtra("subOrderBean");
		if (subOrderBean != null) {// 从确认订单界面传递过来的参数
			BM_Tools.setText(tv_pay_title, subOrderBean.getActName());
			BM_Tools.setText(tv_pay_time, subOrderBean.getStartTime());
			BM_Tools.setText(tv_pay_didian, subOrderBean.getLocation());
			BM_Tools.setText(tv_pay_heji, subOrderBean.getAmount() + "元");
			BM_Tools.setText(tv_pay_dianhua, subOrderBean.getContactNumber());
			BM_Tools.setText(tv_pay_people, subOrderBean.getContactee());
			BM_Tools.setText(tv_pay_item, subOrderBean.getItemDetail());
			BM_Tools.setText(tv_zongjia, "￥" + subOrderBean.getAmount());
		} else if(!TextUtils.isEmpty(orderId)){// 直接从订单中过来的
			getMyOrderDetailData();
		}
	}

	/**
	 * 	订单详情
	 */
	private void getMyOrderDetailData() {
		// The progress dialog is closed in onNetSuccess or onNetFail, whichever answers.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("memberId", user.getMemberId());
		maps.put("token", user.getToken());
		maps.put("orderId", orderId);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		// Action id 1 sends the reply to the order-detail branch of onNetSuccess.
		httpPost("http://203.0.113.1/dainty/app/myOrder/getOrderDetail.htm?", params, 1);
		Log.i("getOrderDetail", "http://203.0.113.1/dainty/app/myOrder/getOrderDetail.htm?" + params);
	}
	
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;
		case R.id.btn_zhifu://点击支付 调用后台接口支付
			// 订单详情还没加载，无法支付
			if (subOrderBean == null && myOrderDetailBean == null) {
				break;
			}
			// Payment is never started here directly; the state check must answer first, and its
			// reply starts the chosen channel.
			checkOrderState();
			break;
		case R.id.rl_weixin:
			setBtnType(1);
			break;
		case R.id.ib_weixin:
			setBtnType(1);
			break;
		case R.id.rl_zhifubao:
			setBtnType(2);
			break;
		case R.id.ib_zhifubao:
			setBtnType(2);
			break;
		case R.id.rl_yinlian:
			setBtnType(3);
			break;
		case R.id.ib_yinlian:
			setBtnType(3);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 *  检测订单状态-接口
	 */
	private void checkOrderState() {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("memberId", user.getMemberId());
		maps.put("token", user.getToken());
		maps.put("orderId", orderId);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		// Action id 2; a reply whose data is "0" blocks payment, any other successful reply starts
		// the channel in PAY_TYPE.
		httpPost("http://203.0.113.1/dainty/app/po/checkOrderState.htm", params, 2);
		Log.i("checkOrderState", "http://203.0.113.1/dainty/app/po/checkOrderState.htm" + params);
	}
	/**
	 * 银联支付预下单-接口
	 */
	private void prePay() {
		// Called from the state-check reply only for type 3; the data of its reply (action id 3)
		// is passed unchanged to UNPay.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("memberId", user.getMemberId());
		maps.put("token", user.getToken());
		maps.put("orderId", orderId);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.1/dainty/app/unionPay/prePay.htm", params, 3);
		Log.i("prePay", "http://203.0.113.1/dainty/app/unionPay/prePay.htm" + params);
	}
	
	@Override
	protected void onDialogOne(int dialogId) {
		super.onDialogOne(dialogId);
		// Dialog 1 leads to the order detail screen for the same order id.
		if(dialogId==1){// 进入订单详情界面
			Intent intent = new Intent(mContext,MyOrderDetailActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			// Closing this screen afterwards means going back from the detail screen does not
			// return to payment.
			BMTask.getInstance().killAty(mContext);
			
		}
	}
	

	public void setBtnType(int type) {
		// A type outside 1 to 3 is stored but leaves the images unchanged, and the state-check
		// reply then starts no channel.
		PAY_TYPE = type;
		if (1 == type) {
			ib_weixin.setImageResource(R.drawable.pay_ok);
			ib_zhifubao.setImageResource(R.drawable.pay_no);
			ib_yinlian.setImageResource(R.drawable.pay_no);

		} else if(2 == type){
			ib_weixin.setImageResource(R.drawable.pay_no);
			ib_zhifubao.setImageResource(R.drawable.pay_ok);
			ib_yinlian.setImageResource(R.drawable.pay_no);
			
		}else if(3 == type){
			ib_weixin.setImageResource(R.drawable.pay_no);
			ib_zhifubao.setImageResource(R.drawable.pay_no);
			ib_yinlian.setImageResource(R.drawable.pay_ok);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The result arrives in the "pay_result" extra; a null Intent or a value other than
			// success, fail or cancel shows nothing.
			String resultStr = data.getExtras().getString("pay_result");	// 银联支付返回的结果为success/fail/cancel,返回结果
			if (resultStr.equalsIgnoreCase("success")) {
				showOneDialog("在我的订单中可以查看订单详情", "确定", "支付成功！");
			} else if (resultStr.equalsIgnoreCase("fail")) {
				showToast("银联支付失败", Toast.LENGTH_SHORT) ;
			} else if (resultStr.equalsIgnoreCase("cancel")) {
				showOneDialog("在我的订单中可以查看订单详情", "确定", "支付取消！");
			}
		}
		// The superclass still receives every result, after this handling.
		super.onActivityResult(requestCode, resultCode, data);
	}


	
	
	/*****************************微信支付*******************************/
	@Override
	public void onWXCancel(String info) {
		// Closes the progress dialog that tip 1 opened before showing the cancel dialog.
		dismissDialog();
		showOneDialog("在我的订单中可以查看订单详情", "确定", "支付取消！");
	}

	@Override
	public void onWXError(BaseResp resp) {
		// Failure gives only a short toast, so the user stays here and can pick a channel again.
		showToast("微信支付失败", Toast.LENGTH_SHORT);
		dismissDialog();
	}

	@Override
	public void onWXSuccess(BaseResp resp) {
		showOneDialog("在我的订单中可以查看订单详情", "确定", "支付成功！");
	}

	@Override
	public void onWXTipShow(int tip) {
		// Tip codes: -1 client missing, 1 payment starting (opens the progress dialog), 2 payment
		// ended (closes it).
		if (tip == -1) {// 未安装微信客户端，请先下载
			showToast("未安装微信客户端，请先下载", Toast.LENGTH_SHORT);
		} else if (tip == 1) {// 开启微信支付
			showDialog(mContext,"");
		} else if (tip == 2) {// 结束微信支付
			dismissDialog();
		}
	}
	/*****************************支付宝支付*******************************/
	@Override
	public void aliPaySuccess() {
		showOneDialog("在我的订单中可以查看订单详情", "确定", "支付成功！");
	}

	@Override
	public void aliPayFail(int flag) {

		switch (flag) {
		// Cancel leads, like success, to the dialog that offers the order details; net error and
		// failure only toast.
		case I_AliPay.ALI_CANCEL:
			System.out.println("用户取消支付");
			showOneDialog("在我的订单中可以查看订单详情", "确定", "支付取消！");
			break;
		case I_AliPay.ALI_NET_ERR:
			System.out.println("网络连接错误");
			showToast("网络连接错误", Toast.LENGTH_SHORT);
			break;

		case I_AliPay.ALI_FAIL:
			System.out.println("支付宝支付失败");
			showToast("支付宝支付失败", Toast.LENGTH_SHORT);
			break;
		// A result still awaiting confirmation is only logged, with nothing shown to the user.
		case I_AliPay.ALI_CONFIRMING:
			System.out.println("支付结果等待确认");
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		// Dismissing before the switch clears the progress dialog for every action id, including
		// ones with no case.
		dismissDialog();
		switch (actionId) {
		case 1:// 订单详情
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			// Status 1 means success; any other status shows the server message and leaves
			// myOrderDetailBean as it was.
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					myOrderDetailBean = JSON.parseObject(response.getData(), MyOrderDetailBean.class);// 订单详情返回
					
					// The item line lists each item's quantity followed by a space, e.g. items
					// with quantities 2 and 1 give "2 1 ".
					StringBuffer sb = new StringBuffer();
					if(myOrderDetailBean.getOrderItems()!=null && myOrderDetailBean.getOrderItems().size()>0){
						for (int i = 0; i < myOrderDetailBean.getOrderItems().size(); i++) {
							MyOrderDetailItemBean itemBean = myOrderDetailBean.getOrderItems().get(i);
							sb.append(itemBean.getItemQty()+" ");//itemQty-票种数量
						}
					}
					
					BM_Tools.setText(tv_pay_title, myOrderDetailBean.getActivityName());
					BM_Tools.setText(tv_pay_time, myOrderDetailBean.getStartTime());
					BM_Tools.setText(tv_pay_didian, myOrderDetailBean.getLocation());
					BM_Tools.setText(tv_pay_heji, myOrderDetailBean.getAmount() + "元");
					BM_Tools.setText(tv_pay_dianhua, myOrderDetailBean.getContactNumber());
					BM_Tools.setText(tv_pay_people, myOrderDetailBean.getContactee());
					BM_Tools.setText(tv_pay_item, sb+"");
					BM_Tools.setText(tv_zongjia, "￥" + myOrderDetailBean.getAmount());
					
				}
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
			
			// 检测订单状态
		case 2:
			BaseResponse stateResponse = JSON.parseObject(result, BaseResponse.class);
			if (stateResponse.getStatus() == 1) {
				// Data "0" means the order cannot be paid now, so only the server message is shown
				// and no channel starts.
				if ("0".equals(stateResponse.getData())) {
					showToast(stateResponse.getMsg(), Toast.LENGTH_SHORT);
				} else {
					// 微信支付的
					if (1 == PAY_TYPE) {
						if (subOrderBean == null) {
							// Four distinct random digits are appended to the order number, e.g.
							// "A100" plus "3705" gives "A1003705"; the ""+ forces string joining.
							new WXPay(this, myOrderDetailBean.getOrderNo()  +""+random(4), myOrderDetailBean.getAmount() , myOrderDetailBean.getActivityName(), this);
						} else {
							new WXPay(this, subOrderBean.getOrderNo()+""+random(4), subOrderBean.getAmount(), subOrderBean.getActName(), this);
						}
					}
					// 支付宝支付的
					else if (2 == PAY_TYPE) {
						if (subOrderBean == null) {
							// AliPay receives the order id unchanged, with the activity name
							// passed for both text arguments.
							new AliPay(this, myOrderDetailBean.getOrderId(), myOrderDetailBean.getActivityName(), myOrderDetailBean.getActivityName(), myOrderDetailBean.getAmount()).setPayLisener(this);
						} else {
							new AliPay(this, subOrderBean.getOrderId(), subOrderBean.getActName(), subOrderBean.getActName(), subOrderBean.getAmount()).setPayLisener(this);
						}

					} else if(3 == PAY_TYPE){// 银联支付
						// 获取银联支付所需要的流水号
						prePay();
					}
				}
			} else {
				showToast(stateResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 3://银联支付
			System.out.println();
			BaseResponse prePayResponse = JSON.parseObject(result, BaseResponse.class);// 返回流水号
			if (prePayResponse.getStatus() == 1) {
				// The reply data is the serial number from prePay; a non-1 status ends the flow
				// silently.
				new UNPay(this, prePayResponse.getData());
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		// Failure only closes the dialog; the beans keep their values, so a failed detail load
		// leaves the pay button inert.
		dismissDialog();
	}

	// 生成n位各位数字互不相同的随机数字串
	public static String random(int n) {
		// Only ten distinct digits exist, so n above 10 would make the retry loop below spin
		// forever.
		if(n < 1 || n > 10){
			throw new IllegalArgumentException("cannot random "+ n + " bit number");
		}
		Random ran = new Random();
		// A single digit cannot repeat, so it skips the bit bookkeeping.
		if(n == 1){
			return String.valueOf(ran.nextInt(10));
		}
		
		// Bit k set means digit k has already been used.
		int bitField = 0;
		char[] chs = new char[n];
		for(int i=0;i<n;i++){
			// Draws until an unused digit comes up, e.g. n=4 drawing 3, 7, 3, 0, 5 rejects the
			// second 3 and returns "3705".
			while(true){
				int k = ran.nextInt(10);
				if( (bitField & (1 << k)) == 0){
					bitField |= 1 << k;
					chs[i] = (char)(k + '0');
					break;
				}
			}
		}
		return new String(chs);
	}
}
