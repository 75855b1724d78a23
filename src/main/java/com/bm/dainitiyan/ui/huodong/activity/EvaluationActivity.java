/*
 * Shows one activity's comments as a paged list with pull-to-refresh and load-more. Each request
 * posts activityId, pageNo and a page size of 10 as action id 1. A reply for page 1 clears the
 * list, and later pages append to it. The adapter is rebuilt whenever a reply fills an empty list,
 * which passes it the httpurl from that reply; a failed load-more steps page back.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.CommentsAdapter;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.CommentListBean;
import com.bm.dainitiyan.bean.CommentsBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 评论
@InjectLayer(R.layout.activity_pinglun)
public class EvaluationActivity extends BaseActivity implements
		WaterDropListView.IWaterDropListViewListener {

	// 评论的列表
	@InjectView
	private WaterDropListView lv_pinglun;

	/**
	 * One list object shared with the adapter, which grows by each loaded page.
	 */
	private List<CommentsBean> beans = new ArrayList<CommentsBean>();

	private CommentsAdapter adapter;

	/**
	 * 1-based page number sent as pageNo; onRefresh resets it, onLoadMore advances it, and a
	 * failed load-more steps it back.
	 */
	int page = 1;

	/**
	 * Null at Init and set from each successful reply's httpurl.
	 */
	String url;
	String activityId;

	@Override
	public void Init() {

		mContext = this;
		setTitle("评论");
		activityId = getIntent().getStringExtra("activityId");
		// url is still null here; this adapter is replaced once a reply fills the empty list.
		adapter = new CommentsAdapter(mContext, beans, url);
		lv_pinglun.setWaterDropListViewListener(this);
		lv_pinglun.setPullLoadEnable(true);
		
		lv_pinglun.setAdapter(adapter);
		getActivityComment();
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.imbtn_back:
			BMTask.getInstance().killAty(mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取活动的评论列表
	 */
	private void getActivityComment() {
		showDialog(mContext, "");
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("activityId", activityId);
		maps.put("pageSize", "10");
		maps.put("pageNo", page);

		String jsonStr = JSON.toJSONString(maps);
		Log.d("p", jsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", jsonStr);
		httpPost("http://203.0.113.10/service/app/comment/getActivityComment.htm?",
				params, 1);
		Log.i("getActivityComment",
				"http://203.0.113.10/service/app/comment/getActivityComment.htm?"
						+ jsonStr);
	}

	@Override
	public void onNetSuccess(String result, int actionId) {
		super.onNetSuccess(result, actionId);
		dismissDialog();
		switch (actionId) {
		case 1:
			System.out.println(result);
			// The refresh or load indicator is stopped on success and on failure alike.
			lv_pinglun.stop();// 停止刷新
			BaseResponse response = JSON.parseObject(result,
					BaseResponse.class);
			if (response.getStatus() == 1) {
				if (!TextUtils.isEmpty(response.getData())) {
					CommentListBean cListBean = JSON.parseObject(
							response.getData(), CommentListBean.class);
					url = cListBean.getHttpurl();
					// Clearing on page 1 makes a refresh replace the list instead of appending to
					// it.
					if (page == 1) {
						beans.clear();
						adapter.notifyDataSetChanged();
					}

					if (cListBean.getCommentList().size() == 0) {

						if (1 == page) {
							showToast("暂无数据", Toast.LENGTH_SHORT);
						} else {
							showToast("暂无更多数据", Toast.LENGTH_SHORT);
						}
					} else {
						if (beans.isEmpty()) {// 列表为空时才换上带图片地址的新适配器，加载更多不回到顶部
							adapter = new CommentsAdapter(mContext, beans, url);
							lv_pinglun.setAdapter(adapter);
						}
						beans.addAll(cListBean.getCommentList());
						adapter.setDataList(beans);
					}

				} else {
					showToast("暂无该活动的评论数据", Toast.LENGTH_LONG);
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
			lv_pinglun.stop();
			// If page 3 fails it falls back to 2, so the next load-more asks for 3 again.
			if (page > 1) {// 加载更多失败，页数退回
				page--;
			}
			Log.i("getActivityComment+fail", "请求失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getActivityComment();
	}

	@Override
	public void onLoadMore() {
		page++;
		getActivityComment();
	}

}
