/*
 * Lists abnormal-reading reminders for the chosen person and keeps them current. On creation it
 * registers HealthReceiver and fills the list from the string cached under
 * "com.qiaota.wealth.message" through dealJson. If that string is empty, it shows a progress
 * dialog and starts HealthRemind1Runnable on a new thread instead. The runnable answers on the UI
 * thread through handler, where message 1 carries the data array, or through UIRunnable with a
 * failure toast. Both handler and dealJson fill the same reminders list and switch between the
 * list and the list_content placeholder.
 */
package com.galsanix.wealthdoctor.health.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.HealthRemindInfo;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows abnormal-reading reminders. They come from a cached JSON string or from the server, and
 * are refetched whenever the "com.galsanix.wealth.salarm" broadcast arrives.
 */
public class HealthRemindActivity1 extends Activity implements View.OnClickListener{

	private TextView textView_title_exit,textView_title;
	ListView listView;
	HealthRemind1Adapter adapter;
	List<HealthRemindInfo> reminders;
	Context context;
	/**
	 * Created on the first fetch. It stays null when the cache filled the list, which is why each
	 * dismissal checks it.
	 */
	MyProgressDialog pd = null;
	TextView list_content;
	/**
	 * Written by HealthRemind1Runnable on its worker thread just before it posts UIRunnable, which
	 * reads it on the UI thread.
	 */
	String mToaskName;
	private HealthReceiver healthReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_remind_list1);
		context = HealthRemindActivity1.this;
		textView_title_exit = (TextView) findViewById(R.id.titlebar_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.titlebar_title);
		list_content = (TextView) findViewById(R.id.list_content);
		healthReceiver = new HealthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galsanix.wealth.salarm");
		// Registered here and unregistered in onDestroy, so broadcast refetches happen only
		// between those two calls.
		registerReceiver(healthReceiver, filter);
		textView_title.setText(R.string.eccg_remind);
		listView = (ListView) findViewById(R.id.health_remind_list);
		initListView();
	}
	
	private void initListView() {
		reminders = new ArrayList<HealthRemindInfo>();
		// reminders is the adapter's backing list. Updates later replace its contents in place and
		// never reassign it, so the adapter keeps seeing them.
		adapter = new HealthRemind1Adapter(HealthRemindActivity1.this, context, R.layout.health_remind_item1, reminders);
		listView.setAdapter(adapter);
		// 点击查看提醒详情，同 HealthRemindActivity
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, HealthRemindDetailActivity.class);
				intent.putExtra("healthremindinfo", reminders.get(position));
				startActivity(intent);
			}
		});
		// cached messages are shown directly, otherwise they are fetched from the server
		String alarrm = (String) SharedPreferencesUtil.getData(context, "com.qiaota.wealth.message", "");
		if (TextUtils.isEmpty(alarrm)) {
			pd = new MyProgressDialog(context);
			pd.show();
			new Thread(new HealthRemind1Runnable(this)).start();
		} else {
			dealJson(alarrm);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_exit:
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Built while the activity is constructed on the main thread, so its messages run there and
	 * may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Guards against a dialog that was never created or is already closed.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				JSONArray array = (JSONArray) msg.obj;
				List<HealthRemindInfo> objects = new ArrayList<HealthRemindInfo>();
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HealthRemindInfo info = new HealthRemindInfo();
						// getString and getInt throw when "message" or "messagetype" is missing,
						// which ends the parse. A missing "receivetime" becomes an empty string
						// through optString.
						info.setContent(object.getString("message"));
						info.setType(object.getInt("messagetype"));
						info.setReceivetime(object.optString("receivetime"));
						objects.add(info);
					}
					// Rows are parsed into a temporary list first, so a failure part way leaves
					// reminders and the screen unchanged.
					reminders.clear();
					reminders.addAll(objects);
					adapter.notifyDataSetChanged();
					// An empty data array shows the list_content placeholder in place of the list.
					if (objects.size() == 0) {
						list_content.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						list_content.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (healthReceiver != null) {
			unregisterReceiver(healthReceiver);
		}
	};
	
	public class HealthReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.galsanix.wealth.salarm".equals(intent.getAction())) {
				// Empties the shown rows before the new fetch, so stale reminders do not stay
				// visible while it runs.
				adapter.clear();
				// Reuses the existing dialog. It is null when the list was first filled from the
				// cache.
				if (pd == null) {
					pd = new MyProgressDialog(HealthRemindActivity1.this);
				}
				pd.show();
				new Thread(new HealthRemind1Runnable(HealthRemindActivity1.this)).start();
			}
		}
	}
	
	
	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs after a failed fetch. The toast appears only if a message text was set.
			if (pd != null) {
				pd.dismiss();
			}
			if (!TextUtils.isEmpty(mToaskName)) {
				Constants.showToask(HealthRemindActivity1.this, mToaskName);
			}
		}
	};

	/**
	 * Parses a cached string shaped like the server reply: an object whose "data" array holds rows
	 * with "message", "messagetype" and an optional "receivetime". Unlike the network path, it
	 * never checks "result". Any error in the object, the array or a row is logged and leaves the
	 * current list and visibility unchanged.
	 */
	public void dealJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			
			try {
				JSONArray array = object.getJSONArray("data");
				List<HealthRemindInfo> objects = new ArrayList<HealthRemindInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HealthRemindInfo info = new HealthRemindInfo();
					info.setContent(item.getString("message"));
					info.setType(item.getInt("messagetype"));
					info.setReceivetime(item.optString("receivetime"));
					objects.add(info);
				}
				reminders.clear();
				reminders.addAll(objects);
				adapter.notifyDataSetChanged();
				if (objects.size() == 0) {
					list_content.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					list_content.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
