/*
 * Lets the user pick a city from a server-provided list and returns the choice to the caller. Init
 * reads the currently selected city name, requests the area list and installs a row click
 * listener. The response handler puts an extra "全国" entry at the top of the list and gives the
 * list and the current name to the adapter. Tapping a row sends back that row's name and id with
 * RESULT_OK and finishes. A touch that reaches the activity itself closes it through BMTask
 * without setting a result here.
 */
package com.bm.dainitiyan.ui.gonglve;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.CityAdapter;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.base.BaseResponse;
import com.bm.dainitiyan.bean.CityBean;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.dialog_city_list)
public class SelectCityDialog extends BaseActivity {
    @InjectView
    private ListView lv_city;

    CityAdapter adapter;
    Context mContext;
    String cityName;

    /**
     * Replaced wholesale by the parsed list; row positions index straight into it, with position 0
     * being the "全国" entry.
     */
    List<CityBean> citys = new ArrayList<CityBean>();

    @Override
    public void Init() {
        mContext = this;
        // The caller's current city name, passed to CityAdapter once the list arrives.
        cityName = getIntent().getStringExtra("cityName");
        getAreaList();

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();

                // Choosing the "全国" row returns an empty cityId, because that entry's id is set to
                // "".
                intent.putExtra("cityName", citys.get(position).getAreaName());
                intent.putExtra("cityId", citys.get(position).getId());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so taps on list rows
        // select a city while other touches close the screen.
        BMTask.getInstance().killAty(this);
        return true;
    }

    /**
     * 获取城市列表
     */
    private void getAreaList() {
        showDialog(mContext, "");
        // Sent with no parameters; action id 1 matches the reply in the callbacks.
        httpPost("http://203.0.113.10/dainty/app/city/getAreaList.htm?", null, 1);

        Log.i("getAreaList", "http://203.0.113.10/dainty/app/city/getAreaList.htm?" + null);
    }

    @Override
    public void onNetSuccess(String result, int actionId) {
        super.onNetSuccess(result, actionId);
        dismissDialog();
        switch (actionId) {
            case 1:
                BaseResponse response = JSON.parseObject(result, BaseResponse.class);
                if (response.getStatus() == 1) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        // The field is replaced, so the click listener and the adapter both work
                        // on this new list.
                        citys = JSON.parseArray(response.getData(), CityBean.class);
                        CityBean cityBean = new CityBean();
                        cityBean.setAreaName("全国");
                        cityBean.setId("");
                        // Inserted at index 0, so with three cities from the server the list holds
                        // four rows and position 0 means all cities.
                        citys.add(0, cityBean);
                        adapter = new CityAdapter(mContext, citys, cityName);
                        lv_city.setAdapter(adapter);
                    } else {
                        // Status 1 with empty data only shows a notice and leaves the list as it
                        // was.
                        showToast("暂无城市数据", Toast.LENGTH_LONG);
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
                Log.i("getAreaList+fail", "请求失败");
                break;

            default:
                break;
        }
    }

}
