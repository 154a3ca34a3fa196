/*
 * Base adapter for lists that use a single row layout: getView fetches a holder for the row and
 * hands it, with the item, to the subclass's convert.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galsanix.wealthdoctor.view.ViewHolder;

import java.util.List;

/**
 * An adapter over a list whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder comes from ViewHolder.get with the recycled view and the layout id. convert
		// must set every field of the row, because the view it fills may still show an earlier
		// item.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Called once per getView call, with the item at that position.
	 */
	public abstract void convert(ViewHolder helper, T item);
}
