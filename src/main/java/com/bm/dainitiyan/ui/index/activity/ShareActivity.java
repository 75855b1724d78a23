/*
 * Share picker that sends a ShareBean to one of four social platforms and then closes itself. Init
 * reads the bean from the SHARE_KEY extra. In Click, each platform has both a row layout and an
 * icon button that do the same thing: look up the ShareSDK Platform, pass its name with the bean
 * to showShare, then close the activity through BMTask.killAty. The cancel button, and any touch
 * that reaches the activity itself, close it without sharing.
 */
package com.bm.dainitiyan.ui.index.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.bean.ShareBean;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

/**
 * 第三方分享界面
 */
@InjectLayer(R.layout.activity_share)
public class ShareActivity extends BaseActivity {
    /**
     * All the row, icon and cancel views are bound by the injector to the method named "Click".
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private ImageButton ib_qq, ib_pengyouquan, ib_haoyou, ib_xinlang;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private LinearLayout ll_qq, ll_pengyouquan, ll_haoyou, ll_xinlang;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private Button btn_quxiao;
    /**
     * Extra key under which callers must put the Serializable ShareBean.
     */
    public static final String SHARE_KEY = "share_key";
    ShareBean shareBean;

    @Override
    public void Init() {
        mContext = this;
        // If the extra is missing, getSerializableExtra returns null, and that null is passed on
        // to showShare.
        shareBean = (ShareBean) getIntent().getSerializableExtra(SHARE_KEY);
    }

    public void Click(View v) {
        Platform platform;
        switch (v.getId()) {
            case R.id.ll_haoyou:// 微信好友
                // The Platform object is used only for its name, which is what showShare receives.
                platform = ShareSDK.getPlatform(Wechat.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                // The picker closes right after the share is started, so it never waits for the
                // share's outcome.
                BMTask.getInstance().killAty(mContext);
                break;

            // Same action as ll_haoyou, reached from the icon button.
            case R.id.ib_haoyou:// 微信好友
                platform = ShareSDK.getPlatform(Wechat.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            // The row and icon for Moments both share through WechatMoments.
            case R.id.ll_pengyouquan:// 微信朋友圈
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            case R.id.ib_pengyouquan:// 微信朋友圈
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            // The row and icon for QQ both share through QQ.
            case R.id.ll_qq:// qq好友
                platform = ShareSDK.getPlatform(QQ.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            case R.id.ib_qq:// qq好友
                platform = ShareSDK.getPlatform(QQ.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            // The row and icon for Weibo both share through SinaWeibo.
            case R.id.ll_xinlang:// 新浪微博
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            case R.id.ib_xinlang:// 新浪微博
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                showShare(mContext, shareBean, platform.getName(), true);

                BMTask.getInstance().killAty(mContext);
                break;
            case R.id.btn_quxiao:// 取消分享
                BMTask.getInstance().killAty(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Any touch not consumed by a child view closes the picker, and returning true marks the event
     * as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BMTask.getInstance().killAty(mContext);
        return true;
    }
}
