/*
 * Sets up a titled screen from activity_systemphoto, with the exit label shown and routed to this
 * activity's onClick. initUI runs from onCreate after setContentView, since its lookups need the
 * inflated layout.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 系统相册
 */
public class SystemPhotoActivity extends Activity implements View.OnClickListener {
	private TextView textView_title;
	private TextView textView_title_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemphoto);
		initUI();
	}

	/**
	 * 初始化UI
	 */
	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		// Uses the same systemphoto title string as PhotoActivity.
		textView_title.setText(R.string.systemphoto);

	}

	@Override
	public void onClick(View v) {

	}


}
