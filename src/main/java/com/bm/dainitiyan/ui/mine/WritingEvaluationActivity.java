/*
 * Form for writing an evaluation of one order's activity. A text watcher caps the text at 150
 * characters and strips emoji as the user types. Submitting needs text that is not blank and is at
 * least 6 characters long. The text is then posted with memberId, token, orderId and activityId
 * under action id 1. Success shows a toast and closes the screen; any failure leaves the form
 * open.
 */
package com.bm.dainitiyan.ui.mine;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.utils.EmojiFilter;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 写评价
 * 
 */
@InjectLayer(R.layout.activity_writing_evaluation)
public class WritingEvaluationActivity extends BaseActivity {

	// 看点由你评价提交按钮
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
	private Button btn_write_info;

	// 看点由你评价信息
	@InjectView
	private EditText edt_writ_info;

	/**
	 * Both ids come from intent extras in Init and replace these empty defaults; getStringExtra
	 * gives null when an extra is absent.
	 */
	String orderId = "";
	String activityId = "";
	/**
	 * Read once in Init; writeEvaluation reads memberId and token from it, so a logged-in user is
	 * needed before submitting.
	 */
	LoginBean user;

	@Override
	public void Init() {
		mContext = this;
		setTitle(getResources().getString(R.string.writing_evaluation_title));
		user = AppData.getInstance(mContext).getLogin();
		orderId = this.getIntent().getStringExtra("orderId");
		activityId = this.getIntent().getStringExtra("activityId");
		/** 限制输入长度为150个字符，并过滤表情 **/
		edt_writ_info.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = edt_writ_info.getText();
				int len = editable.length();
				// Example: pasting text that reaches 160 characters keeps only the first 150, and
				// a cursor that was at 160 is moved back to 150.
				if (len > 150) {
					showToast("最多150个字符", Toast.LENGTH_LONG);
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 150);
					// setText fires this watcher again, but the new length is 150, so the
					// truncation does not repeat.
					edt_writ_info.setText(newStr);
					// setText replaces the buffer, so the editable is fetched again before the
					// cursor is placed on it.
					editable = edt_writ_info.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// If EmojiFilter changes the text, it is written back without emoji; that setText
				// fires the watcher again, and the second pass finds nothing to strip.
				String strTmp = s.toString();
				String tmp = EmojiFilter.filterEmoji(strTmp);
				// Text that is blank after trimming is never rewritten.
				if (!strTmp.trim().equals("")) { // 判断是否包含表情
					if (!strTmp.equals(tmp)) {
						// 将表情替换为空
						edt_writ_info.setText(tmp);
						edt_writ_info.invalidate();
					}
				}

				// After emoji are stripped, the cursor is moved to the end, since setText would
				// otherwise leave it at the start.
				if (s instanceof Spannable && !strTmp.equals(tmp)) {
					Spannable spanText = edt_writ_info.getText();
					Selection.setSelection(spanText, spanText.length());
				}
			}
		});
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(this);
			break;
		case R.id.btn_write_info:
			// The blank check trims but the length check does not: "  abc  " has length 7 and
			// passes, while "abcde" fails with the tip.
			if (TextUtils.isEmpty(edt_writ_info.getText().toString().trim())
					|| edt_writ_info.getText().toString().length() < 6) {
				showToast(
						getResources().getString(R.string.writing_evaluation_tips),
						Toast.LENGTH_LONG);
			} else {
				writeEvaluation();
			}
			break;
		}
	}

	private void writeEvaluation() {
		showDialog(mContext, "");
		String url = "http://203.0.113.10/dainty/app/saySth/saySomething.htm?";
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("memberId", user.getMemberId());
		maps.put("token", user.getToken());
		// The content is sent untrimmed, exactly as typed after emoji filtering.
		maps.put("content", edt_writ_info.getText().toString());
		maps.put("orderId", orderId);
		maps.put("activityId", activityId);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		this.httpPost(url, params, 1);
		Log.i("saySomething", url);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		System.out.println(result);
		switch (actionId) {
		case 1:
			BaseResponse response = JSON.parseObject(result, BaseResponse.class);
			if (response.getStatus() == 1) {
				showToast("评价成功", Toast.LENGTH_LONG);
				// On success this calls BMTask's no-argument killAty, while the back button passes
				// this activity.
				BMTask.getInstance().killAty();
			} else {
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
		// A network failure only closes the dialog and logs; the typed text stays, so the user can
		// submit again.
		dismissDialog();
		switch (actionId) {
		case 1:
			Log.i("saySomething+fail", "请求失败");
			break;

		default:
			break;
		}
	}
}
