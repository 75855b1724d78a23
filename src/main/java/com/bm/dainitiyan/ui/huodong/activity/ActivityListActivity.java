/*
 * Shows a paged list of activity entries for one activity id and eId, with pull-to-refresh and
 * load-more driven by the list view's listener. The page field is shared state: onRefresh resets
 * it to 1, onLoadMore increments it, and a failed load-more rolls it back. Every request sends the
 * current page with a page size of 10. A successful reply replaces the rows on page 1 and appends
 * them otherwise. Tapping a row opens the detail screen with that entry's activity id and price.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestParams;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.DarenDetailActivityAdapter;
import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.DarenDetailBean;
import com.bm.dainitiyan.bean.HuoDongWhomListBean;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.plugin.waterdroplistview.view.WaterDropListView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动列表
 *
 */
@InjectLayer(R.layout.activity_pinglun)
public class ActivityListActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener{

    @InjectView
    private WaterDropListView lv_pinglun;
    /**
     * Rebuilt in onNetSuccess while the row list is empty, so that it gets the url from the reply.
     */
    private DarenDetailActivityAdapter adapter;
    private List<DarenDetailBean> beans = new ArrayList<DarenDetailBean>();

    /**
     * Set from the httpurl of the last successful reply; still null when Init builds the first
     * adapter.
     */
    String url;
    String activityId;

    LoginBean user;
    String eId;

    /**
     * 1-based page number sent as pageNo; both the list callbacks and the network callbacks change
     * it.
     */
    int page = 1;
    HuoDongWhomListBean dListBean = null;
    @Override
    public void Init() {
        mContext = this;
        setTitle("发布活动");
        user = AppData.getInstance(mContext).getLogin();
        Intent intent =getIntent();
        activityId = intent.getStringExtra("activityId");
        eId = intent.getStringExtra("eId");
        adapter = new DarenDetailActivityAdapter(mContext, beans,url);
        lv_pinglun.setWaterDropListViewListener(this);
        // Load-more is enabled so reaching the bottom of the list calls onLoadMore.
        lv_pinglun.setPullLoadEnable(true);
        lv_pinglun.setAdapter(adapter);
        getActivityWhomToPlayWith();

        lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the list header; header and footer rows map to no item
                if (position - 1 < 0 || position - 1 >= beans.size()) {
                    return;
                }
                Intent intent =new Intent(mContext,ActivityDetailsActivity.class);
                intent.putExtra("activityId", beans.get(position-1).getActId());
                intent.putExtra("actPrice", beans.get(position-1).getPrice());
                startActivity(intent);

            }
        });
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_back:
                // Back button closes the screen through BMTask.
                BMTask.getInstance().killAty(mContext);
                break;

            default:
                break;
        }
    }

    /**
     * 获取一起玩的人列表
     */
    private void getActivityWhomToPlayWith() {
        showDialog(mContext, "");
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("activityId", activityId);
        maps.put("eId", eId);
        // With page 3 and a page size of 10, this asks the server for entries 21 to 30.
        maps.put("pageNo", page);
        maps.put("pageSize", 10);
        String jsonStr = JSON.toJSONString(maps);
        Log.d("p", jsonStr);
        RequestParams params = new RequestParams();
        params.addBodyParameter("p", jsonStr);
        httpPost("http://203.0.113.10/dainty/app/activity/getActivityWhomToPlayWith.htm?", params, 1);
        Log.i("getActivityWhomToPlayWith",
                "http://203.0.113.10/dainty/app/activity/getActivityWhomToPlayWith.htm?" + params);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        System.out.println(result);
        dismissDialog();
        switch (actionId) {
            case 1:
                // Stopped before the reply is checked, so the list's refresh or load state ends
                // whether or not the status is success.
                lv_pinglun.stop();
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response.getStatus() == 1) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        dListBean = JSON.parseObject(response.getData(),HuoDongWhomListBean.class);
                        url = dListBean.getHttpurl();

                        // A page-1 reply, from the first load or a refresh, discards the old rows
                        // before new ones are added.
                        if (page == 1) {
                            beans.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page shows "暂无数据" on page 1 and "暂无更多数据" otherwise. Page is not
                        // rolled back here, so the next load-more asks for the page after this
                        // empty one.
                        if (dListBean.getActList().size() == 0) {
                            if (1 == page) {
                                page = 1;
                                showToast("暂无数据",Toast.LENGTH_SHORT);
                            }else {
                                showToast("暂无更多数据",Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (beans.isEmpty()) {// 列表为空时才换上带图片地址的新适配器，加载更多不回到顶部
                                adapter = new DarenDetailActivityAdapter(mContext, beans, url);
                                lv_pinglun.setAdapter(adapter);
                            }
                            // Rows are appended, so load-more keeps earlier pages; the adapter
                            // holds this same beans list.
                            beans.addAll(dListBean.getActList());
                            adapter.notifyDataSetChanged();
                        }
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
                // A failure also ends the list's refresh or load state. For example, a load-more
                // from page 2 to 3 that fails puts page back to 2, so the next load-more asks for
                // 3 again, while a failed page-1 load keeps page at 1.
                lv_pinglun.stop();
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
        // Refresh always restarts from the first page, and that reply then clears the list.
        page = 1;

        getActivityWhomToPlayWith();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent; onNetFail undoes it if the request fails.
        page++;

        getActivityWhomToPlayWith();
    }
}
