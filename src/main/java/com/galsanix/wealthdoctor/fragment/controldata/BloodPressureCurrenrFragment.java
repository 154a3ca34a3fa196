/*
 * Shows a list of current measurement rows for a cared-for person, loaded off the main thread.
 * initdata shows a progress dialog and starts FetchTestInfoRunnable. On success that runnable
 * sends the raw JSON to handler, where JsonResultHandler fills lists and iamgeAdapter, and in
 * every case it then posts uiRun to close the dialog. pd, lists, flagname, careActivity and
 * iamgeAdapter are package-visible so those helpers can read and write them.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureCurrenrFragment extends Fragment implements
		View.OnClickListener {
	private Button details;
	private ImageView headimage;
	String flagname;
	private Bitmap bg;
	List<String> lists = new ArrayList<String>();
	Activity careActivity;
	MyProgressDialog pd = null;
    /**
     * Created with the fragment, so it handles messages on the thread that builds this fragment.
     * The tab switch in BloodPressureActivity builds it on the main thread.
     */
    public Handler handler = new JsonResultHandler(this);
    /**
     * Posted through handler after each fetch, whatever the outcome, to close pd.
     */
    Runnable uiRun = new DismissProgressRunnable(this);
    private ListView main_list;
    private Bitmap tmp = null;
    ImageInfoAdapter iamgeAdapter;
    private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_current_controldata,
				container, false);
		// Sets a shared static that other code can read to know which screen is active.
		EntityUtil.flagname = "CareFragment";
		careActivity = getActivity();
		initUI();
		initdata();
		return parentView;
	}

	public void initUI() {
		main_list = (ListView) parentView.findViewById(R.id.main_list);
		// A null list makes the adapter keep its own empty list, and the rows are added later
		// through iamgeAdapter.add.
		iamgeAdapter = new ImageInfoAdapter(this, getActivity(),
				R.layout.imageinfo, null);
		main_list.setAdapter(iamgeAdapter);
	}

	/**
	 * Fills rows from aboutuser_textview, setting only the username, and refreshes the list once
	 * at the end because add does not notify.
	 */
	public void testdata() {
		String[] data = getResources().getStringArray(
				R.array.aboutuser_textview);
		for (int i = 0; i < data.length; i++) {
			ImageInfo info = new ImageInfo();
			info.setUsername(data[i]);
			iamgeAdapter.add(info);
		}
		iamgeAdapter.notifyDataSetChanged();
	}

	public void initdata() {
		// The default is the non-empty string "uid", so the fetch below is skipped only when an
		// empty careuid has been stored.
		String uid = (String) SharedPreferencesUtil.getData(
				getActivity(), "careuid", "uid");
		if (!TextUtils.isEmpty(uid)) {
			// Closes any dialog left from an earlier call, so that no more than one is tracked in
			// pd.
			if (pd != null)
				pd.dismiss();
			pd = new MyProgressDialog(getActivity());
			pd.show();
			// The network call runs on a plain thread. All changes to the UI go back through
			// handler.
			new Thread(new FetchTestInfoRunnable(this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
