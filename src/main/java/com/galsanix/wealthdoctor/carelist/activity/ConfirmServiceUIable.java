/*
 * Runs on the activity's handler thread: it closes the activity's pd if one exists, then shows the
 * popup anchored at bnt_next with text. The one-argument constructor leaves text for setText to
 * fill.
 */
package com.galsanix.wealthdoctor.carelist.activity;

class ConfirmServiceUIable implements Runnable {
	
	String text;
	
	final ConfirmServiceActivity activity;

	public ConfirmServiceUIable(ConfirmServiceActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	public ConfirmServiceUIable(ConfirmServiceActivity activity) {
		this.activity = activity;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		if (activity.pd != null) {
			activity.pd.dismiss();
		}
		activity.showPopDesc(activity.bnt_next, text);
	}
}
