/*
 * Lets the user enter one blood pressure reading (a time, the sbp and dbp values and a pulse) and
 * send it to the server. The time field starts at the current GMT+8 time. Tapping it opens a popup
 * of five wheels, and the field is rewritten each time a wheel stops scrolling. Saving checks that
 * all four fields are filled and that a stored care uid exists. It then shows a progress dialog
 * and starts PasswdEditRunnable on a new thread, which reports back through handler: message 1
 * closes the screen, and UIRunnable shows mToaskName.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.util.ToastUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * @description	：自己为自己输入血压的数据
 */
public class SelfPressBloodPressureActivity extends Activity implements
		OnClickListener {

	private TextView textView_title_exit,textView_title,img_right,textView_zhongbiao;
	private ImageView tiitleimg;
	private LinearLayout relayout_title;
	
	TextView passwdedit_et1;	//时间
	private EditText passwdedit_et2;
	private EditText passwdedit_et3;
	private EditText passwdedit_et4;
	
	private Button submitBt; // 保存按钮
	
	/**
	 * Shared by onCreate, initDateData and getMaxDay; getMaxDay moves its date to compute month
	 * lengths, so the date it holds afterwards is not the current time.
	 */
	private Calendar calendar;//用来装日期
	private String puid;
	
	private int from;

	Context context;
	/**
	 * Created anew for each submit; both the handler and UIRunnable dismiss whichever dialog is
	 * current.
	 */
	MyProgressDialog pd = null;
	/**
	 * Written on the worker thread just before posting to the main thread, and read by UIRunnable
	 * there.
	 */
	String mToaskName;
	
	/**
	 * Message 1 is sent only after the server returns result 1. It dismisses the dialog and closes
	 * the screen without showing a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				SelfPressBloodPressureActivity.this.finish();
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Posted from the worker thread, so the dialog is dismissed and mToaskName shown on the main
	 * thread. It leaves the screen open.
	 */
	Runnable UIRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			ToastUtil.showToast(mToaskName);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_press_blood_pressure);
		context = this;
		
		// 返回事件
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		
		//完成按钮
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.wancheng));
		
		// 返回按钮
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);

		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("数据输入");

		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.icon_back);
		
		passwdedit_et1 = (TextView) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (EditText) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (EditText) findViewById(R.id.passwdedit_et3);
		passwdedit_et4 = (EditText) findViewById(R.id.passwdedit_et4);
		passwdedit_et1.setOnClickListener(this);
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// The parts are not zero-padded, and the month is the 0-based Calendar value plus one, so
		// month index 2, hour 9 and minute 7 give "...-3-... 9:7".
		passwdedit_et1.setText(year + "-" + (month + 1) + "-" + day + " "
				+ hour + ":" + minute);

		
		//保存信息的按钮
		submitBt = (Button) findViewById(R.id.save_change_bt);
		submitBt.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three title controls only close the screen, including the one labelled as the finish
		// button; saving happens only through save_change_bt.
		case R.id.relayout_title:
		case R.id.textView_title_exit:
		case R.id.textView_zhongbiao:
			this.finish();
			break;
		case R.id.passwdedit_et1:	//时间选择
			System.out.println("------");
			// Each tap inflates a fresh popup and reassigns the five wheel fields, so initDay,
			// getMaxDay and the scroll listener always act on the wheels of the latest popup.
			View view = View.inflate(this, R.layout.date_time_choose, null);
			year = (WheelView) view.findViewById(R.id.year);
			month = (WheelView) view.findViewById(R.id.month);
			day = (WheelView) view.findViewById(R.id.day);
			hour = (WheelView) view.findViewById(R.id.hour);
			min = (WheelView) view.findViewById(R.id.min);

			initDateData();
			PopupWindow pw = new PopupWindow(view, ScreenUtils.getScreenWidth(this), LayoutParams.WRAP_CONTENT, true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.save_change_bt :		//完成按钮
			String sdateText = passwdedit_et1.getText().toString().trim();
			final String sbp = passwdedit_et2.getText().toString().trim();
			final String dbp = passwdedit_et3.getText().toString().trim();
			final String pulse = passwdedit_et4.getText().toString().trim();
			
			// Trimmed whitespace counts as empty, so a field of spaces fails this check.
			if (TextUtils.isEmpty(sdateText)
					|| TextUtils.isEmpty(sbp)
					|| TextUtils.isEmpty(dbp)
					|| TextUtils.isEmpty(pulse)) {
				mToaskName = getResources().getString(R.string.progress_message_please_into_all_massege);
				handler.post(UIRunnable);

			} else {
				
				// Without a stored care uid, the click returns with no dialog and no message.
				if (TextUtils.isEmpty((String) SharedPreferencesUtil.getData(context, "careuid", "uid"))) {
					return;
				}
				pd = new MyProgressDialog(context);
				pd.show();
				
				// The four values are captured at click time, so edits made while the request runs
				// are not sent.
				new Thread(new PasswdEditRunnable(sdateText, sbp, dbp, pulse)).start();
			}
			
			break;
		default :
			break;
		}
	}

	/**
	 * 提交输入的数据
	 */
	class PasswdEditRunnable implements Runnable {
		private String time;
		private String sbp;
		private String dbp;
		private String pulse;

		public PasswdEditRunnable(String time, String sbp, String dbp, String pulse) {
			this.time = time;
			this.sbp = sbp;
			this.dbp = dbp;
			this.pulse = pulse;
		}

		@Override
		public void run() {
			String zdid = (String) SharedPreferencesUtil.getData(context, "careZdid", "did");
			String uid = (String) SharedPreferencesUtil.getData(context, "careuid", "uid");
			// A null reply is taken as a request failure and gets its own message (failed1),
			// separate from a parse failure or a non-1 result.
			String str = WebServices.pressSelfBloodPressure(zdid, uid, time, sbp, dbp, pulse, context);
			
			String result = null;
			if (str != null) {
				try {
					// The reply must be JSON with an integer "result". A missing key or
					// unparseable text throws JSONException and is reported as a failure.
					result = new JSONObject(str).getInt("result") + "";
					if (result.equals("1")) {
						// This text is set, but the message-1 branch of handler only closes the
						// screen and does not show it.
						mToaskName = getResources().getString(
								R.string.progress_message_messure_success);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);	//success
					} else {
						mToaskName = getResources().getString(
								R.string.progress_message_messure_failed);
						handler.post(UIRunnable);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = getResources().getString(
							R.string.progress_message_messure_failed);
					handler.post(UIRunnable);
				}
			} else {
				mToaskName = getResources().getString(
						R.string.progress_message_messure_failed1);

				handler.post(UIRunnable);
			}
		}
	}

	/** 以下为时间拨盘控件 */
	WheelView year;
	WheelView month;
	WheelView day;
	WheelView hour;
	WheelView min;

	/**
	 * 初始化时间数据
	 */
	private void initDateData() {
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year_num = calendar.get(Calendar.YEAR);
		int month_num = calendar.get(Calendar.MONTH);
		int date_num = calendar.get(Calendar.DATE);
		int hour_num = calendar.get(Calendar.HOUR_OF_DAY);
		int min_num = calendar.get(Calendar.MINUTE);

		// The year wheel runs from 1900 to the current year, so item index = year − 1900; for
		// example, the current year minus five is item (year_num − 1905).
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, 1900,
				year_num, "%04d");
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);
		year.addScrollingListener(scrollingListener);

		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this, 1, 12,
				"%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollingListener);

		// The day range depends on where the year and month wheels are at this moment. It is
		// rebuilt once they show the current date, and after each finished scroll on either.
		initDay();
		day.setCyclic(true);
		day.addScrollingListener(scrollingListener);

		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23,
				"%02d");
		hourAdapter.setLabel("时");
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);
		hour.addScrollingListener(scrollingListener);

		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59,
				"%02d");
		minAdapter.setLabel("分");
		min.setViewAdapter(minAdapter);
		min.setCyclic(true);
		min.addScrollingListener(scrollingListener);

		// Month and hour indexes match Calendar values directly, while the day item is the date
		// minus one, since the day adapter starts at 1.
		year.setCurrentItem(year_num - 1900);
		month.setCurrentItem(month_num);
		initDay();
		day.setCurrentItem(date_num - 1);
		hour.setCurrentItem(hour_num);
		min.setCurrentItem(min_num);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		min.setVisibleItems(7);
	}

	/**
	 * 初始化天数
	 */
	final void initDay() {
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1,
				getMaxDay(), "%02d");
		dayAdapter.setLabel("日");
		day.setViewAdapter(dayAdapter);
	}

	/**
	 * 获取某月最大天数
	 * 
	 * @return
	 */
	private int getMaxDay() {
		// Reads the selected year and month from the wheels, sets the calendar to day 1 of the
		// following month, then steps back one day. The date that results is the last day of the
		// selected month.
		int year_num = year.getCurrentItem() + 1900;
		int month_num = month.getCurrentItem();
		// Month index 1 in a leap year sets March 1, and stepping back gives 29. Index 11 sets
		// month 12, which Calendar rolls over to January of the next year, so the result is 31.
		calendar.set(year_num, month_num + 1, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * 数字变化监听
	 */
	private OnWheelScrollListener scrollingListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only the year and month wheels change how many days the selected month has, so only
			// they rebuild the day adapter.
			switch (wheel.getId()) {
			case R.id.year:
			case R.id.month:
				initDay();
				break;
			}

			// Built from wheel indexes in the same unpadded format as onCreate: year index plus
			// 1900, and month and day indexes plus one. Hour and minute are used as they stand.
			passwdedit_et1.setText((year.getCurrentItem() + 1900) + "-"
					+ (month.getCurrentItem() + 1) + "-"
					+ (day.getCurrentItem() + 1) + " " + hour.getCurrentItem()
					+ ":" + min.getCurrentItem());
			Log.i("DemoActivity", year.getCurrentItem() + "----"
					+ month.getCurrentItem() + "----" + day.getCurrentItem()
					+ "----" + hour.getCurrentItem() + "----"
					+ min.getCurrentItem() + "----");
		}
	};
	/** 拨盘事件结束 */

}
