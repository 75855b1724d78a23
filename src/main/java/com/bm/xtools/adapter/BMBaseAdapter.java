package com.bm.xtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xtools.util.BM_Tools;

import java.util.List;

/**
 * List adapter whose rows are inflated from one layout and filled by Convert.
 */
public abstract class BMBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/** The caller's list itself, not a copy, so changes to it show after notifyDataSetChanged. */
	protected List<T> mDataList;
	protected IAdpListener mListener;
	private int layoutId;

	public BMBaseAdapter(Context ctx, List<T> dataList, int layoutId) {
		this.mContext = ctx;
		this.mDataList = dataList;
		this.layoutId = layoutId;
	}

	public void setDataList(List<T> dataList) {
		// The new list replaces the old one by reference. Null shows an empty list.
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	public void setAdpListener(IAdpListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		// position must be 0..getCount()-1. A null list throws.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps the previous item's values, so Convert must set every view it uses.
		if (convertView == null) {
			// Inflated with the parent for layout params but not attached. The list attaches it.
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
		}
		Convert(position, convertView);
		return convertView;
	}

	/**
	 * Fills the row view for this position.
	 */
	public abstract void Convert(int position, View convertView);

	/**
	 * The row's child view with this id.
	 */
	@SuppressWarnings("unchecked")
	protected <V extends View> V Get(View convertView, int id) {
		// Returns null for an id not in the row. A wrong V fails with ClassCastException where the
		// result is assigned.
		return (V) convertView.findViewById(id);
	}

	protected void SetText(TextView tv, String text) {
		BM_Tools.setText(tv, text);
	}

	/**
	 * Row events reported to the screen: the item, an adapter-defined flag and the position.
	 */
	public interface IAdpListener {
		/**
		 * Each adapter defines what flag means.
		 */
		void onItemEvent(Object data, int flag, int position);
	}
}
