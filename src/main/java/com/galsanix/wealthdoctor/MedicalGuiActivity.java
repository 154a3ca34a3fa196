/*
 * Weekly E-pulse summary screen. onCreate writes the monitored date range into the header, then
 * initdata shows a progress dialog and starts DataLoadRunnable on a worker thread. Results come
 * back through MedicalGuiHandler. The dialog is closed by DismissRunnable, or by ToastRunnable
 * after a network error. The package-visible fields context, handler, pd, mToaskName and
 * UIRunnable are shared with those helper classes.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MedicalGuiActivity extends Activity implements View.OnClickListener {
	private TextView textView_title_exit, textView_title;
	Context context;
	TextView medical_titletv, medical_tv2, medical_tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_gui);
		context = this;
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.health);
		medical_titletv = (TextView) findViewById(R.id.medical_titletv);
		medical_tv2 = (TextView) findViewById(R.id.medical_tv2);
		medical_tv4 = (TextView) findViewById(R.id.medical_tv4);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this step moves back to the Sunday
		// on or before today. On a Wednesday (4) it goes back 3 days; that Sunday is endDate, and
		// 6 more days back gives the Monday used as startDate.
		calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK)
				+ 1);
		String endDate = sdf.format(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		String startDate = sdf.format(calendar.getTime());
		medical_titletv.setText("E脉监测日期" + startDate + "~" + endDate);
		initdata();
	}

	public void initdata() {
		// pd is set before the thread starts, so the dismiss and toast runnables can find it.
		pd = new MyProgressDialog(context);
		pd.show();
		new Thread(new DataLoadRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			this.finish();
			break;

		default:
			break;
		}
	}

	Handler handler = new MedicalGuiHandler(this);
	MyProgressDialog pd = null;
	/**
	 * Written by DataLoadRunnable just before it posts UIRunnable, which then shows it.
	 */
	String mToaskName;
	Runnable UIRunnable = new ToastRunnable(this);
}
