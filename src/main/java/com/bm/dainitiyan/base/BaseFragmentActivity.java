/*
 * Base activity that adds shared UI helpers on top of BMBaseFragmentActivity. showDialog and
 * dismissDialog keep at most one loading XDialog in loadingDialog, and showToast reuses a single
 * XToast. showOneDialog and showTwoDialog build a centered Dialog from a button layout, and their
 * clicks call the empty hooks onDialogOne and onDialogTwo for subclasses to override. mContext
 * must be non-null before Init, the first showToast, or either button dialog, because each of
 * these passes it on or dereferences it.
 */
package com.bm.dainitiyan.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.CrashHandler;
import com.bm.dainitiyan.utils.LogUtils;
import com.bm.dainitiyan.view.XDialog;
import com.bm.dainitiyan.view.XToast;
import com.bm.xtools.base.BMBaseFragmentActivity;
import com.bm.xtools.util.BM_Tools;

public class BaseFragmentActivity extends BMBaseFragmentActivity {

	protected Context mContext;
	protected XDialog loadingDialog;
	/**
	 * Created on the first showToast call and reused afterwards, so repeated messages update one
	 * toast instead of building new ones.
	 */
	private XToast tipsToast;
	/**
	 * Holds the latest dialog from showOneDialog or showTwoDialog; each call replaces it without
	 * dismissing the previous one.
	 */
	Dialog dialog;

	@Override
	public void Init() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.setContext(mContext);
	}

	public static void Log(String log) {
		LogUtils.d(log);
	}

	/**
	 * Uses the Context argument rather than mContext, and closes any open loading dialog first so
	 * the field never drops a dialog that is still showing.
	 */
	public void showDialog(Context mContext, String msg) {
		dismissDialog();
		loadingDialog = new XDialog(mContext, msg);
		loadingDialog.show();
	}

	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 弹出Toast消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg, int duration) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			// Only this first call passes duration to the toast; a later showToast(msg, d) never
			// hands d to tipsToast.
			tipsToast = XToast.makeText_2(
					mContext.getApplicationContext(), msg, duration);
		}
		tipsToast.show();
		// setText after show replaces the message on the reused toast; on the first call msg was
		// already given to makeText_2.
		tipsToast.setText(msg);
	}

	protected void onDialogOne(int i) {

	}

	/**
	 * msg is the message body and btn1 is the single button label. An empty or null title hides
	 * the title view.
	 */
	protected void showOneDialog(String msg, String btn1, String title) {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		TextView text_message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
		}else{
			BM_Tools.setText(tv_title, title);
		}
		
		BM_Tools.setText(text_message, msg);
		BM_Tools.setText(btn_one, btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		// The listener captures this final local rather than the dialog field, so a click
		// dismisses its own dialog even after a later call has replaced the field.
		final Dialog shown = dialog;
		btn_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogOne(1);
				shown.dismiss();

			}
		});

	}

	protected void onDialogTwo() {

	}

	/**
	 * Here msg is the message, liftBtn labels the first button, which reports onDialogOne(2),
	 * and rightBtn labels the second, which calls onDialogTwo.
	 */
	protected void showTwoDialog(String msg, final String rightBtn,
			String liftBtn, String title) {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		TextView text_message = (TextView) dialog
				.findViewById(R.id.text_message);

		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
		}else{
			BM_Tools.setText(tv_title, title);
		}
		
		BM_Tools.setText(text_message, msg);
		// The third argument, liftBtn, goes on btn_one and the second, rightBtn, on btn_two, so
		// callers pass the btn_two label before the btn_one label.
		BM_Tools.setText(btn_one, liftBtn);
		BM_Tools.setText(btn_two, rightBtn);

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		final Dialog shown = dialog;
		btn_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showOneDialog calls its hook before dismissing, but both listeners here dismiss
				// first, so a hook that opens another dialog does so after this one has closed.
				shown.dismiss();
				onDialogOne(2);
			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shown.dismiss();
				onDialogTwo();
			}
		});

	}
}
