/*
 * Shows a user's blood pressure history as a two-line chart. Readings are fetched from the server
 * on a worker thread, parsed from JSON, and handed back through handler, where drawqu rebuilds the
 * diastolic and systolic series and the caption for one selected reading. drawqu shares the map,
 * lines and line fields with testdata, and writes a reversed copy of the readings into
 * EntityUtil.bloodPressures. A CircleReceiver registered in onCreateView and unregistered in
 * onDestroy redraws the chart at the point index a broadcast carries. initdata runs from both
 * onCreateView and onStart, so each call first dismisses any progress dialog still open.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ServerConnector;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BloodPressureFragment extends Fragment implements OnClickListener {
	private LineView lineView;
	String flagname = "无数据";
	/**
	 * Scratch list for one series; drawqu and testdata replace it with a new list after handing it
	 * to a Line, so each Line keeps its own values.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	/**
	 * Series handed to lineView; emptied and refilled on every redraw.
	 */
	private List<Line> lines = new ArrayList<Line>();
	private Line line;
	private LinearLayout lieanr_puserdesc;
	private String high;
	private String low;
	Activity activity;
	TextView txt_puserdesc;
	int page = 1;
	private TextView txt_descpurse;
	private TextView txt_descpursetime;
	MyProgressDialog pd = null;
	/**
	 * Readings in server order, replaced as a whole on the handler's thread after each successful
	 * fetch; CircleReceiver indexes this list.
	 */
	ArrayList<BloodPressure> bloodPressures = new ArrayList<BloodPressure>();
	BloodPressure bloodPressure;
	private RelativeLayout relative_leftbnt;
	private RelativeLayout relative_rightbnt;
	private Button leftbnt;
	private Button rightbnt;
	private TextView time;

	private TextView text_celiangmaibo;
	private Button bnt_celiangmaibo;
	private TextView textview_range;

	private CircleReceiver circleReceiver;
	private String toastName;
	private String infomessage;
	private TextView pulsedesc;
	private View parentView;
	RelativeLayout quxian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.avtivity_bloodpressurefra, null);
		EntityUtil.flagname = "BloodPressureFragment";
		activity = getActivity();

		quxian = (RelativeLayout) parentView.findViewById(R.id.quxian);
		quxian.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				// Runs once, before the first draw: the listener removes itself, then sizes the
				// chart to a square matching the container's width. Returning true lets the draw
				// go ahead.
				quxian.getViewTreeObserver().removeOnPreDrawListener(this);
				int w = quxian.getMeasuredWidth();
				int h = w;
				LayoutParams params = new LayoutParams(w, h);
				lineView.setLayoutParams(params);
				return true;
			}
		});
		initUI();
		initdata();

		// The receiver is registered with the host activity here and unregistered in onDestroy; a
		// broadcast that arrives before the first fetch finishes finds bloodPressures still empty.
		circleReceiver = new CircleReceiver();

		IntentFilter filter = new IntentFilter();

		filter.addAction(EntityUtil.bloodPressureAction);
		getActivity().registerReceiver(circleReceiver, filter);

		return parentView;
	}

	@Override
	public void onStart() {

		super.onStart();
		// On first show this starts a second fetch right after the one begun in onCreateView;
		// initdata dismisses the earlier dialog, so only one stays on screen.
		initdata();

		lineView.invalidate();

	}

	// 初始化控件
	public void initUI() {

		lineView = (LineView) parentView.findViewById(R.id.review);
		txt_descpurse = (TextView) parentView.findViewById(R.id.txt_descpurse);
		txt_descpursetime = (TextView) parentView
				.findViewById(R.id.txt_descpursetime);
		txt_puserdesc = (TextView) parentView.findViewById(R.id.txt_puserdesc);

		text_celiangmaibo = (TextView) parentView
				.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo = (Button) parentView
				.findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);

		textview_range = (TextView) parentView.findViewById(R.id.textview_range);
	}

	/**
	 * Fills two fixed fifteen-point series, type 0 then type 1, and draws them with Mstyle.Line,
	 * where drawqu uses Mstyle.Curve.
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
		map.add(35);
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
		map.add(135);
		line = new Line();
		line.setType(1);
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Line);

	}

	// 初始化数据
	public void initdata() {
		// Nothing is fetched and no dialog is shown when no careuid value is stored under the uid
		// key.
		if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(activity, "careuid", "uid"))) {
			if (pd != null) {

				pd.dismiss();
			}
			pd = new MyProgressDialog(activity);
			pd.show();

			// The network call and JSON parsing run off the main thread; every result, toast and
			// dialog change is posted back through handler.
			new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						String resultpulse = ServerConnector.getInstace(activity).Get_Pressures(0, (String)SharedPreferencesUtil.getData(activity, "careuid", "uid"));
						System.out.println("血压数据" + resultpulse);
						
						
						JSONObject jb = new JSONObject(resultpulse);
						
						// When Success is false no reading is parsed, and only the dialog
						// dismissal in the finally block runs.
						if (jb.getBoolean("Success") == true) {
							final ArrayList<BloodPressure> list = new ArrayList<BloodPressure>();
							JSONArray ja = jb.getJSONArray("Data");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jb1 = new JSONObject(ja.get(i)
										.toString());
								BloodPressure bloodPressure = new BloodPressure();
								bloodPressure.setiDbp(jb1.getInt("iDbp"));
								bloodPressure.setiSbp(jb1.getInt("iSbp"));
								bloodPressure.setIpulse(jb1.getInt("iPR"));
								String time = jb1.getString("dtReceived");
								// The received timestamp has each ￣ character turned into a space
								// before it is stored for display.
								time = time.replace("￣", " ");
								bloodPressure.setReceivetime(time);
								list.add(bloodPressure);
							}
							// handler was created with the no-argument constructor when the
							// fragment was built, so these runnables run on that thread's looper
							// rather than on the worker.
							handler.post(new Runnable() {
								@Override
								public void run() {
									bloodPressures = list;
									lineView.bloodPressures = bloodPressures;
									// Drawing is skipped for an empty list because drawqu reads
									// the element at the given position.
									if (bloodPressures.size() > 0)
										drawqu(bloodPressures, 0);
									String abnormalamount = (String) SharedPreferencesUtil.getData(
											activity, "abnormalamount", "0");
									if (abnormalamount != null) {
										// With abnormalamount "2" and 3 readings the first message
										// is shown; with "0" and no readings the second one is;
										// with 7 or more readings the text is left unchanged.
										if (Integer.parseInt(abnormalamount) > 0
												&& bloodPressures.size() < 7) {
											txt_puserdesc.setText("您连续3次测量血压值异常。再测量4次血压值异常后请重点关注！");
										} else if (bloodPressures.size() == 0) {
											txt_puserdesc.setText("医生建议您每天测量血压1次，连续测量7次。");
										}
									}

								}
							});

						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, EntityUtil.SERVERCONNECT, Toast.LENGTH_SHORT).show();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, EntityUtil.ERROR_FORMAT, Toast.LENGTH_SHORT).show();
							}
						});
					} finally {
						// Posted after the success runnable on the same handler, so the dialog
						// closes after the chart is drawn, and after either error toast as well.
						handler.post(uiRun);
					}
				}
			}).start();
		}
	}

	/**
	 * Rebuilds both series from readings in reverse order, so index 0 of the shared list is the last
	 * item of readings. position indexes that reversed list and must be below readings.size().
	 */
	public void drawqu(ArrayList<BloodPressure> readings, int position) {
		// map and lines are emptied in place before the new series are built.
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		if (EntityUtil.bloodPressures != null) {
			EntityUtil.bloodPressures.clear();
		}
		// Copies in reverse: readings [A, B, C] become EntityUtil.bloodPressures [C, B, A], so
		// position 0 selects C, the last reading from the server.
		for (int i = readings.size() - 1; i >= 0; i--) {
			BloodPressure bloodPressure = new BloodPressure();

			bloodPressure.setiDbp(readings.get(i).getiDbp());
			bloodPressure.setiSbp(readings.get(i).getiSbp());
			bloodPressure.setIpulse(readings.get(i).getIpulse());
			bloodPressure.setReceivetime(readings.get(i).getReceivetime());

			EntityUtil.bloodPressures.add(bloodPressure);
		}
		// The type 0 series holds diastolic values and the type 1 series holds systolic values,
		// both in the same reversed order as EntityUtil.bloodPressures, so one index picks the
		// same reading in all three lists.
		map = new ArrayList<Integer>();
		for (int i = readings.size() - 1; i >= 0; i--) {
			map.add(readings.get(i).getiDbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(0);
		lines.add(line);
		map = new ArrayList<Integer>();
		for (int i = readings.size() - 1; i >= 0; i--) {
			map.add(readings.get(i).getiSbp());
		}
		line = new Line();
		line.setInList(map);
		line.setType(1);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		// The selected index and the caption are both set before invalidate, so the redraw shows
		// them together.
		lineView.setIndex(position);
		String sbp, dbp, time1, text;
		// The caption reads from the reversed copy, so it describes the same reading the index
		// marks on the chart.
		sbp = "用户收缩压: " + String.valueOf(EntityUtil.bloodPressures.get(position).getiSbp()) + "mmHg";
		dbp = "用户舒张压: " + String.valueOf(EntityUtil.bloodPressures.get(position).getiDbp()) + "mmHg";
		time1 = "测量时间:" + String.valueOf(EntityUtil.bloodPressures.get(position).getReceivetime());
		text = sbp + "\r\n" + dbp + "\r\n" + time1;
		lineView.setText(text);
		lineView.invalidate();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bnt_celiangmaibo:
			Intent intent = new Intent();
			// Opens the measuring screen; new readings show up here when onStart fetches again.
			intent.setClass(getActivity(), PressBloodPressureActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}


	@Override
	public void onDestroy() {

		if (circleReceiver != null) {
			// Uses the activity captured in onCreateView, which is the one the receiver was
			// registered with.
			activity.unregisterReceiver(circleReceiver);
		}

		super.onDestroy();

	}

	/**
	 * handleMessage only calls the superclass, because this handler is used only through post.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}
	};

	/**
	 * Closes whichever progress dialog initdata showed last; the null check covers the case where
	 * no dialog was ever created.
	 */
	Runnable uiRun = new Runnable() {

		@Override
		public void run() {

			if (pd != null) {
				pd.dismiss();
			}

		}
	};

	Runnable UIRunable = new Runnable() {

		@Override
		public void run() {

			if (pd != null) {
				pd.dismiss();
			}

		}
	};

	// Redraws the curve at the point index sent with the broadcast
	public class CircleReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast without a point extra selects index 0. The check reads bloodPressures in
			// server order, while drawqu treats the same index as a position in its reversed copy;
			// both lists have the same size.
			int flag = intent.getIntExtra("point", 0);
			if (bloodPressures.get(flag) != null) {

				drawqu(bloodPressures, flag);
			}

		}
	}

}
