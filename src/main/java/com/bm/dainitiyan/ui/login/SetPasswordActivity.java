/*
 * Final step after phone verification. It receives "tel" and "type" from the intent, checks the
 * password and its confirmation, then either registers the account (action 1) or resets the
 * password (action 2). A successful registration stores the returned login data and opens the
 * index screen. A successful reset opens LoginActivity with a "resetPass" extra.
 */
package com.bm.dainitiyan.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.activity_shezhi_mima)
public class SetPasswordActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private Button btn_wancheng;

	@InjectView
	EditText edt_setpass_pass;

	@InjectView
	EditText edt_setpass_comfirem_pass;
	/**
	 * Taken from the intent extra "tel" that RegisteredActivity sets. It is sent unchanged as
	 * phoneNo.
	 */
	String tel;
	String pwd, comfirem_pwd;

	int type = 0;

	@Override
	public void Init() {
		mContext = this;
		// Defaults to 1, which is registration, when no "type" extra is present.
		type = getIntent().getIntExtra("type", 1);
		tel = getIntent().getStringExtra("tel");
		if (1 == type) {
			setTitle("设置密码");
			// The button reads as register in type 1 and as done otherwise.
			BM_Tools.setText(btn_wancheng, "注册");
		} else {
			setTitle("重设密码");
			BM_Tools.setText(btn_wancheng, "完成");
		}

	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(mContext);
			break;
		case R.id.btn_wancheng:
			pwd = edt_setpass_pass.getText().toString().trim();
			comfirem_pwd = edt_setpass_comfirem_pass.getText().toString()
					.trim();
			// Each field must be non-empty and 6 to 16 characters after trimming, both ends
			// inclusive. So 5 characters fails and 16 passes. The two values must also be equal
			// before any request goes out.
			if (TextUtils.isEmpty(pwd)) {
				showToast(getResources().getString(R.string.login_check_pass),
						Toast.LENGTH_LONG);
			} else if (pwd.length() < 6 || pwd.length() > 16) {
				showToast(
						getResources().getString(R.string.login_check_pass_geshi),
						Toast.LENGTH_LONG);
			} else {

				if (TextUtils.isEmpty(comfirem_pwd)) {
					showToast(
							getResources().getString(
									R.string.login_check_comfirem_pass), Toast.LENGTH_LONG);
				} else if (comfirem_pwd.length() < 6
						|| comfirem_pwd.length() > 16) {
					showToast(
							getResources().getString(
									R.string.login_check_pass_geshi), Toast.LENGTH_LONG);
				} else {
					if (!pwd.equals(comfirem_pwd)) {
						showToast(
								getResources().getString(
										R.string.login_check_pass_same), Toast.LENGTH_LONG);
					} else {
						// 调接口去注册或重置密码
						if (type == 1) {

							// Type 1 registers and any other value resets, matching the title
							// chosen in Init.
							regiestUser();
						} else {
							resetLoginPwd();
						}
					}
				}
			}
			break;
		}
	}

	private void regiestUser() {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("phoneNo", tel);
		// The value comes from the confirmation field, which Click has already found equal to
		// `pwd`.
		maps.put("pwd", edt_setpass_comfirem_pass.getText().toString().trim());
		// A fixed "A" is sent as the platform value for registration only.
		maps.put("platForm", "A");
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/register/doRegister.htm?", params, 1);
		Log.i("doRegister", "网络请求完成   ");

	}

	private void resetLoginPwd() {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("phoneNo", tel);
		maps.put("pwd", edt_setpass_comfirem_pass.getText().toString().trim());
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/dainty/app/resetPassword/resetLoginPwd.htm?", params, 2);
		Log.i("resetLoginPwd", "网络请求完成   ");
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			/** 注册 **/
			BaseResponse response = JSON.parseObject(result,
					BaseResponse.class);
			// The data part is parsed as a LoginBean and saved through AppData before the index
			// screen opens, so the user is logged in straight away.
			if (response.getStatus() == 1) {
				LoginBean loginbean = JSON.parseObject(response.getData(),
						LoginBean.class);
				AppData.getInstance(mContext).saveLogin(loginbean);
				ShowAty.ShowIndex(mContext);
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 2:
			/** 重置密码 **/
			BaseResponse baseResponse = JSON.parseObject(result,
					BaseResponse.class);
			if (baseResponse.getStatus() == 1) {
				showToast("密码重置成功", Toast.LENGTH_LONG);
				Intent i = new Intent(mContext, LoginActivity.class);
				// Marks the launch so LoginActivity can tell it follows a password reset.
				i.putExtra("resetPass", "resetPass");
				mContext.startActivity(i);

			} else {
				showToast(baseResponse.getMsg(), Toast.LENGTH_LONG);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		dismissDialog();
		// Failures are only logged after the dialog is dismissed.
		switch (actionId) {
		case 1:
			Log.i("doRegister+fail", "请求失败");
			break;
		case 2:
			Log.i("resetLoginPwd+fail", "请求失败");
			break;
		}
	}
}
