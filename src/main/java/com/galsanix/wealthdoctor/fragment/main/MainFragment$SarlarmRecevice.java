package com.galsanix.wealthdoctor.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Receives the alarm service's "com.galsanix.wealth.salarm" broadcast and shows the reminders
 * badge txttip, which tapping the reminders tile hides again.
 */
public class MainFragment$SarlarmRecevice extends BroadcastReceiver {
	final MainFragment fragment;

	public MainFragment$SarlarmRecevice(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.txttip != null) {
			fragment.txttip.setVisibility(View.VISIBLE);
		}
	}
}
