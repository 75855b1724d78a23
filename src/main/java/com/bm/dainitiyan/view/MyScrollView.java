package com.bm.dainitiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能回报滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {

	/**
	 * One listener at a time. A new one replaces the old, and null stops reports.
	 */
	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Called for every change of the scroll position, drags and flings alike.
		if (onScrollListener != null) {
			// Only the vertical offset t is reported. Horizontal scrolling is ignored.
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY
		 *            当前的纵向滚动距离
		 */
		void onScroll(int scrollY);
	}
}
