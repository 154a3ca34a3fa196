/*
 * Screen for entering one blood-pressure reading: a date-time text plus systolic, diastolic and
 * pulse fields. Tapping the date-time text opens a bottom popup of five wheels, and their scroll
 * listener rewrites that text. The save button checks the four texts, shows pd and starts
 * PasswdEditRunnable on a new thread. The worker reports back along two paths that share pd and
 * mToaskName: message 1 to ResultHandler closes the screen, while UIRunnable only dismisses pd and
 * toasts. The calendar field is shared by initDateData and getMaxDay, and getMaxDay leaves it
 * moved to the last day of a month.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.Calendar;
import java.util.TimeZone;

public class PressBloodPressureActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Package-private so that PasswdEditRunnable can pass it to the preference and service calls.
	 */
	Context context;
	/**
	 * Null until the first accepted submit; both result paths dismiss it on the UI thread.
	 */
	MyProgressDialog pd = null;
	/**
	 * Message text shared between threads: the worker writes it and then posts, and
	 * DismissRunnable reads it when the post runs.
	 */
	String mToaskName;
	// 标题栏
	private TextView textView_title_exit;
	private TextView textView_zhongbiao;
	private LinearLayout relayout_title;
	private TextView img_right;
	private TextView textView_title;
	private int from;
	private String puid;
	private ImageView tiitleimg;
	private Button submitBt;
	/**
	 * A TextView rather than an EditText: its text is set only by onCreate and the wheel listener,
	 * and tapping it opens the picker.
	 */
	TextView passwdedit_et1;
	private EditText passwdedit_et2;
	private EditText passwdedit_et3;
	private EditText passwdedit_et4;
	// WheelView
	WheelView year;
	WheelView month;
	WheelView day;
	WheelView hour;
	WheelView min;
	private Calendar calendar;
	/**
	 * Created while the instance is constructed, which Android does on the main thread, so the
	 * worker's messages and posts run on the UI thread.
	 */
	Handler handler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_press_blood_pressure);
		context = this;

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);

		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.complet));

		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);

		img_right = (TextView) findViewById(R.id.textView_about_us);
		img_right.setVisibility(View.GONE);

		textView_title = (TextView) findViewById(R.id.textview_title_middle);
		textView_title.setText("数据输入");
		tiitleimg = (ImageView) findViewById(R.id.portrait);
		tiitleimg.setBackgroundResource(R.drawable.head);

		passwdedit_et1 = (TextView) findViewById(R.id.passwdedit_et1);
		passwdedit_et2 = (EditText) findViewById(R.id.passwdedit_et2);
		passwdedit_et3 = (EditText) findViewById(R.id.passwdedit_et3);
		passwdedit_et4 = (EditText) findViewById(R.id.passwdedit_et4);

		passwdedit_et1.setOnClickListener(this);

		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// Calendar.MONTH is zero-based, hence mMonth + 1 below; no part is zero-padded, so hour 9
		// and minute 5 read as 9:5.
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = calendar.get(Calendar.MINUTE);

		// 添加默认显示的内容
		passwdedit_et1.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth + 1).append("-").append(mDay).append(" ")
				.append(mHour).append(":").append(mMinute));
		submitBt = (Button) findViewById(R.id.mibutton_save);
		submitBt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three title-bar views just close the screen without saving.
		case R.id.relayout_title:
		case R.id.textView_title_exit:
		case R.id.textView_zhongbiao:
			finish();
			break;
		case R.id.passwdedit_et1:
			System.out.println("------");
			// A new wheel layout and popup are built on every tap, and initDateData resets all
			// wheels to the current time, discarding any earlier pick.
			View wv = View.inflate(this, R.layout.wheel_view, null);
			year = (WheelView) wv.findViewById(R.id.year);
			month = (WheelView) wv.findViewById(R.id.month);
			day = (WheelView) wv.findViewById(R.id.day);
			hour = (WheelView) wv.findViewById(R.id.hour);
			min = (WheelView) wv.findViewById(R.id.min);
			initDateData();
			PopupWindow window = new PopupWindow(wv,ScreenUtils.getScreenWidth(this), LayoutParams.WRAP_CONTENT, true);
			window.setOutsideTouchable(true);
			// The popup is focusable and given a background so that touches outside it can dismiss
			// it.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.mibutton_save:
			// The date-time text is sent exactly as shown, in the year-month-day hour:minute form
			// that onCreate or the wheel listener wrote.
			final String time = passwdedit_et1.getText().toString().trim();
			final String sbp = passwdedit_et2.getText().toString().trim();
			final String dbp = passwdedit_et3.getText().toString().trim();
			final String pulse = passwdedit_et4.getText().toString().trim();
			// All four fields must be non-empty after trimming. Otherwise an error text is set and
			// UIRunnable, which shows it, is posted.
			if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(sbp)
					&& !TextUtils.isEmpty(dbp) && !TextUtils.isEmpty(pulse)) {
				String careuid = (String) SharedPreferencesUtil.getData(
						context, "careuid", "uid");
				// With no stored careuid the click does nothing: no dialog, no request and no
				// message.
				if (!TextUtils.isEmpty(careuid)) {
					// The dialog is shown before the thread starts so that either result path has
					// a dialog to dismiss.
					pd = new MyProgressDialog(context);
					pd.show();
					Runnable saveRunnable = new PasswdEditRunnable(this,time, sbp,dbp, pulse);
					new Thread(saveRunnable).start();
				}
			} else {
				mToaskName = getResources()
						.getString(R.string.n_formatErro1);
				handler.post(UIRunnable);
			}

			break;

		}

	}

	private OnWheelScrollListener scrollingListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			switch (wheel.getId()) {
			// Only year and month change the length of a month, so only they rebuild the day
			// wheel; its current index is kept.
			case R.id.year:
			case R.id.month:
				initDay();
				break;
			}
			StringBuilder sb = new StringBuilder();
			// Wheel items are zero-based indexes into each adapter's range. Year starts at 1900,
			// and month and day start at 1, so item 0 gives 1900, 1 and 1. The hour and minute
			// ranges start at 0, so their indexes are used as they are.
			sb.append(year.getCurrentItem() + 1900);
			sb.append("-");
			sb.append(month.getCurrentItem() + 1);
			sb.append("-");
			sb.append(day.getCurrentItem() + 1);
			sb.append(" ");
			sb.append(hour.getCurrentItem());
			sb.append(":");
			sb.append(min.getCurrentItem());
			passwdedit_et1.setText(sb);
			// The log shows raw item indexes, not the displayed values.
			Log.i("DemoActivity",
					new StringBuilder()
							.append(year.getCurrentItem()).append("----")
							.append(month.getCurrentItem()).append("----")
							.append(day.getCurrentItem()).append("----")
							.append(hour.getCurrentItem()).append("----")
							.append(min.getCurrentItem()).append("----")
							.toString());
		}
	};

	/**
	 * 初始化WheelView
	 */
	private void initDateData() {
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = calendar.get(Calendar.MINUTE);
		// year
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1900, mYear, "%04d");
		numericWheelAdapter.setLabel("年");
		year.setViewAdapter(numericWheelAdapter);
		year.setCyclic(true);
		year.addScrollingListener(scrollingListener);
		// month
		numericWheelAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter.setLabel("月");
		month.setViewAdapter(numericWheelAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollingListener);
		// day
		initDay();
		day.setCyclic(true);
		day.addScrollingListener(scrollingListener);
		//hour
		numericWheelAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
		numericWheelAdapter.setLabel("时");
		hour.setViewAdapter(numericWheelAdapter);
		hour.setCyclic(true);
		hour.addScrollingListener(scrollingListener);
		//min
		numericWheelAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		numericWheelAdapter.setLabel("分");
		min.setViewAdapter(numericWheelAdapter);
		min.setCyclic(true);
		min.addScrollingListener(scrollingListener);
		
		// Year and month must be set before the second initDay so that the day range fits today's
		// month before the day index is chosen.
		year.setCurrentItem(mYear-1900);
		month.setCurrentItem(mMonth);
		// The day wheel was sized for the wheels' first year and month; size it for today's.
		initDay();
		day.setCurrentItem(mDay - 1);
		hour.setCurrentItem(mHour);
		min.setCurrentItem(mMinute);
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		min.setVisibleItems(7);
	}

	/**
	 * Replaces the day adapter with the range 1 to getMaxDay(). The year and month wheels must
	 * already be bound, and the day index is set separately.
	 */
	final void initDay() {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,
				getMaxDay(), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	// 下个月1号往前一天，即所选月份的天数
	private int getMaxDay() {
		int y = year.getCurrentItem();
		int m = month.getCurrentItem();
		calendar.set(y, m+1, 1);
		calendar.add(Calendar.DAY_OF_MONTH,-1);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * Posted for validation failures and for every non-success reply. It dismisses pd, shows
	 * mToaskName and never closes the screen.
	 */
	Runnable UIRunnable = new DismissRunnable(this);

}
