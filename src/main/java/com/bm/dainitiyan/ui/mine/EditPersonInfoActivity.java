/*
 * Loads and edits the member's profile: nickname, gender, city and contact number. Each time the
 * screen resumes with a stored login, it fetches the profile (action 2) and fills the fields.
 * Pressing save checks the fields and posts them back (action 1), closing the screen on success.
 * Gender is shown as 男 or 女 in a text view chosen from a bottom dialog, and is mapped to the
 * server codes 1 and 2 in both directions. Without a login, save asks whether to log in, and
 * onDialogOne opens the login screen.
 */
package com.bm.dainitiyan.ui.mine;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.bm.dainitiyan.bean.UserInfo;
import com.bm.dainitiyan.utils.StringUtils;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.activity_edit_person_info)
public class EditPersonInfoActivity extends BaseActivity {

    @InjectView()
    private EditText edit_city_iv,
            edit_tel_iv, edit_nick_etv;
    /**
     * Trimmed phone number from the last save attempt, checked with StringUtils.isPhone.
     */
    String phone;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private Button btn_edit_baocun;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private TextView tv_sex_iv;
    /**
     * Gender code sent on save: 2 for 女, 1 otherwise.
     */
    String sex;
    LoginBean user;
    String memberId = "", token = "";

    Dialog dialog;

    @Override
    public void Init() {
        mContext = this;
        setTitle(
                getResources().getString(R.string.edit_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login is reread on every resume, so returning from the login screen picks up a new
        // login and fetches the profile again. With no login the fields are left as they are, and
        // memberId and token stay empty.
        user = AppData.getInstance(mContext).getLogin();
        if (user != null) {
            memberId = user.getMemberId();
            token = user.getToken();
            getMyInfo();
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                BMTask.getInstance().killAty(this);
                break;
            case R.id.tv_sex_iv:
                showSexDialog();
                break;
            case R.id.btn_edit_baocun:
                // user is null only when no login was stored at the last resume.
                if (user == null) {
                    showTwoDialog("您还未登录，无法修改个人信息，是否登录？", "取消", "确定", "");
                }else {
                    // Checks run in order and stop at the first failure: a nickname longer than 10
                    // trimmed characters, then the city, then the phone. An empty nickname passes.
                    if(edit_nick_etv.getText().toString().trim().length()>10){
                        showToast(getResources().getString(R.string.edit_nick_tip), Toast.LENGTH_LONG);
                    }else if (TextUtils.isEmpty(edit_city_iv.getText().toString().trim()) || edit_city_iv.getText().toString().trim().equals("请填写您的所在城市")) {
                        showToast(getResources().getString(R.string.edit_city_hint), Toast.LENGTH_LONG);
                    } else if (TextUtils.isEmpty(edit_tel_iv.getText().toString().trim()) || edit_tel_iv.getText().toString().trim().equals("请填写您的联系电话")) {
                        showToast(getResources().getString(R.string.edit_tel_hint), Toast.LENGTH_LONG);
                    }else {
                        phone = edit_tel_iv.getText().toString().trim();
                        // The format is checked only after the empty and prompt checks, so an
                        // empty phone gets the phone-missing message rather than the format one.
                        if (!StringUtils.isPhone(phone)) {
                            showToast(getResources().getString(R.string.login_check_phone2), Toast.LENGTH_SHORT);
                            Log.i("phone", getResources().getString(R.string.login_check_phone2));
                        }else {
                            saveUserInfo();
                        }

                    }
                }


                break;
        }
    }

    @Override
    protected void onDialogOne(int i) {
        super.onDialogOne(i);
        // Only the value 2 leads to the login screen; other values do nothing beyond the base
        // class.
        if (2 == i) {
            ShowAty.ShowLogin(mContext);
        }
    }

    /**
     * 获取个人信息
     */
    private void getMyInfo() {
        showDialog(mContext, "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberId", memberId);
        map.put("token", token);
        String jsonStr = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.addBodyParameter("p", jsonStr);
        this.httpPost("http://203.0.113.10/service/app/memberSetting/getMyInfo.htm", params, 2);
    }

    /**
     * 保存个人信息
     */
    private void saveUserInfo() {
        showDialog(mContext, "");
        // Any label other than 女 is sent as code 1, the same as 男.
        if (tv_sex_iv.getText().toString().trim().equals("女")) {
            sex = "2";
        } else {
            sex = "1";
        }
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("memberId", memberId);
        // These three values are sent as typed, without the trim used by the checks in Click.
        maps.put("nickName", edit_nick_etv.getText().toString());
        maps.put("gender", sex);
        maps.put("cityName", edit_city_iv.getText().toString());
        maps.put("contactNumber", edit_tel_iv.getText().toString());
        maps.put("token", token);
        String jsonStr = JSON.toJSONString(maps);

        RequestParams params = new RequestParams();
        params.addBodyParameter("p", jsonStr);
        this.httpPost("http://203.0.113.10/service/app/memberSetting/setMyInfo.htm?", params, 1);
        Log.i("setMyInfo", "http://203.0.113.10/service/app/memberSetting/setMyInfo.htm?"+params);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        dismissDialog();
        switch (actionId) {
            case 1:
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response.getStatus() == 1) {
                    showToast("修改成功", Toast.LENGTH_LONG);
                    // The screen closes only on success; on failure it stays open with the edited
                    // values and the server message.
                    BMTask.getInstance().killAty(this);
                } else {
                    showToast(response.getMsg(),Toast.LENGTH_LONG);
                }
                break;
            case 2:
                BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                if (baseResponse.getStatus() == 1) {
                    if (!TextUtils.isEmpty(baseResponse.getData())) {
                        // The profile arrives as a JSON string inside data and is parsed a second
                        // time into UserInfo.
                        UserInfo info = JSON.parseObject(baseResponse.getData(), UserInfo.class);
                        BM_Tools.setText(edit_nick_etv, info.getNickName());
                        // Gender 2 shows 女 and any other value shows 男, matching the mapping used
                        // by saveUserInfo.
                        if (info.getGender().equals("2")) {
                            BM_Tools.setText(tv_sex_iv, "女");
                        } else {
                            BM_Tools.setText(tv_sex_iv, "男");
                        }
                        BM_Tools.setText(edit_city_iv, info.getCityName());
                        BM_Tools.setText(edit_tel_iv, info.getContactNumber());
                    }
                } else {
                    showToast(baseResponse.getMsg(), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
        super.onNetFail(isNetWork, err, actionId);
        dismissDialog();
        // Only a failed save is logged; a failed profile fetch just closes the dialog and leaves
        // the fields unchanged.
        switch (actionId) {
            case 1:
                Log.i("setMyInfo+fail", "请求失败");
                break;

        }
    }

    // 选择性别的dialog
    protected void showSexDialog() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_update_status);
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // The dialog is sized from the screen metrics, 10 pixels narrower and 1 pixel shorter than
        // the screen, and pinned to the bottom. On a 1080 by 1920 screen that is 1070 by 1919.
        dialog.getWindow().setLayout(dm.widthPixels - 10,
                dm.heightPixels - 1);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(params);
        // Touching outside closes the dialog without changing the gender.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btn_sex_boy = (Button) dialog.findViewById(R.id.btn_sex_boy);
        Button btn_sex_gire = (Button) dialog.findViewById(R.id.btn_sex_gire);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_sex_boy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the label changes here; the choice reaches the server when save is pressed
                // and saveUserInfo maps the label to a code.
                BM_Tools.setText(tv_sex_iv, "男");
            }
        });
        btn_sex_gire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BM_Tools.setText(tv_sex_iv, "女");
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
