/*
 * Lists the questions from the myquestion string array in a ListView, under a header whose exit
 * text finishes the activity. onCreate installs an empty ListViewAdapter first; initListView then
 * appends each string and notifies the list once. The adapter keeps its own list instead of
 * ArrayAdapter's internal storage, overriding add, clear, getCount and getItem so that reads and
 * writes go through that list. getView reuses rows through a ViewHolder stored as each row's tag.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

public class DescUserQuestionActivity extends Activity implements View.OnClickListener {

	private TextView textView_title;
	private TextView medical_titletv;
	private TextView medical_tv1;
	private TextView medical_tv2;
	private TextView medical_tv3;
	private TextView medical_tv4;
	private TextView textView_title_exit;
	private ListView listview;
	private ListViewAdapter adapter;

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
		// Passing null makes the adapter create its own empty list; this activity serves as both
		// owner and context.
		adapter = new ListViewAdapter(this, this, R.layout.item_myquestionlist, null);
		listview.setAdapter(adapter);
		initListView();
	};

	// 加载问题列表内容
	public void initListView() {
		String[] strings = getResources().getStringArray(R.array.myquestion);
		for (int i = 0; i < strings.length; i++) {
			adapter.add(strings[i]);
		}
		// The overriding add only appends to the list and does not notify, so the ListView learns
		// of the new rows through this single call.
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

	/**
	 * Row views of DescUserQuestionActivity's question list.
	 */
	static class ViewHolder {
		final DescUserQuestionActivity owner;
		ImageView icon;
		TextView txt_introduct;

		ViewHolder(DescUserQuestionActivity owner) {
			this.owner = owner;
		}
	}

	@SuppressLint("ResourceAsColor")
	static class ListViewAdapter extends ArrayAdapter<String> {
		private Context context;
		private int resource;
		private List<String> objects;
		final DescUserQuestionActivity activity;
	
		public ListViewAdapter(
				DescUserQuestionActivity activity,
				Context context, int resource, List<String> objects) {
			// The superclass is given no list, so its own storage stays empty and the overrides
			// below route every count and item lookup to objects.
			super(context, resource);
			this.activity=activity;
			this.context = context;
			this.resource = resource;
			// A null list becomes a new empty ArrayList, so add and getCount never see null; a
			// caller's list is kept and changed in place.
			this.objects = objects == null ? new ArrayList<String>() : objects;
		}

		public void add(String object) {
			objects.add(object);
		}

		public void clear() {
			objects.clear();
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public String getItem(int position) {
			return objects.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolder viewHolder;
			// A null convertView means there is no recycled row: inflate one, using parent only
			// for its layout parameters, and cache its child views in a ViewHolder tag. A recycled
			// row reuses that tag and skips findViewById.
			if (rowView == null) {
				rowView = LayoutInflater.from(context).inflate(resource, parent,
						false);
				viewHolder = new ViewHolder(activity);
				viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
				viewHolder.txt_introduct = (TextView) rowView
						.findViewById(R.id.txt_introduct);
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}

			// Only the text is rebound for each position; position must be below getCount, the
			// size of objects.
			String data = objects.get(position);
			viewHolder.txt_introduct.setText(data);
			return rowView;
		}
	}
}
