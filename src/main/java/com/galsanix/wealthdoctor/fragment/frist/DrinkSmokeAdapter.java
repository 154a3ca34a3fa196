/*
 * An ArrayAdapter that shows each string of a list in the txt_name TextView of the given row
 * layout. It reuses recycled rows through a TextView kept in the view tag.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.List;

/**
 * @ClassName: DrinkSmokeAdapter
 * @Description 喝酒选项的适配器
 *
 */
class DrinkSmokeAdapter extends ArrayAdapter<String> {

	Context context;
	int resource;
	/**
	 * The same list instance DrinkFragment passes in, so each row shows the entry at its own
	 * position.
	 */
	List<String> objects;

	final DrinkFragment fragment;

	public DrinkSmokeAdapter(DrinkFragment fragment, Context context,
			int resource,List objects) {

		super(context, resource, objects);

		this.fragment = fragment;

		this.context = context;
		this.resource = resource;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					resource, parent, false);
			textView = (TextView)convertView.findViewById(R.id.txt_name);
			
			// The TextView is cached as the tag, so a recycled row skips findViewById.
			convertView.setTag(textView);
		} else {
			textView = (TextView)convertView.getTag();
		}

	    textView.setText(this.objects.get(position));

		return convertView;
	}
}
