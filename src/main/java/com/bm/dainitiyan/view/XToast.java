/*
 * A Toast that uses its own view from xdg_tips, centred on screen. makeText_2 inflates that view
 * and keeps its text view in tips_msg, which setText writes to. setText needs tips_msg, and only
 * makeText_2 sets it, so build an XToast with makeText_2 rather than with the constructor alone.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.dainitiyan.R;

/**
 * 自定义样式的Toast（xdg_tips），可在show之后改变文字
 */
public class XToast extends Toast {

	private TextView tips_msg;

	public XToast(Context context) {
		super(context);
	}

	public static XToast makeText_2(Context context, String msg, int duration) {
		XToast toast = new XToast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.xdg_tips, null);
		toast.tips_msg = (TextView) view.findViewById(R.id.tips_msg);
		toast.tips_msg.setText(msg);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		return toast;
	}

	/**
	 * Toast's own setText throws on a custom view, so the text goes to the tips_msg view.
	 */
	@Override
	public void setText(CharSequence s) {
		tips_msg.setText(s);
	}
}
