/*
 * Subclasses I_WXPay: the constructor passes the order number, fee, body and result listener to
 * the superclass, and the overrides answer its app-id, merchant, key and notify-URL getters.
 */
package com.bm.dainitiyan.pay;

import android.app.Activity;

import org.zalnevio.payjar.wxpay.I_WXPay;

/**
 * 微信支付
 * 应用ID、商户号、商户密钥和通知地址由微信支付签约后配置，应用中没有，故为空。
 */
public class WXPay extends I_WXPay {

	public WXPay(Activity context, String out_trade_no, String total_fee, String body, IWXPayListener listener) {
		super(context, out_trade_no, total_fee, body, listener);
	}

	@Override
	protected String getAppId() {
		return "";
	}

	@Override
	protected String getMchId() {
		return "";
	}

	@Override
	protected String getApiKey() {
		return "";
	}

	@Override
	protected String getNotifyUrl() {
		return "";
	}
}
