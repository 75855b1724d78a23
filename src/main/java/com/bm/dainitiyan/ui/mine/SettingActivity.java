/*
 * Settings screen: clear the cache, open about, feedback and change-password, and log out.
 * Feedback and change-password send a guest to the login screen instead. Init and onResume both
 * refresh user and memberId, so a login made on another screen counts once this one resumes.
 * Logging out first asks for confirmation in a two-button dialog. Dialog index 2 then posts the
 * memberId under action id 1, and success closes the screen and clears the stored login.
 */
package com.bm.dainitiyan.ui.mine;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 * 
 */
@InjectLayer(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

	// 清理缓存
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private RelativeLayout setting_clearn_huancun_raly;

	// 关于我们
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private RelativeLayout setting_about_us_raly;

	// 意见反馈
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private RelativeLayout setting_feed_back_raly;

	// 修改密码
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private RelativeLayout setting_change_pass_raly;

	// 退出登录
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private TextView setting_btn_tv;

	LoginBean user;
	/**
	 * Defaults to empty and is updated only when a user exists, so it keeps its last value if the
	 * user later becomes null.
	 */
	String memberId = "";

	@Override
	public void Init() {
		mContext = this;
		setTitle(getResources().getString(R.string.setting_title));
		// Null when nobody is logged in; each guarded row and the logout button check this.
		user = AppData.getInstance(mContext).getLogin();
		if (user != null) {
			memberId = user.getMemberId();
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;
		case R.id.setting_clearn_huancun_raly:// 清除缓存
			// Uses the cache-clearing method inherited from the base class; the success toast is
			// shown after it without checking any result.
			clearWebViewCache();
			showToast(
					getResources().getString(R.string.setting_clearn_huancun_success),
					Toast.LENGTH_LONG);
			break;
		case R.id.setting_about_us_raly:// 关于我们
			ShowAty.ShowAboutUs(this);
			break;
		case R.id.setting_feed_back_raly:// 意见反馈
			if (user == null) {
				ShowAty.ShowLogin(this);
			} else {
				ShowAty.ShowFeedBack(this);
			}
			break;
		case R.id.setting_change_pass_raly:// 修改密码
			if (user == null) {
				ShowAty.ShowLogin(this);
			} else {
				ShowAty.ShowChangePass(this);
			}
			break;
		case R.id.setting_btn_tv:// 退出登录
			if (user == null) {
				showToast("您当前未登录，不需要退出登录", Toast.LENGTH_SHORT);
			} else {
				// The dialog's button choice comes back through onDialogOne, where only index 2
				// starts the logout.
				showTwoDialog("确认退出?", "取消", "确定", "");
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading here lets the guarded rows see a login made on the login screen this activity
		// opened.
		user = AppData.getInstance(mContext).getLogin();
		if (user != null) {
			memberId = user.getMemberId();
		}
	}

	@Override
	protected void onDialogOne(int i) {
		super.onDialogOne(i);
		// Any other dialog index does nothing, so the user stays logged in.
		if (2 == i) {
			logOut();
		}
	}

	private void logOut() {
		showDialog(mContext, "");
		String url = "http://203.0.113.10/dainty/app/logout/logout.htm?";
		Map<String, Object> maps = new HashMap<String, Object>();
		// Only memberId is sent for logout, with no token.
		maps.put("memberId", memberId);
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		this.httpPost(url, params, 1);
		Log.i("logout", url + params);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			// On success the screen is closed first, and then AppData's stored login is cleared.
			if (response.getStatus() == 1) {
				dismissDialog();
				BMTask.getInstance().killAty(this);
				AppData.getInstance(mContext).LoginOut();
			} else {
				// On a server refusal the stored login is kept and the server's message is shown.
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
		super.onNetFail(isNetWork, err, actionId);
		// A network failure only closes the dialog and logs, so the user stays logged in.
		dismissDialog();
		switch (actionId) {
		case 1:
			Log.i("logout+fail", "请求失败");
			break;
		default:
			break;
		}
	}
}
