/*
 * Lets the user enter a reading (a record time, a type and a value) by picking each field from
 * wheel popups, then uploads it on a background thread. Each tap on a field inflates a fresh
 * popup, stores its wheels in the activity's fields, and the wheel scroll listeners write the
 * picked value back into the field's text. Submit converts the type label to a code and starts
 * PasswdEditRunnable. That runnable reports back on the main thread: it sets mToaskName, then
 * posts UIRunnable, or it sends message 1 to the handler to close the screen.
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
import android.view.ViewGroup;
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
import com.galsanix.wealthdoctor.util.ToastUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

public class SelfPressSugarActivity extends Activity implements View.OnClickListener {

	Context context;
	private TextView textView_zhongbiao;
	private TextView textView_title_exit;
	private LinearLayout relayout_title;
	private TextView img_right;
	private TextView textView_title;
	private ImageView tiitleimg;
	
	TextView passwdedit_et1;//记录时间
	TextView passwdedit_et2;//血糖类型
	TextView passwdedit_et3;//血糖值
	 WheelView suger_type; // 血糖类型
	 WheelView suger_value; //血糖值
	 WheelView year; // 年
	 WheelView month; // 月
	 WheelView day; // 日
	 WheelView hour; // 时
	 WheelView min; // 分
	 /**
	  * Shared by initDateData, which resets it to now, and getMaxDay, which moves it to the end of
	  * the selected month; it is not a clock after the first date popup.
	  */
	 private Calendar calendar;
	 /**
	  * Kept as a field so sugerTypelistener can turn the selected index back into its label.
	  */
	 ArrayWheelAdapter<String> sugerTypeAdapter ;
	 
	private Button submitBt;
	/**
	 * Null until the first submit with a stored uid; both UIRunnable and message 1 dismiss it.
	 */
	MyProgressDialog pd = null;
	/**
	 * Written by the background thread before it posts UIRunnable, which reads it on the main
	 * thread; the write must come before the post.
	 */
	String mToaskName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pressugar);
		context = this;

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.volume));
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("数据输入");
		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.data_header);

		passwdedit_et1 = (TextView) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (TextView) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (TextView) findViewById(R.id.passwdedit_et3);

		// 初始化数据
		 calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		
		// Month is zero-based in Calendar, hence +1; minutes are not padded, so 9 hours 5 minutes
		// shows as "9:5".
		passwdedit_et1.setText(year + "-" + (month + 1) + "-" + day + " "
				+ hour + ":" + min);
		
		passwdedit_et1.setOnClickListener(this);
		passwdedit_et2.setOnClickListener(this);
		passwdedit_et3.setOnClickListener(this);

		submitBt = (Button) findViewById(R.id.passwd_submit);
		submitBt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 标题栏返回
		case R.id.relayout_title:
		case R.id.textView_title_exit:
		case R.id.textView_zhongbiao:
			finish();
			break;
		case R.id.passwdedit_et1:
			System.out.println("------");
			 // Every tap builds a new popup and reassigns the five wheel fields, so the scroll
			 // listener always reads the wheels of the latest date popup.
			 View dateView = View.inflate(this, R.layout.pop_suger_date, null);
			 year = (WheelView) dateView.findViewById(R.id.year);
			 month = (WheelView) dateView.findViewById(R.id.month);
			 day = (WheelView) dateView.findViewById(R.id.day);
			 hour = (WheelView) dateView.findViewById(R.id.hour);
			 min = (WheelView) dateView.findViewById(R.id.min);
			 initDateData();
			// Full screen width, content height, and focusable; shown at the bottom of the window.
			PopupWindow datePopup = new PopupWindow(dateView,
					ScreenUtils.getScreenWidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			datePopup.setOutsideTouchable(true);//设置该PopuwWindow是否能响应外部点击事件
			datePopup.setBackgroundDrawable(new BitmapDrawable());//设置window的背景
			datePopup.showAtLocation(v, Gravity.BOTTOM,0,0);
			break;
		case R.id.passwdedit_et2:
			/**
				 * 记录类型
				 */
			View typeView = View.inflate(this, R.layout.pop_suger_type, null);
			PopupWindow typePopup = new PopupWindow(typeView,
					ScreenUtils.getScreenWidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Must be assigned before initSugerTypeDate, which sets the adapter and listener on
			// this field.
			suger_type = (WheelView) typeView.findViewById(R.id.type);
			initSugerTypeDate();
			typePopup.setOutsideTouchable(true);//设置该PopuwWindow是否能响应外部点击事件
			typePopup.setBackgroundDrawable(new BitmapDrawable());//设置window的背景
			typePopup.showAtLocation(v, Gravity.BOTTOM,0,0);
			break;
		case R.id.passwdedit_et3:
			/**
				 * 血糖值
				 */
			View valueView = View.inflate(this, R.layout.pop_suger_value, null);
			PopupWindow valuePopup = new PopupWindow(valueView,
					ScreenUtils.getScreenWidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			suger_value = (WheelView) valueView.findViewById(R.id.value);
			initSugerValueDate();
			valuePopup.setOutsideTouchable(true);
			valuePopup.setBackgroundDrawable(new BitmapDrawable());
			valuePopup.showAtLocation(v, Gravity.BOTTOM,0,0);
			break;

		case R.id.passwd_submit:

			// Fields hold display text, not parsed values; the time string goes to the server as
			// shown, for example "2-3 9:5"-style unpadded parts.
			String time = passwdedit_et1.getText().toString().trim();
			String typeLabel = passwdedit_et2.getText().toString().trim();
			String value = passwdedit_et3.getText().toString().trim();
			// Any empty field shows the data-is-null toast through UIRunnable, and nothing is
			// uploaded.
			if(TextUtils.isEmpty(time)||TextUtils.isEmpty(typeLabel)||TextUtils.isEmpty(value)){
				mToaskName = getResources().getString(R.string.data_is_null);
				handler.post(UIRunnable);
			}else{
				// Maps the label to the server code: "餐前血糖" gives 1, "随机血糖" gives 0, "餐后血糖" or
				// "餐后两小时血糖" gives 2, and any other label falls back to 1.
				String type="1";
				if(typeLabel.equals("餐前血糖")){
					type="1";
				}else if(typeLabel.equals("随机血糖")){
					type="0";
				}else if(typeLabel.equals("餐后血糖")||typeLabel.equals("餐后两小时血糖")){
					type="2";
				}else {
					type="1";
				}
				// With no stored uid the click does nothing at all: no dialog, no toast.
				String uid = (String) SharedPreferencesUtil.getData(context, "careuid", "uid");
				if(!TextUtils.isEmpty(uid)){
					//输入完整才可以提交
					pd = new MyProgressDialog(context);
					// Shown before the thread starts, so the dismiss in UIRunnable or in message 1
					// always finds it set.
					pd.show();
					new Thread(new PasswdEditRunnable(this, time, type, value)).start();
				}
			}
			break;
		}

	}
	
	/**
	 * time is the time text, type the type code and value the value text, as passed from
	 * onClick.
	 */
	static class PasswdEditRunnable implements Runnable {
		/**
		 * Gives the worker thread the context for preferences, the resources for messages, and the
		 * handler and UIRunnable to report through.
		 */
		final SelfPressSugarActivity activity;
		/**
		 * 上传血糖数据线程
		 */
		private String time;
		private String type;
		private String value;
		public PasswdEditRunnable(SelfPressSugarActivity activity ,
				String time, String type, String value) {
			this.activity = activity;
			this.time = time;
			this.type = type;
			this.value = value;
		}
		@Override
		public void run() {
			// Both ids are read again here on the worker thread rather than passed in from
			// onClick.
			String didstate = (String) SharedPreferencesUtil.getData(activity.context, "careZdid", "did");
			String uid = (String) SharedPreferencesUtil.getData(activity.context, "careuid", "uid");
			String str = WebServices.pressSelfSugar(didstate,uid,time,type,value,activity.context);
			if (str != null) {
				try {
					JSONObject jsonobject;
					jsonobject = new JSONObject(str);
					// Result 1 finishes the activity through message 1. Result 3 or any other
					// value dismisses the dialog and shows the message through UIRunnable, as do a
					// null response and a malformed one.
					int result = jsonobject.getInt("result");
					if (result == 1) {

						activity.mToaskName = activity.getResources().getString(R.string.shuju_shangchuan_success);

						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
					} else if (result == 3) {
						activity.mToaskName = activity.getResources().getString(R.string.shuju_shangchuan_zhunshufanwei);
						activity.handler.post(activity.UIRunnable);
					}else {
						//数据上传失败
						activity.mToaskName = activity.getResources().getString(R.string.shuju_shangchuan_fails);
						activity.handler.post(activity.UIRunnable);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					activity.mToaskName = activity.getResources().getString(R.string.shuju_shangchuan_fails);
					activity.handler.post(activity.UIRunnable);
				}
			} else {
				activity.mToaskName = activity.getResources().getString(R.string.Web_error);
				activity.handler.post(activity.UIRunnable);
			}

		}
	}
	
	/**
	 * Created with no looper argument while the activity is built on the main thread, so
	 * handleMessage runs there; only what == 1 is acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(pd!=null){
					pd.dismiss();
				}
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Shows whatever mToaskName holds at run time, after dismissing the dialog if one exists.
	 */
	Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			if(pd!=null){
				pd.dismiss();
			}
			ToastUtil.showToast(mToaskName);
		}
	};
	private OnWheelScrollListener sugerTypelistener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {

			// Reads the label at the wheel's current index, so passwdedit_et2 always holds one of
			// the suger_type array strings and submit can match it.
			passwdedit_et2.setText(sugerTypeAdapter.getItemText(suger_type.getCurrentItem()));
		}
	};
	private OnWheelScrollListener sugerValuelistener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheel index 0 is value 1, so index 4 writes "5"; the wheel shows the padded form
			// "05" with the mmol/L label, but the field gets the plain number.
			passwdedit_et3.setText(""+(suger_value.getCurrentItem()+1));
		}
	};
	
	// 需经常重新设定的日期适配器
		private OnWheelScrollListener scrollingListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Only a year or month change alters the number of days, so only those rebuild the
				// day adapter.
				switch (wheel.getId()) {
				case R.id.year:
				case R.id.month:
					initDay();
					break;
				}
				// Indices map back to values: year index 124 gives 2024, month index 1 gives 2,
				// day index 0 gives 1; hour and minute indices are the values themselves.
				passwdedit_et1.setText( (year.getCurrentItem() + 1900) + "-"
						+ (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1)
						+ " " + (hour.getCurrentItem()) + ":"
						+ (min.getCurrentItem()));
			}
		};

	/*** 血糖类型 */
		
		private void initSugerTypeDate() {
			// Called on each type popup open with the new wheel, so a listener is added to that
			// wheel only.
			String str[] = getResources().getStringArray(R.array.suger_type);
			sugerTypeAdapter = new ArrayWheelAdapter<String>(SelfPressSugarActivity.this, str);
			suger_type.setViewAdapter(sugerTypeAdapter);
			suger_type.addScrollingListener(sugerTypelistener);
		}
	
	/*** 血糖 */
	
	private void initSugerValueDate() {
		// Values 1 to 20; the listener relies on index = value − 1.
		NumericWheelAdapter mAdapter = new NumericWheelAdapter(context, 1, 20,"%02d");
		mAdapter.setLabel("mmol/L");
		suger_value.setViewAdapter(mAdapter);
		suger_value.setVisibleItems(7);
		suger_value.addScrollingListener(sugerValuelistener);
	}

	/*** 日期*/

	private void initDateData() {
		// Refreshed on every date popup, so the wheels open at the current GMT+8 time, not the
		// time the screen was opened.
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// 年
		NumericWheelAdapter mAdapter = new NumericWheelAdapter(this, 1900, year,"%04d");
		// Year runs from 1900 to the current year, so a year's index is year − 1900; getMaxDay and
		// the scroll listener add 1900 back.
		mAdapter.setLabel("年");
		this.year.setViewAdapter(mAdapter);
		this.year.setCyclic(true);
		this.year.addScrollingListener(scrollingListener);

		// 月
		mAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
		mAdapter.setLabel("月");
		this.month.setViewAdapter(mAdapter);
		this.month.setCyclic(true);
		this.month.addScrollingListener(scrollingListener);

		// 日
		initDay();
		// The first initDay call above ran while year and month were still at index 0, so it built
		// a 31-day wheel for January 1900 only to give the day wheel an adapter.
		this.day.setCyclic(true);
		this.day.addScrollingListener(scrollingListener);

		// 时
		mAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
		mAdapter.setLabel("时");
		this.hour.setViewAdapter(mAdapter);
		this.hour.setCyclic(true);
		this.hour.addScrollingListener(scrollingListener);
		
		// 分
		mAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		mAdapter.setLabel("分");
		this.min.setViewAdapter(mAdapter);
		this.min.setCyclic(true);
		this.min.addScrollingListener(scrollingListener);

		// Positions must be set in this order: year and month first, so the second initDay counts
		// the right number of days before the day index is chosen.
		this.year.setCurrentItem(year - 1900);
		this.month.setCurrentItem(month);
		initDay(); // the day wheel again, now for the current year and month
		this.day.setCurrentItem(day - 1);
		this.hour.setCurrentItem(hour);
		this.min.setCurrentItem(minute);

		this.year.setVisibleItems(7);
		this.month.setVisibleItems(7);
		this.day.setVisibleItems(7);
		this.hour.setVisibleItems(7);
		this.min.setVisibleItems(7);
	}

	/**
	 * 给显示日添加值
	 */
	final void initDay() {
		// Replaces the day wheel's adapter with 1 to the last day of the selected month; the day
		// wheel's current index is left as it was.
		NumericWheelAdapter mAdapter = new NumericWheelAdapter(this, 1, getMaxDay(),"%02d");
		mAdapter.setLabel("日");
		day.setViewAdapter(mAdapter);
	}

	/*** 得到每月的日期 */
	private int getMaxDay() {
		// Reads the wheels, not the calendar, so it reflects the user's current picks.
		int year = this.year.getCurrentItem() + 1900;
		int month = this.month.getCurrentItem();
		// Setting day 1 of the next month and stepping back one day yields the last day of the
		// selected month: month index 1 (February) sets the first of March and returns 28 or 29.
		// December's month+1 of 12 rolls into January of the next year, and the result is 31.
		calendar.set(year, month+1, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

}
