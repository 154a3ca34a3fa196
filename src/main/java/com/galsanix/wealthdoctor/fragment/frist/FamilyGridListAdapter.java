/*
 * An ArrayAdapter that shows the family-history CBoxInfo items as check boxes. Each row gets the
 * item's text and checked state. It then gets a new FamilyFragment.ItemCheckListener for its
 * position, so toggles go back to the fragment's list.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CBoxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FamilyGridListAdapter
 * @Description 家人病史的适配器
 *
 */
class FamilyGridListAdapter extends ArrayAdapter<CBoxInfo> {

	Context context;
	int resource;
	List<CBoxInfo> objects;

	final FamilyFragment fragment;

	public FamilyGridListAdapter(FamilyFragment fragment, Context context,
			int resource,List<CBoxInfo> objects) {

		super(context, resource, objects);

		this.fragment = fragment;

		this.context = context;
		this.resource = resource;
		// A null list becomes an empty one here, although the superclass still receives the
		// argument as it was given.
		this.objects = objects == null ? new ArrayList<CBoxInfo>() : objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CheckBox checkView;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					resource, parent, false);
			checkView = (CheckBox) convertView.findViewById(R.id.my_checkbox);
			// The CheckBox is cached as the tag, so a recycled row skips findViewById.
			convertView.setTag(checkView);
		} else {
			checkView = (CheckBox) convertView.getTag();
		}

		CBoxInfo item = this.objects.get(position);
		
		checkView.setText(item.getContent());
		// The row's earlier listener comes off first, so setting the state reports to no other item.
		checkView.setOnCheckedChangeListener(null);
		if (item.isChecked()) {
			checkView.setChecked(true);
		} else {
			checkView.setChecked(false);
		}
		// A new listener is made on each bind because a recycled row may now stand for a different
		// position.
		checkView.setOnCheckedChangeListener(new FamilyFragment.ItemCheckListener(this.fragment, position));
		return convertView;
	}
}
