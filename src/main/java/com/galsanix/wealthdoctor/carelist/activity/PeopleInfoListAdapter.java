/*
 * ArrayAdapter of menu strings that keeps its rows in its own objects list rather than in the base
 * class storage. add, clear, getCount and getItem all go through objects, and getView reads from
 * it. The base constructor gets no list, so only these overrides see the data.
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

import java.util.ArrayList;
import java.util.List;

class PeopleInfoListAdapter extends ArrayAdapter<String> {
	final PeopleInfoActivity activity;
	private Context context;
	private int resource;
	private List<String> objects;

	public PeopleInfoListAdapter(PeopleInfoActivity activity, Context context,
			int resource, List<String> objects) {
		super(context, resource);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		// A list passed in is used directly; null gives a fresh empty list.
		this.objects = objects == null ? new ArrayList<String>() : objects;
	}

	@Override
	public void add(String object) {
		objects.add(object);
	}

	@Override
	public void clear() {
		objects.clear();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public String getItem(int index) {
		return objects.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PeopleInfoViewHolder holder = null;
		// New rows inflate the layout and store a PeopleInfoViewHolder in the tag; recycled rows
		// take it back from the tag.
		if(convertView == null){
		    convertView =LayoutInflater.from(context).inflate(resource, parent, false);
		    holder = new PeopleInfoViewHolder(activity);
		    holder.icon = (ImageView)convertView.findViewById(R.id.icon);
		    holder.txt_introduct = (TextView)convertView.findViewById(R.id.txt_introduct);
		    holder.youhui_tip = (TextView)convertView.findViewById(R.id.youhui_tip);
		    convertView.setTag(holder);
		}else{
		    holder = (PeopleInfoViewHolder)convertView.getTag();
		}
		
		String item = objects.get(position);

		// Only row 3 swaps the icon for youhui_tip. Both branches set both views because a
		// recycled row keeps the visibility from its last use.
		if (position == 3) {
			holder.youhui_tip.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.youhui_tip.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
		}
		holder.txt_introduct.setText(item);
		return convertView;
	}

}
