/*
 * Runnable posted to the activity's handler for non-success outcomes: it dismisses pd when one
 * exists and toasts whatever mToaskName currently holds.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import com.galsanix.wealthdoctor.util.ToastUtil;

/**
 * 用来关闭dialog，并显示 mToaskName
 *
 */
class DismissRunnable implements Runnable {

	final PressBloodPressureActivity activity;
    
	DismissRunnable(PressBloodPressureActivity activity ){
		this.activity=activity;
	}
	@Override
	public void run() {
		if (activity.pd != null) {
			activity.pd.dismiss();
		}
		ToastUtil.showToast(activity.mToaskName);
	}

}
