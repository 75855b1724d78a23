/*
 * Draws the city picker rows and checks the one whose shown name matches the city name given at
 * construction.
 */
package com.bm.dainitiyan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.bm.dainitiyan.R;
import com.bm.dainitiyan.bean.CityBean;
import com.bm.xtools.adapter.BMBaseAdapter;
import com.bm.xtools.util.BM_Tools;

import java.util.List;

/**
 * 城市的适配器
 */
public class CityAdapter extends BMBaseAdapter<CityBean> {

	String cityName;

	public CityAdapter(Context ctx, List<CityBean> beans, String cityName) {
		super(ctx, beans, R.layout.dialog_item_city);
		this.cityName = cityName;

	}

	@Override
	public void Convert(int pos, View convertView) {
		CheckedTextView tv_city_name = Get(convertView, R.id.tv_city_name);
		BM_Tools.setText(tv_city_name, mDataList.get(pos).getAreaName());

		// Compared with the text just set, so a match needs cityName to equal the bean's area name
		// exactly.
		if (tv_city_name.getText().toString().equals(cityName)) {
			tv_city_name.setChecked(true);
		} else {
			// Fallback when the row did not match: an empty name or 北京 checks only the 北京 row, so
			// with cityName "" that row is checked; cityName must not be null or this call throws.
			if (cityName.equals("") || cityName.equals("北京")) {
				if (tv_city_name.getText().toString().equals("北京")) {
					tv_city_name.setChecked(true);
				} else {
					tv_city_name.setChecked(false);
				}
			} else {
				tv_city_name.setChecked(false);
			}
		}
	}
}
