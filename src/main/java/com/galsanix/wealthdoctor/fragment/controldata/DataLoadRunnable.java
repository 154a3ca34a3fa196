/*
 * Supplies the two hooks that HistoryLoadRunnable.run calls: load reads both ids from preferences
 * and makes the blocking sugar-history request, and notOpened marks the fragment.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

/**
 * Loads the care person's blood-sugar history (careuid, sugar meter careSdid) for SugarFragment,
 * as HistoryLoadRunnable describes.
 */
class DataLoadRunnable extends HistoryLoadRunnable {
	final SugarFragment fragment;

	DataLoadRunnable(SugarFragment fragment) {
		// Reads the fragment's handler and uiRun at construction, so both must already be set when
		// this runnable is made.
		super(fragment.handler, fragment.uiRun);
		this.fragment = fragment;
	}

	@Override
	String load() {
		// The third argument is the fallback passed to getData for each key.
		String uid = (String) SharedPreferencesUtil.getData(fragment.activity, "careuid", "uid");
		String sdid = (String) SharedPreferencesUtil.getData(fragment.activity, "careSdid", "did");
		return WebServices.LookSugar(uid, sdid, fragment.activity);
	}

	@Override
	void notOpened() {
		fragment.flagname = NOT_OPENED;
	}
}
