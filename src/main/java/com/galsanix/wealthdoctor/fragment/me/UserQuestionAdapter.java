/*
 * ArrayAdapter subclass that keeps rows in its own list instead of ArrayAdapter's storage. Because
 * super is given no list, add, clear, getCount and getItem are overridden so that every read and
 * write goes through objects. getView inflates a row once and reuses it through the ViewHolder
 * stored as its tag.
 */
package com.galsanix.wealthdoctor.fragment.me;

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

class UserQuestionAdapter extends ArrayAdapter<String> {
    final UserQuestionActivity activity;
	
	private Context context;
	private List<String> objects;

	private int resource;

	public UserQuestionAdapter(UserQuestionActivity activity, Context context, int resource, List<String> list) {
		// No list is passed to super, so ArrayAdapter's own storage stays empty and any of its
		// methods not overridden here would see no items.
		super(context, resource);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		if (list == null) {
			list = new ArrayList<String>();
		}
		this.objects = list;
	}

	/**
	 * Appends without notifying the view; callers must call notifyDataSetChanged afterwards, as
	 * initListView does.
	 */
	public void add(String item) {
		this.objects.add(item);
	}

	public void clear() {
		this.objects.clear();
	}

	public int getCount() {
		return this.objects.size();
	}

	public String getItem(int position) {
		return this.objects.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UserQuestionActivity.ViewHolder holder;
		View view;
		// A new row is inflated and its views are looked up once and saved as the tag; a recycled
		// row reuses that tag and skips the lookups.
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(this.resource, parent, false);
			holder = activity.new ViewHolder();
			holder.icon = ((ImageView) view.findViewById(R.id.img_yiyuan));
			holder.txt_introduct = ((TextView) view.findViewById(R.id.id_listview_medical_list_item_txt_introduct));
			view.setTag(holder);
		} else {
			holder = (UserQuestionActivity.ViewHolder) convertView.getTag();
			view = convertView;
		}

		String problem = getItem(position);
		// Only the text is set; the icon view is looked up but left as the layout defines it.
		holder.txt_introduct.setText(problem);

		return view;
	}
}
