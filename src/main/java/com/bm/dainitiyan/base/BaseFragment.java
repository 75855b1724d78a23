/*
 * Fragment counterpart of BaseActivity's helpers: a single reused toast, one loading circle at a
 * time, and one- or two-button dialogs that call onDialogOne and onDialogTwo with the same
 * argument codes. The dialogs and the Init registration use the mContext field, while the toast is
 * built from the hosting activity's application context.
 */
package com.bm.dainitiyan.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.CrashHandler;
import com.bm.dainitiyan.utils.LogUtils;
import com.bm.dainitiyan.view.XDialog;
import com.bm.dainitiyan.view.XToast;
import com.bm.xtools.base.BMBaseFragment;
import com.bm.xtools.util.BM_Tools;

public abstract class BaseFragment extends BMBaseFragment {

	/**
	 * Must refer to a live context before showOneDialog or showTwoDialog run, since both build
	 * their Dialog on it; it is also what Init hands to CrashHandler.
	 */
	protected Context mContext;
	Dialog dialog;
	/* 加载圈 */
	protected XDialog loadingDialog;
	/* 提示 */
	private XToast tipsToast;

	/**
	 * 显示Toast提示
	 * 
	 * @param msg
	 * @param duration
	 */
	public void showToast(String msg, int duration) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			// getActivity() is read only on the first call, when the toast is created, and the
			// fragment must be attached then or it returns null. Later calls reuse that toast with
			// its first duration.
			tipsToast = XToast.makeText_2(getActivity().getApplicationContext(), msg, duration);
		}
		tipsToast.show();
		tipsToast.setText(msg);
	}

	@Override
	public void Init() {
		CrashHandler.getInstance().setContext(mContext);
	}

	public static void Log(String s) {
		LogUtils.d(s);
	}

	/**
	 * 自定义加载圈
	 * 
	 * @param mContext
	 * @param msg
	 *            自定义提示内容
	 */
	public void showDialog(Context mContext, String msg) {
		// The previous circle is closed before a new one is made, so only one is tracked. The new
		// circle uses the passed context, which hides the field of the same name.
		dismissDialog();
		loadingDialog = new XDialog(mContext, msg);
		loadingDialog.show();
	}

	/**
	 * 隐藏加载圈
	 */
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing inside the check still leaves the field null either way, so a second call
			// finds nothing to dismiss.
			loadingDialog = null;
		}
	}

	/**
	 * 显示一个按钮的对话框
	 * 
	 * @param msg
	 *            内容
	 * @param btn1
	 *            按钮文字
	 * @param title
	 *            标题
	 */
	protected void showOneDialog(String msg, String btn1, String title) {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		TextView text_message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(tv_title, title);
		}
		BM_Tools.setText(text_message, msg);
		BM_Tools.setText(btn_one, btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lParams);
		final Dialog shown = dialog;
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Code 1 means the single-button dialog and fires before it closes; the left
				// button of the two-button dialog fires code 2 after closing.
				onDialogOne(1);
				shown.dismiss();
			}
		});
	}

	/**
	 * 单个按钮对话框点击
	 */
	protected void onDialogOne(int i) {
	}

	/**
	 * 显示两个按钮的对话框
	 * 
	 * @param msg
	 *            内容
	 * @param rightBtn
	 *            右边按钮文字
	 * @param liftBtn
	 *            左边按钮文字
	 * @param title
	 *            标题
	 */
	protected void showTwoDialog(String msg, String rightBtn, String liftBtn, String title) {
		dialog = new Dialog(mContext, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		TextView text_message = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(tv_title, title);
		}
		BM_Tools.setText(text_message, msg);
		// The left text goes to btn_one and the right text to btn_two, even though the parameters
		// list the right text first.
		BM_Tools.setText(btn_one, liftBtn);
		BM_Tools.setText(btn_two, rightBtn);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(lParams);
		final Dialog shown = dialog;
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				shown.dismiss();
				onDialogOne(2);

			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				shown.dismiss();
				onDialogTwo();

			}
		});
	}

	/**
	 * 双个按钮对话框点击
	 */
	protected void onDialogTwo() {
	}

}
