// Stand-in for the outside wheel picker library com.byl.datepicker.wheelview: its numeric adapter,
// built from (Context, min, max, format); setLabel(String) sets the label that is appended to each
// item.
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

import java.util.Locale;

/** Items min..max (both included), each written with format and followed by the label. */
public class NumericWheelAdapter extends AbstractWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		String text = format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
		return text + label;
	}
}
