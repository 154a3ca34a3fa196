/*
 * Runs one step of a multi-screen question flow. It reads "type" and "nexttype" from the launching
 * intent and shows a title, a prompt and a single-choice list, all taken from string resources.
 * When the next button is pressed, it sends the selected row on to FindDiseaseDealAdviserActivity
 * or FindDiseaseItemDescActivity3. initListView must run after the views are bound, because it
 * writes into them and fills listStr. The adapter, the row click handler and the button handler
 * share listStr and clickposition. A child that returns result 201 makes this screen return 201
 * and close as well, so a chain of these screens unwinds together.
 */
package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class FindDiseaseItemDescActivity2 extends Activity implements OnClickListener{
	private TextView textView_title;
	private TextView textView1;
	private Button bnt_next;
	private ListView listView;
	List<DiseaseItemInfo> listStr=new ArrayList<DiseaseItemInfo>();
	ListViewAdapter adapter;
	private Context context;
	private String type;
	private String nexttype;
	private int position;
	private TextView textView_title_exit;
	private String advisertype;
	/**
	 * Index of the selected row. Each matched branch of initListView resets it to 0 to agree with
	 * the first row, which starts out chosen, and the next button reads it to decide where to go.
	 */
	int  clickposition=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_disease_item_desc);
		context=FindDiseaseItemDescActivity2.this;
		
		//获取后退项名称
		Bundle bundle=getIntent().getExtras();
		// Both keys are needed, since initListView calls equals on type and nexttype without
		// checking for null.
		nexttype=bundle.getString("nexttype");
		System.out.println(nexttype);
		//获取项目类型名称
		type=bundle.getString("type");
		
		textView_title_exit=(TextView) findViewById(R.id.header_back);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title=(TextView) findViewById(R.id.header_title);
		textView1=(TextView) findViewById(R.id.textView1);
		bnt_next=(Button) findViewById(R.id.bnt_nexts);
		bnt_next.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listview1);
		initListView();
	}
	
	/**
	 * Picks the title, prompt and row texts by type: for "sleep" it branches on nosleep or
	 * easysleep, and for any other type on guanjiefare or noguanjiefare.
	 */
	private void initListView() {
	
		String strTitle=null;
		String strText=null;
		String[] strings=null;
		
		//如果是睡眠质量问题
		if(type.equals("sleep")){
		
		//如果后退项为没睡意
		if(nexttype.equals("nosleep")){
			//设置默认选中项
			clickposition=0;
			strTitle=getResources().getString(R.string.sleep_title);
			textView_title.setText(strTitle);
			strings=context.getResources().getStringArray(R.array.problemlist_array);
			
			strText=getResources().getString(R.string.sleep_nosleep_text);
			textView1.setText(strText);
		}
		
		else if(nexttype.equals("easysleep")){
			//设置默认选中项
			clickposition=0;
			strTitle=getResources().getString(R.string.sleep_title);
			textView_title.setText(strTitle);
			strings=getResources().getStringArray(R.array.visit_list_array);
			
			strText=getResources().getString(R.string.xinzangshuazi);
			textView1.setText(strText);
		}
		
		
		}  else{
			
		
		if(nexttype.equals("guanjiefare")){
			//设置默认选中项
			clickposition=0;
			strTitle=getResources().getString(R.string.guanjiefashao_title);
			textView_title.setText(strTitle);
			strings=getResources().getStringArray(R.array.teng_list_array);
			
			strText=getResources().getString(R.string.guanjiefare_text);
			textView1.setText(strText);
		}
		else if(nexttype.equals("noguanjiefare")){
			//设置默认选中项
			clickposition=0;
			strTitle=getResources().getString(R.string.guanjiefashao_title);
			textView_title.setText(strTitle);
			strings=getResources().getStringArray(R.array.teng_list_array1);
			
			strText=getResources().getString(R.string.noguanjiefare_text);
			textView1.setText(strText);
		}
		}
		
		// Wraps each resource string in a DiseaseItemInfo and marks only index 0 as chosen, so a
		// fresh screen shows its checkmark on the first row, matching clickposition 0.
		for(int i=0;i<strings.length;i++){
			DiseaseItemInfo info=new DiseaseItemInfo();
			info.setDisease(strings[i]);
			if(i==0){
				info.setIschoose(true);;
			}else{
				info.setIschoose(false);
			}
			listStr.add(info);
		}
		// The adapter keeps listStr itself as its objects, so flags changed in listStr appear
		// after the next notifyDataSetChanged.
		adapter=new ListViewAdapter(context, R.layout.expertlist_item1, listStr);
		
		listView.setAdapter(adapter);
		//点击选中项
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				// Keeps the choice single: the tapped index becomes clickposition and every other
				// row is unmarked. For example, tapping the third row gives clickposition 2, with
				// only listStr.get(2) chosen.
				clickposition=which;
				for(int i=0;i<listStr.size();i++){
					listStr.get(i).setIschoose(i==which);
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
			// A null or empty nexttype makes the button do nothing. Otherwise each nexttype has
			// its own table of destinations. For example, with "noguanjiefare", the second row
			// (clickposition 1) opens FindDiseaseItemDescActivity3 with advisertype
			// "tengtongbujiaju". Rows with no branch do nothing.
			if(!TextUtils.isEmpty(nexttype)){
				//如果后退项为没睡意
			if (nexttype.equals("nosleep")) {
			
				
				if(clickposition==0){
					//设置处理项名称
					advisertype="changqianmianyao";
					Intent intent=new Intent(context,FindDiseaseDealAdviserActivity.class);
					//传递处理项，用于显示处理内容
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					// Each launch uses FindDiseaseActivity.FINISHACTIVITY, the only request code
					// onActivityResult acts on.
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}else if(clickposition==1){
					advisertype="stopmianyao";
					Intent intent=new Intent(context,FindDiseaseDealAdviserActivity.class);
					//传递处理项，用于显示处理内容
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}else if(clickposition==2){
					
					advisertype="sleep_nothoer";
					Intent intent=new Intent(context,FindDiseaseItemDescActivity3.class);
					//传递处理项，用于获取后退项
					intent.putExtra("advisertype", advisertype);
					intent.putExtra("type", type);
					startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
				}
				
			} else if(nexttype.equals("easysleep")){
				
				// For "easysleep" the button does not leave the screen; it rebuilds this screen in
				// place as the "nosleep" one, so the next press takes the nosleep branch above.
				nexttype="nosleep";
				
				clickposition=0;
				String strTitle=getResources().getString(R.string.sleep_title);
				textView_title.setText(strTitle);
				String[] strings=context.getResources().getStringArray(R.array.problemlist_array);
				
				String strText=getResources().getString(R.string.sleep_nosleep_text);
				textView1.setText(strText);
				
				// ArrayAdapter edits the list it was built over, so clear and add change listStr,
				// which both getView and the row click handler read.
				if(adapter!=null){
					adapter.clear();
				}
				
				for(int i=0;i<strings.length;i++){
					DiseaseItemInfo info=new DiseaseItemInfo();
					info.setDisease(strings[i]);
					if(i==0){
						info.setIschoose(true);;
					}else{
						info.setIschoose(false);
					}
					adapter.add(info);
				}
				adapter.notifyDataSetChanged();
			}else{
				if(nexttype.equals("guanjiefare")){
					if(clickposition==0){
						Intent intent=new Intent(context,FindDiseaseDealAdviserActivity.class);
						intent.putExtra("advisertype", "guanjiefare");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}else if(clickposition==1){
						Intent intent=new Intent(context,FindDiseaseItemDescActivity3.class);
						intent.putExtra("advisertype", "yigeyishangguanjie");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
				}else if(nexttype.equals("noguanjiefare")){
					if(clickposition==0){
						Intent intent=new Intent(context,FindDiseaseItemDescActivity3.class);
						intent.putExtra("advisertype", "tengtongjiaju");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}else if(clickposition==1){
						Intent intent=new Intent(context,FindDiseaseItemDescActivity3.class);
						intent.putExtra("advisertype", "tengtongbujiaju");
						intent.putExtra("type", type);
						startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
					}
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
	class ViewHolder{
		TextView textView1;
		ImageView imageView1;
	}
	class ListViewAdapter extends ArrayAdapter<DiseaseItemInfo>{

		Context context;
		List<DiseaseItemInfo> objects;
		int resource;
		public ListViewAdapter(Context context, int resource,
				List<DiseaseItemInfo> objects) {
			super(context, resource, objects);
			this.context=context;
			this.resource=resource;
			// A null list becomes an empty one, so getView never reads from null; this screen
			// always passes listStr.
			this.objects= objects==null?new ArrayList<DiseaseItemInfo>():objects;
		}

		/**
		 * Reuses convertView when the ListView hands one back. Otherwise it inflates resource
		 * without attaching it, because the ListView adds the row itself.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(resource, parent, false);
				holder=new ViewHolder();
				holder.textView1=(TextView) convertView.findViewById(R.id.textView1);
				holder.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			DiseaseItemInfo info=objects.get(position);
			holder.textView1.setText(info.getDisease());
			if(info.isIschoose()){
				holder.imageView1.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the checkmark's space, so row text stays put as
				// the choice moves.
				holder.imageView1.setVisibility(View.INVISIBLE);
			}
		
			return convertView;
		}
		
	}

	/**
	 * Result 201 from a child started with FINISHACTIVITY is passed up as 201, and this screen
	 * closes. Any other result leaves the screen open for another choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FindDiseaseActivity.FINISHACTIVITY:
		//如果再次获取后退项
			if(resultCode==201 ){
				Intent intent=new Intent();
				setResult(201, intent);
				finish();
			}
			
			break;

		default:
			break;
		}
	}
	
	
}
