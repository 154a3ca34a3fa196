/*
 * Pager adapter that shows a caller-supplied list of views, one per page, attaching each view to
 * the pager when needed and detaching it again.
 */
package com.galsanix.wealthdoctor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of the home banner: one given view per page.
 */
public class MarqueeAdapter extends PagerAdapter {
	private ArrayList<View> mViews = new ArrayList<View>();

	/**
	 * The list is kept by reference; call notifyDataSetChanged afterwards so the pager reloads its
	 * pages.
	 */
	public void setData(ArrayList<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so a page still attached to an earlier container is
		// detached before it is added.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	/** New data replaces every page. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
