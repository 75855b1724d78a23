/*
 * Renders date cells with prices and lets the user pick one date. Beans whose dy is "NULL" are
 * blank cells; the rest are styled from clickable (0 greyed) and isTd ("1" marks the selected
 * date), and an empty price greys the date and hides the price. A tap on a clickable, priced cell
 * reports it to the item listener and moves the selection.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.Data1Bean;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

/**
 * 日期和价格的适配器
 */
public class DataAdapter extends BMBaseAdapter<Data1Bean> {
	// 操作事件——1
	public static final int OPERTATING_STATE1 = 1;

	public DataAdapter(Context ctx, List<Data1Bean> beans) {
		super(ctx, beans, R.layout.item_riqi_jiage);
	}

	@Override
	public void Convert(final int pos, View convertView) {

		TextView tv_riqi = Get(convertView, R.id.tv_riqi);
		TextView tv_jiage = Get(convertView, R.id.tv_jiage);

		// Compared as a string, so dy must be non-null; this branch only blanks the texts and sets
		// no click listener.
		if (mDataList.get(pos).getDy().equals("NULL")) {
			// 不可点击的状态
			convertView.setClickable(false);

			SetText(tv_riqi, "");
			SetText(tv_jiage, "");

		} else {
			SetText(tv_riqi, mDataList.get(pos).getDt());
			String isDay = mDataList.get(pos).getIsTd();
			int clickable = mDataList.get(pos).getClickable();

			if (clickable == 0) {
				//不可点击的状态
				tv_riqi.setBackgroundResource(R.drawable.shape_yuan_touming);
				tv_riqi.setTextColor(Color.parseColor("#BBBBBB"));
				tv_jiage.setTextColor(Color.parseColor("#BBBBBB"));
			} else {
				//可点击的状态
				if ("1".equals(isDay)) {
					//选中的背景
					tv_riqi.setBackgroundResource(R.drawable.shape_yuan);
					tv_riqi.setTextColor(Color.parseColor("#FFFFFF"));
					tv_jiage.setTextColor(Color.parseColor("#E66322"));
				} else {
					tv_riqi.setBackgroundResource(R.drawable.shape_yuan_touming);
					tv_riqi.setTextColor(Color.parseColor("#000000"));
					tv_jiage.setTextColor(Color.parseColor("#000000"));
				}
			}

			//价格为空的时候
			if (TextUtils.isEmpty(mDataList.get(pos).getPrice())) {
				// Overrides the colour chosen above, so a date without a price looks greyed even
				// when clickable.
				tv_riqi.setTextColor(Color.parseColor("#BBBBBB"));
				SetText(tv_jiage, " ");
			} else {
				SetText(tv_jiage, "￥" + mDataList.get(pos).getPrice());
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Read again at tap time, since the bean may have changed after the row was
					// bound.
					int clickable = mDataList.get(pos).getClickable();

					// 可点击且有价格时才回调并选中
					if (1 == clickable) {
						if (!TextUtils.isEmpty(mDataList.get(pos).getPrice())) {
							if (mListener != null) {
								mListener.onItemEvent(getItem(pos),
										OPERTATING_STATE1, pos);
								// Only runs when a listener is set, so without one the highlighted
								// date never moves.
								onChange(pos);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Keeps exactly one selected bean: tapping index 5 sets every isTd to "0", then index 5 to
	 * "1", and redraws.
	 */
	private void onChange(int position) {
		for (Data1Bean bean : mDataList) {
			bean.setIsTd("0");
		}
		mDataList.get(position).setIsTd("1");

		notifyDataSetChanged();
	}
}
