/*
 * Fills rows of the published-activity layout from DarenDetailBean items: an activity image loaded
 * from the base url plus the bean's image path, the activity name and a price with a yuan sign.
 * Rows get no click handling here.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.DarenDetailBean;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 达人的适配器
 */
public class DarenDetailActivityAdapter extends BMBaseAdapter<DarenDetailBean> {

	FinalBitmap fb;
	String url;

	public DarenDetailActivityAdapter(Context ctx, List<DarenDetailBean> beans, String url) {
		super(ctx, beans, R.layout.item_fabu_huodong_lie);
		this.url = url;
		fb = FinalBitmap.create(mContext);
	}

	@Override
	public void Convert(int pos, View convertView) {
		ImageView iv_huodong = Get(convertView, R.id.iv_huodong);
		TextView tv_huodong_title = Get(convertView, R.id.tv_huodong_title);
		TextView tv_huodong_price = Get(convertView, R.id.tv_huodong_price);

		fb.display(iv_huodong, url + mDataList.get(pos).getActImgPath());
		BM_Tools.setText(tv_huodong_title, mDataList.get(pos).getActName());
		// The ￥ sign is prepended to the raw price string, so a null price yields "￥null".
		BM_Tools.setText(tv_huodong_price, "￥" + mDataList.get(pos).getPrice());
	}
}
