/*
 * Draws a curve of recent blood sugar readings for the user id stored under careuid and labels the
 * selected point with its kind, value and measurement time. initdata shows a progress dialog and
 * starts a DataLoadRunnable thread. Results reach handler as a message carrying a json string;
 * handler parses its data array into sugars and calls drawqu. drawqu reverses the readings into
 * the shared EntityUtil.sugars list and into the curve values. A receiver registered for
 * EntityUtil.sugerAction in onCreateView is unregistered in onDestroy, and loading runs again on
 * every onStart.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.Sugar;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SugarFragment extends Fragment implements OnClickListener {

	private Button bnt_celiangmaibo;
	private Line line;
	private LineView lineView;
	private TextView pulsedesc, time;
	private View parentView;
	private String infomessage;
	private String toastName;
	private String high, low;
	private TextView txt_descpurse;
	private TextView txt_descpursetime;
	Activity activity;
	private CircleReceiver circleReceiver;
	RelativeLayout quxian;
	String flagname = "无数据";
	/**
	 * Curve values, refilled by each drawqu call and handed to a new Line.
	 */
	private ArrayList<Double> map = new ArrayList<Double>();
	private List<Line> lines = new ArrayList<Line>();
	private TextView text_celiangmaibo;

	private Button leftbnt;
	private Button rightbnt;
	private RelativeLayout relative_leftbnt;
	private RelativeLayout relative_rightbnt;
	int page = 1;
	MyProgressDialog pd = null;
	Sugar sugar;
	ArrayList<Sugar> sugars = new ArrayList<Sugar>();
	LinearLayout linearLayout_showdata;
	TextView txt_puserdesc;
	private LinearLayout lieanr_puserdesc;
	private TextView textview_range;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the XML root are not applied.
		parentView = inflater.inflate(R.layout.activity_sugar, null);
		EntityUtil.flagname = "SugarFragment";
		activity = getActivity();
		quxian = (RelativeLayout) parentView.findViewById(R.id.quxian);
		quxian.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
		initUI();
		// onStart follows onCreateView, so on first show initdata runs twice and the second call
		// replaces the first call's dialog.
		initdata();
		circleReceiver = new CircleReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EntityUtil.sugerAction);
		// Registered on the hosting activity, so it has to be unregistered there in onDestroy.
		getActivity().registerReceiver(circleReceiver, intentFilter);
		return parentView;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		initdata();
		// Redraws with whatever lines the view already holds; new data is drawn later, when
		// handler calls drawqu.
		lineView.invalidate();
	}


	@SuppressWarnings("deprecation")
	public void initUI() {
		lineView = (LineView) parentView.findViewById(R.id.lineview);
		txt_descpurse = (TextView) parentView
				.findViewById(R.id.txt_puserdesc_10);
		txt_descpursetime=(TextView) parentView.findViewById(R.id.txt_descpursetime);
		txt_puserdesc = (TextView) parentView.findViewById(R.id.txt_puserdesc_20);
		text_celiangmaibo = (TextView) parentView.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo = (Button) parentView.findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range = (TextView) parentView.findViewById(R.id.textview_range);
		linearLayout_showdata = (LinearLayout) parentView.findViewById(R.id.linearLayout_showdata);
	}

	public void testdata() {

	}

	public void initdata() {
		String uid = (String) SharedPreferencesUtil.getData(activity,
				"careuid", "uid");
		// With no stored id nothing loads and no dialog is shown.
		if (TextUtils.isEmpty(uid)) {

		} else {
			if (pd != null) {
				pd.dismiss();
			}
			pd = new MyProgressDialog(activity);
			pd.show();
			Thread t = new Thread(new DataLoadRunnable(this));
			t.start();
		}

	}

	

	/**
	 * Copies the readings in reverse order into EntityUtil.sugars and the curve values, so input
	 * [a, b, c] becomes [c, b, a] and point 0 is the input's last element. It then selects point 0
	 * and labels it. The list must not be empty, because EntityUtil.sugars.get(0) is read; handler
	 * calls this only when sugars has elements.
	 */
	public void drawqu(ArrayList<Sugar> sugars) {

		if (map != null) {
			map.clear();
		}

		if (lines != null) {
			lines.clear();
		}

		if (EntityUtil.sugars != null) {

			EntityUtil.sugars.clear();
		}
		for (int i = sugars.size() - 1; i >= 0; i--) {
			// Stores new Sugar objects with bg, receivetime and flag copied, instead of the
			// objects held in the fragment's own list.
			Sugar copy = new Sugar();
			copy.setBg(sugars.get(i).getBg());
			copy.setReceivetime(sugars.get(i).getReceivetime());
			copy.flag = sugars.get(i).flag;
			EntityUtil.sugars.add(copy);
		}

		for (int i = sugars.size() - 1; i >= 0; i--) {
			map.add(sugars.get(i).getBg());
		}

		line = new Line();
		line.setDoList(map);
		lines.add(line);
		lineView.setLines(lines);

		lineView.setMstyle(Mstyle.Curve);

		// setIndex is called on the LineView class, not on lineView, so the selected index is
		// static and shared.
		LineView.setIndex(0);

		String str = "随机血糖 ";
		int flag = EntityUtil.sugars.get(0).flag;
		// Flag 0, 1 or 2 picks the label; any other value keeps the default set above, the same
		// text as 0.
		switch (flag) {
		case 0:
			str = "随机血糖 ";
			break;
		case 1:
			str = "餐前血糖 ";
			break;
		case 2:
			str = "餐后血糖 ";
			break;
		}
		str += EntityUtil.sugars.get(0).getBg() + "mmoL/L";
		String time = "测量时间:" + EntityUtil.sugars.get(0).getReceivetime();
		// The label has two lines: the kind and value first, then the measurement time, joined by
		// CRLF.
		str = str + "\r\n" + time;
		lineView.setText(str);
		lineView.invalidate();
	}

	/**
	 * Redraws using the list as given, with no reversal and no change to EntityUtil.sugars, and
	 * selects point pos. The label comes from EntityUtil.sugars.get(pos), not from the passed
	 * list, so pos must be a valid index there.
	 */
	public void drawqu(ArrayList<Sugar> sugars, int pos) {

		if (map != null) {
			map.clear();
		}

		if (lines != null) {
			lines.clear();
		}

		for (int i = 0; i < sugars.size(); i++) {
			map.add(sugars.get(i).getBg());
		}

		line = new Line();
		line.setDoList(map);
		lines.add(line);
		lineView.setLines(lines);

		lineView.setMstyle(Mstyle.Curve);

		LineView.setIndex(pos);

		String str = "随机血糖 ";
		int flag = EntityUtil.sugars.get(pos).flag;
		switch (flag) {
		case 0:
			str = "随机血糖 ";
			break;
		case 1:
			str = "餐前血糖 ";
			break;
		case 2:
			str = "餐后血糖 ";
			break;
		}
		str += EntityUtil.sugars.get(pos).getBg() + "mmoL/L";
		String time = "测量时间:" + EntityUtil.sugars.get(pos).getReceivetime();
		str = str + "\r\n" + time;
		lineView.setText(str);
		lineView.invalidate();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			JSONObject jsonobj;
			String info = msg.getData().getString("json");
			// Cleared first so each load replaces the readings instead of adding to them.
			if (sugars != null) {
				sugars.clear();
			}
			// An empty or missing json only closes the dialog and leaves the curve unchanged.
			if (!TextUtils.isEmpty(info)) {
				try {
					jsonobj = new JSONObject(info);
					JSONArray arr = jsonobj.getJSONArray("data");
					// Each element needs bg, receivetime and flag; a missing key throws
					// JSONException, which leaves the entries parsed so far in sugars and skips
					// drawing.
					for (int i = 0; i < arr.length(); i++) {
						sugar = new Sugar();
						JSONObject data = (JSONObject) arr.get(i);
						sugar.setBg(data.getDouble("bg"));
						sugar.setReceivetime(data.getString("receivetime"));
						sugar.flag = data.getInt("flag");
						sugars.add(sugar);
					}

					if (sugars != null) {
						if (sugars.size() > 0) {
							// The count text is fixed and does not use sugars.size().
							txt_puserdesc.setText("显示数量:"+"最近15次");
							drawqu(sugars);
						} else {
							txt_puserdesc.setText("最近无血糖数据");
						}
					} else {
						txt_puserdesc.setText("最近无血糖数据");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};
	/**
	 * Besides closing the dialog, hides linearLayout_showdata only when flagname equals the given
	 * message text exactly; flagname starts with a different default.
	 */
	Runnable uiRun = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			if ("数据加载失败,请检查当前的账户是否开通此项服务功能".equals(flagname)) {
				linearLayout_showdata.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Closes the dialog only.
	 */
	Runnable UIRunable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bnt_celiangmaibo:
			Intent intent = new Intent();
			// Opens PressSugarActivity on top of the hosting activity.
			intent.setClass(activity, PressSugarActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// circleReceiver is set in onCreateView; the null check covers a fragment destroyed before
		// its view was created.
		if (circleReceiver != null) {
			getActivity().unregisterReceiver(circleReceiver);
		}
		super.onDestroy();
	}

}
