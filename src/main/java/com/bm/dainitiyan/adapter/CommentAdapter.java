/*
 * Fills comment rows with an avatar, time and text from each CommentBean.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.CommentBean;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 评论表的适配器
 */
public class CommentAdapter extends BMBaseAdapter<CommentBean> {

	/**
	 * Field initializers run right after the super constructor returns, so this uses mContext as
	 * it stands at that point.
	 */
	FinalBitmap fb = FinalBitmap.create(mContext);

	public CommentAdapter(Context ctx, List<CommentBean> beans) {
		super(ctx, beans, R.layout.item_pinglun_lie);
	}

	public void Convert(int pos, View convertView) {

		TextView tv_shijian = Get(convertView, R.id.tv_shijian);
		TextView tv_neirong = Get(convertView, R.id.tv_neirong);
		ImageView iv_touxiang = Get(convertView, R.id.iv_touxiang);

		// The image URL is used as given, with no base prefix added.
		fb.display(iv_touxiang, mDataList.get(pos).getImgUrl());
		SetText(tv_shijian, mDataList.get(pos).getTime());
		SetText(tv_neirong, mDataList.get(pos).getContext());
	}

}
