/*
 * A WebView subclass that adds only the two-argument constructor that layout inflation calls.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 确认订单页中的WebView
 */
public class MscrollWebView extends WebView {

	public MscrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
