/*
 * Shows a self-test blood-pressure history as two curves, with one reading selected and captioned.
 * BloodPressureLoadRunnable fetches the history off the main thread and hands the reply to
 * HistoryHandler. The handler parses the reply into bloodPressures and calls drawqu, which
 * rebuilds the diastolic and systolic lines and the caption for the selected index. CircleReceiver
 * is registered in onCreateView and unregistered in onDestroy; it redraws with the index carried
 * by an EntityUtil.bloodPressureAction broadcast. The progress dialog pd is shared by initdata,
 * the handler and both dismiss runnables.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBloodPressureFragment extends Fragment implements View.OnClickListener {

	BloodPressure bloodPressure;
	RelativeLayout quxian;
	private RelativeLayout relative_leftbnt, relative_rightbnt;
	LineView lineView;
	private View parentView;
	private String high, low;
	private TextView time, pulsedesc;
	private Button leftbnt, rightbnt;
	private TextView txt_descpurse, txt_descpursetime,
			text_celiangmaibo, textview_range;
	TextView txt_puserdesc;
	private Button bnt_celiangmaibo;

	/**
	 * Initial status label; BloodPressureLoadRunnable.notOpened replaces it with NOT_OPENED.
	 */
	String flagname = "无数据";
	private LinearLayout lieanr_puserdesc;
	/**
	 * Scratch point list. testdata and drawqu each fill it and hand it to a Line, and drawqu
	 * clears it and replaces it before reuse.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	private Line line;
	private List<Line> lines = new ArrayList<Line>();
	Activity activity;
	int page = 1;

	MyProgressDialog pd = null;
	/**
	 * Readings in the order the server reply lists them. drawqu plots them reversed, and
	 * CircleReceiver checks broadcast indexes against this list's size.
	 */
	ArrayList<BloodPressure> bloodPressures = new ArrayList<BloodPressure>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_blood, null);
		EntityUtil.flagname = "BloodPressureFragment";
		activity = this.getActivity();
		quxian = (RelativeLayout) parentView
				.findViewById(R.id.relative_lineview);
		// The chart cannot be sized until quxian is measured, so sizing waits for the first
		// pre-draw pass.
		quxian.getViewTreeObserver().addOnPreDrawListener(
				new ChartSizeListener(this));
		initUI();
		initdata();
		// The receiver is registered against the host activity here and unregistered in onDestroy,
		// so it lives as long as this fragment instance.
		circleReceiver = new CircleReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(EntityUtil.bloodPressureAction);
		getActivity().registerReceiver(circleReceiver, filter);
		return parentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts. On first display this follows the load begun in
		// onCreateView, and initdata dismisses that earlier dialog before showing its own.
		initdata();
		lineView.invalidate();
	}

	private String infomessage;
	private String toastName;

	public void initUI() {
		lineView = (LineView) parentView.findViewById(R.id.lineview);
		txt_descpurse = (TextView) parentView.findViewById(R.id.txt_descpurse);
		 txt_descpursetime = (TextView)
		 parentView.findViewById(R.id.txt_descpursetime);
		txt_puserdesc = (TextView) parentView.findViewById(R.id.txt_puserdesc);
		text_celiangmaibo = (TextView) parentView
				.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo = (Button) parentView
				.findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range = (TextView)parentView.findViewById(R.id.textview_range);
	}

	/**
	 * Builds two fixed 15-point sample lines, type 0 then type 1, and draws them with straight
	 * segments. It appends to the current map and lines without clearing them first.
	 */
	public void testdata() {
		map.add(0);
		map.add(0);
		map.add(58);
		map.add(65);
		map.add(78);
		map.add(33);
		map.add(90);
		map.add(107);
		map.add(82);
		map.add(74);
		map.add(66);
		map.add(74);
		map.add(107);
		map.add(88);
		map.add(+35);

		line = new Line();
		line.setInList(map);
		line.setType(0);
		lines.add(line);

		map = new ArrayList<Integer>();
		map.add(153);
		map.add(100);
		map.add(158);
		map.add(165);
		map.add(178);
		map.add(133);
		map.add(190);
		map.add(207);
		map.add(182);
		map.add(174);
		map.add(166);
		map.add(174);
		map.add(207);
		map.add(188);
		map.add(+135);

		line = new Line();
		line.setType(1);
		line.setInList(map);
		lines.add(line);

		lineView.setLines(lines);

		lineView.setMstyle(Mstyle.Line);
	}

	public void initdata() {
		// Loads only when the careuid preference yields a non-empty string. Otherwise no dialog or
		// thread is started, and the chart keeps whatever it showed.
		if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(activity, "careuid", "uid"))) {
			// Closes a dialog left from an earlier call, so only one stays on screen.
			if (pd != null) {
				pd.dismiss();
			}
			pd = new MyProgressDialog(activity);
			pd.show();

			// The network call runs off the main thread. Its reply comes back through handler, and
			// uiRun is handed to the loader as well.
			new Thread(new BloodPressureLoadRunnable(this)).start();
		}
	}

	public Handler handler = new HistoryHandler(this);

	/**
	 * Rebuilds the chart from bloodPressures with the reading at index selected. The index counts
	 * in reversed order, so for a reply [A, B, C] index 0 selects C. Callers must pass a non-empty
	 * list and an index below its size, because the caption reads that entry.
	 */
	public void drawqu(ArrayList<BloodPressure> bloodPressures, int index) {
		if (map != null) {
			map.clear();
		}

		if (lines != null) {
			lines.clear();
		}

		if (EntityUtil.bloodPressures != null) {
			EntityUtil.bloodPressures.clear();
		}

		// Copies into the static EntityUtil.bloodPressures in reverse order, so that list and both
		// lines share one indexing.
		for (int i = bloodPressures.size() - 1; i >= 0; i--) {
			BloodPressure bloodPressuress = new BloodPressure();
			bloodPressuress.setiDbp(bloodPressures.get(i).getiDbp());
			bloodPressuress.setiSbp(bloodPressures.get(i).getiSbp());
			bloodPressuress.setIpulse(bloodPressures.get(i).getIpulse());
			bloodPressuress.setReceivetime(bloodPressures.get(i)
					.getReceivetime());
			EntityUtil.bloodPressures.add(bloodPressuress);
		}

		// A fresh list per line gives each Line its own points, rather than one list refilled for
		// both.
		map = new ArrayList<Integer>();
		for (int i = bloodPressures.size() - 1; i >= 0; i--) {
			map.add(bloodPressures.get(i).getiDbp());
		}
		// Type 0 carries diastolic values and type 1 carries systolic values.
		line = new Line();
		line.setInList(map);
		line.setType(0);
		lines.add(line);

		map = new ArrayList<Integer>();
		for (int i = bloodPressures.size() - 1; i >= 0; i--) {
			map.add(bloodPressures.get(i).getiSbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(1);
		lines.add(line);
		lineView.setLines(lines);
		// Uses curve style here, unlike testdata's straight lines. setIndex is called on the
		// LineView class, not on this instance.
		lineView.setMstyle(Mstyle.Curve);
		LineView.setIndex(index);

		// The caption holds systolic, diastolic and time on separate lines. It is read from the
		// reversed copy, so it matches the index given to setIndex.
		String content_1 = "用户收缩压: " + EntityUtil.bloodPressures.get(index).getiSbp()
				+ "mmHg";
		String content_2 = "用户舒张压: " + EntityUtil.bloodPressures.get(index).getiDbp()
				+ "mmHg";
		String content_3 = "测量时间:" + EntityUtil.bloodPressures.get(index).getReceivetime();
		String strinfo = content_1 + "\r\n" + content_2 + "\r\n" + content_3;
		lineView.setText(strinfo);
		lineView.invalidate();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bnt_celiangmaibo:


			// Starts SelfPressBloodPressureActivity. The chart reloads through onStart when this
			// fragment starts again.
			Intent intent = new Intent();
			intent.setClass(getActivity(), SelfPressBloodPressureActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}


	private CircleReceiver circleReceiver;

	@Override
	public void onDestroy() {
		if (circleReceiver != null) {
			// Relies on getActivity() still returning the host when the fragment is destroyed,
			// since the receiver was registered there.
			getActivity().unregisterReceiver(circleReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Closes the progress dialog when run; it is passed to BloodPressureLoadRunnable together with
	 * handler.
	 */
	Runnable uiRun = new DismissAfterLoadRunnable(this);



	/**
	 * Same dialog-closing action as uiRun, as a separate instance.
	 */
	Runnable UIRunable = new DismissDialogRunnable(this);

	/**
	 * Main-thread end of the self-test blood-pressure load: closes the dialog, refills
	 * outer.bloodPressures from the "json" reply's data [{sbp, dbp, pulse, receivetime}] and draws
	 * both curves, or says that there are no readings.
	 */
	static class HistoryHandler extends Handler {

		final SelfBloodPressureFragment outer;

		HistoryHandler(final SelfBloodPressureFragment fragment) {
			outer = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog closes before the reply is checked. An empty reply still ends the loading
			// state but leaves the previous readings and chart untouched.
			if (outer.pd != null) {
				outer.pd.dismiss();
			}
			String json = msg.getData().getString("json");
			if (TextUtils.isEmpty(json)) {
				return;
			}
			outer.bloodPressures.clear();
			// sbp, dbp and receivetime are required, and a missing one throws. The exception is
			// caught below, leaving bloodPressures partly filled and nothing redrawn. pulse falls
			// back to 0 when absent.
			try {
				JSONArray data = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject bp = data.getJSONObject(i);
					BloodPressure b = new BloodPressure();
					b.setiSbp(bp.getInt("sbp"));
					b.setiDbp(bp.getInt("dbp"));
					b.setIpulse(bp.optInt("pulse"));
					b.setReceivetime(bp.getString("receivetime"));
					outer.bloodPressures.add(b);
				}
				// Only a non-empty list is drawn, because drawqu reads the entry at the index.
				// Index 0 selects the last reading in the reply.
				if (outer.bloodPressures.size() > 0) {
					outer.txt_puserdesc.setText("显示数量:最近15次");
					outer.drawqu(outer.bloodPressures, 0);
				} else {
					outer.txt_puserdesc.setText("最近无血压数据");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the fragment's progress dialog when run, and does nothing if none was created.
	 */
	static class DismissAfterLoadRunnable implements Runnable {

		final SelfBloodPressureFragment outer;

		DismissAfterLoadRunnable(final SelfBloodPressureFragment fragment) {
			super();
			outer = fragment;
		}

		@Override
		public void run() {
			if (outer.pd != null) {
				outer.pd.dismiss();
			}

		}
	}

	/**
	 * Closes pd when run, exactly as DismissAfterLoadRunnable does.
	 */
	static class DismissDialogRunnable implements Runnable {

		final SelfBloodPressureFragment outer;

		DismissDialogRunnable(final SelfBloodPressureFragment fragment) {
			super();
			outer = fragment;
		}

		@Override
		public void run() {
			if (outer.pd != null) {
				outer.pd.dismiss();
			}

		}
	}

	/**
	 * Sizes the chart once quxian is measured, as BloodPressureFragment does: the LineView becomes a
	 * square as wide as quxian. It removes itself after the first pre-draw.
	 */
	static class ChartSizeListener implements ViewTreeObserver.OnPreDrawListener {

		final SelfBloodPressureFragment outer;

		ChartSizeListener(final SelfBloodPressureFragment fragment) {
			outer = fragment;
		}

		@Override
		public boolean onPreDraw() {
			// Removed on the first call, so later passes leave the size alone. Returning true lets
			// the current draw go ahead.
			outer.quxian.getViewTreeObserver().removeOnPreDrawListener(this);
			int w = outer.quxian.getMeasuredWidth();
			ViewGroup.LayoutParams lp = outer.lineView.getLayoutParams();
			// Example: a quxian measured 720 px wide gives a 720 x 720 LineView.
			lp.width = w;
			lp.height = w;
			outer.lineView.setLayoutParams(lp);
			return true;
		}
	}

	/**
	 * Loads the self-test blood-pressure history (careuid, self-test device careZdid), as
	 * HistoryLoadRunnable describes.
	 */
	static class BloodPressureLoadRunnable extends HistoryLoadRunnable {

		final SelfBloodPressureFragment outer;

		BloodPressureLoadRunnable(final SelfBloodPressureFragment fragment) {
			// The base class receives the handler for the reply and uiRun.
			super(fragment.handler, fragment.uiRun);
			outer = fragment;
		}

		@Override
		String load() {
			String uid = (String) SharedPreferencesUtil.getData(outer.activity, "careuid", "uid");
			String zdid = (String) SharedPreferencesUtil.getData(outer.activity, "careZdid", "did");
			// Reads the care user id and the self-test device id from preferences on every run, so
			// a change between loads is picked up.
			return WebServices.LookSelfBloodPressure(uid, zdid, outer.activity);
		}

		@Override
		void notOpened() {
			// Records the not-opened state in flagname, replacing its initial value.
			outer.flagname = NOT_OPENED;
		}
	}

	public static class CircleReceiver extends BroadcastReceiver {

		final SelfBloodPressureFragment outer;

		public CircleReceiver(final SelfBloodPressureFragment fragment) {
			super();
			outer = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing point extra means index 0. Out-of-range indexes are ignored, including any
			// that arrive before the first load fills bloodPressures.
			int index = intent.getIntExtra("point", 0);
			if (index < 0 || index >= outer.bloodPressures.size()) {
				return;
			}
			if (outer.bloodPressures.get(index) != null) {
				// Redraws from the same readings with the new selection.
				outer.drawqu(outer.bloodPressures, index);
			}
		}
	}
}
