/*
 * Fills comment rows with commenter avatar, nickname, time and text from each CommentsBean,
 * loading the avatar from the base url given at construction plus the bean's head-image path.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.CommentsBean;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 评论的适配器
 */
public class CommentsAdapter extends BMBaseAdapter<CommentsBean> {

	String url;
	FinalBitmap fb;

	public CommentsAdapter(Context ctx, List<CommentsBean> beans, String url) {
		super(ctx, beans, R.layout.item_pinglun_lie);
		this.url = url;
		// Runs after super(...), so mContext here is whatever the base constructor left in it.
		fb = FinalBitmap.create(mContext);
	}

	public void Convert(int pos, View convertView) {

		TextView tv_pinglunren = Get(convertView, R.id.tv_pinglunren);
		TextView tv_shijian = Get(convertView, R.id.tv_shijian);
		TextView tv_neirong = Get(convertView, R.id.tv_neirong);
		ImageView iv_touxiang = Get(convertView, R.id.iv_touxiang);

		// Plain concatenation: no separator is inserted between base and path.
		fb.display(iv_touxiang, url + mDataList.get(pos).getHeadImgPath());
		SetText(tv_pinglunren, mDataList.get(pos).getNickName());
		SetText(tv_shijian, mDataList.get(pos).getCommentTime());
		SetText(tv_neirong, mDataList.get(pos).getContent());
	}

}
