/*
 * Shows one help question: the title comes from the "title" extra and a fixed body text is chosen
 * by the "from" extra. UserQuestionActivity starts it with the tapped list position as "from", so
 * positions 0 to 4 map to five body strings. The header's exit button closes the screen.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

public class QuestionDisplayActivity extends Activity implements OnClickListener{
	private Context context;
	private TextView textView_title;
	private TextView textView_title_exit;
	private TextView text_title;
	private TextView text_content;
	/**
	 * The list position from the caller. Only 0 to 4 pick a body, and any other value keeps the
	 * layout's own text in text_content.
	 */
	private int from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quesiton_display);
		this.context = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing "from" shows the first body
		// text.
		from = bundle.getInt("from");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView)findViewById(R.id.textView_title);
		// The header is a fixed literal here, not a string resource like the other titles in this
		// package.
		textView_title.setText("查看问题");
		
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(bundle.getString("title"));
		
		text_content = (TextView)findViewById(R.id.text_content);
		if (from == 0) {
			text_content.setText(R.string.ui_baby_have_trouble);
		}else if (from == 1) {
			text_content.setText(R.string.doctor_from_ui_baby);
		}else if (from == 2) {
			text_content.setText(R.string.doctor_from_ui_baby2);
		}else if (from == 3) {
			text_content.setText(R.string.doctor_from_ui_baby3);
		}else if (from == 4) {
			text_content.setText(R.string.doctor_from_ui_baby4);
		}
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

}
