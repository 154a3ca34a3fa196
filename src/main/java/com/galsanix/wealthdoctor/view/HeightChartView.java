package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The height ruler of the questionnaire: a vertical scale in cm, larger values upwards, beside a
 * fixed centre mark. Dragging it up or down moves one cm per 10 dp, between 50 and 250 cm (165 at
 * first); every new value goes to the listener as text.
 */
public class HeightChartView extends RulerView {
	public interface HeightOnChangedListener {
		void onChanged(String notifyMsg);
	}

	private HeightOnChangedListener listener;

	public HeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs, 50, 250, 165, true);
	}

	/** The listener hears the current value at once, then every change. */
	public void setHeightOnChangedListener(HeightOnChangedListener listener) {
		this.listener = listener;
		notifyValue();
	}

	@Override
	void notifyValue() {
		if (listener != null)
			listener.onChanged(String.valueOf(value));
	}
}
