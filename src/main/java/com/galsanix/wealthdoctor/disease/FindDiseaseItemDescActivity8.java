/*
 * Shows a one-choice list of answers and sends the user on to FindDiseaseDealAdviserActivity. The
 * answers, title and header text are filled in only when the extras carry type "sleep" with
 * advisertype "non_day_one_sleep". The activity, its adapter and its item listener share listStr,
 * adapter and clickposition: a tap writes the row index and the check flags, and the next button
 * reads the index to pick the advisertype it sends on. A 201 result from the started screen is
 * passed back up to this screen's caller before it closes.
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
 *无睡眠，调理方案
 * */
public class FindDiseaseItemDescActivity8 extends Activity implements OnClickListener {
	private TextView textView_title_exit;
	private ListView listView;
	private int position;
	/**
	 * Backing list handed to the adapter as is, so the flags the item listener changes show up
	 * after notifyDataSetChanged.
	 */
	List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();
	private String type;
	ListViewAdapter adapter;
	private String nexttype;
	private String advisertype;
	private String madvisertype;
	private Button bnt_next;
	private TextView textView1;
	/**
	 * Starts at 0, which matches the first row that initListView marks, so pressing next without a
	 * tap acts on row 0.
	 */
	int clickposition;
	private Context context;
	private TextView textView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_listview_top);
		context = this;
		Bundle bundle = this.getIntent().getExtras();
		 // The incoming advisertype is kept in madvisertype. The advisertype field is set later
		 // from the chosen answer and sent on.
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
	 * Builds listStr from the selected string array and binds it to listView with the shared
	 * adapter and item listener. onCreate must have set type, madvisertype and the views first.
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
		
		// Each string becomes one row. Only row 0 starts marked, so the marks and clickposition
		// agree from the start.
		for (int i = 0; i < data.length; i++) {
			final DiseaseItemInfo info = new DiseaseItemInfo();
			info.setDisease(data[i]);
			if (i==0) {
				info.setIschoose(true);
			}else{
				info.setIschoose(false);
			}
			
			listStr.add(info);
		}
		
		adapter = new ListViewAdapter(FindDiseaseItemDescActivity8.this,
				this, R.layout.find_disease_item_list_view_item, listStr);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemClickListener(FindDiseaseItemDescActivity8.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next: {//点击下一步
			// Repeats the check from initListView. A clickposition other than 0 or 1 starts
			// nothing. For example, tapping row 1 sends "non_day_jing_zuo" with the unchanged
			// type.
			if(type.equals("sleep")&&madvisertype.equals("non_day_one_sleep"))
			{
				if (clickposition==0) {//白天精神好
					advisertype="day_jing_zuo";
					Intent intent = new Intent(context,
							FindDiseaseDealAdviserActivity.class);
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type",type);
					// The request code FINISHACTIVITY is what onActivityResult matches when the
					// result comes back.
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
			// A 201 result is passed on to this activity's own caller before it finishes, so each
			// screen in the chain closes in turn. Any other code leaves this screen open.
			if (resultCode==201) {
				setResult(201,new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Row views of FindDiseaseItemDescActivity8's answers: the text and its check mark.
	 */
	static class ViewHolder {
		final FindDiseaseItemDescActivity8 owner;
		TextView textView1;
		ImageView imageView1;

		ViewHolder(FindDiseaseItemDescActivity8 owner) {
			this.owner = owner;
		}
	}

	/**
	 * Keeps its own reference to the same list given to super and binds rows through a ViewHolder
	 * stored in each row's tag.
	 */
	static class ListViewAdapter extends
			ArrayAdapter<DiseaseItemInfo> {

		Context context;
		int resource;
		List<DiseaseItemInfo> objects;
		final FindDiseaseItemDescActivity8 activity;

		public ListViewAdapter(FindDiseaseItemDescActivity8 activity, Context context, int resource,
				List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.activity=activity;
			this.context = context;
			this.resource = resource;
			// A null list is replaced by an empty one for getView's own lookups.
			this.objects = objects != null ? objects : new ArrayList<DiseaseItemInfo>();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// A null view means there is no recycled row. The row is inflated without attaching it
			// to parent, and its child views are looked up once and cached in the tag.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(resource,parent, false);

				viewHolder = new ViewHolder(activity);
				viewHolder.textView1=(TextView) view.findViewById(R.id.textView1);
				viewHolder.imageView1=(ImageView) view.findViewById(R.id.imageView1);


				view.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) view.getTag();
			}

			DiseaseItemInfo diseaseItemInfo=objects.get(position);
			viewHolder.textView1.setText(diseaseItemInfo.getDisease());
			// INVISIBLE keeps the check mark's layout space, so the text stays in the same place
			// whether the row is marked or not.
			if (diseaseItemInfo.isIschoose()) {
				viewHolder.imageView1.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageView1.setVisibility(View.INVISIBLE);
			}
			return view;

		}

	}

	/**
	 * A tap on an answer of FindDiseaseItemDescActivity8: remembers the row for the next button and moves the
	 * check mark to it, so only one answer is ever marked.
	 */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		final FindDiseaseItemDescActivity8 activity;

		ItemClickListener(FindDiseaseItemDescActivity8 activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The loop clears every flag except the tapped one. For example, with three rows,
			// tapping row 2 leaves the flags false, false, true.
			activity.clickposition = position;
			for (int i = 0; i < activity.listStr.size(); i++) {
				activity.listStr.get(i).setIschoose(i == position);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
