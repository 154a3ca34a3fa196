/*
 * Shows one month of daily step totals as a curve, with the date and step count of one selected
 * day. onCreateView looks up the views, registers CircleReceiver and starts a PassometerRunnable
 * thread for the current month. That thread calls the web service. On result 1 it hands the raw
 * JSON to handler, which parses it into passometerRoads on the handler's thread and calls drawqu
 * to rebuild the line. On other outcomes it posts uiRun, which only dismisses the progress dialog.
 * The month buttons change monthstr and repeat the fetch, and broadcasts carrying a "point" index
 * move the selected day.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.PassometerRoad;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.util.ToastUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;
import com.galsanix.wealthdoctor.view.Passometer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PassometerFragment1 extends Fragment implements View.OnClickListener {
	private MasterDataActivity mainActivity;
	private View parentView;
	private Passometer passometer;
	private TextView textView_dayimage, textView_monthimage;
	private TextView textView_date;
	private TextView textview_nextmonth, textview_lastmonth;
	/**
	 * currentmonth is 1-based (1 to 12) and is the only field the month buttons change;
	 * currentyear stays at the year read in initUI.
	 */
	private int currentyear, currentmonth, currentday, recordMonth;
	private int currentIndex;
	private String monthstr;
	private TextView possomter_dayimage;
	TextView textview_time, textview_road;
	RelativeLayout quxian1;
	/**
	 * Days of the shown month, refilled by handler and read by index in drawqu and CircleReceiver,
	 * so its order must match the points of the line.
	 */
	ArrayList<PassometerRoad> passometerRoads = new ArrayList<PassometerRoad>();
	PassometerRoad passometerRoad;
	private int page = 1;
	private CircleReceiver circleReceiver;
	/**
	 * Step counts fed to the Line; drawqu fills it with one entry per element of passometerRoads,
	 * in the same order.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	private List<Line> lines = new ArrayList<Line>();;
	private Line line;
	private int index = 0;
	private TextView blue_line;
	private ViewGroup.LayoutParams line_lp;
	String flagname;
	LineView lineView;
	private TextView roadtimedesc;
	private PassometerRoad mPassometerRoad = new PassometerRoad();
	private ArrayList<Integer> distances = new ArrayList<Integer>();
	private ArrayList<Integer> calories = new ArrayList<Integer>();
	MyProgressDialog pd = null;

	/**
	 * Posted from the worker thread on failure paths so the dialog is dismissed on the handler's
	 * thread.
	 */
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.fragment_passometer1, null);
		// Sets static fields on EntityUtil, which any other class can read.
		EntityUtil.fpass = "first";
		EntityUtil.flagname = "PassometerFragment1";
		EntityUtil.flag = "PassometerFragment1";
		mainActivity = (MasterDataActivity) this.getActivity();
		quxian1 = (RelativeLayout) parentView.findViewById(R.id.quxian1);
		// The listener returns true, so each draw goes ahead unchanged.
		quxian1.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		circleReceiver = new CircleReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EntityUtil.passometerAction1);
		// Registered on the activity, not the fragment, so onDestroy must unregister it on that
		// same activity.
		mainActivity.registerReceiver(circleReceiver, intentFilter);
		initUI();
		initdata();

		return parentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (circleReceiver != null) {
			mainActivity.unregisterReceiver(circleReceiver);
		}
	}

	public void initUI() {

		textview_nextmonth = (TextView) parentView
				.findViewById(R.id.textview_nextmonth);
		textview_nextmonth.setOnClickListener(this);
		textview_lastmonth = (TextView) parentView
				.findViewById(R.id.textview_lastmonth);
		textview_lastmonth.setOnClickListener(this);
		textView_date = (TextView) parentView.findViewById(R.id.textView_date);
		lineView = (LineView) parentView.findViewById(R.id.lineView);
		roadtimedesc = (TextView) parentView.findViewById(R.id.roadtimedesc);
		textview_time = (TextView) parentView.findViewById(R.id.textview_time);
		textview_road = (TextView) parentView.findViewById(R.id.textview_road);
		Calendar ca = Calendar.getInstance();
		currentyear = ca.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January reads as 0 and becomes 1 here.
		currentmonth = ca.get(Calendar.MONTH) + 1;
		currentday = ca.get(Calendar.DAY_OF_MONTH);
		// Months below 10 get a leading zero, so month 3 gives "<year>-03" for the service query.
		if(currentmonth<10){
			monthstr = currentyear + "-" +"0"+ currentmonth;
		}else {
			monthstr = currentyear + "-" + currentmonth;
		}
		
		roadtimedesc.setText(currentyear + "年" + currentmonth
				+ "月");
		possomter_dayimage = (TextView) parentView
				.findViewById(R.id.possomter_dayimage);
		possomter_dayimage.setOnClickListener(this);
		textView_monthimage = (TextView) parentView
				.findViewById(R.id.textView_monthimage);
		textView_monthimage.setOnClickListener(this);

		blue_line = (TextView) parentView.findViewById(R.id.blue_line);
	}

	public void initdata() {
		// Each call makes a new dialog and a new thread, and pd keeps only the latest dialog.
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		// The thread receives page 1 and 15, but its run method passes only monthstr to the
		// service.
		new Thread(new PassometerRunnable(this, page, 15, monthstr)).start();
	}

	/**
	 * 画折线图
	 */
	public void drawqu() {
		// Clearing first keeps repeated calls from stacking old points or old lines onto the new
		// data.
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		if (lineView.getLines() != null) {
			lineView.getLines().clear();
		}
		if (pd != null) {
			pd.dismiss();
		}
		// EntityUtil.passometerRoads is refilled as a copy of the local list, so the two lists
		// hold the same days.
		if (EntityUtil.passometerRoads != null) {
			EntityUtil.passometerRoads.clear();
		}
		if (passometerRoads != null) {
			for (int i = 0; i < passometerRoads.size(); i++) {
				map.add(passometerRoads.get(i).getDaySteps());
				EntityUtil.passometerRoads.add(passometerRoads.get(i));
			}

			line = new Line();
			line.setInList(map);
			lines.add(line);
			lineView.setLines(lines);
			lineView.setMstyle(Mstyle.Curve);
			// The last day becomes the initial selection. substring(5,7) and substring(8,10) read
			// the month and day from a receivetime shaped like yyyy-MM-dd, so shorter strings
			// would throw.
			if (passometerRoads.size() > 0) {
				String recordDate = passometerRoads.get(map.size() - 1)
						.getReceivetime();
				String month = recordDate.substring(5, 7);
				String day = recordDate.substring(8, 10);
				textview_time.setText(month + "月" + day + "日");
				textview_road.setText(passometerRoads.get(map.size() - 1)
						.getDaySteps()
						+ "步");
				// setIndex is static, so the selected point belongs to LineView as a class, not to
				// this view.
				LineView.setIndex(map.size() - 1);
			}
			lineView.invalidate();
		} else {
			textview_time.setText("暂无数据");
			textview_road.setText("");
		}

	}

	/**
	 * Fills the chart with fixed values without clearing map first, so repeated calls add 24 more
	 * points each time.
	 */
	public void testdata() {
		map.add(10);
		map.add(0);
		map.add(150);
		map.add(5);
		map.add(30);
		map.add(16);
		map.add(20);
		map.add(100);
		map.add(1000);
		map.add(0);
		map.add(5235);
		map.add(5);
		map.add(30);
		map.add(1450);
		map.add(533);
		map.add(2000);
		map.add(10);
		map.add(1034);
		map.add(0);
		map.add(1325);
		map.add(5);
		map.add(3230);
		map.add(10);
		map.add(5888);
		line = new Line();
		line.setInList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		lineView.invalidate();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textview_nextmonth:
			// The month only moves within 1 to 12 of currentyear. At either end a toast is shown
			// and nothing is fetched.
			if (currentmonth < 12) {
				currentmonth = currentmonth + 1;
				if (currentmonth < 10) {
					monthstr = currentyear + "-" + "0" + currentmonth;
				} else {
					monthstr = currentyear + "-" + currentmonth;
				}
				roadtimedesc.setText(currentyear + "年"
						+ currentmonth + "月");
				// lineView.date gets the month without zero padding (month 3 gives "<year>-3"),
				// while monthstr is padded.
				lineView.date = currentyear + "-" + currentmonth;
				initdata();
			} else {
				ToastUtil.showToast("月份已到下线");
			}

			break;
		case R.id.textview_lastmonth:
			if (currentmonth > 1) {
				currentmonth = currentmonth - 1;
				if (currentmonth < 10) {
					monthstr = currentyear + "-" + "0" + currentmonth;
				} else {
					monthstr = currentyear + "-" + currentmonth;
				}

				roadtimedesc.setText(currentyear + "年"
						+ currentmonth + "月");
				lineView.date = currentyear + "-" + currentmonth;
				initdata();
			} else {
				ToastUtil.showToast("月份已到上线");
			}

			break;
		case R.id.possomter_dayimage:
			// Replaces this view with the daily step screen.
			mainActivity.changeFragment(new PassometerFragment());
			break;
		case R.id.textView_monthimage:
			// A new instance starts again at the current month.
			mainActivity.changeFragment(new PassometerFragment1());
			break;
		default:
			break;
		}
	}

	/**
	 * Static nested class holding an explicit reference to the fragment, so it reads the
	 * fragment's fields directly.
	 */
	public static class CircleReceiver extends BroadcastReceiver {
		final PassometerFragment1 fragment;

		public CircleReceiver(PassometerFragment1 passometerFragment1) {
			this.fragment = passometerFragment1;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0. The value is used directly as an index into
			// passometerRoads, so it must be below its size.
			int point = intent.getIntExtra("point", 0);
			if (fragment.passometerRoads.get(point) != null) {
				String recordDate = fragment.passometerRoads.get(point)
						.getReceivetime();
				String month = recordDate.substring(5, 7);
				String day = recordDate.substring(8, 10);
				fragment.textview_time.setText(month + "月" + day + "日");
				fragment.textview_road.setText(fragment.passometerRoads.get(point)
						.getDaySteps()
						+ "步");
				LineView.setIndex(point);
				fragment.lineView.invalidate();
			}
		}
	}

	static class PassometerRunnable implements Runnable {
		private String monthstr;
		private int recent;
		private int page;
		final PassometerFragment1 fragment;
		
		public PassometerRunnable(
				PassometerFragment1 passometerFragment1, int page, int recent,
				String monthstr) {
			fragment = passometerFragment1;
			this.page = page;
			this.recent = recent;
			this.monthstr = monthstr;
		}

		public void run() {
			// Both ids come from shared preferences and are cast to String before the service
			// call.
			String did = ((String) SharedPreferencesUtil.getData(
					fragment.mainActivity, "careEdid", "did"));
			String Info = WebServices.RoadMonthService(((String) SharedPreferencesUtil.getData(
					fragment.mainActivity, "careuid", "uid")), did, monthstr, fragment
					.mainActivity);
			if (Info != null) {
				try {
					JSONObject jsonObject = new JSONObject(Info);
					// Only result 1 forwards the JSON string, in a Bundle under "json", and
					// handler parses it again from that string.
					if (jsonObject.getInt("result") == 1) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("json", Info);
						message.setData(bundle);
						fragment.handler.sendMessage(message);
						// flagname is only written in this method; handleMessage does not read it.
						fragment.flagname = fragment.mainActivity
								.getResources().getString(R.string.jsonParse);
					} else {
						fragment.flagname = fragment.mainActivity
								.getResources().getString(R.string.fu);
						fragment.handler.post(fragment.uiRun);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.flagname = "解析异常";
					fragment.handler.post(fragment.uiRun);
				}

			} else {
				fragment.flagname = fragment.mainActivity.getResources()
						.getString(R.string.no);
				fragment.handler.post(fragment.uiRun);
			}
		}
	}

	/**
	 * Created at field initialisation with the no-argument constructor, so it posts to the looper
	 * of the thread that builds the fragment, and drawqu and the view updates run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			String info = msg.getData().getString("json");
			try {
				JSONObject jsonObject = new JSONObject(info);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Clearing before the loop makes the list hold only the month just received.
				if (passometerRoads != null) {
					passometerRoads.clear();
				}
				// Each element must have "totalsteps" and "receivetime", or getInt or getString
				// throws and the rest of the parse is skipped.
				for (int i = 0; i <= jsonArray.length() - 1; i++) {
					passometerRoad = new PassometerRoad();
					JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
					int daySteps = jsonObject1.getInt("totalsteps");
					passometerRoad.setDaySteps(daySteps);
					String recordDate = jsonObject1.getString("receivetime");
					passometerRoad.setReceivetime(recordDate);
					passometerRoads.add(passometerRoad);
				}
				
				drawqu();
				// With an empty array, drawqu still clears the chart, and these labels then
				// replace whatever drawqu left in them.
				if (jsonArray.length() <= 0) {
					textview_time.setText("此月无数据");
					textview_road.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
