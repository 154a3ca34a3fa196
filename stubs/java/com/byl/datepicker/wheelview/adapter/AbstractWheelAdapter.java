// Stand-in for the outside wheel picker library com.byl.datepicker.wheelview: the common type of
// the item adapters (ArrayWheelAdapter, NumericWheelAdapter) that WheelView.setViewAdapter takes.
package com.byl.datepicker.wheelview.adapter;

/** The items a WheelView shows: how many there are and the text of each. */
public abstract class AbstractWheelAdapter {
	public abstract int getItemsCount();

	/** The text shown for the item at index, or null when index is out of range. */
	public abstract CharSequence getItemText(int index);
}
