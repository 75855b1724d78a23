/*
 * Shows one profile screen chosen by the "eId" intent extra: a header with avatar, name,
 * appraisal, title and an HTML intro, and one list that shows either the profile's activities or
 * its comments, depending on the selected tab. Each server call turns a map into JSON and posts it
 * as the single "p" body parameter through httpPost with an action id from 1 to 4. onNetSuccess
 * and onNetFail dispatch on that id, and both dismiss the dialog shown before the post.
 * isHuodongTab and the adapter currently on lv_scorllview together decide what item clicks do.
 * Scrolling moves lay_biaoti between two containers so the tab bar sticks at the top.
 */
package com.bm.dainitiyan.ui.daren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.CommentsAdapter;
import com.bm.dainitiyan.adapter.DarenDetailActivityAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.CommentBean;
import com.bm.dainitiyan.bean.CommentListBean;
import com.bm.dainitiyan.bean.CommentsBean;
import com.bm.dainitiyan.bean.DarenDetailBean;
import com.bm.dainitiyan.bean.DarenDetailListBean;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.bean.ShareBean;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.ui.index.activity.ShareActivity;
import com.bm.dainitiyan.view.CircleImageView;
import com.bm.dainitiyan.view.ListViewForScrollView;
import com.bm.dainitiyan.view.MyScrollView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;
import com.bm.xtools.util.BM_Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

//达人活动详情页
@InjectLayer(R.layout.activity_daren_detail)
public class DarenDetailActivity extends BaseActivity implements MyScrollView.OnScrollListener
{
	/**
	 * Activity rows for the list; replaced by each detail response and emptied in place when the
	 * activities tab is picked again.
	 */
	List<DarenDetailBean> beans=new ArrayList<DarenDetailBean>();
	DarenDetailBean bean=null;
	/**
	 * Comment rows; replaced by each comment response and emptied when the comments tab is picked.
	 */
	List<CommentsBean> commentBeans=new ArrayList<CommentsBean>();
	CommentBean commentBean=null;
	/**
	 * Sent as "eId" in the detail and comment requests and as "refId" in both favourite requests.
	 */
	String eId;
	/**
	 * token and memberId default to empty strings, so requests still carry both keys when nobody
	 * is logged in.
	 */
	String token = "";
	String memberId = "";
	/**
	 * Mirrors the server's collected flag; Click reads it to choose between deleteFavourite and
	 * addFavourite.
	 */
	boolean isShouchang = false;
	/**
	 * Starts true to match the activities-tab styling that Init applies.
	 */
	boolean isHuodongTab=true;
	/**
	 * Null means not logged in; the favourite button then offers a login dialog instead of
	 * posting.
	 */
	LoginBean user;
	/**
	 * Stays null until the first detail response with non-empty data; the share button does
	 * nothing before then.
	 */
	DarenDetailListBean dListBean=null;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private CircleImageView cciv_daren_detail_daren_touxiang;//达人头像
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onTabClick") })
	LinearLayout ll_daren_detail_huodong;//点击他的达人活动按钮
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onTabClick") })
	LinearLayout ll_daren_detail_daren;//点击他的达人按钮
	@InjectView
	TextView tv_daren_detail_huodong;//他的达人活动按钮
	@InjectView
	TextView tv_daren_detail_daren;//他的达人按钮
	@InjectView
	View v_daren_detail_huodong;//达人活动的下划线
	@InjectView
	View v_daren_detail_daren;//达人的下划线
	@InjectView
	private TextView tv_daren_detail_name,//达人名字
	tv_daren_detail_jianjie;//达人简介
	@InjectView
	private WebView webview;//达人介绍
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private ListViewForScrollView lv_scorllview;//底部listview
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private LinearLayout ll_bottom,ll_touxiang_bg;//点击他人的理由点评的主页按钮，点击头像的头像总布局
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private ImageButton imbtn_right_one,imbtn_right_two;//分享和收藏按钮
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView tv_daren_title;//达人故事等，
	DarenDetailActivityAdapter adapter;
	CommentsAdapter commentAdapter;
	Drawable drawable;
	
	/**
	 * 标题栏吸顶相关
	 */
	private MyScrollView myScrollView;
	private LinearLayout lay_biaoti;
	
	/**标题栏吸顶的临界位置*/
	private int searchLayoutTop;
	
	/**
	 * search01 receives lay_biaoti once the scroll passes the threshold; search02 holds it
	 * otherwise.
	 */
	LinearLayout search01;
	LinearLayout search02;
	LinearLayout rlayout;
	
	/**
	 * Never assigned here, so as an int field it stays 0 and every request sends pageNo 0 with
	 * pageSize "1000".
	 */
	int page;

	@Override
	public void Init()
	{
		mContext = this;
		fb = FinalBitmap.create(mContext);
		setTitle(getResources().getString(R.string.daren_detail_title));
		// Only the share button is made visible here; imbtn_right_two only has its icon set, once
		// a response reports the collected state.
		imbtn_right_one.setVisibility(View.VISIBLE);
		eId=this.getIntent().getStringExtra("eId");
		user=AppData.getInstance(mContext).getLogin();
		if (null != user)
		{
			token = user.getToken();
			memberId = user.getMemberId();
		}
		// Wires the scroll listener and looks up the views that onScroll moves; those lookups must
		// be done before the first scroll event.
		init();
	
		// Same styling as the activities branch of onTabClick, so the screen opens on that tab.
		tv_daren_detail_huodong.setTextColor(getResources().getColor(R.color.app_theme));
		tv_daren_detail_daren.setTextColor(getResources().getColor(R.color.sys_text_content));
		v_daren_detail_huodong.setBackgroundColor(getResources().getColor(R.color.app_theme));
		v_daren_detail_daren.setVisibility(View.GONE);
		
		// onResume repeats this request whenever a user is logged in, so a logged-in launch posts
		// it twice.
		getDarenDetail();
		
		lv_scorllview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 评论列表的条目不对应活动（切换后活动列表未到时仍显示评论）
				if (!isHuodongTab || lv_scorllview.getAdapter() != adapter)
				{
					return;
				}
				Intent intent=new Intent(mContext,ActivityDetailsActivity.class);
				// position indexes dListBean's activity list, the same list the current adapter
				// was built from.
				intent.putExtra("activityId", dListBean.getActList().get(position).getActId());
				intent.putExtra("actPrice", dListBean.getActList().get(position).getPrice());
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Reloads the login so one made on the login screen takes effect. When logged in it refetches
	 * details, which refreshes isShouchang and the favourite icon.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		user=AppData.getInstance(mContext).getLogin();
		if (null != user)
		{
			token = user.getToken();
			memberId = user.getMemberId();
			getDarenDetail();
		}
	}


	/**
	 * 标题栏吸顶相关
	 */
	private void init()
	{

		lay_biaoti =  (LinearLayout) findViewById(R.id.lay_biaoti);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		search01 =  (LinearLayout) findViewById(R.id.search01);
		search02 =  (LinearLayout) findViewById(R.id.search02);
		rlayout =  (LinearLayout) findViewById(R.id.rlayout);
		
		// This activity is the listener, so onScroll receives every scroll offset.
		myScrollView.setOnScrollListener(this);

	
	}

	/**
	 * Restyles the two tab labels and underlines, empties the target tab's data so stale rows are
	 * not shown, then requests that tab's data.
	 */
	public void onTabClick(View v){
		switch (v.getId()) {
		case R.id.ll_daren_detail_huodong://点击他人的活动
			lv_scorllview.clearAnimation();
			isHuodongTab=true;
			tv_daren_detail_huodong.setTextColor(getResources().getColor(R.color.app_theme));
			tv_daren_detail_daren.setTextColor(getResources().getColor(R.color.sys_text_content));
			v_daren_detail_huodong.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_daren_detail_huodong.setVisibility(View.VISIBLE);
			v_daren_detail_daren.setVisibility(View.GONE);
			if(beans!=null){
				beans.clear();
				// The adapter may still be null if no detail response has arrived yet.
				if (adapter != null) adapter.notifyDataSetChanged();
			}
			getDarenDetail();
			
			break;
		case R.id.ll_daren_detail_daren://点击他人的达人
			isHuodongTab=false;
			lv_scorllview.clearAnimation();
			tv_daren_detail_daren.setTextColor(getResources().getColor(R.color.app_theme));
			tv_daren_detail_huodong.setTextColor(getResources().getColor(R.color.sys_text_content));
			v_daren_detail_daren.setBackgroundColor(getResources().getColor(R.color.app_theme));
			v_daren_detail_daren.setVisibility(View.VISIBLE);
			v_daren_detail_huodong.setVisibility(View.GONE);
			if(commentBeans!=null){
				commentBeans.clear();
				if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
			}
			// Unlike the detail request, this one sends no memberId or token.
			getEnthusiastActivityComment();
			break;
		}		
	}
	
	//达人详细
	private void getDarenDetail()
	{
		// Uses action id 1; onNetSuccess parses the header, the favourite state and the activity
		// list from the response.
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("eId", eId);
		maps.put("pageNo", page);
		maps.put("pageSize", "1000");
		maps.put("memberId", memberId);
		maps.put("token", token);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.1/dainty/app/enthusiast/getEnthusiastDetail.htm?", params, 1);
		Log.i("getEnthusiastDetail","http://203.0.113.1/dainty/app/enthusiast/getEnthusiastDetail.htm?");
	}
	
	//活动评论
	private void getEnthusiastActivityComment()
	{
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("eId", eId);
		maps.put("pageNo", page);
		maps.put("pageSize", "1000");
		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		// Action id 2. The logged text joins the URL with the RequestParams object's string form,
		// not with the JSON body.
		httpPost("http://203.0.113.1/dainty/app/enthusiast/getEnthusiastActivityComment.htm?", params, 2);
		Log.i("getEnthusiastActivityComment","http://203.0.113.1/dainty/app/enthusiast/getEnthusiastActivityComment.htm?" + params);
	}
	
	// 添加到收藏
	private void addFavourite()
	{
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("refId", eId);
		maps.put("memberId", memberId);
		maps.put("favType", "2");
		maps.put("actPrice", "");
		maps.put("token", token);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.1/dainty/app/favourite/addFavourite.htm?", params, 3);
		Log.i("addFavourite","http://203.0.113.1/dainty/app/favourite/addFavourite.htm?");
	}
	
	//从收藏中删除
	private void deleteFavourite()
	{
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("refId", eId);
		maps.put("favType", "2");
		maps.put("memberId", memberId);
		maps.put("token", token);
		String jsonStr = JSON.toJSONString(maps);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.1/dainty/app/favourite/deleteFavourite.htm?", params, 4);
		Log.i("deleteFavourite","http://203.0.113.1/dainty/app/favourite/deleteFavourite.htm?");
	}
	
	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		// Dismissed before parsing, so the dialog closes even when the branch below shows a toast.
		dismissDialog();
		switch (actionId) {
		
		case 1://达人详细
			BaseResponse response=JSON.parseObject(result, BaseResponse.class);
			// Status 1 is success; any other status shows the server's message and leaves the
			// screen as it was.
			if (response.getStatus() == 1)
			{
				// Empty data keeps the previous header and list.
				if(!TextUtils.isEmpty(response.getData())){
					dListBean=JSON.parseObject(response.getData(), DarenDetailListBean.class);
					// The avatar URL is the base httpurl with the relative head image path
					// appended directly, with no separator added.
					fb.display(cciv_daren_detail_daren_touxiang, dListBean.getHttpurl()+dListBean.geteHeadImgPath());//达人头像
					BM_Tools.setText(tv_daren_detail_name, dListBean.geteName());//达人名字
					BM_Tools.setText(tv_daren_detail_jianjie, dListBean.getAppraisal());//达人简介
					BM_Tools.setText(tv_daren_title, dListBean.getTitle());//达人故事
					// Values other than 1 or 0 leave isShouchang and the icon unchanged.
					if (dListBean.getIsCollected() == 1)
					{
						isShouchang = true;
						imbtn_right_two.setImageResource(R.drawable.huodong_shoucang);
					} else if (dListBean.getIsCollected() == 0)
					{
						isShouchang = false;
						imbtn_right_two.setImageResource(R.drawable.huodong_weishoucang);
					}
					loadData(webview, dListBean.getIntro());
					String url=dListBean.getHttpurl();	
					beans=dListBean.getActList();
					// The adapter is rebuilt even on the comments tab, so onItemClick's identity
					// check matches only this newest instance once it is set.
					adapter=new DarenDetailActivityAdapter(mContext, beans, url);
					if (isHuodongTab) {// 评论页签下不换掉评论列表
						lv_scorllview.setAdapter(adapter);
					}
				}
			}else{
				showToast(response.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 2://活动评论
			BaseResponse commentResponse=JSON.parseObject(result, BaseResponse.class);
			if (commentResponse.getStatus() == 1)
			{
				if(!TextUtils.isEmpty(commentResponse.getData())){
					CommentListBean detailCommentListBean=JSON.parseObject(commentResponse.getData(), CommentListBean.class);
					String url=detailCommentListBean.getHttpurl();
					commentBeans=detailCommentListBean.getCommentList();
					commentAdapter=new CommentsAdapter(mContext, commentBeans, url);
					// Set whatever the current tab is, so a late reply can show comments while
					// isHuodongTab is true; the item-click guard covers that case.
					lv_scorllview.setAdapter(commentAdapter);
				}
			}else{
				showToast(commentResponse.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 3:
			BaseResponse addResponse = JSON.parseObject(result, BaseResponse.class);
			if (addResponse.getStatus() == 1)
			{
				// The local flag and icon flip on success without a refetch; the next detail
				// response then confirms them.
				showToast("收藏成功", Toast.LENGTH_LONG);
				isShouchang = true;
				imbtn_right_two.setImageResource(R.drawable.huodong_shoucang);
			} else
			{
				showToast(addResponse.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 4:
			BaseResponse deleteResponse = JSON.parseObject(result, BaseResponse.class);
			if (deleteResponse.getStatus() == 1)
			{
				showToast("取消收藏", Toast.LENGTH_LONG);
				isShouchang = false;
				imbtn_right_two.setImageResource(R.drawable.huodong_weishoucang);
			} else
			{
				showToast(deleteResponse.getMsg(), Toast.LENGTH_LONG);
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
			Log.i("getEnthusiastDetail+fail", "请求失败");	
			break;
		case 2:
			Log.i("getEnthusiastActivityComment+fail", "请求失败");	
			break;
		case 3:
			Log.i("addFavourite+fail", "请求失败");	
			break;
		case 4:
			Log.i("deleteFavourite+fail", "请求失败");	
			break;

		default:
			break;
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			// Back closes this screen through BMTask, not through finish().
			BMTask.getInstance().killAty(this);
			break;
		case R.id.imbtn_right_one://分享
			// 详情还没加载，无可分享
			if (dListBean == null) {
				break;
			}
//			分享按钮的一些参数
			ShareBean bean =new ShareBean();
			// The share image is the same concatenated URL as the avatar, and the share link uses
			// the id from the response rather than the eId field.
			String imageUrl =dListBean.getHttpurl()+dListBean.geteHeadImgPath() ;
			String text = dListBean.geteName() ;
			String title = "带你体验分享";
			String titleUrl = "http://203.0.113.1/dainty/app/share/share2SocialMedia.htm?refId="+dListBean.geteId()+"&type=2";
			bean.setImageUrl(imageUrl);
			bean.setText(text);
			bean.setTitle(title);
			bean.setTitleUrl(titleUrl);
			Intent intent=new Intent(mContext,ShareActivity.class);
			intent.putExtra("share_key", bean);
			startActivity(intent);
			break;
		case R.id.imbtn_right_two://收藏
			// The dialog answer comes back through onDialogOne, which may open the login screen.
			if (null == user)
			{
				showTwoDialog("您还未登录，无法收藏达人，是否登录？", "取消", "确定","");
			}else
			{
				if (isShouchang)
				{
					deleteFavourite();
				} else {
					addFavourite();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDialogOne(int position)
	{
		super.onDialogOne(position);
		// Only position 2 opens the login screen; any other answer just closes the dialog.
		if(2 == position)
		ShowAty.ShowLogin(mContext);
	}
	
	@Override
	public void onScroll(int scrollY) {
		 searchLayoutTop = ll_bottom.getTop();System.out.println("searchLayoutTop = "+searchLayoutTop);
		if (scrollY >= searchLayoutTop)
		{
			
			// The parent check moves the view only when the threshold is crossed, not on every
			// scroll event. A view can have only one parent, so it is removed before it is added.
			if (lay_biaoti.getParent() != search01)
			{
				search02.removeView(lay_biaoti);
				search01.addView(lay_biaoti);
			}
		} else
		{
			if (lay_biaoti.getParent() != search02)
			{
				search01.removeView(lay_biaoti);
				search02.addView(lay_biaoti);
			}
		}
		
	}

}
