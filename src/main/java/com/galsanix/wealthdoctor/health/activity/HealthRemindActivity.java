/*
 * Shows a fixed list of four sample watch reminders, one of each type 1 to 4, and opens a detail
 * screen for the tapped one. onCreate sets up the title bar and list view, then initListView
 * builds the sample entries. It hands that same list to HealthRemindAdapter, which draws each row
 * according to its type.
 */
package com.galsanix.wealthdoctor.health.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.HealthRemindInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表提醒的消息
 */
public class HealthRemindActivity extends Activity implements View.OnClickListener{

	private TextView textView_title_exit,textView_title;
	private ListView listView;
	private HealthRemindAdapter adapter;
	/**
	 * Backing list shared with the adapter. The item click handler indexes it by list position, so
	 * the two must stay in step.
	 */
	List<HealthRemindInfo> objects;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_remind_list);
		context = HealthRemindActivity.this;
		textView_title_exit = (TextView) findViewById(R.id.titlebar_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.titlebar_title);
		textView_title.setText(R.string.watch_remind);
		listView = (ListView) findViewById(R.id.health_remind_list);
		initListView();
	}
	
	private void initListView() {
		objects = new ArrayList<HealthRemindInfo>();
		HealthRemindInfo info = new HealthRemindInfo();
		// The type selects the row's icon and subtitle in HealthRemindAdapter. The title is a
		// string resource id rather than text.
		info.setType(1);
		info.setTitle(R.string.eccg_remind);
		info.setContent("爷爷2015-8-25 12:15的E脉监测数据：脉搏156次/分，脉搏异常，请提醒用户正确佩戴手表或了解是否出现异常情况！");
		objects.add(info);
		HealthRemindInfo info1 = new HealthRemindInfo();
		info1.setType(2);
		info1.setTitle(R.string.ecgrrl_title);
		info1.setContent("爷爷2015-8-25的E脉监测数据：脉搏最高87次/分，最低0次/分，运动1036步，消耗20.7大卡。");
		objects.add(info1);
		HealthRemindInfo info2 = new HealthRemindInfo();
		info2.setType(3);
		info2.setTitle(R.string.health_remind);
		info2.setContent("夏季老人居室要健康，在炎热的夏季里，居室应保持适当的温度与湿度。室温最好定在26°C左右，使用空调时室内外温差不宜过大（5°C以内），室内湿度在50%~60%为最好。另外，要定期清洗和消毒空调上的过滤器。");
		objects.add(info2);
		HealthRemindInfo info3 = new HealthRemindInfo();
		info3.setType(4);
		info3.setTitle(R.string.task_remind);
		info3.setContent("爷爷本期测量任务未完成，请提醒用户完成测量！");
		objects.add(info3);
		adapter = new HealthRemindAdapter(HealthRemindActivity.this, context, R.layout.health_remind_item, objects);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HealthRemindInfo info = objects.get(position);
				Intent intent = new Intent(context, HealthRemindDetailActivity.class);
				// HealthRemindDetailActivity receives the whole reminder object under the
				// "healthremindinfo" key.
				intent.putExtra("healthremindinfo", info);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's exit view is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.titlebar_exit:
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Non-static inner class, so HealthRemindAdapter creates holders through its activity
	 * reference. One holder is stored as each row view's tag to cache the row's four views.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView title1;
		TextView content;
	}
}
