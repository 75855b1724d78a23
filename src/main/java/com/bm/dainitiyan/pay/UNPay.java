/*
 * Subclasses I_UNPay, passing the activity and trade number to the superclass and answering its
 * test-mode query with true.
 */
package com.bm.dainitiyan.pay;

import android.app.Activity;

import org.zalnevio.payjar.unpay.I_UNPay;

/**
 * 银联支付，tn为后台预下单返回的交易流水号
 */
public class UNPay extends I_UNPay {

	public UNPay(Activity activity, String tn) {
		super(activity, tn);
	}

	/** 测试环境（"01"） */
	@Override
	protected boolean isTest() {
		return true;
	}
}
