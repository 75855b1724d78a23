/*
 * Builds a sorted order string from the subclass's app id, merchant id and notify url, signs it
 * with an MD5 over the string plus the subclass's key, and hands both to WXPayApi as soon as an
 * instance is constructed. The listener hears a tip before the call and another when the reply
 * arrives, then exactly one of success, cancel or error according to the reply's errCode.
 */
package org.zalnevio.payjar.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.WXPayApi;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.security.MessageDigest;

public abstract class I_WXPay {

	public static final int WX_ERR_OK = 0;				//支付成功
	public static final int WX_ERR_USER_CANCEL = -2;	//用户取消

	protected IWXPayListener payListener;

	public I_WXPay(Activity context, String out_trade_no, String total_fee, String body, IWXPayListener listener) {
		payListener = listener;
		// Payment starts inside the constructor, so payListener has to be assigned first; a null
		// listener fails at the first tip.
		pay(getOrderInfo(out_trade_no, total_fee, body));
	}

	public interface IWXPayListener {
		public void onWXCancel(String info);
		public void onWXError(BaseResp resp);
		public void onWXSuccess(BaseResp resp);
		/** 1: 开启微信支付；2: 结束微信支付 */
		public void onWXTipShow(int tip);
	}

	public void pay(String orderInfo) {
		payListener.onWXTipShow(1);
		WXPayApi.pay(orderInfo + "&sign=" + sign(orderInfo), new WXPayApi.RespListener() {
			@Override
			public void onResp(BaseResp resp) {
				payListener.onWXTipShow(2);
				if (resp.errCode == WX_ERR_OK) {
					payListener.onWXSuccess(resp);
				} else if (resp.errCode == WX_ERR_USER_CANCEL) {
					payListener.onWXCancel(resp.errStr);
				} else {
					payListener.onWXError(resp);
				}
			}
		});
	}

	/** 参数按参数名的字典序排列，签名时即按此顺序 */
	public String getOrderInfo(String out_trade_no, String total_fee, String body) {
		String orderInfo = "appid=" + getAppId();
		orderInfo += "&body=" + body;
		orderInfo += "&mch_id=" + getMchId();
		orderInfo += "&notify_url=" + getNotifyUrl();
		orderInfo += "&out_trade_no=" + out_trade_no;
		orderInfo += "&total_fee=" + total_fee;
		return orderInfo;
	}

	/** MD5签名：对 参数串&key=商户密钥 取MD5，大写十六进制 */
	public String sign(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((content + "&key=" + getApiKey()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two uppercase hex digits, so the 16-byte digest gives a
				// 32-character sign.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected abstract String getAppId();

	protected abstract String getMchId();

	protected abstract String getApiKey();

	protected abstract String getNotifyUrl();
}
