/*
 * Renders each collected activity as a row with its picture, title, host avatar and name, and a
 * price; a tap opens ActivityDetailsActivity carrying the activity id and price. Both images are
 * fetched by FinalBitmap from url plus a relative path. url is set only by setDataList, which also
 * swaps the list and refreshes the view, so that call must come before rows are shown.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.CollectActivityBean;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.view.CircularImage;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyCollectHuodongAdapter extends BMBaseAdapter<CollectActivityBean> {
	String url;
	FinalBitmap fb = FinalBitmap.create(mContext);
	public MyCollectHuodongAdapter(Context ctx, List<CollectActivityBean> beans) {
		super(ctx, beans, R.layout.item_my_collect_huodong);
	}
	public void setDataList(List<CollectActivityBean> dataList,String url) {
		this.mDataList = dataList;
		this.url=url;
		notifyDataSetChanged();
	}
	@Override
	public void Convert(final int pos, View convertView) {
		ImageView iv_mycollect_pic = Get(convertView, R.id.iv_mycollect_pic);
		TextView tv_mcollect_title = Get(convertView, R.id.tv_mcollect_title);
		CircularImage cciv_mycollect_touxiang = Get(convertView, R.id.cciv_mycollect_touxiang);
		TextView tv_mycollect_daren_title = Get(convertView, R.id.tv_mycollect_daren_title);
		TextView tv_mycollect_price = Get(convertView, R.id.tv_mycollect_price);
		fb.display(iv_mycollect_pic , url+mDataList.get(pos).getActImgPath());
		fb.display(cciv_mycollect_touxiang , url+mDataList.get(pos).geteHeadPath());
		BM_Tools.setText(tv_mcollect_title,  mDataList.get(pos).getActName());
		BM_Tools.setText(tv_mycollect_daren_title,  mDataList.get(pos).geteName());
		// The price is shown after a yuan sign; for example, an actPrice of 30 becomes "￥30".
		BM_Tools.setText(tv_mycollect_price,  "￥"+mDataList.get(pos).getActPrice());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
				// Both extras are read from mDataList at tap time, not at bind time, so they
				// follow the list that is current when the row is pressed.
				intent.putExtra("activityId", mDataList.get(pos).getActivityId());
				intent.putExtra("actPrice", mDataList.get(pos).getActPrice());
				mContext.startActivity(intent);
				
			}
		});
	}
}
