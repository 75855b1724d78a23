/*
 * Fetches the onboarding pages from the server and shows them as an image carousel, then moves on
 * to the main screen once the user taps the enter button. Init creates the image loader and posts
 * one request under action id 1. For that action, onNetSuccess turns the reply into full image
 * URLs and hands them, together with tvInNew and a loader callback, to ImageDotView. Click writes
 * the "isFirstIn" flag that SplashActivity checks on the next launch, then opens IndexActivity.
 */
package com.bm.dainitiyan.ui.index.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.GuideBean;
import com.bm.dainitiyan.bean.GuideListBean;
import com.bm.dainitiyan.view.ImageDotView;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 引导页
 */
@InjectLayer(R.layout.guide)
public class GuideActivity extends BaseActivity {

    /**
     * SplashActivity reads its "isFirstIn" flag from a preferences file with this same name, so
     * the two names must stay identical.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * The injector binds clicks on this view to the method named "Click", so renaming that method
     * breaks the button.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private TextView tvInNew;
    @InjectView
    private ImageDotView ad_view;

    @Override
    public void Init() {
        // mContext must be set first, because FinalBitmap.create and showDialog both use it.
        mContext = this;
        fb = FinalBitmap.create(mContext);
        ad_view = (ImageDotView) findViewById(R.id.ad_guide_view);
        getNavigatedPageList();
    }

    List<GuideBean> pages = new ArrayList<GuideBean>();

    private void getNavigatedPageList() {
        // The dialog opened here is dismissed in both onNetSuccess and onNetFail for action 1, so
        // it closes whether the request succeeds or fails.
        showDialog(mContext, "");
        String url = "http://203.0.113.10/dainty/app/navigatedPage/getNavigatedPageList.htm?";

        // Action id 1 is what routes the reply to case 1 in the two callbacks below.
        httpPost(url, null, 1);
        Log.i("getNavigatedPageList", url + null);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        switch (actionId) {
            case 1:
                dismissDialog();
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response.getStatus() == 1) {
                    // The data field is itself JSON, and its url value serves as a base that each
                    // page's pp is appended to.
                    GuideListBean gBean = JSON.parseObject(response.getData(), GuideListBean.class);
                    String url = gBean.getUrl();
                    List<GuideBean> pages = gBean.getList();

                    ArrayList<String> mImageUrl = new ArrayList<String>();
                    if (pages.size() > 0) {
                        for (int i = 0; i < pages.size(); i++) {
                            if (!pages.get(i).getPp().equals("")) {
                                mImageUrl.add(url + pages.get(i).getPp());
                            }
                        }
                        //其他广告数据
                        ad_view.setImageResources(mImageUrl, null, tvInNew, mAdCycleViewListener);
                    }
                } else {
                    // Any status other than 1 shows the server's message and leaves the carousel
                    // empty.
                    showToast(response.getMsg(), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * The carousel calls displayImage for each URL and loads it through fb; clicks on an image do
     * nothing.
     */
    private ImageDotView.ImageCycleViewListener mAdCycleViewListener = new ImageDotView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            fb.display(imageView, imageURL);
        }
    };

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.tvInNew:
                // The flag is saved before leaving, so the next launch skips this screen.
                setGuided();
                goHome();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到主界面
     */
    private void goHome() {
        Intent intent = new Intent(mContext, IndexActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }

    private void setGuided() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME, mContext.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the flag is stored before the activity finishes.
        editor.commit();
    }

    @Override
    public void onNetFail(boolean isNetWork, VolleyError err, int actionId) {
        super.onNetFail(isNetWork, err, actionId);
        switch (actionId) {
            case 1:
                // On failure only the dialog is closed; the user stays here with no pages.
                dismissDialog();
                Log.i("getNavigatedPageList+fail", "请求失败");
                break;
        }
    }
}
