/*
 * Lists GonglveBean entries as an image with a name, hiding the divider under the last row, and
 * opens GongLveDetailActivity with the tapped entry's tipId. Images load from the base url plus
 * the bean's tip image path.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.GonglveBean;
import com.bm.dainitiyan.ui.gonglve.GongLveDetailActivity;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GongLveAdapter extends BMBaseAdapter<GonglveBean> {

	String url;
	FinalBitmap fb;

	public GongLveAdapter(Context ctx, List<GonglveBean> beans, String url) {
		super(ctx, beans, R.layout.item_gonglve);
		this.url = url;
		fb = FinalBitmap.create(mContext);

	}

	@Override
	public void Convert(final int pos, View convertView) {

		ImageView iv_gonglve_bg = Get(convertView, R.id.iv_gonglve_bg);
		TextView tv_gonglve_name = Get(convertView, R.id.tv_gonglve_name);
		View view_line = Get(convertView, R.id.view_line);

		// 如果数据的最后一项，则隐藏下面的线
		if (pos == mDataList.size() - 1) {
			// The else branch restores the line on recycled views that last showed the final item.
			view_line.setVisibility(View.GONE);
		} else {
			view_line.setVisibility(View.VISIBLE);
		}

		fb.display(iv_gonglve_bg, url + mDataList.get(pos).getTipImgUrl());
		BM_Tools.setText(tv_gonglve_name, mDataList.get(pos).getTipName());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到攻略的详情页面
				Intent i = new Intent(mContext, GongLveDetailActivity.class);
				// pos is final, so the tap reads whichever bean is at that index when it happens.
				i.putExtra("tipId", mDataList.get(pos).getTipId());
				mContext.startActivity(i);
			}
		});

	}

}
