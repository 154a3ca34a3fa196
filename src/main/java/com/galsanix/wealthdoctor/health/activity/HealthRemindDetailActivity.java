/*
 * onCreate reads the serialized reminder from the starting intent and fills the screen in order:
 * the title, then the type's icon and subtitle, the content, and the time. A missing extra
 * finishes the activity before any view is filled. The title bar's exit button is the only click
 * handled, and it closes the screen.
 */
package com.galsanix.wealthdoctor.health.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.HealthRemindInfo;

/**
 * One reminder in full, opened from HealthRemindActivity's or HealthRemindActivity1's list with
 * the extra "healthremindinfo": its title, the icon and subtitle of its type (as in the list rows),
 * the text and, when known, the time it came in.
 */
public class HealthRemindDetailActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_remind_detail);
		TextView exit = (TextView) findViewById(R.id.titlebar_exit);
		exit.setVisibility(View.VISIBLE);
		exit.setOnClickListener(this);
		// The cast relies on the sender putting a HealthRemindInfo under this key.
		HealthRemindInfo info = (HealthRemindInfo) getIntent().getSerializableExtra("healthremindinfo");
		if (info == null) {
			finish();
			return;
		}
		// A reminder from the server (HealthRemindActivity1) has no title: its type gives the one
		// HealthRemindActivity uses.
		int[] titles = { R.string.eccg_remind, R.string.ecgrrl_title, R.string.health_remind, R.string.task_remind };
		// Types 1 to 3 map to indexes 0 to 2, and every other type falls to index 3, the task
		// title. For example, type 2 gives index 1, and type 0 or 7 gives index 3.
		int byType = titles[info.getType() >= 1 && info.getType() <= 3 ? info.getType() - 1 : 3];
		// A nonzero title resource carried by the reminder wins over the one derived from its
		// type.
		int title = info.getTitle() != 0 ? info.getTitle() : byType;
		((TextView) findViewById(R.id.titlebar_title)).setText(title);
		((TextView) findViewById(R.id.remind_title)).setText(title);
		ImageView icon = (ImageView) findViewById(R.id.remind_icon);
		TextView title1 = (TextView) findViewById(R.id.remind_title1);
		// Same fallback as byType: any type other than 1, 2 or 3 shows the task icon and subtitle.
		if (info.getType() == 1) {
			icon.setImageResource(R.drawable.warn_img);
			title1.setText(R.string.eccg_remind_title);
		} else if (info.getType() == 2) {
			icon.setImageResource(R.drawable.ecgrrl_img);
			title1.setText(R.string.ecgrrl_title_title);
		} else if (info.getType() == 3) {
			icon.setImageResource(R.drawable.weather_img);
			title1.setText(R.string.health_remind_title);
		} else {
			icon.setImageResource(R.drawable.task_img);
			title1.setText(R.string.task_remind_title);
		}
		((TextView) findViewById(R.id.remind_content)).setText(info.getContent());
		TextView time = (TextView) findViewById(R.id.remind_time);
		// A null or empty time hides the row instead of showing a blank line.
		if (TextUtils.isEmpty(info.getReceivetime())) {
			time.setVisibility(View.GONE);
		} else {
			time.setText(info.getReceivetime());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_exit) {
			finish();
		}
	}
}
