/*
 * Shows a static about page from layout_abouttme under a header whose exit text closes the
 * activity. onCreate makes the exit text visible, sets the title and registers this activity as
 * its listener. onClick finishes the activity for that id only.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

public class AboutMeActivity extends Activity implements View.OnClickListener {
	private TextView textView_title;
	private TextView medical_titletv;
	private TextView medical_tv1;
	private TextView medical_tv2;
	private TextView medical_tv3;
	private TextView medical_tv4;
	private TextView textView_title_exit;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_abouttme);
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(TextView.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.aboutme);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			AboutMeActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
