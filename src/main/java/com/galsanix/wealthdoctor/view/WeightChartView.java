/*
 * Binds the RulerView base to a fixed kg range and forwards each value it reports to one optional
 * listener.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weight ruler of the questionnaire: a horizontal scale in kg under a fixed centre mark.
 * Dragging it sideways moves one kg per 10 dp, between 20 and 200 kg (60 at first); every new
 * value goes to the listener.
 */
public class WeightChartView extends RulerView {
	public interface WeightOnChangedListener {
		void onChanged(int value);
	}

	private WeightOnChangedListener listener;

	public WeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs, 20, 200, 60, false);
	}

	/** The listener hears the current value at once, then every change. */
	public void setWeightOnChangedListener(WeightOnChangedListener listener) {
		this.listener = listener;
		notifyValue();
	}

	@Override
	void notifyValue() {
		// Values reported while no listener is set are dropped. Setting a listener replays the
		// current value.
		if (listener != null)
			listener.onChanged(value);
	}
}
