/*
 * Lists DarenBean entries, each row showing a round avatar, name and appraisal text, and opens
 * DarenDetailActivity for the tapped entry. The avatar comes from the constructor's base url plus
 * the bean's head-image path.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.DarenBean;
import com.bm.dainitiyan.ui.daren.DarenDetailActivity;
import com.bm.dainitiyan.view.CircularImage;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 达人表的适配器
 */
public class DarenAdapter extends BMBaseAdapter<DarenBean> {

	FinalBitmap fb;
	String url;

	public DarenAdapter(Context ctx, List<DarenBean> beans, String url) {
		super(ctx, beans, R.layout.item_my_collect_daren);
		this.url = url;
		fb = FinalBitmap.create(ctx);
	}

	@Override
	public void Convert(final int pos, View convertView) {

		CircularImage cciv_mycollect_daren_touxiang = Get(convertView, R.id.cciv_mycollect_daren_touxiang);
		TextView tv_deren_name = Get(convertView, R.id.tv_deren_name);
		TextView tv_deren_qianming = Get(convertView, R.id.tv_deren_qianming);

		// Joined by plain concatenation, so the base must supply any separator.
		fb.display(cciv_mycollect_daren_touxiang, url + mDataList.get(pos).getEHeadImgPath());
		BM_Tools.setText(tv_deren_name, mDataList.get(pos).getEName());
		BM_Tools.setText(tv_deren_qianming, mDataList.get(pos).getAppraisal());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//达人详情
				Intent i = new Intent(mContext, DarenDetailActivity.class);
				// The detail screen receives the id under the key "eId"; pos is final, so the
				// click reads the bean at that index when tapped.
				i.putExtra("eId", mDataList.get(pos).getEId());
				mContext.startActivity(i);
			}
		});
	}
}
