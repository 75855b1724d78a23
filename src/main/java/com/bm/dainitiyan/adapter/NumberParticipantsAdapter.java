/*
 * Lists the ticket categories for an order confirmation, each with its name, price, remaining
 * places and current count from getSum. The two images do not change any count here. They only
 * report the row's item, its position and an event code to the listener held by the base adapter.
 * The count shown therefore changes only when the list data changes and the row is bound again.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.TargetedNumberBean;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

/**
 * 确定订单 人数
 * 
 */
public class NumberParticipantsAdapter extends BMBaseAdapter<TargetedNumberBean> {

	int sum = 0;

	public NumberParticipantsAdapter(Context ctx, List<TargetedNumberBean> beans) {
		super(ctx, beans, R.layout.item_comfirem_order_person);
	}

	@Override
	public void Convert(final int pos, View convertView) {
		TextView tv_comfirem_leibie = Get(convertView, R.id.tv_comfirem_leibie);
		TextView tv_comfirem_price = Get(convertView, R.id.tv_comfirem_price);
		TextView tv_shengyu_renshu = Get(convertView, R.id.tv_shengyu_renshu);
		ImageView iv_jian = Get(convertView, R.id.iv_jian);
		ImageView iv_jia = Get(convertView, R.id.iv_jia);
		TextView tv_num = Get(convertView, R.id.tv_num);
		BM_Tools.setText(tv_comfirem_leibie, mDataList.get(pos).getItemName());
		BM_Tools.setText(tv_comfirem_price, "￥" + mDataList.get(pos).getItemPrice());
		// For example, an available quantity of 5 is shown as "（剩余5位）".
		BM_Tools.setText(tv_shengyu_renshu, "（剩余" + mDataList.get(pos).getAvailableQty() + "位）");
		SetText(tv_num, mDataList.get(pos).getSum() + "");
		iv_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// iv_jian sends code 2 and iv_jia sends code 3; no event is sent when no
					// listener is set.
					mListener.onItemEvent(getItem(pos), 2, pos);
				}
			}
		});
		iv_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemEvent(getItem(pos), 3, pos);
				}
			}
		});
	}
}
