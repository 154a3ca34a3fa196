/*
 * Runs one step of a single-choice question flow. It reads a flow type and an answer key from the
 * launching intent and fills a list from string-array resources. The Next button then launches
 * either the advice screen or the next question step, passing it a new key. The item listener
 * writes the chosen row into clickposition, and onClick reads it. Each step is started for result,
 * and a 201 result coming back from a later step is passed up to this screen's caller before it
 * closes, so the started chain unwinds step by step.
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

/**
 * The activity is its own click listener for both the Next button and the title exit text, and
 * onClick tells them apart by view id.
 */
public class FindDiseaseItemDescActivity4 extends Activity implements
		OnClickListener {

	private TextView textView_title_exit, textView_title;
	private TextView textView1;
	private Button bnt_next;
	/** 页面数据 */
	private ListView listView;

	private String madvisertype, advisertype, nexttype;
	private int position;
	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	private Context context;
	ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finddisease);
		context = this;

		// Both extras are needed here. getExtras() returns null when the intent carries none, and
		// initListView and onClick call equals() on type and madvisertype, so a missing key ends
		// in a NullPointerException.
		Bundle bundle = this.getIntent().getExtras();
		madvisertype = bundle.getString("advisertype");
		type = bundle.getString("type");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView1 = (TextView) findViewById(R.id.textView1);
		bnt_next = (Button) findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		// This call has to come after the findViewById lookups because it writes into
		// textView_title, textView1 and listView.
		initListView();
	}

	private void initListView() {
		// items stays null unless one of the branches below matches, so the loop after them needs
		// a recognized type and key pair, or items.length throws.
		String[] items = null;
		if (type.equals("sleep")) {
			if (madvisertype.equals("no_morecoffer")) {
				String title = getResources()
						.getString(R.string.finddisease_sleep);
				textView_title.setText(title);
				items = getResources().getStringArray(R.array.no_morecoffee);
				String content = getResources().getString(
						R.string.no_morecoffee_per);
				textView1.setText(content);
			}

		} else {
			// Any type other than "sleep" lands in this branch. With key "zhouguanjie" the title
			// and list come from that resource set, and the prompt is a fixed question asking
			// whether the child is under or over 12.
			if (madvisertype.equals("zhouguanjie")) {
				// This puts the selection back on the first row to match the preselected entry
				// built below.
				clickposition = 0;
				String title = getResources()
						.getString(R.string.finddisease_zhouguanjie);
				textView_title.setText(title);
				items = getResources().getStringArray(R.array.zhouguanjie);
				String content = getResources().getString(
						R.string.zhouguanjie_per);
				textView1.setText("发送这种情况的是12岁以下的儿童，还是12岁以上的儿童？");
			}
		}

		// One entry is built per resource string and only index 0 is marked chosen, so the list
		// opens with the first answer checked and clickposition's default of 0 agrees with it.
		for (int i = 0; i < items.length; i++) {
			DiseaseItemInfo info = new DiseaseItemInfo();
			info.setDisease(items[i]);
			if (i == 0)
				info.setIschoose(true);
			else
				info.setIschoose(false);
			listStr.add(info);
		}
		// The adapter gets listStr itself, so the flag changes made in the click listener are
		// exactly what getView reads.
		adapter = new ListViewAdapter(context,
				R.layout.item_finddisease, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which,
					long id) {
				// Exactly one row stays flagged. For example, tapping the third row sets
				// clickposition to 2 and clears rows 0 and 1, and notifyDataSetChanged then
				// redraws so only that row shows its check.
				clickposition = which;
				for (int i = 0; i < listStr.size(); i++) {
					if (i == which)
						listStr.get(i).setIschoose(true);
					else
						listStr.get(i).setIschoose(false);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			
			// Routing uses the same extras as initListView plus clickposition. A position no
			// branch lists, such as 3 in a longer array, starts nothing and leaves this screen
			// open.
			if (type.equals("sleep")) {
				if (madvisertype.equals("no_morecoffer")) {
					// The first two answers go to the advice screen with key "nojizhong". The
					// third goes on to FindDiseaseItemDescActivity5 with "non-nojizhong", which is
					// the key that screen checks before building its list.
					if (clickposition == 0||clickposition==1) {
						advisertype = "nojizhong";
						// 跳转建议结果页面
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						// The screen is started with request code
						// FindDiseaseActivity.FINISHACTIVITY so that onActivityResult can match
						// the reply.
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}else if(clickposition==2){
						advisertype = "non-nojizhong";
						
						Intent intent = new Intent(context,
								FindDiseaseItemDescActivity5.class);
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
				}
			}else{
				// Row 0 and row 1 both open the advice screen and differ only in the advisertype
				// key sent.
				if(madvisertype.equals("zhouguanjie")) {
					if (clickposition == 0) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						intent.putExtra("advisertype", "shiersuiyixia");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 1) {
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						intent.putExtra("advisertype", "shiersuiyishang");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
				}
			}
			break;
		case R.id.textView_title_exit:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FindDiseaseActivity.FINISHACTIVITY:
			// Only result code 201 is forwarded. This screen returns 201 to its own caller and
			// finishes, so each step started for result closes in turn. Any other result leaves
			// this screen in place.
			if (resultCode == 201) {
				// 返回疾病文件代码
				Intent intent = new Intent();
				setResult(201, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private String type;


	/**
	 * This holds the index of the selected row. As an int field it starts at 0, and it is written
	 * only by the item listener and the zhouguanjie branch.
	 */
	int clickposition;

	/**
	 * The adapter renders each DiseaseItemInfo as a text row with a check image. It keeps its own
	 * reference to the list passed in and substitutes an empty list when null is given.
	 */
	class ListViewAdapter extends ArrayAdapter<DiseaseItemInfo> {
		int resource;
		Context context;
		List<DiseaseItemInfo> objects;

		public ListViewAdapter(Context _context, int _resource,
				List<DiseaseItemInfo> _objects) {
			super(_context, _resource, _objects);
			context = _context;
			resource = _resource;
			objects = _objects;
			if (objects == null) {
				objects = new ArrayList<DiseaseItemInfo>();
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered, and its two child views are
			// cached in a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				viewHolder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			DiseaseItemInfo content = objects.get(position);
			viewHolder.textView1.setText(content.getDisease());
			// Both visibility states are set because a recycled row may still show the check from
			// the row it held before. INVISIBLE, unlike GONE, keeps the image's space so the text
			// does not shift.
			if (content.isIschoose())
				viewHolder.imageView1.setVisibility(View.VISIBLE);
			else
				viewHolder.imageView1.setVisibility(View.INVISIBLE);
			return convertView;
		}
	}

	/**
	 * This holds the views looked up once per inflated row and is attached to the row as its tag.
	 */
	class ViewHolder {
		public TextView textView1;
		public ImageView imageView1;
	}
}
