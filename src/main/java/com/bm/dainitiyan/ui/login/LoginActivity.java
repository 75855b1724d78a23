/*
 * Login screen: it checks the typed phone number and password, posts them as one JSON parameter
 * and, when the reply's status is 1, saves the returned login data and closes itself. Click is the
 * handler named in the button bindings, and it tells the buttons apart by view id. login and
 * onNetSuccess are tied together by the action id 1 passed to httpPost. The loading dialog opened
 * in login is closed in both onNetSuccess and onNetFail.
 */
package com.bm.dainitiyan.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.utils.StringUtils;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.activeity_denglu)
public class LoginActivity extends BaseActivity {

	@InjectView
	EditText edt_user_tel;
	@InjectView
	EditText edt_user_pass;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private Button btn_denglu;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView btn_zhuce;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView btn_find_pwd;

	@Override
	public void Init() {
		mContext = this;
		setTitle("登录");
		// 修改或重置密码后，原来保存的登录信息已失效
		if (getIntent().getStringExtra("resetPass") != null) {
			// Only whether the resetPass extra is present matters; its value is never read.
			AppData.getInstance(mContext).LoginOut();
		}
	}

	public void Click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imbtn_back:
			// Drops this screen from the activity stack and finishes it.
			BMTask.getInstance().killAty(mContext);
			break;
		case R.id.btn_zhuce:
			// 注册
			intent = new Intent(mContext, RegisteredActivity.class);
			// Registering and finding a password both open RegisteredActivity; type 1 or 2 tells
			// it which flow to run.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.btn_find_pwd:
			// 找回密码
			intent = new Intent(mContext, RegisteredActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.btn_denglu:
			// Both values are trimmed, so surrounding spaces are neither counted nor sent. The
			// checks stop at the first failure, so only one message shows at a time. For example,
			// tel 12345 fails isPhone, which wants a 1 followed by ten more digits, and password
			// abc12 fails the length check of 6 to 16.
			String tel = edt_user_tel.getText().toString().trim();
			String pwd = edt_user_pass.getText().toString().trim();
			if (TextUtils.isEmpty(tel)) {
				showToast(getResources().getString(R.string.login_check_phone), Toast.LENGTH_LONG);
			} else if (!StringUtils.isPhone(tel)) {
				showToast(getResources().getString(R.string.login_check_phone2), Toast.LENGTH_SHORT);
			} else if (TextUtils.isEmpty(pwd)) {
				showToast(getResources().getString(R.string.login_check_pass), Toast.LENGTH_LONG);
			} else if (pwd.length() < 6 || pwd.length() > 16) {
				showToast(getResources().getString(R.string.login_check_pass_geshi), Toast.LENGTH_LONG);
			} else {
				login(tel, pwd);
			}
			break;
		}
	}

	private void login(String tel, String pwd) {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("phoneNo", tel);
		maps.put("pwd", pwd);
		maps.put("platForm", "A");
		RequestParams params = new RequestParams();
		// All three fields travel as one JSON object in the single body parameter p.
		params.addBodyParameter("p", JSON.toJSONString(maps));
		httpPost("http://203.0.113.10/dainty/app/login/doLogin.htm?", params, 1);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			/** 登录 **/
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			// Only status 1 counts as success, and data is itself a JSON string that is parsed a
			// second time into LoginBean. On any other status the server's msg is shown and the
			// screen stays open.
			if (response.getStatus() == 1) {
				LoginBean loginbean = JSON.parseObject(response.getData(), LoginBean.class);
				AppData.getInstance(mContext).saveLogin(loginbean);
				BMTask.getInstance().killAty(mContext);
			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		// Beyond what super.onNetFail does, a failure here only closes the dialog and writes a log
		// line.
		dismissDialog();
		Log.i("doLogin+fail", "请求失败");
	}
}
