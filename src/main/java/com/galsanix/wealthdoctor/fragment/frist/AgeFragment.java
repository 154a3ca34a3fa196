/*
 * A questionnaire page for the birth date, built from three wheels: year (1900 to the current
 * year), month and day. When the view is created and again on every onStart, the wheels are set to
 * today. Scrolling the year or month rebuilds the day wheel so it has the right number of days,
 * and any scroll refreshes the age label. Next reads the wheels into a "born" preference and moves
 * on to SexFragment.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.TimeZone;

/** 
 * 填写年龄界面 
 *  
 */
@SuppressLint("NewApi")
public class AgeFragment extends Fragment implements View.OnClickListener{
	private QuestionnaireActivity mainActivity;
	private View parentView;
	
	private TextView text_age;
	private WheelView wheelview_year;
	private WheelView wheelview_month;
	private WheelView wheelview_day;
	/**
	 * Shared by getPresentTime and getMaxDay. getMaxDay moves it to other dates, so after the
	 * first initDay it no longer holds today.
	 */
	private Calendar calendar;
	private Button bnt_next;
	private Button bnt_pre;
	
	/**
	 * currentYear/Month/Day hold the date read from the wheels, with a 1-based month. The present*
	 * fields hold today, and presentMonth is Calendar's 0-based month.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int presentYear;
	private int presentMonth;
	private int presentDay;
	private int currentAge;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_age, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		text_age = (TextView) parentView.findViewById(R.id.text_age);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		initView();
		initData();
		return parentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this page puts the wheels back to today and drops
		// an earlier pick.
		setBirthDay();
		setAge();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			getBirthDay();
			// Parts are not zero-padded, for example 1990-3-7.
			String born = new StringBuilder().append(currentYear).append("-").append(currentMonth).append("-").append(currentDay).toString();
			System.out.println(born);
			SharedPreferencesUtil.saveData(mainActivity, "born", born);
			mainActivity.changeFragment(new SexFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		default:
			break;
		}
	}
	
	private void initView(){
		wheelview_year = (WheelView) parentView.findViewById(R.id.wheelview_year);
		wheelview_month = (WheelView) parentView.findViewById(R.id.wheelview_month);
		wheelview_day = (WheelView) parentView.findViewById(R.id.wheelview_day);
	}
	
	private void initData() {
		getPresentTime();
		// The year wheel's index 0 stands for 1900. setBirthDay, getBirthDay, setAge and getMaxDay
		// all use this same offset.
		final int minYear = 1900;
		String rightPattern = "%04d";
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(mainActivity, minYear, presentYear, rightPattern);
		yearAdapter.setLabel("年");
		wheelview_year.setViewAdapter(yearAdapter);
		wheelview_year.setCyclic(true);
		wheelview_year.addScrollingListener(scrollingListener);
		
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(mainActivity, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		wheelview_month.setViewAdapter(monthAdapter);
		wheelview_month.setCyclic(true);
		wheelview_month.addScrollingListener(scrollingListener);
		
		// The year and month adapters must already be set here, because getMaxDay reads their
		// current items.
		initDay();
		wheelview_day.setCyclic(true);
		wheelview_day.addScrollingListener(scrollingListener);
		
		setBirthDay();
		
		wheelview_year.setVisibleItems(7);
		wheelview_month.setVisibleItems(7);
		wheelview_day.setVisibleItems(7);
		
		getBirthDay();
		setAge();
	}
	
	private void setBirthDay() {
		// presentMonth is 0-based and is used directly as the month index, which fits because
		// index 0 shows month 1.
		wheelview_year.setCurrentItem(presentYear - 1900);
		wheelview_month.setCurrentItem(presentMonth);
		// The day adapter is rebuilt for today's month before the day is chosen, so presentDay - 1
		// falls inside its range.
		initDay();
		wheelview_day.setCurrentItem(presentDay - 1);
	}
	
	private void getBirthDay() {
		// For example, year index 90, month index 2 and day index 6 give 1990, 3 and 7.
		currentYear = wheelview_year.getCurrentItem() + 1900;
		currentMonth = wheelview_month.getCurrentItem() + 1;
		currentDay = wheelview_day.getCurrentItem() + 1;

	}
	
	private void getPresentTime() {
		// Today is always taken in the fixed GMT+8 zone, not the device zone.
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		presentYear = calendar.get(Calendar.YEAR);
		presentMonth = calendar.get(Calendar.MONTH);
		presentDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	private OnWheelScrollListener scrollingListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only a year or month change can change the number of days, for example February in a
			// leap year. A day scroll keeps the current day adapter.
			switch (wheel.getId()) {
				case R.id.wheelview_year:
				case R.id.wheelview_month:
					initDay();
					break;
				default:
					break;
			}
			setAge();
		}
	};
	
	final void setAge(){
		currentYear = wheelview_year.getCurrentItem() + 1900;
		// Subtracts years only, so the birthday is not taken into account: a birth year of 1990
		// gives 34 in 2024, whatever the month.
		currentAge =  presentYear - currentYear;
		text_age.setText(currentAge+"");
	}
	
	/**
	 * 获取月对应的日
	 */
	final void initDay() {
		int maxDayPosition = getMaxDay();
		NumericWheelAdapter adapter = new NumericWheelAdapter(mainActivity, 1, maxDayPosition, "%02d");
		adapter.setLabel("日");
		wheelview_day.setViewAdapter(adapter);
	}
	
	/**
	 * Finds the last day of the chosen month by moving to the 1st of the next month and stepping
	 * back one day. For year 2024 with month index 1, the date is set to 2024-03-01, and one day
	 * back gives 29. Month index 11 sets month 12, which the lenient Calendar rolls into January
	 * of the next year, giving 31.
	 */
	private int getMaxDay() {
		int year = wheelview_year.getCurrentItem() + 1900;
		int month = wheelview_month.getCurrentItem();
		calendar.set(year, month + 1, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
