/*
 * Static launchers that each build an explicit Intent for one screen and start it from the given
 * Context, so callers never name the activity classes themselves. No launcher adds Intent flags,
 * and a context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK, so an Activity context
 * is expected. Only ShowWrit and ShowPayMoney put extras; every other screen opens with an Intent
 * that carries nothing but its target class.
 */
package com.bm.dainitiyan.app;

import android.content.Context;
import android.content.Intent;

import com.bm.dainitiyan.ui.daren.DarenDetailActivity;
import com.bm.dainitiyan.ui.gonglve.GongLveDetailActivity;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.huodong.activity.ComfiremOrderActivity;
import com.bm.dainitiyan.ui.huodong.activity.PayMoneyActivity;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.login.LoginActivity;
import com.bm.dainitiyan.ui.mine.AboutUsActivity;
import com.bm.dainitiyan.ui.mine.ChangePassActivity;
import com.bm.dainitiyan.ui.mine.EditPersonInfoActivity;
import com.bm.dainitiyan.ui.mine.FeedBackActivity;
import com.bm.dainitiyan.ui.mine.MyCollectActivity;
import com.bm.dainitiyan.ui.mine.MyOrderActivity;
import com.bm.dainitiyan.ui.mine.MyOrderDetailActivity;
import com.bm.dainitiyan.ui.mine.SettingActivity;
import com.bm.dainitiyan.ui.mine.WritingEvaluationActivity;

public class ShowAty {

	/**
	 * 编辑个人资料页面
	 * 
	 * @param ctx
	 */
	public static void ShowEditPersonInfo(Context ctx) {
		Intent intent = new Intent(ctx, EditPersonInfoActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 设置页面
	 * 
	 * @param ctx
	 */
	public static void ShowSetting(Context ctx) {
		Intent intent = new Intent(ctx, SettingActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 关于我们页面
	 * 
	 * @param ctx
	 */
	public static void ShowAboutUs(Context ctx) {
		Intent intent = new Intent(ctx, AboutUsActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 意见反馈页面
	 * 
	 * @param ctx
	 */
	public static void ShowFeedBack(Context ctx) {
		Intent intent = new Intent(ctx, FeedBackActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 我的订单列表页面
	 * 
	 * @param ctx
	 */
	public static void ShowMyOrder(Context ctx) {
		Intent intent = new Intent(ctx, MyOrderActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 我的订单详情页面
	 * 
	 * @param ctx
	 */
	public static void ShowMyOrderDetail(Context ctx) {
		Intent intent = new Intent(ctx, MyOrderDetailActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 登录页面
	 * 
	 * @param ctx
	 */
	public static void ShowLogin(Context ctx) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 写评论页面
	 * 
	 * @param ctx
	 */
	public static void ShowWrit(Context ctx, String activityid, String orderid) {
		Intent intent = new Intent(ctx, WritingEvaluationActivity.class);
		// The keys "activityId" and "orderId" are literal strings here, so
		// WritingEvaluationActivity must read exactly these spellings; a null id is still put and
		// reads back as null.
		intent.putExtra("activityId", activityid);
		intent.putExtra("orderId", orderid);
		ctx.startActivity(intent);
	}

	/**
	 * 我的收藏页面
	 * 
	 * @param ctx
	 */
	public static void ShowMyCollect(Context ctx) {
		Intent intent = new Intent(ctx, MyCollectActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 攻略详情页面
	 * 
	 * @param ctx
	 */
	public static void ShowGonglveDetail(Context ctx) {
		Intent intent = new Intent(ctx, GongLveDetailActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 达人详情页面
	 * 
	 * @param ctx
	 */
	public static void ShowdarenDetail(Context ctx) {
		Intent intent = new Intent(ctx, DarenDetailActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 首页
	 * 
	 * @param ctx
	 */
	public static void ShowIndex(Context ctx) {
		Intent intent = new Intent(ctx, IndexActivity.class);
		// No clear-top or single-top flag is added, so this call by itself does not return to an
		// existing IndexActivity; what happens depends on the launch mode declared for
		// IndexActivity.
		ctx.startActivity(intent);
	}

	/**
	 * 确认订单页面
	 * 
	 * @param ctx
	 */
	public static void ShowComfiremOrder(Context ctx) {
		Intent intent = new Intent(ctx, ComfiremOrderActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 支付页面
	 * 
	 * @param ctx
	 */
	public static void ShowPayMoney(Context ctx, String orderid) {
		Intent intent = new Intent(ctx, PayMoneyActivity.class);
		// The key is PayMoneyActivity's own ORDER_ID constant, so renaming it there keeps sender
		// and receiver in step; with orderid null the extra is present but null.
		intent.putExtra(PayMoneyActivity.ORDER_ID, orderid);
		ctx.startActivity(intent);
	}

	/**
	 * 活动详情页面
	 * 
	 * @param ctx
	 */
	public static void ShowActivityDetails(Context ctx) {
		Intent intent = new Intent(ctx, ActivityDetailsActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 修改密码页面
	 * 
	 * @param ctx
	 */
	public static void ShowChangePass(Context ctx) {
		Intent intent = new Intent(ctx, ChangePassActivity.class);
		ctx.startActivity(intent);
	}

}
