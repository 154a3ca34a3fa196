/*
 * Renders each abnormal-reading reminder in HealthRemindActivity1's list as one text row. getView
 * inflates the row layout only when no recycled view is given. It keeps the row's content TextView
 * as the view tag, so reused rows skip findViewById, and fills it from the shared reminder list.
 */
package com.galsanix.wealthdoctor.health.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.HealthRemindInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表提醒的消息的适配器
 */
class HealthRemind1Adapter extends ArrayAdapter<HealthRemindInfo>{
	
	private final HealthRemindActivity1 activity;
	Context context;
	List<HealthRemindInfo> objects;
	int resource;
	
	public HealthRemind1Adapter(HealthRemindActivity1 activity, Context context, int resource, List<HealthRemindInfo> objects) {
		super(context, resource, objects);
		this.activity =activity;
		this.context = context;
		this.resource = resource;
		// Only this field gets the empty-list fallback, so it never holds null. getView reads its
		// rows through this field.
		this.objects = objects == null ? new ArrayList<HealthRemindInfo>() : objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		TextView content;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(resource, parent, false);
			content = (TextView) v.findViewById(R.id.remind_content);
			v.setTag(content);
		} else {
			content = (TextView) v.getTag();
		}
		HealthRemindInfo info = objects.get(position);
		// The reminder text follows a fixed label coloured #ff5663, and the whole string is parsed
		// as HTML before display.
		content.setText(Html.fromHtml(""+
				"<font color='#ff5663'>【异常提醒】</font>" + info.getContent()));
		return v;
	}
}
