/*
 * Fills song rows from MusicBean items with the album picture and the song, user and album names.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.MusicBean;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MusicAdapter extends BMBaseAdapter<MusicBean> {

	/**
	 * Initialized right after the super constructor returns, using mContext as it stands then.
	 */
	FinalBitmap fb = FinalBitmap.create(mContext);

	public MusicAdapter(Context ctx, List<MusicBean> beans) {
		super(ctx, beans, R.layout.item_music);
	}

	@Override
	public void Convert(int pos, View convertView) {

		TextView tv_music_name = Get(convertView, R.id.tv_music_name);
		ImageView iv_pic = Get(convertView, R.id.iv_pic);
		TextView tv_username = Get(convertView, R.id.tv_username);
		TextView tv_albummname = Get(convertView, R.id.tv_albummname);

		// The album picture address is used as given, with no base url prefix, unlike the adapters
		// that take a url in their constructor.
		fb.display(iv_pic, mDataList.get(pos).getAlbumPic());
		BM_Tools.setText(tv_music_name, mDataList.get(pos).getSongName());
		BM_Tools.setText(tv_username, mDataList.get(pos).getUserName());
		BM_Tools.setText(tv_albummname, mDataList.get(pos).getAlbumName());
	}

}
