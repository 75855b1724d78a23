/*
 * Fills each order row with the order number, status text, activity picture, title, start time and
 * amount, and adds an action button whose label and target depend on the order's transState.
 * Tapping the button sends state 1 orders to payment and state 2 orders to writing a review
 * through ShowAty. Tapping anywhere else on the row opens MyOrderDetailActivity with the state and
 * order id. The picture URL is the constructor's url followed by the entry's relative path.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.app.ShowAty;
import com.bm.dainitiyan.bean.MyOrderBean;
import com.bm.dainitiyan.ui.mine.MyOrderDetailActivity;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyOrderAdapter extends BMBaseAdapter<MyOrderBean> {
	FinalBitmap fb;
	String url;

	public MyOrderAdapter(Context ctx, List<MyOrderBean> beans, String url) {
		super(ctx, beans, R.layout.item_my_order);
		this.url = url;
		fb = FinalBitmap.create(mContext);
	}

	@Override
	public void Convert(final int pos, View convertView) {
		TextView order_num_tv = Get(convertView, R.id.order_num_tv);
		TextView order_state_tv = Get(convertView,
				R.id.order_state_tv);
		ImageView myorder_pic_iv = Get(convertView,
				R.id.myorder_pic_iv);
		TextView myorder_title = Get(convertView,
				R.id.myorder_title);
		TextView myorder_time = Get(convertView, R.id.myorder_time);
		TextView myorder_price = Get(convertView,
				R.id.myorder_price);
		TextView next_state_tv = Get(convertView,
				R.id.next_state_tv);
		fb.display(myorder_pic_iv, url + mDataList.get(pos).getActPicPath());
		BM_Tools.setText(order_num_tv, mDataList.get(pos).getOrderNo());
		BM_Tools.setText(order_state_tv, mDataList.get(pos).getTransStateStr());
		BM_Tools.setText(myorder_title, mDataList.get(pos).getActivityName());
		BM_Tools.setText(myorder_time, mDataList.get(pos).getStartTime());
		BM_Tools.setText(myorder_price, "￥" + mDataList.get(pos).getAmount());
		// Only states 1 and 2 get the button: 1 shows "去支付" (pay) and 2 shows "写评价" (review). Any
		// other state hides it with GONE, so a row bound again never keeps a button from an
		// earlier order.
		if (mDataList.get(pos).getTransState() == 1) {
			next_state_tv.setVisibility(View.VISIBLE);
			BM_Tools.setText(next_state_tv, "去支付");
		} else if (mDataList.get(pos).getTransState() == 2) {
			next_state_tv.setVisibility(View.VISIBLE);
			BM_Tools.setText(next_state_tv, "写评价");
		} else  {
			next_state_tv.setVisibility(View.GONE);
		}
		next_state_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The state is read again at tap time; states other than 1 and 2 match neither
				// branch and the click does nothing.
				if (mDataList.get(pos).getTransState() == 2) {
					ShowAty.ShowWrit(mContext, mDataList.get(pos)
							.getActivityId(), mDataList.get(pos).getOrderId());
				} else if (mDataList.get(pos).getTransState() == 1) {
					ShowAty.ShowPayMoney(mContext, mDataList.get(pos)
							.getOrderId());
				}

			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
				// The detail screen receives the numeric transState under "state" and the order id
				// under "orderId".
				intent.putExtra("state", mDataList.get(pos).getTransState());
				intent.putExtra("orderId", mDataList.get(pos).getOrderId());
				mContext.startActivity(intent);
			}
		});

	}
}
