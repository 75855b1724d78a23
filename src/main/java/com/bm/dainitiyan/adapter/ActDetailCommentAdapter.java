/*
 * Fills each row of the comment list layout from one ActivityInfoComentBean: avatar image, comment
 * time, text and commenter nickname. The avatar address is built for each row by joining the
 * constructor's base url with the bean's head-image path.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.ActivityInfoComentBean;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 评论表的适配器
 */
public class ActDetailCommentAdapter extends BMBaseAdapter<ActivityInfoComentBean> {

	FinalBitmap fb;
	/**
	 * Base prefix for avatar paths, joined by plain concatenation, so it must already end with any
	 * separator the relative path lacks.
	 */
	String url;

	public ActDetailCommentAdapter(Context ctx, List<ActivityInfoComentBean> beans, String url) {
		super(ctx, beans, R.layout.item_pinglun_lie);
		this.url = url;
		fb = FinalBitmap.create(ctx);
	}

	public void Convert(int pos, View convertView) {

		TextView tv_shijian = Get(convertView, R.id.tv_shijian);
		TextView tv_neirong = Get(convertView, R.id.tv_neirong);
		TextView tv_pinglunren = Get(convertView, R.id.tv_pinglunren);
		ImageView iv_touxiang = Get(convertView, R.id.iv_touxiang);

		fb.display(iv_touxiang, url + mDataList.get(pos).getHeadImgPath());
		SetText(tv_shijian, mDataList.get(pos).getCommentTime());
		SetText(tv_neirong, mDataList.get(pos).getContent());
		SetText(tv_pinglunren, mDataList.get(pos).getNickName());
	}

}
