/*
 * Runs the next step of the question flow, keyed by the "advisertype" value the previous screen
 * sends (kept in madvisertype) together with "type". It shows a title, a prompt and a
 * single-choice list, and the row click handler keeps the selected index in clickposition. On the
 * next button it opens FindDiseaseDealAdviserActivity or FindDiseaseItemDescActivity4 with a new
 * advisertype. A child returning 201 makes this screen return 201 and finish, so the chain of
 * screens closes together.
 */
package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.DiseaseItemInfo;

import java.util.ArrayList;
import java.util.List;

public class FindDiseaseItemDescActivity3 extends Activity implements OnClickListener {
	private TextView textView_title;
	private TextView textView1;
	private Button bnt_next;
	private ListView listView;
	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	ListViewAdapter adapter;
	private Context context;
	private String type;
	private int position;
	private TextView textView_title_exit;
	private String advisertype;
	private String nexttype;
	/**
	 * Read once in onCreate. onClick branches on it again, so it must still hold the value
	 * initListView used.
	 */
	private String madvisertype;

	/**
	 * Starts at Java's default 0, which matches the pre-chosen first row. The matched branches in
	 * initListView set it to 0 again.
	 */
	int clickposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_disease_item_desc);
		context = FindDiseaseItemDescActivity3.this;

		// 获取后退项名称
		Bundle bundle = getIntent().getExtras();
		// Both extras must be present, since initListView and onClick call equals on madvisertype
		// and type directly.
		madvisertype = bundle.getString("advisertype");

		// 获取项目类型名称
		type = bundle.getString("type");

		textView_title_exit = (TextView) findViewById(R.id.header_back);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.header_title);
		textView1 = (TextView) findViewById(R.id.textView1);
		bnt_next = (Button) findViewById(R.id.bnt_nexts);
		bnt_next.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview1);

		initListView();
	}

	/**
	 * For "sleep", only "sleep_nothoer" fills the list. For other types, one of three advisertype
	 * values picks the row array and a literal prompt. Each matched branch resets clickposition to
	 * 0.
	 */
	private void initListView() {

		String strTitle = null;
		String strText = null;
		String[] strings = null;

		// 如果是睡眠质量问题
		if (type.equals("sleep")) {

			if (madvisertype.equals("sleep_nothoer")) {
				clickposition = 0;
				strTitle = getResources().getString(R.string.sleep_title);
				textView_title.setText(strTitle);
				strings = getResources().getStringArray(R.array.otherlist_array);

				strText = getResources().getString(R.string.other_text);
				textView1.setText(strText);
			}

		} else {

			if (madvisertype.equals("yigeyishangguanjie")) {
				// 设置默认选中项
				clickposition = 0;
				strTitle = getResources().getString(
						R.string.guanjiefashao_title);
				textView_title.setText(strTitle);
				strings = getResources()
						.getStringArray(R.array.wether_list_array);

				strText = getResources().getString(R.string.other_text);
				// This literal replaces the resource text read just before, so it is the prompt
				// shown.
				strText = "你最近是否有以下情况？";
				textView1.setText(strText);
			} else if (madvisertype.equals("tengtongjiaju")) {

				// 设置默认选中项
				clickposition = 0;
				strTitle = getResources().getString(
						R.string.guanjiefashao_title);
				textView_title.setText(strTitle);
				strings = getResources()
						.getStringArray(R.array.guanjielist_array);

				strText = getResources().getString(R.string.other_text);
				strText = "哪个或哪些关节有问题？";
				textView1.setText(strText);
			} else if (madvisertype.equals("tengtongbujiaju")) {

				// 设置默认选中项
				clickposition = 0;
				strTitle = getResources().getString(
						R.string.guanjiefashao_title);
				textView_title.setText(strTitle);
				strings = getResources().getStringArray(R.array.eyeslist_array);

				strText = getResources().getString(R.string.other_text);
				strText = "疼痛是在几年或几个月内逐渐出现的吗？";
				textView1.setText(strText);
			}

		}

		// Builds one DiseaseItemInfo per resource string, with only the first chosen, so the
		// checkmark and clickposition 0 agree on a fresh screen.
		for (int i = 0; i < strings.length; i++) {
			DiseaseItemInfo info = new DiseaseItemInfo();
			info.setDisease(strings[i]);
			if (i == 0) {
				info.setIschoose(true);
				;
			} else {
				info.setIschoose(false);
			}
			listStr.add(info);
		}
		adapter = new ListViewAdapter(context, R.layout.expertlist_item1,
				listStr);
		// The adapter holds listStr as its objects, so setIschoose changes made in the click
		// handler show after notifyDataSetChanged.
		listView.setAdapter(adapter);

		// 点击选中项
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int which, long id) {
				// Keeps the choice single: the tapped index is stored and every other row is
				// unmarked. For example, tapping the fourth row gives clickposition 3.
				clickposition = which;
				for (int i = 0; i < listStr.size(); i++) {
					listStr.get(i).setIschoose(i == which);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.bnt_nexts:
			// 如果是睡眠项目
			if (type.equals("sleep")) {

				// Under "sleep_nothoer", rows 0, 1 and 2 all lead to the same advice key
				// "morecoffer". Only row 3 opens FindDiseaseItemDescActivity4 with
				// "no_morecoffer". For example, choosing the fourth row and pressing next opens
				// that screen; a position with no branch leaves the press without effect.
				if (madvisertype.equals("sleep_nothoer")) {
					if (clickposition == 0) {
						advisertype = "morecoffer";
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						// FINISHACTIVITY is the request code onActivityResult watches, so a close
						// from any child launched here can cascade back.
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 1) {
						advisertype = "morecoffer";
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 2) {
						advisertype = "morecoffer";
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 3) {
						advisertype = "no_morecoffer";
						Intent intent = new Intent(context,
								FindDiseaseItemDescActivity4.class);
						// 传递处理项
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
				}
			}
			// 如果不是睡眠项目
			else {
				// yigeyishangguanjie sends rows 0 to 2 to the adviser screen as youpizhen,
				// meiyoupizhen and pizhendoubushi respectively.
				if (madvisertype.equals("yigeyishangguanjie")) {
					if (clickposition == 0) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "youpizhen");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 1) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "meiyoupizhen");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 2) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "pizhendoubushi");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
				} else if (madvisertype.equals("tengtongjiaju")) {
					// Only the first row of this list goes to another question screen,
					// FindDiseaseItemDescActivity4 with "zhouguanjie". Rows 1 to 3 go straight to
					// the adviser screen.
					if (clickposition == 0) {
						Intent intent = new Intent(context,
								FindDiseaseItemDescActivity4.class);
						// 传递处理项
						intent.putExtra("advisertype", "zhouguanjie");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 1) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "jianguanjie");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 2) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "shitengtongbujiaju");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 3) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "qitaguanjie");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
				} else if (madvisertype.equals("tengtongbujiaju")) {
					// Both rows end at the adviser screen. The first sends "shitengtongbujiaju",
					// the same key that row 2 of the tengtongjiaju list sends, so the two choices
					// reach the same advice.
					if (clickposition == 0) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "shitengtongbujiaju");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 1) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						// 传递处理项，用于显示处理内容
						intent.putExtra("advisertype", "bushitengtongbujiaju");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);

					}
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Holds a row's text and checkmark views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textView1;
		ImageView imageView1;
	}

	class ListViewAdapter extends ArrayAdapter<DiseaseItemInfo> {

		Context context;
		List<DiseaseItemInfo> objects;
		int resource;

		public ListViewAdapter(Context context, int resource,
				List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.context = context;
			this.resource = resource;
			// Replaces a null list with an empty one so getView never reads from null; this screen
			// always passes listStr.
			this.objects = objects == null ? new ArrayList<DiseaseItemInfo>()
					: objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A null convertView means no recycled row is available. One is then inflated from
			// resource without attaching it to parent, since the ListView adds it itself.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource,
						parent, false);
				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DiseaseItemInfo info = objects.get(position);
			holder.textView1.setText(info.getDisease());
			if (info.isIschoose()) {
				holder.imageView1.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the checkmark's space, so the row text does not shift when the
				// choice moves.
				holder.imageView1.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * A 201 result from a child is passed up as 201 with an empty intent before finishing. Other
	 * result codes keep this screen open so another row can be chosen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FindDiseaseActivity.FINISHACTIVITY:
			// 如果再次获取后退项
			if (resultCode == 201) {
				Intent intent = new Intent();
				setResult(201, intent);
				finish();
			}

			break;

		default:
			break;
		}
	}

}
