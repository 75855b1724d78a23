/*
 * Shows category rows with a checkbox and keeps a multi-selection: chosen positions live in an
 * instance set that drives the check state, while the chosen ids go into a static list other code
 * can read. Tapping either the checkbox or the row toggles the same selection and redraws. The
 * optional notifClear listener is called just before a new item is added, and clearSet empties
 * both stores.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.ClassificationBean;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分类表的适配器
 */
public class ClassificationAdapter extends BMBaseAdapter<ClassificationBean> {
	
	Set<Integer> set = new HashSet<Integer>();
	/**
	 * Static, so it is shared by every instance; each constructor and clearSet empty it.
	 */
	public static List<String> list = new ArrayList<String>();
	private notifClear clearLisenter;

	public interface notifClear {
		void notifClear();
	}

	public ClassificationAdapter(Context ctx,
			List<ClassificationBean> beans) {
		super(ctx, beans, R.layout.item_fenlei_lie);
		set.clear();
		list.clear();
	}

	//清空set和list
	public void clearSet(){
		set.clear();
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public void Convert(final int pos, View convertView) {

		TextView tv_fenlei_name = Get(convertView, R.id.tv_fenlei_name);
		ImageView img_fenlei_bg = Get(convertView, R.id.img_fenlei_bg);
		CheckBox ck_fenlei_xuanze = Get(convertView, R.id.ck_fenlei_xuanze);
		
		// Restored from the set on every bind because recycled views would otherwise show another
		// row's check state.
		ck_fenlei_xuanze.setChecked(set.contains(pos));
        
		BM_Tools.setText(tv_fenlei_name, mDataList.get(pos).getName());
		img_fenlei_bg.setImageBitmap(mDataList.get(pos).getBitmap());

		ck_fenlei_xuanze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(set.contains(pos)){
                    set.remove(pos);
                    list.remove(mDataList.get(pos).getId());
                }else{
                	
                	// Runs before the add, so whatever the listener clears cannot remove the item
                	// being selected now.
                	if(clearLisenter!=null){
                		clearLisenter.notifClear();
                	}
                	
                    set.add(pos);
                    list.add(mDataList.get(pos).getId());
                }
                notifyDataSetChanged();
			}
		});

		// Same toggle as the checkbox, so tapping anywhere on the row selects or deselects it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(set.contains(pos)){
                    set.remove(pos);
                    list.remove(mDataList.get(pos).getId());
                }else{
                	
                	if(clearLisenter!=null){
                		clearLisenter.notifClear();
                	}
                	
                    set.add(pos);
                    list.add(mDataList.get(pos).getId());
                }
                notifyDataSetChanged();
			}
		});
	}

	public void setClearLisenter(notifClear clearLisenter) {
		this.clearLisenter = clearLisenter;
	}
	
}
