/*
 * Draws HealthRemindActivity's reminder rows, with one look per reminder type. add, clear,
 * getCount and getItem are overridden to act only on this class's own objects list, so the row
 * count and the rows drawn by getView come from the same list. getView inflates a row once and
 * caches its four views in a HealthRemindActivity.ViewHolder stored as the view tag. When a row
 * view is reused, it refills those cached views.
 */
package com.galsanix.wealthdoctor.health.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.HealthRemindInfo;
import com.galsanix.wealthdoctor.health.activity.HealthRemindActivity.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表提醒的消息的适配器
 */
class HealthRemindAdapter extends ArrayAdapter<HealthRemindInfo>{
	
	private final HealthRemindActivity activity;
	Context context;
	List<HealthRemindInfo> objects;
	int resource;
	
	public HealthRemindAdapter(HealthRemindActivity activity, Context context, int resource, List<HealthRemindInfo> objects) {
		super(context, resource, objects);
		this.activity =activity;
		this.context = context;
		this.resource = resource;
		// A null list becomes an empty one here, giving a row count of zero.
		this.objects = objects == null ? new ArrayList<HealthRemindInfo>() : objects;
	}

	@Override
	public void add(HealthRemindInfo object) {
		// Does not call notifyDataSetChanged; callers must call it for the list to redraw.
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
	public HealthRemindInfo getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(resource, parent, false);
			// ViewHolder is an inner class of HealthRemindActivity, so it needs that activity
			// instance to be created.
			viewHolder = activity.new ViewHolder();
			viewHolder.icon = (ImageView) v.findViewById(R.id.remind_icon);
			viewHolder.title = (TextView) v.findViewById(R.id.remind_title);
			viewHolder.title1 = (TextView) v.findViewById(R.id.remind_title1);
			viewHolder.content = (TextView) v.findViewById(R.id.remind_content);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		HealthRemindInfo info = objects.get(position);
		// The type selects the icon and subtitle: 1 is the warning look, 2 the ecgrrl look and 3
		// the weather look. Every other value, 4 or for example 7, falls through to the task look.
		// Title and content are copied unchanged in all branches.
		if (info.getType() == 1) {
			viewHolder.icon.setImageResource(R.drawable.warn_img);
			viewHolder.title.setText(info.getTitle());
			viewHolder.title1.setText(R.string.eccg_remind_title);
			viewHolder.content.setText(info.getContent());
		} else if (info.getType() == 2) {
			viewHolder.icon.setImageResource(R.drawable.ecgrrl_img);
			viewHolder.title.setText(info.getTitle());
			viewHolder.title1.setText(R.string.ecgrrl_title_title);
			viewHolder.content.setText(info.getContent());
		} else if (info.getType() == 3) {
			viewHolder.icon.setImageResource(R.drawable.weather_img);
			viewHolder.title.setText(info.getTitle());
			viewHolder.title1.setText(R.string.health_remind_title);
			viewHolder.content.setText(info.getContent());
		} else {
			viewHolder.icon.setImageResource(R.drawable.task_img);
			viewHolder.title.setText(info.getTitle());
			viewHolder.title1.setText(R.string.task_remind_title);
			viewHolder.content.setText(info.getContent());
		}
		return v;
	}
}
