/*
 * Loading dialog built from the xdg_loading layout and the xdg_style theme; when the message is
 * null or empty, the text line is hidden.
 */
package com.bm.dainitiyan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.dainitiyan.R;

/**
 * 加载圈对话框
 */
public class XDialog extends Dialog {

	/**
	 * @param msg
	 *            加载圈下的提示文字，为空时不显示
	 */
	public XDialog(Context context, String msg) {
		super(context, R.style.xdg_style);
		setContentView(R.layout.xdg_loading);
		TextView text_message = (TextView) findViewById(R.id.text_message);
		if (TextUtils.isEmpty(msg)) {
			text_message.setVisibility(View.GONE);
		} else {
			text_message.setText(msg);
		}
	}
}
