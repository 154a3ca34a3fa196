/*
 * Shows a two-row list of current sugar statistics for the user id stored under careuid. On view
 * creation it reads the stored user and device ids, fetches the data on a background thread, and
 * hands the raw JSON back to the main thread through the handler. The progress dialog shown before
 * the thread starts is dismissed by handleMessage on success or by uiRun on every failure path.
 * Each row pairs a label from the currentsugar string array with the monthrate or bgrate value at
 * the same index.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SugarCurrenrFragment extends Fragment implements OnClickListener {

	private View parentView;
	Activity careActivity;
	/**
	 * Set by the worker thread to an error message from resources just before it posts uiRun.
	 */
	String flagname;
	private ImageView headimage;
	private Button details;
	private ListView main_list;
	private Bitmap bg;
	ImageInfoAdapter iamgeAdapter;
	/**
	 * Parsed rate strings in display order; index i belongs with label i of the currentsugar
	 * array, so the list is cleared before each parse.
	 */
	List<String> lists = new ArrayList<String>();
	/**
	 * Progress dialog shared by initdata and both main-thread callbacks; an existing one is
	 * dismissed before a new one replaces it.
	 */
	MyProgressDialog pd = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_current_controldata, container, false);
		EntityUtil.flagname = "CareFragment";
		careActivity = getActivity();
		initUI();
		// initUI must run first, because the handler adds rows to iamgeAdapter, which initUI
		// creates.
		initdata();

		return parentView;
	}

	public void initUI() {
		main_list = (ListView) parentView.findViewById(R.id.main_list);
		// The adapter starts with no backing list; rows arrive later through add().
		iamgeAdapter = new ImageInfoAdapter(this, getActivity(),
				R.layout.fragment_currentsugar_item, null);
		main_list.setAdapter(iamgeAdapter);
	}

	/**
	 * Adds one row per currentsugar label with no tip value, then refreshes the list.
	 */
	public void testdata() {
		String name[] = getResources().getStringArray(R.array.currentsugar);
		for (int i = 0; i < name.length; i++) {
			ImageInfo ii = new ImageInfo();
			ii.setUsername(name[i]);
			iamgeAdapter.add(ii);
		}
		iamgeAdapter.notifyDataSetChanged();
	}

	public void initdata() {
		String careuid = (String) SharedPreferencesUtil.getData(getActivity(),
				"careuid", "uid");
		// With no stored id nothing is fetched and no dialog is shown, so the list stays empty.
		if (TextUtils.isEmpty(careuid)) {

		} else {

			// 显示dialog样式
			if (pd != null) {
				pd.dismiss();
			}
			pd = new MyProgressDialog(getActivity());
			pd.show();

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					// Both ids are read through careActivity, captured in onCreateView, rather
					// than through getActivity().
					String careuid = (String) SharedPreferencesUtil.getData(
							careActivity, "careuid", "uid");
					String careSdid = (String) SharedPreferencesUtil.getData(
							careActivity, "careSdid", "did");
					String json = WebServices.currentSugarInfo(careuid,
							careSdid, careActivity);
					JSONObject obj;
					try {
						if (json != null) {
							obj = new JSONObject(json);
							int result = obj.getInt("result");
							// Only result 1 counts as success; the whole JSON string, not the
							// parsed object, goes to the main thread in the message bundle under
							// the key json.
							if (result == 1) {
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("json", json);
								msg.setData(data);
								handler.sendMessage(msg);
							} else {
								flagname = Constants.getResouceString(
										careActivity, R.string.cares_no_open);
								handler.post(uiRun);
							}
						} else {
							flagname = Constants.getResouceString(
									careActivity, R.string.webservice_err);
							handler.post(uiRun);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.post(uiRun);
					}
				}
			});
			t.start();
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				pd.dismiss();
			}
			String info = msg.getData().getString("json");
			if (lists!=null) {
				lists.clear();
			}
			try {
				JSONObject obj = new JSONObject(info);
				// getString returns the data value as text whether it was sent as a string or as a
				// nested object, and that text is parsed a second time.
				info = obj.getString("data");
				if (info != null) {
					JSONObject ob = new JSONObject(info);
					lists.add(ob.getString("monthrate"));
					lists.add(ob.getString("bgrate"));
				}

				String obj_currentsugar[] = careActivity.getResources()
						.getStringArray(R.array.currentsugar);
				// Row 0 pairs label 0 with monthrate and row 1 pairs label 1 with bgrate.
				for (int i = 0; i < lists.size(); i++) {
					ImageInfo ii = new ImageInfo();
					ii.setUsername(obj_currentsugar[i]);
					ii.setTipname(lists.get(i));
					iamgeAdapter.add(ii);
				}
				iamgeAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Failure path: only closes the dialog, so the list keeps whatever rows it already had.
	 */
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};

	private Bitmap tmp = null;

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
