/*
 * Binds each order detail item to a single text row showing its getItemDetail value. Rows have no
 * click handling, so the list is for display only.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.MyOrderDetailItemBean;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

public class TargetedNumberAdapter extends BMBaseAdapter<MyOrderDetailItemBean> {

	public TargetedNumberAdapter(Context ctx, List<MyOrderDetailItemBean> beans) {
		super(ctx, beans, R.layout.item_targeted_number);
	}

	@Override
	public void Convert(final int pos, View convertView) {
		TextView tv_targeted_name = Get(convertView, R.id.tv_targeted_name);
		BM_Tools.setText(tv_targeted_name, mDataList.get(pos).getItemDetail());
	}
}
