/*
 * Collects a feedback text of up to 150 characters and submits it for the logged-in member. As the
 * user types, a text watcher on the input cuts text longer than 150 characters and strips emoji
 * with EmojiFilter. Submit needs non-blank text and a stored login. It then posts the member id,
 * token and content as JSON in body parameter p, and on status 1 shows a toast and closes the
 * screen. Without a login the user is asked to log in, and onDialogOne opens the login screen.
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
import com.bm.dainitiyan.app.ShowAty;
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

@InjectLayer(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {
    @InjectView()
    private EditText edt_feedback_info;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private Button btn_feedback_tijiao;
    LoginBean user;
    String memberId = "", token = "";

    @Override
    public void Init() {
        mContext = this;
        setTitle(getResources().getString(R.string.setting_feed_back));
        // onResume reads the login again and also fills memberId and token, which saveFeedBack
        // sends.
        user = AppData.getInstance(mContext).getLogin();
        edt_feedback_info.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is taken from the whole field, not from the change arguments, so pasting
                // a long block is cut the same way as typing.
                Editable editable = edt_feedback_info.getText();
                int len = editable.length();

                if (len > 150) {
                    showToast("最多150个字符", Toast.LENGTH_LONG);

                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 150);
                    // setText triggers this watcher again, but the new text is 150 long, so the
                    // cut does not repeat.
                    edt_feedback_info.setText(newStr);
                    editable = edt_feedback_info.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strTmp = s.toString();
                String tmp = EmojiFilter.filterEmoji(strTmp);
                // The text is replaced only when filtering changed it, because setText runs the
                // watcher again. Blank text is never replaced.
                if (!strTmp.trim().equals("") && !strTmp.equals(tmp)) {
                    edt_feedback_info.setText(tmp);
                    edt_feedback_info.invalidate();
                }
                // After emoji are removed, the cursor moves to the end of the text, since its old
                // position may no longer fit.
                if (s instanceof Spannable && !strTmp.equals(tmp)) {
                    Spannable spanText = edt_feedback_info.getText();
                    Selection.setSelection(spanText, spanText.length());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = AppData.getInstance(mContext).getLogin();
        if (user != null) {
            memberId = user.getMemberId();
            token = user.getToken();
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                BMTask.getInstance().killAty(this);
                break;
            case R.id.btn_feedback_tijiao:
                // The empty check comes before the login check, so a user with no login and empty
                // text sees the empty-text toast.
                if (TextUtils.isEmpty(edt_feedback_info.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.feed_back_tips), Toast.LENGTH_LONG);
                } else if (user == null) {
                    showTwoDialog("您还未登录，无法反馈意见，是否登录？", "取消", "确定", "");
                } else {
                    saveFeedBack();
                }


                break;
        }
    }

    @Override
    protected void onDialogOne(int i) {
        super.onDialogOne(i);
        if (2 == i) {
            ShowAty.ShowLogin(mContext);
        }
    }

    /**
     * 反馈
     */
    private void saveFeedBack() {
        showDialog(mContext, "");
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("memberId", memberId);
        maps.put("token", token);
        // Content is sent untrimmed; only the emptiness check used the trimmed text.
        maps.put("content", edt_feedback_info.getText().toString());
        String jsonStr = JSON.toJSONString(maps);

        RequestParams params = new RequestParams();
        params.addBodyParameter("p", jsonStr);
        this.httpPost("http://203.0.113.10/service/app/feedback/feedBack.htm?", params, 1);
        Log.i("feedBack", "http://203.0.113.10/service/app/feedback/feedBack.htm?"+params);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        dismissDialog();
        switch (actionId) {
            case 1:
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response.getStatus() == 1) {
                    showToast("提交成功", Toast.LENGTH_LONG);
                    // The screen closes only on success; otherwise the text stays for another try.
                    BMTask.getInstance().killAty(this);
                } else {
                    showToast(response.getMsg(),Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
        super.onNetFail(isNetWork, err, actionId);
        // A failed submit is only logged, and no toast is shown.
        switch (actionId) {
            case 1:
                Log.i("feedBack+fail", "请求失败");
                break;

        }
    }
}
