package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A ListView for use inside a ScrollView: it is as tall as all its rows, up to the maximum height
 * when one is set, and when it is cut short the parent scroll view leaves a drag on it to the list.
 */
public class AbInnerListView extends ListView {
	private int maxHeight = -1;
	private ScrollView parentScrollView;

	public AbInnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int limit = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			int action = ev.getActionMasked();
			// Only a list cut short by its maximum height scrolls on its own.
			if (action == MotionEvent.ACTION_DOWN && (canScrollVertically(1) || canScrollVertically(-1)))
				parentScrollView.requestDisallowInterceptTouchEvent(true);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				parentScrollView.requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}
}
