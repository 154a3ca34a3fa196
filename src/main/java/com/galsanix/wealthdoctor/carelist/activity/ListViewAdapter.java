/*
 * Shows a list of WealthDesc items as rows, each with the item's wealth type and case as text. It
 * keeps its own list instead of giving items to ArrayAdapter, and add, clear, getCount, getItem
 * and getView all use that list. The list is the caller's own object, so a caller can change it
 * and then call notifyDataSetChanged. getView inflates a row only when no recycled view is offered
 * and caches the row's child views in a ViewHolder tag.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.WealthDesc;

import java.util.ArrayList;
import java.util.List;

class ListViewAdapter extends ArrayAdapter<WealthDesc> {

	final WealthDealWayActivity activity;
	private Context context;
	private List<WealthDesc> objects;
	private int resource;

	public ListViewAdapter(WealthDealWayActivity activity,
			Context context,
			int resource, List objects) {
		// The base class is given no items, so its internal list stays empty.
		super(context, resource);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		// A null list becomes an empty one, so later calls find zero rows rather than null.
		if (objects == null) {
			objects = new ArrayList();
		}

		// Stored by reference, not copied.
		this.objects = objects;
	}

	@Override
	public void add(WealthDesc object) {
		// No change notification is sent here; callers must call notifyDataSetChanged themselves.
		this.objects.add(object);
	}

	@Override
	public void clear() {
		this.objects.clear();
	}

	@Override
	public int getCount() {
		return this.objects.size();
	}

	@Override
	public WealthDesc getItem(int position) {
		return this.objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// attachToRoot is false, so the list view attaches the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					this.resource, parent, false);
			holder = new ViewHolder(
					this.activity);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.expandable_icon1));
			holder.txt_introduct = ((TextView) convertView
					.findViewById(R.id.txt_introductio));
			holder.txt_introductdesc = ((TextView) convertView
					.findViewById(R.id.txt_introductdesc));
			// The holder rides on the row's tag, so a recycled row skips findViewById.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WealthDesc targetItem = this.objects.get(position);
		// The "" prefix turns each value into text, so a null value shows as "null".
		holder.txt_introduct.setText("" + targetItem.getWealthType());
		holder.txt_introductdesc.setText("" + targetItem.getWealthCase());
		return convertView;
	}

}
