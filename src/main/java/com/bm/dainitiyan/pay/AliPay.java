/*
 * Subclasses I_AliPay: the constructor hands the order number, product name, description and
 * amount to the superclass, and the overrides answer its key, partner, account and notify-URL
 * getters.
 */
package com.bm.dainitiyan.pay;

import android.app.Activity;

import org.zalnevio.payjar.alipay.I_AliPay;

/**
 * 支付宝支付
 * 商户私钥、公钥、合作者身份ID、收款账号和通知地址由支付宝签约后配置，应用中没有，故为空。
 */
public class AliPay extends I_AliPay {

	/**
	 * Arguments go to the superclass unchanged in the same order.
	 */
	public AliPay(Activity context, String out_trade_no, String product_name, String product_desc, String payMoney) {
		super(context, out_trade_no, product_name, product_desc, payMoney);
	}

	@Override
	protected String getRsaPrivate() {
		return "";
	}

	@Override
	protected String getRsaPublic() {
		return "";
	}

	@Override
	protected String getAliPartner() {
		return "";
	}

	@Override
	protected String getAliAccount() {
		return "";
	}

	@Override
	protected String getNotify_url() {
		return "";
	}
}
