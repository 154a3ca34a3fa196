/*
 * Lets a user pick a reading time, a type and a value on wheel pop-ups and sends them to
 * WebServices.pressSugar. Each of the three text fields opens its own PopupWindow whose wheels are
 * stored in the activity's fields, and scroll listeners copy the selection back into that text
 * field when scrolling stops. On submit the texts are checked, the type label is mapped to a code,
 * and a background thread makes the request while a MyProgressDialog shows. The thread reports
 * back through the main-thread handler: message 1 closes the dialog and the activity, other
 * outcomes post UIRunnable, which only closes the dialog.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 血糖录入
 */
public class PressSugarActivity extends Activity implements View.OnClickListener {
	private LinearLayout relayout_title;
	private TextView img_right, textView_title,textView_zhongbiao;
	private ImageView tiitleimg;
	/**
	 * Created only on a submit with a non-empty uid, so it is null before that; both dismiss paths
	 * check for null.
	 */
	MyProgressDialog pd = null;
	Context context;
	private TextView textView_title_exit;
	TextView passwdedit_et1;
	TextView passwdedit_et2;
	TextView passwdedit_et3;
	WheelView year;
	WheelView month;
	WheelView day;
	WheelView hour;
	WheelView min;
	WheelView suger_type;
	WheelView suger_value;
	ArrayWheelAdapter<String> sugerTypeAdapter;
	/**
	 * Shared by onCreate, initDateData and getMaxDay; getMaxDay moves it to another date, so after
	 * the wheels are built it no longer holds the current time.
	 */
	private Calendar calendar;
	String mToaskName;
	private Button submitBt;
	/**
	 * Built with no explicit looper during field initialisation, so it runs on the thread that
	 * creates the activity, letting the worker thread close the dialog and finish the activity on
	 * the UI thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Used for the empty-field case and every non-success outcome; it only closes the dialog and
	 * leaves the activity open so the user can retry.
	 */
	Runnable UIRunnable = new Runnable() {
		public void run() {

			if (pd != null) {
				pd.dismiss();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_pressure_layout);
		context = this;
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_title_right);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.login_string));
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("数据输入");

		tiitleimg = (ImageView) findViewById(R.id.titleimg);
		tiitleimg.setBackgroundResource(R.drawable.navi_compose_icon_close);
		passwdedit_et1 = (TextView) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (TextView) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (TextView) findViewById(R.id.passwdedit_et3);

		// The time uses the fixed GMT+8 zone, not the device zone.
		calendar = Calendar
				.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Calendar.MONTH is 0-based, hence the +1; parts are not zero-padded, so hour 9 and minute
		// 5 show as "9:5".
		passwdedit_et1.setText(new StringBuilder().append(year).append("-")
				.append((month + 1)).append("-").append(day).append(" ").append(hour).append(":").append(minute));
		passwdedit_et1.setOnClickListener(this);
		passwdedit_et2.setOnClickListener(this);
		passwdedit_et3.setOnClickListener(this);

		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上一个界面按钮
		case R.id.relayout_title:
		// All three title views close the screen without saving.
		case R.id.textView_title_exit:
		case R.id.textView_title_right:
			finish();
			break;
		case R.id.passwdedit_et1:
			// Each tap inflates a new popup and reassigns the wheel fields, so the listeners and
			// getMaxDay always read the wheels of the latest popup.
			View mview = View.inflate(this, R.layout.activity_record_sport_date,
					null);
			PopupWindow popupWindow = new PopupWindow(mview,
					ScreenUtils.getScreenWidth(this),
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			year = (WheelView) mview.findViewById(R.id.year);
			month = (WheelView) mview.findViewById(R.id.month);
			day = (WheelView) mview.findViewById(R.id.day);
			hour = (WheelView) mview.findViewById(R.id.hour);
			min = (WheelView) mview.findViewById(R.id.min);
			initDateData();
			// A background drawable together with setOutsideTouchable lets a tap outside the popup
			// dismiss it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.passwdedit_et2:
			View typeView = View.inflate(this, R.layout.record_sugger_type,
					null);
			PopupWindow typePopup = new PopupWindow(typeView,
					ScreenUtils.getScreenWidth(this),
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			suger_type = (WheelView) typeView.findViewById(R.id.suger_type);
			initSugerTypeDate();

			typePopup.setOutsideTouchable(true);
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			typePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			break;

		case R.id.passwdedit_et3:
			View valueView = View.inflate(this, R.layout.record_sugger_value,
					null);
			PopupWindow valuePopup = new PopupWindow(valueView,
					ScreenUtils.getScreenWidth(this),
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			suger_value = (WheelView) valueView.findViewById(R.id.suger_value);
			initSugerValueDate();

			valuePopup.setOutsideTouchable(true);
			valuePopup.setBackgroundDrawable(new BitmapDrawable());
			valuePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			break;

		case R.id.submitBt:
			final String time = passwdedit_et1.getText().toString().trim();
			String type = passwdedit_et2.getText().toString().trim();
			final String value = passwdedit_et3.getText().toString().trim();
			// All three fields must hold text; otherwise nothing is sent and only UIRunnable is
			// posted.
			if (TextUtils.isEmpty(time) || TextUtils.isEmpty(type)
					|| TextUtils.isEmpty(value)) {
				mToaskName = getResources().getString(R.string.input_information);
				handler.post(UIRunnable);
			} else {
				final String tvalue;
				// Comparison is exact after trimming; both post-meal labels send "2", and any
				// unlisted label falls through to "1", the same code as the pre-meal label.
				if (type.equals("餐前血糖")) {
					tvalue = "1";
				} else if (type.equals("随机血糖")) {
					tvalue = "0";
				} else if (type.equals("餐后血糖")) {
					tvalue = "2";
				} else if (type.equals("餐后两小时血糖")) {
					tvalue = "2";
				} else {
					tvalue = "1";
				}
				String uid = (String) SharedPreferencesUtil.getData(context,
						"careuid", "uid");
				String sdid = (String) SharedPreferencesUtil.getData(context,
						"careSdid", "did");
				// With an empty uid nothing happens at all: no dialog, no request.
				if (!TextUtils.isEmpty(uid)) {
					pd = new MyProgressDialog(context);
					pd.show();
					// The request runs off the main thread; the final locals are captured so the
					// worker can read them.
					new Thread(new Runnable() {
						public void run() {

							String pressSugar = WebServices.pressSugar(sdid,
									uid, time, tvalue, value, context);
							// A null reply is treated as a network failure.
							if (pressSugar != null) {
								JSONObject jb;
								try {
									jb = new JSONObject(pressSugar);
									// A missing or non-integer result throws JSONException, which
									// is caught and only closes the dialog.
									int result = jb.getInt("result");
									if (result == 1) {
										mToaskName = getResources().getString(
												R.string.submit_success);
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									} else if (result == 3) {
										mToaskName = getResources().getString(
												R.string.amount_illegal);
										handler.post(UIRunnable);
									} else {
										mToaskName = getResources().getString(
												R.string.submit_fail);
										handler.post(UIRunnable);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									handler.post(UIRunnable);
								}
							} else {
								mToaskName = getResources().getString(R.string.net_fail);
								handler.post(UIRunnable);
							}
						}
					}).start();
				}

			}
			break;
		}

	}

	/**
	 * 初始化血糖状态
	 */
	private void initSugerTypeDate() {
		String[] array = getResources().getStringArray(R.array.suger_type);
		// Kept in a field so sugerTypelistener can read the label of the chosen row.
		sugerTypeAdapter = new ArrayWheelAdapter<String>(PressSugarActivity.this, array);
		suger_type.setViewAdapter(sugerTypeAdapter);
		suger_type.addScrollingListener(sugerTypelistener);

	}

	/**
	 * 血糖数值选择
	 */
	private void initSugerValueDate() {
		// Rows cover 1 to 20, so row index i shows i+1; only whole numbers can be chosen.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				context, 1, 20, "%02d");
		numericWheelAdapter.setLabel("mmol/L");
		suger_value.setViewAdapter(numericWheelAdapter);
		suger_value.setVisibleItems(7);
		suger_value.addScrollingListener(sugerValuelistener);

	}

	/**
	 * 初始化日期滚轮
	 */
	private void initDateData() {
		calendar = Calendar
				.getInstance(TimeZone.getTimeZone("GMT+8"));
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMin = calendar.get(Calendar.MINUTE);
		// The year wheel spans 1900 to the current year, so a row index equals year minus 1900;
		// cyclic wheels wrap from the last row back to the first.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				this, 1900, curYear, "%04d");
		numericWheelAdapter.setLabel("年");
		year.setViewAdapter(numericWheelAdapter);
		year.setCyclic(true);
		year.addScrollingListener(scrollingListener);

		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
				this, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollingListener);

		initDay();
		day.setCyclic(true);
		day.addScrollingListener(scrollingListener);

		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
				this, 0, 23, "%02d");
		hourAdapter.setLabel("时");
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);
		hour.addScrollingListener(scrollingListener);

		NumericWheelAdapter minAdapter = new NumericWheelAdapter(
				this, 0, 59, "%02d");
		minAdapter.setLabel("分");
		min.setViewAdapter(minAdapter);
		min.setCyclic(true);
		min.addScrollingListener(scrollingListener);

		// Rows map back to values: year index is year-1900, month index equals Calendar.MONTH, day
		// index is day-1, and hour and minute indexes equal their values.
		year.setCurrentItem(curYear - 1900);
		month.setCurrentItem(curMonth);
		// The day wheel was sized for the wheels' first year and month; size it for today's.
		initDay();
		day.setCurrentItem(curDay - 1);
		hour.setCurrentItem(curHour);
		min.setCurrentItem(curMin);
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		min.setVisibleItems(7);
	}

	/**
	 * 初始化日滚轮
	 */
	final void initDay() {
		// Rebuilding the adapter resets the day wheel to 1 through getMaxDay(), which depends on
		// the current year and month wheel rows, so those wheels must already have adapters.
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(
				this, 1, getMaxDay(), "%02d");
		dayAdapter.setLabel("日");
		day.setViewAdapter(dayAdapter);
	}

	/**
	 * 滚轮滚动监听
	 */
	private OnWheelScrollListener scrollingListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			// Wheel rows are turned back into values with the same offsets used when the wheels
			// were set up.
			int n_year = year.getCurrentItem() + 1900;
			int n_month = month.getCurrentItem() + 1;
			// Only a year or month change can alter the length of the month, so only those rebuild
			// the day wheel.
			switch (wheel.getId()) {
			case R.id.year:
			case R.id.month:
				initDay();
				break;
			}
			// The text is rebuilt from all five wheels whichever one moved, using the same
			// unpadded format as onCreate.
			passwdedit_et1.setText(new StringBuilder().append((n_year)).append("-")
					.append(n_month).append("-").append((day.getCurrentItem() + 1)).append(" ").append(hour.getCurrentItem())
					.append(":").append(min.getCurrentItem()));
		}
	};

	private OnWheelScrollListener sugerTypelistener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Writes the chosen label, which the submit path later maps to a type code.
			passwdedit_et2.setText(sugerTypeAdapter.getItemText(suger_type
					.getCurrentItem()));
		}
	};

	private OnWheelScrollListener sugerValuelistener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Row index 0 stands for 1, so index 4 writes "5".
			passwdedit_et3.setText((suger_value.getCurrentItem() + 1) + "");
		}
	};

	/**
	 * 反馈当月满天数
	 */
	private int getMaxDay() {
		// The month after the chosen one is set to its first day, then one day is subtracted,
		// leaving DAY_OF_MONTH equal to the month's length: month index 0 sets index 1, steps back
		// to 31. For index 11 the month value 12 rolls into the next year, and stepping back still
		// gives 31.
		int tyear = year.getCurrentItem();
		int tmonth = month.getCurrentItem();
		calendar.set(tyear, tmonth + 1, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

}
