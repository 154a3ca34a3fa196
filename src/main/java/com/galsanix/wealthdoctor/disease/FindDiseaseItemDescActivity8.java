package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.DiseaseItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *无睡眠，调理方案
 * */
public class FindDiseaseItemDescActivity8 extends Activity implements OnClickListener {
	private TextView textView_title_exit;
	private ListView listView;
	private int position;
	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	private String type;
	FindDiseaseItemDescActivity8ListViewAdapter adapter;
	private String nexttype;
	private String advisertype;
	private String madvisertype;
	private Button bnt_next;
	private TextView textView1;
	/**
	 * Index of the chosen row. It starts at 0, matching the first row that initListView
	 * pre-checks, and onClick reads it to pick the next screen.
	 */
	int clickposition;
	private Context context;
	private TextView textView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_listview_top);
		context = this;
		// Expects the extras "advisertype" and "type". Both are compared with equals in
		// initListView and onClick, so both must be present.
		Bundle bundle = this.getIntent().getExtras();
		 madvisertype = bundle.getString("advisertype");
		type = bundle.getString("type");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView1=(TextView) findViewById(R.id.textView1);
		bnt_next=(Button) findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		initListView();
	
	}
	
	/**
	 * Builds one row per string of the resource array. Only type "sleep" together with advisertype
	 * "non_day_one_sleep" selects an array here.
	 */
	private void initListView() {
		String [] data=null;
		if (type.equals("sleep")&&madvisertype.equals("non_day_one_sleep")) {
			String advisertitle=getResources().getString(R.string.find_disease_item_list_daytime_no_some_sleep_first_title);
			textView_title.setText(advisertitle);
			data = this.getResources().getStringArray(R.array.daytime_sleep_sleep8_2);
			String advisertitle1=getResources().getString(R.string.daozhezhushilu);
			textView1.setText(advisertitle1);
		}
		
		for (int i = 0; i < data.length; i++) {
			final DiseaseItemInfo info = new DiseaseItemInfo();
			info.setDisease(data[i]);
			// Only the first row starts checked, so a fresh screen agrees with clickposition 0.
			if (i==0) {
				info.setIschoose(true);
			}else{
				info.setIschoose(false);
			}
			
			listStr.add(info);
		}
		
		adapter = new FindDiseaseItemDescActivity8ListViewAdapter(FindDiseaseItemDescActivity8.this,
				this, R.layout.find_disease_item_list_view_item, listStr);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new FindDiseaseItemDescActivity8ItemClickListener(FindDiseaseItemDescActivity8.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next: {//点击下一步
			if(type.equals("sleep")&&madvisertype.equals("non_day_one_sleep"))
			{
				// Row 0 sends advisertype "day_jing_zuo" and row 1 sends "non_day_jing_zuo". Any
				// other index starts nothing.
				if (clickposition==0) {//白天精神好
					advisertype="day_jing_zuo";
					Intent intent = new Intent(context,
							FindDiseaseDealAdviserActivity.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type",type);
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}else if(clickposition==1)//白天精神不好
				{
					advisertype="non_day_jing_zuo";
					Intent intent = new Intent(context,
							FindDiseaseDealAdviserActivity.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type",type);
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}
			}
		
			
		}
		break;
		case R.id.textView_title_exit:{//关闭
			finish();
		}
		break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FindDiseaseActivity.FINISHACTIVITY:
			// Result 201 is passed up with an empty Intent and this screen closes, so each screen
			// in the 211 chain that forwards 201 closes in turn.
			if (resultCode==201) {
				setResult(201,new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}
}
