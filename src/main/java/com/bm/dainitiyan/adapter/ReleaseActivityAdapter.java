/*
 * Shows one image per released activity, loaded by FinalBitmap straight from each bean's
 * getImageUrl with no base address added.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.ReleaseActivityBean;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ReleaseActivityAdapter extends BMBaseAdapter<ReleaseActivityBean> {

	FinalBitmap fb = FinalBitmap.create(mContext);

	public ReleaseActivityAdapter(Context ctx, List<ReleaseActivityBean> beans) {
		super(ctx, beans, R.layout.item_fabu_huodong_lie);
	}

	@Override
	public void Convert(int pos, View convertView) {
		ImageView iv_huodong = Get(convertView, R.id.iv_huodong);
		// Each bind requests the image of the bean at pos.
		fb.display(iv_huodong, mDataList.get(pos).getImageUrl());
	}

}
