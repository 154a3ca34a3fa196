/*
 * Shows the menu for one person. onCreate copies the person's fields and the careopenservice list
 * from the Intent extras, and initUI fills a list with the strings of R.array.peopleinfo_item. Row
 * taps go to PeopleInfoItemClickListener, which reads the package-private fields here to build the
 * next screen's extras.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CareService;

import java.util.ArrayList;
import java.util.List;

public class PeopleInfoActivity extends Activity implements View.OnClickListener {

	private TextView textView_title;
	private TextView textView_title_exit;

	private ListView listView;
	private PeopleInfoListAdapter adapter;
	Context context;
	private List<String> objects;
	/**
	 * Replaced in onCreate by the list from the extras, which is null when that key is absent;
	 * ServiceInfoActivity checks for null before using it.
	 */
	ArrayList<CareService> careServices = new ArrayList<CareService>();
	String nickname;
	String puid;
	String truename;
	String born;
	int sex;
	String phone;
	String address;
	String icon;
	String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_info_activity);
		context = this;
		// The launching Intent must carry extras; getInt gives 0 when sex is missing.
		Bundle bundle = getIntent().getExtras();
		nickname = bundle.getString("nickname");
		puid = bundle.getString("uid");
		truename = bundle.getString("truename");
		born = bundle.getString("born");
		sex = bundle.getInt("sex");
		phone = bundle.getString("phone");
		address = bundle.getString("address");
		icon = bundle.getString("icon");
		account = bundle.getString("account");

		careServices = bundle.getParcelableArrayList("careopenservice");
		initUI();
		
	}


	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.top_text_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.top_text);
		textView_title.setText(nickname);

		listView = (ListView) findViewById(R.id.pending_list);
		// Passing a null list makes the adapter use its own empty list; initListView adds the
		// rows.
		adapter = new PeopleInfoListAdapter(this, context, R.layout.care_faq_item, null);
		listView.setAdapter(adapter);
	
		initListView();
	}

	private void initListView() {
		objects = new ArrayList<String>();
		String[] items = getResources().getStringArray(R.array.peopleinfo_item);
		for (int i = 0; i < items.length; i++) {
			adapter.add(items[i]);
		}

		// Needed because the adapter's overridden add does not refresh the view itself.
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new PeopleInfoItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_text_exit:
			finish();
			break;
		}
	}

}
