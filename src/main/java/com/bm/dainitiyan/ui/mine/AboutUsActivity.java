/*
 * Shows the about-us page: on start it posts one request with no body, and when the server answers
 * with status 1 and non-empty data, that data is loaded into the web view. Any other status shows
 * the server's message as a toast. The loading dialog opened before the request is closed in both
 * the success and the failure callbacks, and the back button closes the screen.
 */
package com.bm.dainitiyan.ui.mine;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.GongLveDetailBean;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

@InjectLayer(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @InjectView
    private WebView wv_about_us;
    GongLveDetailBean gDetailBean=null;

    @Override
    public void Init() {
        mContext = this;
        setTitle(getResources().getString(R.string.setting_about_us));
        aboutUs();
    }

    /**
     * 关于我们
     */
    private void aboutUs() {
        // The dialog opened here is closed only in onNetSuccess or onNetFail.
        showDialog(mContext, "");
        this.httpPost("http://203.0.113.10/service/app/aboutUs/aboutUs.htm", null, 1);
        Log.i("aboutUs", "http://203.0.113.10/service/app/aboutUs/aboutUs.htm"+null);
    }
    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        dismissDialog();
        switch (actionId) {
            case 1:
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                // Status 1 means success; empty data on success leaves the web view blank with no
                // message.
                if(response.getStatus()==1){
                    if(!TextUtils.isEmpty(response.getData())){
                        loadData(wv_about_us, response.getData());
                    }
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
            case 1:
                // A failed request is only logged, so the page stays empty.
                Log.i("aboutUs+fail", "请求失败");
                break;

        }
    }
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                BMTask.getInstance().killAty(this);
                break;
        }
    }


}
