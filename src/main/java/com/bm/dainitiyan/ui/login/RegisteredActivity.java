/*
 * Handles phone verification for both registration (type 1) and password recovery (any other
 * type). The code button calls getCode, which asks the server to send an SMS code; on success it
 * starts a 60-second countdown that locks the button. The next button checks the phone, the code
 * and the agreement box, then calls checkCode. A successful check opens SetPasswordActivity with
 * the phone number and type. Action ids 1 and 2 tell the two requests apart in the shared network
 * callbacks.
 */
package com.bm.dainitiyan.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.utils.StringUtils;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.activity_zhuce)
public class RegisteredActivity extends BaseActivity {

	/**
	 * Every view bound with this binder sends its taps to Click, which tells them apart by view
	 * id.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private Button btn_yanzhengma;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private Button btn_xiayibu;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private CheckBox ck_yonghu_xieyi;

	@InjectView
	EditText edt_reg_user_tel;
	@InjectView
	EditText edt_reg_user_check;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView tv_zhuce_xieyi;
	/**
	 * Both are filled in Click from the next button. checkCode reads `check`, so it only sends a
	 * meaningful code when it is called from there.
	 */
	String tel, check;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private LinearLayout lay_zhuce_xieyi;
	/**
	 * Created in Init, started only after the server accepts a code request, and reused for each
	 * later request.
	 */
	private TimeCount time;

	/**
	 * 类型，1为注册，否则为找回密码
	 */
	int type = 0;

	@Override
	public void Init() {
		mContext = this;
		// 60000 ms in total with a 1000 ms tick, so the button counts down about once a second for
		// a minute.
		time = new TimeCount(60000, 1000);
		// Defaults to 1, which is registration mode, when the intent carries no "type" extra.
		type = getIntent().getIntExtra("type", 1);
		if (1 == type) {
			setTitle("注册");
		} else {
			setTitle("找回密码");
			// Recovery mode hides the agreement row. Click still checks the box's state before it
			// will verify a code.
			lay_zhuce_xieyi.setVisibility(View.GONE);
		}

		// Only the background follows the box's state. Both branches leave the button clickable,
		// so Click has to check the agreement again.
		if (ck_yonghu_xieyi.isChecked()) {
			btn_xiayibu.setBackgroundResource(R.drawable.btn_denglu);
			btn_xiayibu.setClickable(true);
		} else {
			btn_xiayibu.setBackgroundResource(R.drawable.btn_denglu_bukedianji);
			btn_xiayibu.setClickable(true);
		}
	}

	// 获取验证码
	private void getCode() {
		String phoneStr = edt_reg_user_tel.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("请输入手机号", Toast.LENGTH_SHORT);
		} else {
			if (!StringUtils.isPhone(phoneStr)) {
				showToast("请输入正确的手机号", Toast.LENGTH_SHORT);
			} else {
				showDialog(mContext, "");
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("phoneNo", phoneStr);
				// Sends the mode along so the server knows whether the code is for registering or
				// for recovery.
				maps.put("opType", type);
				String jsonStr = JSON.toJSONString(maps);
				RequestParams params = new RequestParams();
				params.addBodyParameter("p", jsonStr);
				httpPost("http://203.0.113.10/dainty/app/smsVerificationCode/getSMSVerificationCode.htm?",
						params, 1);
			}
		}

	}

	// 验证验证码是否正确
	private void checkCode() {
		String phoneStr = edt_reg_user_tel.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("请输入手机号", Toast.LENGTH_SHORT);
		} else {
			if (!StringUtils.isPhone(phoneStr)) {
				showToast("请输入正确的手机号", Toast.LENGTH_SHORT);
			} else {
				showDialog(mContext, "");
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("phoneNo", phoneStr);
				// `check` is the trimmed code captured by the next-button branch of Click just
				// before this method runs.
				maps.put("vCode", check);
				String jsonStr = JSON.toJSONString(maps);
				RequestParams params = new RequestParams();
				params.addBodyParameter("p", jsonStr);
				httpPost("http://203.0.113.10/dainty/app/smsVerificationCode/verifySMSVerificationCode.htm?",
						params, 2);
				Log.i("verifySMSVerificationCode", "网络请求完成   ");
			}
		}
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {

		case 1:
			/** 获取验证码 **/
			BaseResponse response = JSON.parseObject(result,
					BaseResponse.class);
			if (response.getStatus() == 1) {
				// 启动倒计时
				time.start();
				btn_yanzhengma.setClickable(false);
				edt_reg_user_tel.setClickable(false);
				showToast("验证码发送成功", Toast.LENGTH_LONG);

			} else {
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 2:
			/** 验证验证码 **/
			BaseResponse baseResponse = JSON.parseObject(result,
					BaseResponse.class);
			if (baseResponse.getStatus() == 1) {
				showToast("验证成功", Toast.LENGTH_LONG);
				Intent intent = new Intent(mContext, SetPasswordActivity.class);
				// The phone number is read again from the field rather than from `tel`. The two
				// match because the field was just validated in Click.
				intent.putExtra("tel", edt_reg_user_tel.getText().toString().trim());
				// Passes the mode on so the next screen chooses between registering and resetting.
				intent.putExtra("type", type);
				startActivity(intent);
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
		// Failures are only logged. The dialog is dismissed but the user sees no message.
		switch (actionId) {
		case 1:
			Log.i("getSMSVerificationCode+fail", "请求失败");
			break;
		case 2:
			Log.i("verifySMSVerificationCode+fail", "请求失败");
			break;
		}
	}

	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the phone field and the code button and relabels the button for another
			// request.
			edt_reg_user_tel.setClickable(true);
			btn_yanzhengma.setText("重新获取");
			btn_yanzhengma.setClickable(true);
			btn_yanzhengma.setBackgroundResource(R.drawable.btn_yanzhengma);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yanzhengma.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows "59".
			btn_yanzhengma.setText(millisUntilFinished / 1000 + "");
			btn_yanzhengma
					.setBackgroundResource(R.drawable.btn_yanzhengma_hui);
		}
	}

	public void Click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imbtn_back:
			// The back button closes this screen through BMTask.
			BMTask.getInstance().killAty(mContext);
			break;

		case R.id.btn_yanzhengma:
			// 验证码
			getCode();

			break;
		case R.id.ck_yonghu_xieyi:
			if (ck_yonghu_xieyi.isChecked()) {
				btn_xiayibu.setBackgroundResource(R.drawable.btn_denglu);
				btn_xiayibu.setClickable(true);
			} else {
				btn_xiayibu
						.setBackgroundResource(R.drawable.btn_denglu_bukedianji);
				btn_xiayibu.setClickable(true);
			}
			break;
		case R.id.tv_zhuce_xieyi:
			// 跳转到用户协议页面
			intent = new Intent(mContext, XieyiActivity.class);
			startActivity(intent);

			break;

		case R.id.btn_xiayibu:
			// 下一步按钮的点击
			tel = edt_reg_user_tel.getText().toString().trim();
			check = edt_reg_user_check.getText().toString().trim();

			// Checks run in order: empty phone, phone format, empty code, then agreement. The
			// first one that fails shows its toast, and only when all pass is checkCode called.
			if (TextUtils.isEmpty(tel)) {
				showToast(getResources().getString(R.string.login_check_phone),
						Toast.LENGTH_LONG);
			} else if (!StringUtils.isPhone(tel)) {
				showToast(
						getResources().getString(R.string.login_check_phone2),
						Toast.LENGTH_SHORT);
				Log.i("phone",
						getResources().getString(R.string.login_check_phone2));
			} else if (TextUtils.isEmpty(check)) {
				showToast(getResources().getString(R.string.login_check_nun), Toast.LENGTH_LONG);
			} else {
				if (!ck_yonghu_xieyi.isChecked()) {
					showToast("请先阅读注册协议并同意注册协议", Toast.LENGTH_LONG);
				} else {
					checkCode();
				}

			}
			break;
		}
	}
}
