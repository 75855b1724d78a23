/*
 * A horizontal LinearLayout filled from an adapter: setAdapter adds a new view for every item, and
 * no views are recycled.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的一行控件，由适配器生成，不滚动也不复用
 */
public class HLayout extends LinearLayout {

	public HLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 用适配器的每一项替换当前的全部子控件
	 */
	public void setAdapter(ListAdapter adapter) {
		// Clearing first means that a second call replaces the row instead of appending to it.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
