/*
 * A single shared click handler opens CarePersonSelectedActivity from whichever activity is stored
 * in context. It passes that activity's class name as the "class_name" extra, then finishes the
 * calling activity.
 */
package com.galsanix.wealthdoctor.fragment.controldata.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galsanix.wealthdoctor.fragment.controldata.CarePersonSelectedActivity;

/**
 * 跳转到家庭成员选中activity
 *
 */
public class CarePersonSelectedOnclickListener implements View.OnClickListener {
	
	/**
	 * Must be set before the first click, because onClick uses it directly. The instance is
	 * shared, so the last activity assigned here is the one used.
	 */
	public Activity context;
	
	private static CarePersonSelectedOnclickListener carePersonSelectedOnclickListener = new CarePersonSelectedOnclickListener();
	private CarePersonSelectedOnclickListener() {}
	
	public static CarePersonSelectedOnclickListener getInstance() {
		return carePersonSelectedOnclickListener;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, CarePersonSelectedActivity.class);
		intent.putExtra("class_name", context.getClass().getName());
		context.startActivity(intent);
		context.finish();
	}
}
