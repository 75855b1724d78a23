/*
 * Shows one travel tip. Init reads the tip id from the launching intent and posts it as a JSON
 * body parameter. The response handler puts the tip's content into the web view and its name into
 * the title view. The parsed detail bean is kept in a field, and the share button reads only from
 * it, so sharing does nothing until a successful response has arrived. Request and reply are
 * matched by action id 1. A network failure only closes the progress dialog and logs.
 */
package com.bm.dainitiyan.ui.gonglve;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.GongLveDetailBean;
import com.bm.dainitiyan.bean.ShareBean;
import com.bm.dainitiyan.ui.index.activity.ShareActivity;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 攻略详情
 */
@InjectLayer(R.layout.activity_gonglve_detail)
public class GongLveDetailActivity extends BaseActivity {

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private ImageButton imbtn_right_one;
    @InjectView
    private TextView tv_tip_title;
    @InjectView
    private WebView wv_gonglve_detail;
    /**
     * Stays null until a status-1 response with non-empty data is parsed; the share branch of
     * Click checks it before use.
     */
    GongLveDetailBean gDetailBean = null;
    String tipId;

    @Override
    public void Init() {
        mContext = this;
        setTitle(getResources().getString(R.string.gonglue_detail_title));
        imbtn_right_one.setVisibility(View.VISIBLE);
        // Taken from the "tipId" extra; if the caller leaves it out, this is null and null is what
        // goes into the request map.
        tipId = getIntent().getStringExtra("tipId");
        getGongLveDetail();
    }

    /**
     * 获取攻略详情
     */
    private void getGongLveDetail() {
        // The progress dialog opened here is closed in both onNetSuccess and onNetFail, so every
        // reply path dismisses it.
        showDialog(mContext, "");
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("tipId", tipId);
        // The server takes all parameters as one JSON string such as {"tipId":"12"}, sent under
        // the form field "p".
        String jsonStr = JSON.toJSONString(maps);
        Log.d("p", jsonStr);
        RequestParams params = new RequestParams();
        params.addBodyParameter("p", jsonStr);
        // Action id 1 tags this request so the callbacks below can pick out its reply.
        httpPost("http://203.0.113.10/dainty/app/tip/getTipDetail.htm?", params, 1);
        Log.i("getTipDetail", "http://203.0.113.10/dainty/app/tip/getTipDetail.htm?" + params);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        dismissDialog();
        switch (actionId) {
            case 1:
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                // Only status 1 counts as success, and any other status shows the server's
                // message. A success with empty data leaves the screen and gDetailBean unchanged.
                if (response.getStatus() == 1) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        gDetailBean = JSON.parseObject(response.getData(), GongLveDetailBean.class);
                        // The content string and the web view are handed to the inherited loadData
                        // helper.
                        loadData(wv_gonglve_detail, gDetailBean.getContent());
                        BM_Tools.setText(tv_tip_title, gDetailBean.getTipName());
                    }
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
        dismissDialog();
        switch (actionId) {
            case 1:
                Log.i("getTipDetail+fail", "请求失败");
                break;

            default:
                break;
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                BMTask.getInstance().killAty(this);
                break;
            // Share button, made visible in Init.
            case R.id.imbtn_right_one:
                // details not loaded yet, nothing to share
                if (gDetailBean == null) {
                    break;
                }
                ShareBean bean = new ShareBean();
                bean.setImageUrl(gDetailBean.getTipImgUrl());
                bean.setText(gDetailBean.getTipName());
                bean.setTitle("带你体验分享");
                // The share link carries the loaded tip's id as refId and type=3, while the title
                // text is fixed.
                bean.setTitleUrl("http://203.0.113.10/dainty/app/share/share2SocialMedia.htm?refId="
                        + gDetailBean.getTipId() + "&type=3");
                Intent intent = new Intent(mContext, ShareActivity.class);
                // ShareBean travels as an intent extra under "share_key", which ShareActivity
                // reads by the same key.
                intent.putExtra("share_key", bean);
                startActivity(intent);
                Log.d("share_url",
                        "http://203.0.113.10/dainty/app/share/share2SocialMedia.htm?refId=" + tipId + "&type=3");
                break;
        }
    }
}
