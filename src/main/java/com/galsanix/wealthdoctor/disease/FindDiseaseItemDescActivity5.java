/*
 * Runs the question step for the "sleep" flow with key "non-nojizhong", the key
 * FindDiseaseItemDescActivity4 sends for its third answer. It lists the non_morecoffee answers
 * with the first one preselected and tracks the tapped row in clickposition. On Next it sends rows
 * 0 and 2 to the advice screen and row 1 to FindDiseaseItemDescActivity6. A 201 result from any
 * screen started here is relayed upward before this one finishes.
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
 * Both the Next button and the title exit text report here, and onClick tells them apart by view
 * id.
 */
public class FindDiseaseItemDescActivity5 extends Activity implements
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

		// The intent has to carry both extras. With none, getExtras() returns null, and a missing
		// key leaves a null string that equals() is later called on.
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
		initListView();
	}

	private void initListView() {
		// Only the pair type "sleep" with key "non-nojizhong" fills items. Any other pair leaves
		// it null and the loop below throws on items.length.
		String[] items = null;
		if (type.equals("sleep")) {
			if (madvisertype.equals("non-nojizhong")) {
				String title = getResources()
						.getString(R.string.finddisease_sleep);
				textView_title.setText(title);
				items = getResources().getStringArray(R.array.non_morecoffee);
				String content = getResources().getString(
						R.string.non_morecoffee_per);
				textView1.setText(content);
			}
		}

		// Index 0 starts checked, which matches clickposition's default of 0, so pressing Next
		// straight away takes the first route.
		for (int i = 0; i < items.length; i++) {
			DiseaseItemInfo info = new DiseaseItemInfo();
			info.setDisease(items[i]);
			if (i == 0)
				info.setIschoose(true);
			else
				info.setIschoose(false);
			listStr.add(info);
		}
		// listStr is handed to the adapter directly, so flag changes from the click listener show
		// after a data-change notification.
		adapter = new ListViewAdapter(context,
				R.layout.item_finddisease, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which,
					long id) {
				// Tapping row 1, for example, sets clickposition to 1, flags that entry and clears
				// rows 0 and 2. notifyDataSetChanged then makes getView redraw the checks.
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
			if (type.equals("sleep")) {
				if (madvisertype.equals("non-nojizhong")) {
					// Row 0 opens the advice screen with "shibupin", row 1 continues to
					// FindDiseaseItemDescActivity6 with "no_shibupin", and row 2 opens the advice
					// screen with "morecoffer". Indexes above 2 start nothing.
					if (clickposition == 0) {
						advisertype = "shibupin";
						// 跳转建议结果页面
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						// The request code FindDiseaseActivity.FINISHACTIVITY is the one
						// onActivityResult checks before relaying.
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 1) {
						advisertype = "no_shibupin";
						Intent intent = new Intent(context,
								FindDiseaseItemDescActivity6.class);
						intent.putExtra("advisertype", advisertype);
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					} else if (clickposition == 2) {
						advisertype = "morecoffer";
						Intent intent = new Intent(context,
								FindDiseaseDealAdviserActivity.class);
						intent.putExtra("advisertype", advisertype);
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
			// A 201 from the started screen is copied into this screen's own result before it
			// finishes, so the caller, which also checks for 201, closes too. Other codes keep
			// this screen showing.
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
	 * This holds the selected row index, which starts at 0 and is changed only by the item
	 * listener.
	 */
	int clickposition;

	/**
	 * The adapter draws each entry's text and shows the check image only for the flagged one. It
	 * keeps its own handle on the list, with an empty list standing in for null.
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
			// A new row is inflated only when nothing is recycled, and its views are cached in a
			// ViewHolder tag for later reuse.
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
			// The image is hidden explicitly in the else branch because a reused row could
			// otherwise keep a check from its previous entry.
			if (content.isIschoose())
				viewHolder.imageView1.setVisibility(View.VISIBLE);
			else {
				viewHolder.imageView1.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * This holds the row's text and check views and is stored as the row's tag.
	 */
	class ViewHolder {

		public TextView textView1;
		public ImageView imageView1;

	}

}
