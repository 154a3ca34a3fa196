// Stand-in for the outside wheel picker library com.byl.datepicker.wheelview: its obfuscated
// array adapter "a.c", built from (Context, T[]); a(int) gives an item's text.
package com.byl.datepicker.wheelview.a;

import android.content.Context;

public class c<T> extends AbstractWheelAdapter {
	private final T[] items;

	public c(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence a(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : item.toString();
	}
}
