/*
 * Binds each collected person entry to a row with a round avatar, a name and an appraisal line,
 * and opens DarenDetailActivity with that entry's enthusiast id when the row is tapped. Avatars
 * load through FinalBitmap from the base address url joined with each entry's head path, so
 * setDataList must supply url along with the list before rows render.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.CollectActivityBean;
import com.bm.dainitiyan.ui.daren.DarenDetailActivity;
import com.bm.dainitiyan.view.CircularImage;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyCollectDarenAdapter extends BMBaseAdapter<CollectActivityBean> {

	String url;
	/**
	 * Created in a field initializer, which runs after the superclass constructor returns, so it
	 * gets mContext as that constructor left it.
	 */
	FinalBitmap fb = FinalBitmap.create(mContext);

	public MyCollectDarenAdapter(Context ctx, List<CollectActivityBean> beans) {
		super(ctx, beans, R.layout.item_my_collect_daren);
	}

	public void setDataList(List<CollectActivityBean> dataList, String url) {
		this.mDataList = dataList;
		this.url = url;
		notifyDataSetChanged();
	}

	@Override
	public void Convert(final int pos, View convertView) {
		CircularImage cciv_mycollect_daren_touxiang = Get(convertView,
				R.id.cciv_mycollect_daren_touxiang);
		TextView tv_deren_name = Get(convertView, R.id.tv_deren_name);
		TextView tv_deren_qianming = Get(convertView, R.id.tv_deren_qianming);
		fb.display(cciv_mycollect_daren_touxiang, url + mDataList.get(pos).geteHeadPath());
		BM_Tools.setText(tv_deren_name, mDataList.get(pos).geteName());
		BM_Tools.setText(tv_deren_qianming, mDataList.get(pos).getAppraisal());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DarenDetailActivity.class);
				// The id is read through the captured pos when the row is tapped, so it comes from
				// whatever list setDataList last installed.
				intent.putExtra("eId", mDataList.get(pos).getEnthusiastId());
				mContext.startActivity(intent);
			}
		});
	}

}
