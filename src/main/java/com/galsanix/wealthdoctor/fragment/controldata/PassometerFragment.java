/*
 * Shows one day of step data as a dial, a date label, a distance line and a step curve.
 * onCreateView inflates the layout, registers a CircleReceiver for point selections and starts a
 * PassometerRunnable on a background thread. The runnable hands the server JSON to the handler,
 * which parses it into PassometerRoad objects and draws the most recent one through drawqu. The
 * receiver later reads mPassometerRoad and the views to move the selection. The day and month tabs
 * swap this fragment out through the activity.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.PassometerRoad;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;
import com.galsanix.wealthdoctor.view.Passometer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassometerFragment extends Fragment implements
		OnClickListener {
 TextView textView_date;
 private TextView textView_monthimage;

 Passometer passometer;

 private CircleReceiver circleReceiver;
 private TextView textView_dayimage;
 /**
  * Tab state: 0 while the day tab is active and 1 after switching to the month tab; both onPreDraw
  * and onClick read it.
  */
 private int currentIndex;
private View parentView;
/**
 * Refilled on each handler call in reverse JSON order, so JSON element 0 ends up last.
 */
ArrayList<PassometerRoad> passometerRoads = new ArrayList<PassometerRoad>();
	/** 分页请求的页码 */
	private int page = 1;
	MasterDataActivity mainActivity ;
	private ViewGroup.LayoutParams line_lp;
	private TextView blue_line;
	// 我的趋势
	LineView lineView;
	/**
	 * Holds the step values of the drawn curve and is handed to the Line, so drawqu clears it
	 * before refilling.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	private List<Line> lines = new ArrayList<Line>();
	TextView roaddesc;
	String flagname;
	int index =0;
	/**
	 * The road currently drawn; CircleReceiver reads its step and distance lists by point index.
	 */
	PassometerRoad mPassometerRoad = new PassometerRoad();
	RelativeLayout quxian1;
	/**
	 * Left pointing at the last road parsed, which is the same object as mPassometerRoad after a
	 * successful parse.
	 */
	PassometerRoad passometerRoad;
	private ArrayList<Integer> distances =new ArrayList<Integer>();
	private ArrayList<Integer> calories =new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Static flags on EntityUtil, set before any view work, mark this fragment as the active
		// one.
		EntityUtil.fpass="first";
		EntityUtil.flagname="PassometerFragment";
		EntityUtil.flag="PassometerFragment";
		
		   mainActivity = (MasterDataActivity) getActivity();

		parentView = inflater.inflate(R.layout.control_data_passometer, null);

		passometer = (Passometer) parentView.findViewById(R.id.passometer);

		passometer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ControlDataBpFragment fragment = new ControlDataBpFragment();
				Intent intent = new Intent();
				intent.putExtra("flagname", "PassmeterFragment");
				
			}

		});
	
		quxian1 = (RelativeLayout) parentView.findViewById(R.id.quxian1);
		// Runs before every draw; on the day tab it caches the underline's params and sets the
		// chart area to two-thirds of the screen height, e.g. 1920 gives 1280. Returning true lets
		// the draw go ahead.
		quxian1.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// 可以获得控件的大小
						if (currentIndex == 0) {
							line_lp = blue_line.getLayoutParams();
		quxian1.getLayoutParams().height = (int) ((float) DensityUtils
				.getScreenHeight(mainActivity) * (float) 2 / 3);
			}
						return true;
					}
				});
		
		// Registered on the activity and unregistered in onDestroy, so the receiver lives until
		// the fragment is destroyed.
		circleReceiver = new CircleReceiver(this);
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EntityUtil.passometerAction);
		mainActivity.registerReceiver(circleReceiver, intentFilter);
		
		// Views must be looked up before initdata, because the handler writes to them when the
		// data arrives.
		initUI();
		initdata();
		return parentView;

	}

	@Override
	public void onResume() {
		super.onResume();
		lineView.invalidate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (circleReceiver != null) {
			mainActivity.unregisterReceiver(circleReceiver);
		}
	}

	public void initUI() {
		
		textView_date = (TextView)parentView. findViewById(R.id.textView_date);
		//我的趋势
		lineView = (LineView) parentView.findViewById(R.id.paint);
		//趋势描述
		roaddesc = (TextView) parentView.findViewById(R.id.roaddesc);
		
		textView_dayimage = (TextView) parentView.findViewById(R.id.textview_dayimage);
		textView_dayimage.setOnClickListener(this);
		textView_monthimage = (TextView) parentView.findViewById(R.id.textview_monthimage);
		textView_monthimage.setOnClickListener(this);
		blue_line = (TextView) parentView.findViewById(R.id.blue_line);
	}
	MyProgressDialog pd = null; 
	/**
	 * Dismisses any earlier dialog before showing a new one, then fetches the current page on a
	 * worker thread; the handler or uiRun dismisses the dialog when the request ends.
	 */
	public void initdata(){
		if (pd != null) {
			pd.dismiss();
		}
		pd = new MyProgressDialog(mainActivity);
		pd.show();
    new Thread(new PassometerRunnable(this, page, 15)).start();
	}
	
	/**
	 * Built without a looper argument, so it runs on the looper of the thread that creates the
	 * fragment; that is where parsing and view updates happen.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			String json = msg.getData().getString("json");

			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				if (passometerRoads != null) {
					passometerRoads.clear();
				}
				
				// 解析计步数据
				for (int i = jsonArray.length()-1; i >= 0; i--) {
					passometerRoad = new PassometerRoad();
					
					JSONObject dataObject = (JSONObject) jsonArray.get(i);
					
					JSONArray totalstepsArray = dataObject
							.getJSONArray("totalsteps");
					ArrayList<Integer> totalsteps = new ArrayList<Integer>(); // 步行曲线map
				   // Sum of the day's step values, stored on the road and shown by the dial.
				   int total = 0;//总和
					if (totalsteps != null) {
						totalsteps.clear();
					}
					
					for (int j = 0; j < totalstepsArray.length(); j++) {
						totalsteps.add(totalstepsArray.getInt(j));
						
						total+=totalstepsArray.getInt(j);
						
					}
								
					// 步行图
					
					passometerRoad.setTotalsteps(totalsteps);
					
					System.out.println("total:---> "+total);
					
					passometerRoad.setTotal(total);
					
					String receivetime = dataObject
							.getString("receivetime");
					
					passometerRoad.setReceivetime(receivetime);

					JSONArray distancesArray = dataObject
							.getJSONArray("distance");
					// Reset for each road, so after the loop it holds the distance sum of the last
					// road parsed; drawqu shows that value. Distances [300, 1200] give 1500.
					totalDistance = 0;
					for (int j = 0; j < distancesArray.length(); j++) {
						passometerRoad.getDistance().add(distancesArray.getInt(j));
						
						totalDistance += distancesArray.getInt(j);
					}
					
					passometerRoads.add(passometerRoad);

				}
				if(passometerRoads.size()!=0){
					
					// Nothing is drawn for an empty data array; the views keep their earlier
					// contents.
					mPassometerRoad = passometerRoads.get(passometerRoads.size()-1);
					
					passometer.setmProgress(passometerRoad.getTotal());
					
					drawqu(mPassometerRoad);
				// Index of the drawn road within passometerRoads.
				index = passometerRoads.size()-1;
				}
				
				

			} catch (JSONException e) {
				// A parse failure leaves the old views as they are; the dialog was already
				// dismissed above.
				e.printStackTrace();
			}
			
		}
	};
	/**
	 * 绘制步行曲线
	 * @param road
	 */
	public void drawqu(PassometerRoad road) {
		// 趋势图时间的转换处理
		String time = road.getReceivetime();
		
		StringBuffer dateBuffer = new StringBuffer();
		dateBuffer.append(String.valueOf(time.charAt(5))
				+ String.valueOf(time.charAt(6)));
		dateBuffer.append("月");
		dateBuffer.append(String.valueOf(time.charAt(8))
				+ String.valueOf(time.charAt(9)));
		dateBuffer.append("日");
		textView_date.setText(dateBuffer.toString());
		
		double distance=totalDistance*1.0/1000;
		DecimalFormat df = new DecimalFormat("#.##");

		roaddesc.setText("步行了"+df.format(distance)+"公里");
		if(map!=null){
			map.clear();
		}
		
		if(lines!=null){
			lines.clear();
		}
		if(lineView.getLines()!=null){
			lineView.getLines().clear();
		}
		
		for(int i=0;i<road.getTotalsteps().size();i++){
			System.out.println("passometerRoad.getTotalsteps().get(i): "
					+ i + "--->"
					+ String.valueOf(road.getTotalsteps().get(i)));
			map.add(road.getTotalsteps().get(i));

		}
		
		
		line  = new Line();
		
		line.setInList(map);
		lines.add(line);

		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);
		LineView.setIndex(map.size()-1);

		lineView.invalidate();
		
		
	}
	/**
	 * Written by the handler's parse loop and read by drawqu; it holds metres before the divide by
	 * 1000.
	 */
	int totalDistance = 0;
  
	/**
	 * Posted by PassometerRunnable on failed or rejected requests; it only closes the progress
	 * dialog.
	 */
	Runnable uiRun = new Runnable(){

		@Override
		public void run() {
			
			if (pd != null) {
				pd.dismiss();
			}
		}
		
	};


	private Line line;
	
	/**
	 * Appends 24 fixed values to map without clearing it, so any existing points stay in front of
	 * them, and draws the result as one curve.
	 */
	public void testdata(){
		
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
		line  = new Line();
		line.setInList(map);
		lines.add(line);

		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);

		lineView.invalidate();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Each tab moves the underline under its label, sized to the label's measured width plus
		// 6dp. It sets currentIndex before swapping fragments, so a repeat tap on the active tab
		// does nothing.
		switch (v.getId()) {
		case R.id.textview_monthimage:
			if (currentIndex != 1) {
				line_lp  = blue_line.getLayoutParams();
				line_lp.width = textView_monthimage.getMeasuredWidth()+DensityUtils.dp2px(mainActivity, 6);
				
				blue_line.setLayoutParams(line_lp);
				// The month offset is the gap between the two labels' left edges; the day tab
				// resets it to 0.
				blue_line
						.setTranslationX(textView_monthimage.getLeft()
								- textView_dayimage.getLeft());
				currentIndex = 1;
				PassometerFragment1 monthFragment = new PassometerFragment1();

				 mainActivity.changeFragment(monthFragment);
			}
			break;
		case R.id.textview_dayimage:
			if (currentIndex != 0) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_dayimage.getMeasuredWidth()+DensityUtils.dp2px(mainActivity, 6);
				
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(0);
				currentIndex = 0;
				PassometerFragment dayFragment = new PassometerFragment();
				 mainActivity.changeFragment(dayFragment);
			}
			break;
		}
	}


}
