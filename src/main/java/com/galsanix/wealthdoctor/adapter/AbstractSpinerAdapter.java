/*
 * Base for drop-down adapters: it holds the item list and the selected index, and subclasses
 * supply getView.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a drop-down list and which one is selected.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
	/**
	 * Callback that receives the position of a picked row.
	 */
	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();
	protected int mSelectItem;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list is kept by reference, not copied. A negative index selects row 0, while an index
	 * past the end is stored as given and matches no row.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex < 0 ? 0 : selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
}
