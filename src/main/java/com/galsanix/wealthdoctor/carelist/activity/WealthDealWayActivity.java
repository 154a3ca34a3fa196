/*
 * Shows a wealth status summary and two lists of wealth descriptions. onCreate reads the "from"
 * extra and a stored start value: values 2 and 3 take the data source from a stored puid, and 4
 * takes a quest_json extra. initUI wires the views and adapters over empty lists, then initdata
 * shows a progress dialog and starts WealthDealRunnable on a new thread. The handler fills the
 * summary and both lists from the reply, and errors come back through mToaskName and UIRunnable.
 * The exit button and the back key broadcast to the care fragment and return to MainActivity when
 * from is 1; the reset button opens QuestionnaireActivity.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.entity.WealthDesc;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.AbInnerListView;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WealthDealWayActivity extends Activity implements View.OnClickListener {

	/**
	 * Default for the stored start value when none is saved; the switch treats it as a missing
	 * UID.
	 */
	private final static int NO_DATA = -1;

	private TextView textView_title;
	private TextView textView_title_exit;
	private TextView textView_right;
	TextView medical_titletv1;
	TextView medical_titletvlow;
	TextView medical_titletvlow1;
	private AbInnerListView medical_listview;
	private AbInnerListView medical_listview1;

	Context context;

	/**
	 * Shared by reference with the adapters; the handler appends parsed rows to these lists.
	 */
	List<WealthDesc> wealthDescs = new ArrayList<WealthDesc>();
	List<WealthDesc> otherWealthDescs = new ArrayList<WealthDesc>();

	ListViewAdapter listViewAdapter;
	ListViewAdapter listViewAdapter1;

	MyProgressDialog progressDialog = null;

	/**
	 * Value of the "from" extra; 1 makes exit and back return to MainActivity.
	 */
	private int from;
	/**
	 * Text that UIRunnable shows; it is set just before each post or run.
	 */
	String mToaskName;
	String puid;

	/**
	 * Set only when the stored start value is 4.
	 */
	String quest_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_servicew);
		context = this;

		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the extra is absent.
		from = bundle.getInt("from");

		int valueType = (Integer) SharedPreferencesUtil.getData(context,
				"wealth_deal_way_activity_from", NO_DATA);
		switch (valueType) {
		case NO_DATA:
			mToaskName = "没有得到UID";
			// Runs on the main thread before initdata, so progressDialog is still null and only
			// the toast appears.
			UIRunnable.run();
			break;
		case 2:
		case 3:
			// Values other than 2, 3 and 4 leave both puid and quest_json null.
			puid = (String) SharedPreferencesUtil.getData(context,
					"uid_health_questionnaire", "puid");
			break;
		case 4:
			quest_json = bundle.getString("quest_json");
			break;
		}

		// Runs for every case, including NO_DATA.
		initUI();
	}

	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.care_top_medical_program);

		textView_right = (TextView) findViewById(R.id.textView_right_done);
		textView_right.setText(getResources().getString(R.string.reset));
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView_right.setOnClickListener(this);

		medical_titletv1 = (TextView) findViewById(R.id.medical_titletv1);
		medical_titletvlow = (TextView) findViewById(R.id.medical_titletvlow);
		medical_titletvlow1 = (TextView) findViewById(R.id.medical_titletvlow1);
		medical_listview = (AbInnerListView) findViewById(R.id.medical_listview);
		medical_listview1 = (AbInnerListView) findViewById(R.id.medical_listview1);

		ScrollView scrollView = (ScrollView) findViewById(R.id.medical_scroll11);

		// 200 dp becomes pixels for this screen's density, for example 400 px at density 2.0; both
		// lists get this as their maximum height inside the shared scroll view.
		int height = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
						getResources().getDisplayMetrics());

		medical_listview.setMaxHeight(height);
		medical_listview1.setMaxHeight(height);
		medical_listview.setParentScrollView(scrollView);
		medical_listview1.setParentScrollView(scrollView);

		// Adapters are built over the activity's own lists, which are still empty at this point.
		listViewAdapter = new ListViewAdapter(WealthDealWayActivity.this,
				context, R.layout.activity_wealth_desc_sample_item, wealthDescs);
		listViewAdapter1 = new ListViewAdapter(WealthDealWayActivity.this,
				context, R.layout.activity_wealth_desc_sample_item,
				otherWealthDescs);
		medical_listview.setAdapter(listViewAdapter);
		medical_listview1.setAdapter(listViewAdapter1);

		// Called last so the views and adapters exist before the handler can touch them.
		initdata();
	}

	public void initdata() {

		progressDialog = new MyProgressDialog(context);
		progressDialog.show();

		// The runnable reads quest_json and puid, which onCreate set before initUI.
		new Thread(
				new WealthDealRunnable(WealthDealWayActivity.this)).start();

	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * change views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				JSONObject data = (JSONObject) msg.obj;
				try {

					// Each value is read as a string and parsed again with Gson.
					String wealthdesc = data.getString("wealthHealthName");
					Gson gson = new Gson();
					WealthDesc wealthHealthName = gson.fromJson(
							wealthdesc, WealthDesc.class);

					medical_titletv1.setText(wealthHealthName.getStatus());
					medical_titletvlow.setText(wealthHealthName.getMedical());
					medical_titletvlow1.setText(wealthHealthName
							.getAmendWealth());

					String wealth_desc_json = data.getString("wealthDesc");

					@SuppressWarnings("deprecation")
					JsonArray wealthDesjson = new JsonParser().parse(
							wealth_desc_json).getAsJsonArray();
					// Rows are appended to the existing lists, not replacing them.
					for (int i = 0; i < wealthDesjson.size(); i++) {
						JsonElement element = wealthDesjson.get(i);
						WealthDesc wealthDesc = gson.fromJson(element,
								WealthDesc.class);
						wealthDescs.add(wealthDesc);

					}

					String other_wealth_json = data
							.getString("otherWealthDesc");
					@SuppressWarnings("deprecation")
					JsonArray otherwealtJson = new JsonParser().parse(
							other_wealth_json).getAsJsonArray();
					for (int j = 0; j < otherwealtJson.size(); j++) {
						JsonElement element = otherwealtJson.get(j);
						WealthDesc otherWealthDesc = gson.fromJson(element,
								WealthDesc.class);
						otherWealthDescs.add(otherWealthDesc);

					}

					// New adapters over the same lists replace the ones set in initUI.
					listViewAdapter = new ListViewAdapter(
							WealthDealWayActivity.this, context,
							R.layout.activity_wealth_desc_sample_item,
							wealthDescs);
					listViewAdapter1 = new ListViewAdapter(
							WealthDealWayActivity.this, context,
							R.layout.activity_wealth_desc_sample_item,
							otherWealthDescs);
					medical_listview.setAdapter(listViewAdapter);
					medical_listview1.setAdapter(listViewAdapter1);
					listViewAdapter.notifyDataSetChanged();
					listViewAdapter1.notifyDataSetChanged();

					// An empty array hides its list entirely.
					if (listViewAdapter.getCount() == 0) {
						medical_listview.setVisibility(View.GONE);
					} else {
						medical_listview.setVisibility(View.VISIBLE);
					}

					if (listViewAdapter1.getCount() == 0) {
						medical_listview1.setVisibility(View.GONE);
					} else {
						medical_listview1.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					// A missing key ends the update early; the dialog is still dismissed below.
					e.printStackTrace();
				}

				// Reached after success and after a JSONException alike.
				progressDialog.dismiss();
				break;
			}

			}
		};

	};

	/**
	 * Closes the progress dialog and shows mToaskName. The "" prefix turns a null name into the text
	 * "null".
	 */
	Runnable UIRunnable = new Runnable() {

		public void run() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(context, "" + mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View view) {
		Intent intent;
		Bundle bundle;
		switch (view.getId()) {
		case R.id.textView_title_exit:
			// The broadcast and return to MainActivity happen only when from is 1; finish runs for
			// every value.
			if (from == 1) {
				intent = new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment");
				bundle = new Bundle();
				bundle.putInt("from", 2);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				intent = new Intent(context, MainActivity.class);
				// CLEAR_TOP removes activities above an existing MainActivity instead of stacking
				// a new copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
			finish();
			break;
		case R.id.textView_right_done:
			// Reset opens the questionnaire with from 2 and leaves this screen open.
			bundle = new Bundle();
			bundle.putInt("from", 2);
			intent = new Intent(context, QuestionnaireActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (from == 1) {
				Intent intent = new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment");
				Bundle bundle = new Bundle();
				bundle.putInt("from", 2);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		// super runs for every key, so back still gets its default handling after the broadcast.
		return super.onKeyDown(keyCode, event);
	}
}
