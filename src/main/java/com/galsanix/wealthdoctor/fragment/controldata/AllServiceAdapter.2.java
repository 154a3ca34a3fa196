package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each string in the fragment_introduction TextView of the given row layout.
 */
class AllServiceAdapter extends ArrayAdapter<String> {
	
	Context context;
	int resource;
	List<String> objects;
	public AllServiceAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		// getView reads this field, so a null list gives an empty list here instead of failing on
		// access.
		this.objects = (objects != null) ? objects : new ArrayList<String>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when no recycled row exists. The holder caches the TextView lookup for
		// reused rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.fragment_introduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.content.setText(this.objects.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView content;
	}
}
