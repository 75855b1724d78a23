/*
 * A subclass of HLayout with the same constructor and no added behaviour.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表行内的标签行：与HLayout相同，可放在ListView的行里
 */
public class BMListView extends HLayout {

	public BMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
