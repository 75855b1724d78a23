/*
 * Fills each row of the activity list from a HuoDongBean and makes the whole row open the activity
 * detail screen. Images load from the base url plus each bean's relative path, the name, price and
 * remaining-places texts get fixed decorations, and the bean's pipe-separated labels feed a small
 * nested list in each row. A tap passes the activity id and price on through the Intent.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.HuoDongBean;
import com.bm.dainitiyan.ui.huodong.activity.ActivityDetailsActivity;
import com.bm.dainitiyan.view.BMListView;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 活动表的适配器
 */
public class ActivityAdapter extends BMBaseAdapter<HuoDongBean> {
	FinalBitmap fb;
	String url;

	public ActivityAdapter(Context ctx, List<HuoDongBean> beans, String url) {
		super(ctx, beans, R.layout.item_huodong_lie);
		this.url = url;
		fb = FinalBitmap.create(ctx);
	}

	@Override
	public void Convert(final int pos, View convertView) {

		ImageView iv_huodong_bg = Get(convertView, R.id.iv_huodong_bg);
		ImageView iv_touxiang = Get(convertView, R.id.iv_touxiang);
		TextView tv_huodong_name = Get(convertView, R.id.tv_huodong_name);
		TextView tv_huodong_title = Get(convertView, R.id.tv_huodong_title);
		TextView tv_jiage = Get(convertView, R.id.tv_jiage);
		TextView tv_huodong_riqi = Get(convertView, R.id.tv_huodong_riqi);
		TextView tv_huodong_renshu = Get(convertView, R.id.tv_huodong_renshu);
		BMListView lvfsv_biaoqian = Get(convertView, R.id.lvfsv_biaoqian);
		View view_line = Get(convertView, R.id.view_line);

		// 如果数据的最后一项，则隐藏下面的线
		if (pos == mDataList.size() - 1) {
			// Both branches are needed because rows are recycled: a view last used for the final
			// item would otherwise keep its line hidden.
			view_line.setVisibility(View.GONE);
		} else {
			view_line.setVisibility(View.VISIBLE);
		}

		fb.display(iv_huodong_bg, url + mDataList.get(pos).getActImgPath());
		fb.display(iv_touxiang, url + mDataList.get(pos).geteHeadImgPath());
		BM_Tools.setText(tv_huodong_name, mDataList.get(pos).geteName());
		BM_Tools.setText(tv_huodong_title, "【" + mDataList.get(pos).getActName() + "】");
		BM_Tools.setText(tv_jiage, "￥" + mDataList.get(pos).getAvailablePrice());
		BM_Tools.setText(tv_huodong_riqi, mDataList.get(pos).getAvailableDate());
		BM_Tools.setText(tv_huodong_renshu, "剩于" + mDataList.get(pos).getAvailableQty() + "人");

		// The bar is escaped because split takes a regex; for example "a|b" gives two label rows,
		// and an empty label string still gives one empty row.
		String s[] = mDataList.get(pos).getLabelStr().split("\\|");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.item_biaoqian, R.id.tv_fenlei_mingchen, s);
		lvfsv_biaoqian.setAdapter(adapter);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 活动详情
				Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
				// pos is captured as final, so the listener reads whatever bean sits at that index
				// when the row is tapped, not when it was bound.
				intent.putExtra("activityId", mDataList.get(pos).getActId());
				intent.putExtra("actPrice", mDataList.get(pos).getAvailablePrice());
				mContext.startActivity(intent);
			}
		});
	}

}
