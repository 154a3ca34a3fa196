package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list instead of ArrayAdapter's storage. add, clear, getCount and getItem all go
 * through objects, so they must be overridden together. add does not notify, so callers call
 * notifyDataSetChanged afterwards.
 */
class ImageInfoAdapter extends ArrayAdapter<ImageInfo> {

	private Context context;
	private int textViewResourceId;
	private List<ImageInfo> objects = null;
	final SugarCurrenrFragment fragment;

	public ImageInfoAdapter(SugarCurrenrFragment sugarcurrentfragment,
			Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		fragment = sugarcurrentfragment;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		// The superclass keeps the original argument. Every read and write here uses this field,
		// so a null argument still gives a working list.
		if (objects == null)
			objects = new ArrayList<ImageInfo>();
		this.objects = objects;
	}

	@Override
	public void add(ImageInfo object) {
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
	public ImageInfo getItem(int index) {
		return objects.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			// Uses the fragment's activity, so rows can only be built while the fragment is
			// attached.
			LayoutInflater vi = (LayoutInflater) fragment.getActivity()
					.getLayoutInflater();
			v = vi.inflate(textViewResourceId, null);
			holder = new ViewHolder(fragment);
			holder.careimage = (ImageView) v
					.findViewById(R.id.image_currentsugar);
			holder.usernameview = (TextView) v
					.findViewById(R.id.textview_descname);
			holder.tipnameview = (TextView) v.findViewById(R.id.textview_tip);
			holder.tipflag = (TextView) v.findViewById(R.id.textview_tipflag);
			v.setTag(holder); // 这是重点
		} else {
			holder = (ViewHolder) v.getTag(); // 这是重点
		}
		ImageInfo ii = getItem(position);
		// The icon and unit depend on position: rows 0 and 1 show "%" and row 2 shows steps. Any
		// later row keeps whatever the recycled view last held.
		if (position == 0) {
			holder.careimage.setBackgroundResource(R.drawable.monitor_currentsugar);
			holder.tipflag.setText("%");
		} else if (position == 1) {
			holder.careimage.setBackgroundResource(R.drawable.monitor_sleepsugar);
			holder.tipflag.setText("%");
		} else if (position == 2) {
			holder.careimage.setBackgroundResource(R.drawable.monitor_sportssugar);
			holder.tipflag.setText("步");
		} else {

		}
		holder.usernameview.setText(ii.getUsername());
		holder.tipnameview.setText(ii.getTipname());

		return v;
	}
}
