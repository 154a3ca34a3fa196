/*
 * Wraps a ListView fed by a NormalSpinerAdapter in a focusable popup. refreshData() swaps the
 * rows, and a tap dismisses the popup before passing the position on.
 */
package com.galsanix.wealthdoctor.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galsanix.wealthdoctor.adapter.AbstractSpinerAdapter;
import com.galsanix.wealthdoctor.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * A drop-down list of strings; picking one closes it and tells the listener its position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private final NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		ListView listView = new ListView(context);
		mAdapter = new NormalSpinerAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Touches outside the popup close it. A background drawable is set as well, because older
		// platforms only handle outside touches for popups that have one.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		// A null list or a selIndex of -1 is ignored, and the old rows stay.
		if (list != null && selIndex != -1)
			mAdapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismissing first lets the listener show the popup again without it being closed straight
		// afterwards.
		dismiss();
		if (mItemSelectListener != null)
			mItemSelectListener.onItemClick(pos);
	}
}
