package com.galsanix.wealthdoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog shown while a screen waits for the server: a spinner and a line of text.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("正在加载...");
		layout.addView(text);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
