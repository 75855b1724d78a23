/*
 * The same banner as ImageCycleView, plus an enter button shown only on the last page, driven
 * through onPageShown.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 引导页：与轮播图相同的图片和圆点，只在最后一页显示“进入”按钮。回调为继承来的
 * ImageDotView.ImageCycleViewListener。
 */
public class ImageDotView extends ImageCycleView {

	private TextView enterView;

	public ImageDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param enterView
	 *            进入按钮，只在最后一页显示
	 */
	public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageTitles, TextView enterView,
			ImageCycleViewListener listener) {
		// This must be set before the base method runs, because that method calls onPageShown(0),
		// which uses this field; with three images the button shows only at position 2.
		this.enterView = enterView;
		setImageResources(imageUrls, imageTitles, listener);
	}

	@Override
	protected void onPageShown(int position) {
		super.onPageShown(position);
		enterView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
	}
}
