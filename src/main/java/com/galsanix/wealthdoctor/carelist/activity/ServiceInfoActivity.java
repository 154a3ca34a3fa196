/*
 * Lists the care services for one person and marks which ones are bound. Each onStart rebuilds the
 * rows from R.array.peopleservice_item, marking a row when careServices from the Intent has the
 * same dname, and starts ServiceInfoPeopleRunnable to fetch the current list. On success,
 * ServiceInfoHandler rewrites careServices, the per-service did preferences and the row fields
 * through clearZero, addCareService and savaData. On failure, the worker sets mToaskName and posts
 * UIable. Tapping a row opens ConfirmServiceActivity for that service.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CarePeopleInfo;
import com.galsanix.wealthdoctor.entity.CareService;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;

public class ServiceInfoActivity extends Activity implements View.OnClickListener {

	private TextView textView_title;
	private TextView textView_title_exit;

	private ListView listView;

	ServiceInfoListAdapter adapter;
	Context context;
	String puid;
	MyProgressDialog pd = null;

	  /**
	   * Built with the activity on its thread, so worker results delivered through it run where
	   * the views live.
	   */
	  Handler handler = new ServiceInfoHandler(this);

	  // 请求失败时关闭进度框并提示mToaskName
	  Runnable UIable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			// mToaskName is written by the worker just before it posts this Runnable.
			Toast.makeText(ServiceInfoActivity.this, mToaskName, Toast.LENGTH_SHORT).show();
		}
	  };
	  
	  String mToaskName;
	
	private CarePeopleInfo carePeopleInfo;
	ArrayList<CareService> careServices = new ArrayList<CareService>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_info_activity);
		context = this;
		Bundle bundle = getIntent().getExtras();
		puid = bundle.getString("PUID");
		careServices = bundle.getParcelableArrayList("careopenservice");
		initUI();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the return from ConfirmServiceActivity, so both the rows
		// and the server fetch are redone each time.
		initListView();
		adapter.notifyDataSetChanged();
	}


	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.top_text_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.top_text);
		textView_title.setText(Constants.getResouceString(this, R.string.service_info));

		listView = (ListView) findViewById(R.id.pending_list);
		adapter = new ServiceInfoListAdapter(this, context, R.layout.care_faq_item, null);
		listView.setAdapter(adapter);
		

	}

	private void initListView() {
		
		// A new dialog is created on each start, after the one of an earlier start is closed. The
		// handler or UIable dismisses the latest one.
		if (pd != null) {
			pd.dismiss();
		}
		pd = new MyProgressDialog(context);
		pd.show();
		// The worker starts before the rows are built. Its message reaches ServiceInfoHandler on
		// this same thread only after onStart returns, so the rows exist by then.
		new Thread(new ServiceInfoPeopleRunnable(this,puid)).start();
		
		String[] items = getResources().getStringArray(R.array.peopleservice_item);
		String confirmvalue  = (String) SharedPreferencesUtil.getData(context, "confirmservice", "");
		if (adapter != null) {
			// Drops the rows of an earlier start, so the list is not appended to twice.
			adapter.clear();
		}
		for (int i = 0; i < items.length; i++) {
			carePeopleInfo = new CarePeopleInfo();
			carePeopleInfo.setBang(false);
			// A row is marked when any entry in careServices has the same dname. For example, with
			// one entry named like the second array item, only row 1 starts marked. A null or
			// empty list leaves every row unmarked.
			if (careServices != null && careServices.size() >= 1) {
				for (int j = 0; j < careServices.size(); j++) {
					if (!TextUtils.isEmpty(careServices.get(j).getDname())) {
						if(careServices.get(j).getDname().equals(items[i])){
							carePeopleInfo.setBang(true);
						}
					}
				}

			}

			carePeopleInfo.setDname(items[i]);

			adapter.add(carePeopleInfo);
		}
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 绑定服务：确认设备号
				Intent intent = new Intent(context, ConfirmServiceActivity.class);
				intent.putExtra("sim", adapter.getItem(position).getSim());
				intent.putExtra("dname", adapter.getItem(position).getDname());
				// servicetype is the row position plus one, so the first row sends 1. The row's
				// sim is set only when ServiceInfoHandler has matched that row.
				intent.putExtra("servicetype", (position + 1) + "");
				intent.putExtra("PUID", puid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_text_exit:
			finish();
			break;
		}

	}

	/**
	 * 将一条服务信息加入careServices
	 */
	final void addCareService(String did, String dname, String sim) {
		// Appends to careServices, which ServiceInfoHandler clears before adding the entries of a
		// new reply.
		CareService service = new CareService();
		service.setDid(did);
		service.setDname(dname);
		service.setSim(sim);
		careServices.add(service);
	}
	
	/**
	 * 按服务名称保存对应的did
	 */
	public void savaData(String dname, String did) {
		// Only the four names that ConfirmServiceActivity.didData also checks are stored; an empty
		// or any other name writes nothing.
		if (!TextUtils.isEmpty(dname)) {
			if (dname.equals("E脉监测")) {
				SharedPreferencesUtil.saveData(context, "careEdid", did);
			} else if (dname.equals("血压测量")) {
				SharedPreferencesUtil.saveData(context, "careBdid", did);
			} else if (dname.equals("血糖测量")) {
				SharedPreferencesUtil.saveData(context, "careSdid", did);
			} else if (dname.equals("自助体检")) {
				SharedPreferencesUtil.saveData(context, "careZdid", did);
			}
		}
	}
	
	/**
	 * 清空已保存的各服务did
	 */
	public void clearZero() {		
		// Called by ServiceInfoHandler before it saves the dids of a new reply, so all four keys
		// are overwritten even for services the reply leaves out.
		SharedPreferencesUtil.saveData(context, "careEdid", "");
		SharedPreferencesUtil.saveData(context, "careBdid", "");
		SharedPreferencesUtil.saveData(context, "careSdid", "");
		SharedPreferencesUtil.saveData(context, "careZdid", "");
	}
}
