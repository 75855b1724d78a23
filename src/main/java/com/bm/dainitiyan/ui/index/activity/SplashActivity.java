/*
 * Launch screen that shows a server-provided image and, after three seconds, opens either the
 * guide or the main screen. Init starts the start-page request under action id 1 and then, in
 * init, schedules GO_GUIDE or GO_HOME on mHandler depending on the "isFirstIn" flag in
 * "first_pref". The request only updates imagv_splash, and navigation never waits for it.
 * onDestroy removes any message still queued.
 */
package com.bm.dainitiyan.ui.index.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.CrashHandler;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.SplashBean;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import net.tsz.afinal.FinalBitmap;

/**
 * 启动页
 *
 */
@InjectLayer(R.layout.splash)
public class SplashActivity extends BaseActivity {

    /**
     * 保存信息
     */
    SharedPreferences preferences;
    /**
     * 判斷是不是首次啟動
     */
    boolean isFirstIn = false;
    /**
     * 停留周期
     */
    private static final long SPLASH_DELAY_MILLIS = 3 * 1000;
    /**
     * Must match the name GuideActivity uses, because that screen writes the flag this one reads.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * Handler:跳轉到不同界面
     */
    private static final int GO_HOME = 1000;
    /**
     * These two message codes are the only values handleMessage acts on.
     */
    private static final int GO_GUIDE = 1001;

    @InjectView
    private TextView tv_banben;
    @InjectView
    ImageView imagv_splash;
    PackageManager pm;
    PackageInfo pi;

    /**
     * A message still queued when the user leaves this screen is removed in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Routes the delayed message to the matching screen change; any other code is ignored.
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void init() {

        preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,MODE_PRIVATE);
        // The default of true means a fresh install, where the key is absent, goes to the guide;
        // GuideActivity later stores false.
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        if (!isFirstIn) {
            // Both branches wait the same SPLASH_DELAY_MILLIS (3000 ms) and differ only in the
            // target screen.
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }

    }

    /**
     * 跳轉到主界面
     */
    private void goHome() {
        Intent intent = new Intent(SplashActivity.this, IndexActivity.class);
        startActivity(intent);
        // Finishing keeps back presses on the next screen from returning to the splash.
        finish();
    }

    /**
     * 跳轉到Guide界面
     */
    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        // Finishing keeps back presses on the guide from returning to the splash.
        finish();
    }

    @Override
    public void Init() {
        mContext = this;
        // fb must exist before the reply arrives, because onNetSuccess displays the image with it.
        fb = FinalBitmap.create(mContext);
        CrashHandler.getInstance().setContext(mContext);

        // The request is sent before the navigation timer is scheduled, and neither step waits for
        // the other.
        getStartPageList();

        init();

    }

    private void getStartPageList() {
        String url = "http://203.0.113.10/dainty/app/startPage/getStartPageList.htm?";

        httpPost(url, null, 1);
        Log.i("getStartPageList", url + null);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        switch (actionId) {
            case 1:
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response.getStatus() == 1) {
                    // The null check skips display when data yields no bean, so the layout's image
                    // stays.
                    SplashBean splashb = JSON.parseObject(response.getData(), SplashBean.class);
                    if (splashb != null) {
                        fb.display(imagv_splash, splashb.getUrl());
                    }
                } else {
                    // A status other than 1 shows the server's message, but the scheduled
                    // navigation still happens.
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
        switch (actionId) {
            case 1:
                // A failed request is only logged, and the screen still moves on after the delay.
                Log.i("getStartPageList+fail", "请求失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so leaving early (for example with back)
        // does not open the next screen after this one is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

}
