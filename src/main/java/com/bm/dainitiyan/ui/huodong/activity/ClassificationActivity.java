/*
 * Offers a fixed grid of nine activity categories, a search entry and a confirm button that opens
 * search results. Init builds the categories in code, with ids "1" to "9" and their icons, and
 * gives them to ClassificationAdapter, which calls back through notifClear. On confirm, the
 * strings in the adapter's static list are joined with "|" and sent with the city id to
 * SearchResultsActivity. The selection and the "all" check box are then reset. The "all" text
 * toggles the check box and clears the individual picks in the adapter.
 */
package com.bm.dainitiyan.ui.huodong.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.adapter.ClassificationAdapter;
import com.bm.dainitiyan.base.BaseActivity;
import com.bm.dainitiyan.bean.ClassificationBean;
import com.bm.dainitiyan.view.MyGridView;
import com.bm.xtools.app.BMTask;
import com.bm.xtools.ioc.inject.InjectBinder;
import com.bm.xtools.ioc.inject.InjectLayer;
import com.bm.xtools.ioc.inject.InjectView;
import com.bm.xtools.ioc.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类选择
 *
 */
@InjectLayer(R.layout.activity_shaixuan)
public class ClassificationActivity extends BaseActivity implements ClassificationAdapter.notifClear{

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private LinearLayout lay_sousuo;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private ImageButton imbtn_shanchu;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private Button btn_queding;

    /** 分类列表 */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private MyGridView gv_fenlei;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private CheckBox ck_fenlei_xuanze;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "Click")})
    private TextView tv_all;

    ClassificationAdapter adapter;

    List<ClassificationBean> beans = new ArrayList<ClassificationBean>();
    /**
     * Scratch reference reused while the nine categories are built; after Init it points at the
     * last one.
     */
    ClassificationBean bean;

    /**
     * City id from the launching intent, forwarded unchanged to the results screen.
     */
    String cityId = "";
    @Override
    public void Init() {
        mContext = this;
        cityId = getIntent().getStringExtra("cityId");
        // Categories are created in grid order, and each one's icon is decoded from resources
        // here.
        bean = new ClassificationBean();
        bean.setName("私家旅行");
        bean.setId("1");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_sijia));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("美食美酒");
        bean.setId("2");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_meishi));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("文化艺术");
        bean.setId("3");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_wenhua));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("户外活动");
        bean.setId("4");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_huwai));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("运动体育");
        bean.setId("5");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenglei_yundong));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("活动派对");
        bean.setId("6");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_huodong));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("亲子活动");
        bean.setId("7");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_qinzi));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("特色培训");
        bean.setId("8");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_tese_peixun));
        beans.add(bean);

        bean = new ClassificationBean();
        bean.setName("探索其他");
        bean.setId("9");
        bean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fenlei_tansuo));
        beans.add(bean);

        adapter = new ClassificationAdapter(mContext, beans);
        // Registers this screen for the adapter's notifClear callback.
        adapter.setClearLisenter(this);
        gv_fenlei.setAdapter(adapter);

        // Direct taps on the check box are turned off; its state is set by tv_all, by confirming
        // and by notifClear.
        ck_fenlei_xuanze.setClickable(false);
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imbtn_shanchu:
                BMTask.getInstance().killAty(mContext);
                break;
            case R.id.lay_sousuo:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.btn_queding:
                // A static field of the adapter, read directly from the class rather than from
                // this screen's adapter instance.
                List<String> list = ClassificationAdapter.list;
                StringBuffer sb = new StringBuffer();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // For example, picks "2" and "5" build "2|5|"; the trailing bar is removed
                        // below.
                        sb.append(list.get(i)).append("|");
                    }
                }

                Intent intent = new Intent(mContext, SearchResultsActivity.class);
                intent.putExtra("cityId", cityId);

                // With no picks the buffer is empty and labelStr is sent as an empty string;
                // otherwise the last character, the trailing "|", is deleted, giving "2|5".
                if (TextUtils.isEmpty(sb.toString())) {
                    intent.putExtra("labelStr", "");
                } else {
                    intent.putExtra("labelStr", sb.deleteCharAt(sb.length() - 1).toString());
                }

                startActivity(intent);
                // The selection and the check box are reset after results are launched, so coming
                // back shows an empty selection.
                adapter.clearSet();
                ck_fenlei_xuanze.setChecked(false);
                break;
            case R.id.tv_all:
                // Toggling "all" also clears the individual picks in the adapter.
                ck_fenlei_xuanze.setChecked(!ck_fenlei_xuanze.isChecked());
                adapter.clearSet();
                break;
            default:
                break;
        }
    }

    @Override
    public void notifClear() {
        // Called by the adapter to untick the "all" box.
        ck_fenlei_xuanze.setChecked(false);
    }

}
