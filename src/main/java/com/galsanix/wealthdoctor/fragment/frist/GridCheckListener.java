/*
 * One listener is made per box, holding the fragment and that box's index. onCheckedChanged passes
 * the fragment's list and adapter to the static check, using the last index as the exclusive one.
 * check takes the exclusive index as a parameter, so other grids can reuse it.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.galsanix.wealthdoctor.entity.CBoxInfo;

import java.util.List;

/**
 * SexeventFragment's grid boxes: keeps listStr in step with the box at position. The last item
 * ("none") is exclusive: checking it unchecks the others, checking another unchecks it.
 */
class GridCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SexeventFragment fragment;
	final int position;

	GridCheckListener(SexeventFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		check(fragment.listStr, fragment.adapter, fragment.listStr.size() - 1, position, buttonView, isChecked);
	}

	/**
	 * Records the box's state in list and applies the exclusive item's rule. The adapters take a
	 * row's listener off before rebinding it, so position is always the box's own item.
	 */
	static void check(List<CBoxInfo> list, BaseAdapter adapter, int exclusive, int position,
			CompoundButton buttonView, boolean isChecked) {
		CBoxInfo item = list.get(position);
		// A callback that matches the stored state changes nothing, so it returns without
		// refreshing the adapter.
		if (item.isChecked() == isChecked) {
			return;
		}
		item.setChecked(isChecked);
		// Unchecking clears no other item and needs no refresh, since the box already shows its
		// new state.
		if (isChecked) {
			for (int i = 0; i < list.size(); i++) {
				// With four items and exclusive 3: checking 3 clears items 0 to 2, while checking
				// 1 clears only item 3.
				if (i != position && (position == exclusive || i == exclusive)) {
					list.get(i).setChecked(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
