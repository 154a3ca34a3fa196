/*
 * First screen of the sleep questions. The "position" extra chooses which of two answer arrays,
 * header texts and titles are shown, and row 0 starts selected. A tap records the row in
 * clickposition and moves the check mark. The next button then picks the following screen from
 * type and clickposition: for type "sleep", row 0 opens FindDiseaseItemDescActivity2 and row 1
 * opens FindDiseaseItemDescActivity1. For any other type, every row opens
 * FindDiseaseItemDescActivity1 with the row index. A 201 result from the started screen is
 * forwarded to this screen's caller and then this screen finishes.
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
 *开始，查看几款偶尔睡眠问题，无睡眠问题
 * */
public class FindDiseaseItemStartDescActivity1 extends Activity implements
		OnClickListener {
	private TextView textView_title_exit;
	private ListView listView;
	/**
	 * Read from the extras and used only to choose the answer set. Bundle.getInt gives 0 when the
	 * key is absent, which selects the first set.
	 */
	private int position;
	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	private String type;
	ListViewAdapter adapter;
	private Button bnt_next;
	private TextView textView1;
	private Context context;
	private TextView textView_title;
	/**
	 * Shared with ItemClickListener, which overwrites it on each tap. The next button reads it.
	 */
	int clickposition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_listview_top);
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		position = bundle.getInt("position");
		type = bundle.getString("type");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView1 = (TextView) findViewById(R.id.textView1);
		bnt_next = (Button) findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		initListView();
	}

	/**
	 * Fills the header text, the title and listStr for position 0 or 1, then binds the adapter and
	 * item listener. The views must already be found in onCreate.
	 */
	private void initListView() {
		String[] data = null;
		if (position == 0) {
			String title = getResources().getString(
					R.string.sleep_help);
			textView1.setText(title);
			data = this.getResources().getStringArray(R.array.sleep_stpye_yes_no);
			String advisertitle = getResources().getString(
					R.string.find_disease_item_list_daytime_no_some_sleep_first_title);
			textView_title.setText(advisertitle);

		} else if (position == 1) {
			String title = getResources().getString(R.string.rujiaxinagmiao2);
			textView1.setText(title);
			data = this.getResources().getStringArray(R.array.sleep_stype);
			String advisertitle = getResources().getString(
					R.string.find_disease_item_list_daytime_sleep_first_title);
			textView_title.setText(advisertitle);
			
		}
		// Row 0 is marked and clickposition is reset to 0 together, so the mark and the value the
		// next button reads agree before any tap.
		for (int i = 0; i < data.length; i++) {
			final DiseaseItemInfo info = new DiseaseItemInfo();
			info.setDisease(data[i]);
			if (i == 0) {
				clickposition=0;
				info.setIschoose(true);
			} else {
				info.setIschoose(false);
			}
			
			listStr.add(info);
		}
	
		
		// The adapter gets listStr itself rather than a copy, so a notifyDataSetChanged call shows
		// the flags the listener changes.
		adapter = new ListViewAdapter(
				FindDiseaseItemStartDescActivity1.this, this,
				R.layout.find_disease_item_list_view_item, listStr);
		listView.setAdapter(adapter);
		listView
				.setOnItemClickListener(new ItemClickListener(
						FindDiseaseItemStartDescActivity1.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next: {
			// For "sleep", only rows 0 and 1 lead anywhere. A higher clickposition makes the next
			// button do nothing.
			if (type.equals("sleep")) {
				if (clickposition==0) {
					Intent intent = new Intent(context,
							FindDiseaseItemDescActivity2.class);
					// Row 0 sends a fixed nexttype of "nosleep" together with type.
					intent.putExtra("nexttype", "nosleep");
					intent.putExtra("type",type);
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}else if (clickposition==1) {
					Intent intent = new Intent(context,
							FindDiseaseItemDescActivity1.class);
					// Row 1 passes type and the chosen index in a Bundle, so the next screen knows
					// which answer led there.
					Bundle bundle = new Bundle();
					bundle.putString("type", type);
					bundle.putInt("clickposition", clickposition);
					intent.putExtras(bundle);
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}
			 
			}else{
				// For types other than "sleep", every row goes to the same screen. For example,
				// tapping row 2 sends clickposition 2 with the type.
				Intent intent = new Intent(context,
						FindDiseaseItemDescActivity1.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putInt("clickposition", clickposition);
				intent.putExtras(bundle);
				startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
			}
			
		}
			break;

		case R.id.textView_title_exit: {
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
			// 201 is the code that closes the chain: it is set as this screen's own result before
			// finishing, so each screen above it unwinds the same way.
			if (resultCode == 201) {
				setResult(201,
						new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Row views of FindDiseaseItemStartDescActivity1's answers: the text and its check mark.
	 */
	static class ViewHolder {
		final FindDiseaseItemStartDescActivity1 owner;
		TextView textView1;
		ImageView imageView1;

		ViewHolder(FindDiseaseItemStartDescActivity1 owner) {
			this.owner = owner;
		}
	}

	/**
	 * Renders each DiseaseItemInfo as its text plus a check image that is visible only when the
	 * row is marked.
	 */
	static class ListViewAdapter extends
			ArrayAdapter<DiseaseItemInfo> {

		Context context;
		int resource;
		List<DiseaseItemInfo> objects;
		final FindDiseaseItemStartDescActivity1 activity;

		public ListViewAdapter(
				FindDiseaseItemStartDescActivity1 activity, Context context,
				int resource, List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.activity = activity;
			this.context = context;
			this.resource = resource;
			// A null list is swapped for an empty one used by getView's own lookups.
			this.objects = objects != null ? objects
					: new ArrayList<DiseaseItemInfo>();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder in the tag. Only a fresh row is
			// inflated, with parent given for layout params but not attached.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(resource, parent, false);

				viewHolder = new ViewHolder(
						activity);
				viewHolder.textView1 = (TextView) view.findViewById(R.id.textView1);
				viewHolder.imageView1 = (ImageView) view
						.findViewById(R.id.imageView1);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view
						.getTag();
			}

			DiseaseItemInfo diseaseItemInfo = objects.get(position);


			viewHolder.textView1.setText(diseaseItemInfo.getDisease());
			// INVISIBLE keeps the image's space, so the text does not shift when the mark moves.
			if (diseaseItemInfo.isIschoose()) {
				viewHolder.imageView1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imageView1.setVisibility(View.INVISIBLE);
			}
			return view;

		}

	}

	/**
	 * A tap on an answer of FindDiseaseItemStartDescActivity1: remembers the row for the next button and moves the
	 * check mark to it, so only one answer is ever marked.
	 */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		final FindDiseaseItemStartDescActivity1 activity;

		ItemClickListener(FindDiseaseItemStartDescActivity1 activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The index is stored before the flags change, so the next button always matches the
			// marked row. For example, a tap on row 1 of two leaves the flags false, true.
			activity.clickposition = position;
			for (int i = 0; i < activity.listStr.size(); i++) {
				activity.listStr.get(i).setIschoose(i == position);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
