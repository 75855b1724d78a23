/*
 * Lets a logged-in member change the login password. Click reads the three fields, checks them in
 * a fixed order and stops at the first failure with a toast. Only when all checks pass does
 * changePass send the old and new password, with the stored token and member id, as JSON in body
 * parameter p. On status 1 it shows a success toast and opens the login screen with a resetPass
 * extra; other statuses show the server message.
 */
package com.bm.dainitiyan.ui.mine;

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
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.ui.login.LoginActivity;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.activity_xiugai_mima)
public class ChangePassActivity extends BaseActivity {

    @InjectView()
    EditText edt_change_pass,edt_change_new_pass,edt_change_comfirem_pass;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private Button btn_wancheng;

    String pwd, new_pwd, comfirem_pwd;
    LoginBean user;
    String memberId = "", token = "";

    @Override
    public void Init() {
        mContext = this;
        setTitle("修改密码");
        // The login is read once here, so changePass uses whatever login existed when the screen
        // was created.
        user =AppData.getInstance(mContext).getLogin();
    }



    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                BMTask.getInstance().killAty(mContext);
                break;
            case R.id.btn_wancheng:
                // Values are trimmed before checking, so surrounding spaces neither count toward
                // the length nor get past the empty check.
                pwd = edt_change_pass.getText().toString().trim();
                new_pwd = edt_change_new_pass.getText().toString().trim();
                comfirem_pwd = edt_change_comfirem_pass.getText().toString().trim();

                if (TextUtils.isEmpty(pwd)) {
                    showToast(getResources().getString(R.string.change_pass), Toast.LENGTH_LONG);
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    showToast(getResources().getString(R.string.login_check_pass_geshi), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(new_pwd)) {
                    showToast(getResources().getString(R.string.change_new_pass), Toast.LENGTH_LONG);
                } else if (new_pwd.length() < 6 || new_pwd.length() > 16) {
                    showToast(getResources().getString(R.string.login_check_pass_geshi), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(comfirem_pwd)) {
                    showToast(getResources().getString(R.string.change_com_pass), Toast.LENGTH_LONG);
                } else if (comfirem_pwd.length() < 6 || comfirem_pwd.length() > 16) {
                    showToast(getResources().getString(R.string.login_check_pass_geshi), Toast.LENGTH_LONG);

                } else if (!new_pwd.equals(comfirem_pwd)) {
                        showToast(getResources().getString(R.string.login_check_pass_same), Toast.LENGTH_LONG);

                } else {
                    changePass();
                }
                break;
        }
    }

    private void changePass() {
        showDialog(mContext, "");
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("opwd", edt_change_pass.getText().toString().trim());
        // npwd is taken from the confirmation field, which Click has just required to equal the
        // new password field.
        maps.put("npwd", edt_change_comfirem_pass.getText().toString().trim());
        maps.put("token", user.getToken());
        maps.put("memberId", user.getMemberId());
        String jsonStr = JSON.toJSONString(maps);
        RequestParams params = new RequestParams();
        // The server receives the whole map as one JSON string in parameter p.
        params.addBodyParameter("p", jsonStr);
        this.httpPost("http://203.0.113.10/service/app/resetPassword/modifyLoginPwd.htm", params, 1);
        Log.i("modifyLoginPwd", "网络请求完成   ");
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        dismissDialog();
        switch (actionId) {
            case 1:
                BaseResponse response=JSON.parseObject(result,BaseResponse.class);
                if(response.getStatus()==1){

                    showToast("修改成功", Toast.LENGTH_LONG);
                    // The extra is named resetPass and carries the same value; this activity is
                    // not finished here.
                    Intent i = new Intent(mContext, LoginActivity.class);
                    // 向Intent对象中放入信息
                    i.putExtra("resetPass", "resetPass");
                    // 使用Intent对象启动一个Activity
                    mContext.startActivity(i);

                }else {
                    showToast(response.getMsg(), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
        super.onNetFail(isNetWork, err, actionId);
        dismissDialog();
        switch (actionId) {
            // A failed change request is only logged: the dialog is closed but no message is
            // shown.
            case 1:
                Log.i("doRegister+fail", "请求失败");
                break;
            case 2:
                Log.i("resetLoginPwd+fail", "请求失败");
                break;
        }
    }
}
