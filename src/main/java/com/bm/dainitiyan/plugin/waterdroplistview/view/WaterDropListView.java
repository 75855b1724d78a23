/*
 * Extends ListView with a pull-down header and a pull-up footer. The header is a resizable
 * container holding the drop view and a spinner; the footer hint can also be tapped. onTouchEvent
 * turns finger movement into header height or footer bottom margin, each divided by 1.8. On
 * release it either starts a refresh or load, or springs back. The listener gets onRefresh or
 * onLoadMore, and the mRefreshing and mLoading flags stay set until the owner calls stop(). Every
 * touch is still passed to ListView so normal scrolling works.
 */
package com.bm.dainitiyan.plugin.waterdroplistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.dainitiyan.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。它自己加了一个头部行，所以数据的下标是
 * position-1。
 */
public class WaterDropListView extends ListView {

	/* 手指移动的距离除以它，头部和底部跟得慢一些 */
	private static final float OFFSET_RADIO = 1.8f;

	private IWaterDropListViewListener mListener;
	/**
	 * -1 means no drag is being tracked; it is reset on up or cancel and seeded by the next event.
	 */
	private float mLastY = -1;

	/* 头部：高度随下拉变化的容器，水滴和刷新中的进度圈 */
	private View mHeaderContent;
	private WaterDropView mWaterDrop;
	private View mHeaderProgress;
	/* 下拉到这个高度松手就刷新，也是刷新中头部的高度 */
	private final int mRefreshHeight;
	private boolean mRefreshing;

	/* 底部 */
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	/* 上拉超过这个距离松手就加载更多 */
	private final int mLoadMoreDelta;
	private boolean mLoading;

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels: at density 2 this is 120 px; mLoadMoreDelta is 50 dp, or 100 px.
		mRefreshHeight = (int) (60 * density);
		mLoadMoreDelta = (int) (50 * density);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.waterdroplistview_header, this, false);
		mWaterDrop = (WaterDropView) header.findViewById(R.id.waterdroplist_waterdrop);
		mHeaderProgress = header.findViewById(R.id.waterdroplist_header_progressbar);
		// Height changes go to the drop view's parent, so the whole header container grows, not
		// just the drop.
		mHeaderContent = (View) mWaterDrop.getParent();
		addHeaderView(header);

		View footer = inflater.inflate(R.layout.waterdroplistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.waterdroplistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.progresslayout);
		mFooterHint = (TextView) footer.findViewById(R.id.waterdroplistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		// The footer starts hidden; the owner turns it on once more data can be loaded.
		setPullLoadEnable(false);
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener l) {
		mListener = l;
	}

	/**
	 * 打开或关闭加载更多（关闭时底部不显示）
	 */
	public void setPullLoadEnable(boolean enable) {
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 结束刷新和加载更多
	 */
	public void stop() {
		// Clears both flags together. Collapsing the header through setHeaderHeight(0) also resets
		// the drop's progress to 0, and the footer text goes back to the normal hint.
		mRefreshing = false;
		setHeaderHeight(0);
		mWaterDrop.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.listfooterview_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen since the last reset, this event seeds mLastY, so its delta is 0
		// instead of measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used, so the delta does not depend on the list's own
			// scroll offset.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes priority and reacts only at the top of the list, either when it is
			// already open or when the finger moves down. A downward move of 90 px adds 90/1.8 =
			// 50 px, and an upward move shrinks an open header.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				// The header stays at the top while it grows.
				setSelection(0);
			} else if (mFooterContent.getVisibility() == View.VISIBLE && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// An upward move has a negative delta, so subtracting it grows the margin: -90 px
				// gives +50 px. The footer is only pulled while it is visible, not loading, and
				// the last row is showing.
				setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// ACTION_UP and ACTION_CANCEL end the drag.
			mLastY = -1;
			// A pull that reaches mRefreshHeight holds the header open and refreshes. A shorter
			// pull collapses it without calling the listener.
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= mRefreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (getFooterMargin() > 0) {
				// The threshold is read before resetting the margin, since setFooterMargin(0)
				// discards the value it depends on.
				boolean load = getFooterMargin() >= mLoadMoreDelta;
				setFooterMargin(0);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		// The event always goes on to ListView, so flings and taps keep working during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Holds the header at exactly mRefreshHeight, which sets the drop's progress to 1, and swaps
	 * the drop for the spinner. mRefreshing blocks further header pulls until stop().
	 */
	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mRefreshHeight);
		mWaterDrop.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Stops a second load when a footer tap and a release both trigger before stop() is
		// called.
		if (mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		// The layout-params height is treated as the live height, so the header container needs a
		// fixed starting height; WRAP_CONTENT's negative constant would read as not pulled.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// The height is clamped at 0 and progress at 1. With mRefreshHeight 120, a height of 60
		// gives progress 0.5, and 180 gives 1.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		mWaterDrop.updateProgress(Math.min(1f, lp.height / (float) mRefreshHeight));
	}

	private int getFooterMargin() {
		// The cast requires the footer content to sit in a LinearLayout; another parent type would
		// throw ClassCastException.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
		// The hint switches to the ready text as soon as the margin reaches the load threshold,
		// and switches back below it.
		mFooterHint.setText(lp.bottomMargin >= mLoadMoreDelta ? R.string.listfooterview_ready
				: R.string.listfooterview_normal);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IWaterDropListViewListener {
		/**
		 * Called once per refresh start; the header stays open and further pulls are ignored until
		 * the owner calls stop().
		 */
		void onRefresh();

		/**
		 * Called once per load start, from a footer tap or a long enough pull; another load cannot
		 * start until stop().
		 */
		void onLoadMore();
	}
}
