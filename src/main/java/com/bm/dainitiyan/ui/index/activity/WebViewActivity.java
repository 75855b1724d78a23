/*
 * Shows a web page whose title and URL arrive as the "title" and "url" intent extras, with loading
 * handed to BaseActivity's loadUrl. Click closes the screen through BMTask when the view with id
 * imbtn_back is clicked.
 */
package com.bm.dainitiyan.ui.index.activity;

import android.view.View;
import android.webkit.WebView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

/**
 * WebView界面
 */
@InjectLayer(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    /**
     * The injector binds this view's clicks to the method named "Click".
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private WebView webview;

    @Override
    public void Init() {
        mContext = this;
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitle(title);
        loadUrl(webview, url);
    }

    /**
     * Only the imbtn_back id is handled; a click from any other view, including the WebView, does
     * nothing.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                BMTask.getInstance().killAty(this);
                break;
        }
    }

}
