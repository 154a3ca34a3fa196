package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

/**
 * Lists the entries of the myquestion string array. Tapping the title-bar exit text closes the
 * screen.
 */
public class DescUserQuestionActivity extends Activity implements View.OnClickListener {

	private TextView textView_title;
	private TextView medical_titletv;
	private TextView medical_tv1;
	private TextView medical_tv2;
	private TextView medical_tv3;
	private TextView medical_tv4;
	private TextView textView_title_exit;
	private ListView listview;
	private DescUserQuestionActivity$ListViewAdapter adapter;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 问题列表页面的布局
		setContentView(R.layout.activity_userquestion);
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(TextView.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.me_startconsent_btn3tit);
		listview = (ListView) findViewById(R.id.listview);
		// Passing null makes the adapter start with its own empty list. Each row uses
		// item_myquestionlist.
		adapter = new DescUserQuestionActivity$ListViewAdapter(this, this, R.layout.item_myquestionlist, null);
		listview.setAdapter(adapter);
		initListView();
	};

	// 加载问题列表内容
	public void initListView() {
		// Rows follow the array order. An empty array leaves the list empty.
		String[] strings = getResources().getStringArray(R.array.myquestion);
		for (int i = 0; i < strings.length; i++) {
			adapter.add(strings[i]);
		}
		// The overridden add does not notify, so this single call after the loop is what makes the
		// rows appear.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			DescUserQuestionActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
