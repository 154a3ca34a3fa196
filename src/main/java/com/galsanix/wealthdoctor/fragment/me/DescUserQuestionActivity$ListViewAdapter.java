package com.galsanix.wealthdoctor.fragment.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list instead of ArrayAdapter's storage, so add, clear, getCount and getItem are
 * overridden to use it. Other ArrayAdapter methods such as insert or remove act on the inner list,
 * which stays empty.
 */
@SuppressLint("ResourceAsColor")
class DescUserQuestionActivity$ListViewAdapter extends ArrayAdapter<String> {
	private Context context;
	private int resource;
	private List<String> objects;
	final DescUserQuestionActivity activity;
	
	public DescUserQuestionActivity$ListViewAdapter(
			DescUserQuestionActivity activity,
			Context context, int resource, List<String> objects) {
		super(context, resource);
		this.activity=activity;
		this.context = context;
		this.resource = resource;
		// A null argument becomes a fresh list. A non-null list is kept by reference, so later
		// changes by the caller show up here.
		this.objects = objects == null ? new ArrayList<String>() : objects;
	}

	/**
	 * Unlike ArrayAdapter.add, this does not notify the list view. Call notifyDataSetChanged
	 * afterwards.
	 */
	public void add(String object) {
		objects.add(object);
	}

	public void clear() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public String getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		DescUserQuestionActivity$ViewHolder viewHolder;
		// Only new rows are inflated and have their views looked up. Recycled rows reuse the
		// holder stored in their tag.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(resource, parent,
					false);
			viewHolder = new DescUserQuestionActivity$ViewHolder(activity);
			viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
			viewHolder.txt_introduct = (TextView) rowView
					.findViewById(R.id.txt_introduct);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (DescUserQuestionActivity$ViewHolder) rowView.getTag();
		}

		String data = objects.get(position);
		viewHolder.txt_introduct.setText(data);
		return rowView;
	}
}
