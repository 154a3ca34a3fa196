package com.galsanix.wealthdoctor.fragment.controldata;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

/**
 * Loads the self-test blood-pressure history (careuid, self-test device careZdid), as
 * HistoryLoadRunnable describes.
 */
class SelfBloodPressureFragment$5 extends HistoryLoadRunnable {

    final SelfBloodPressureFragment outer;

    SelfBloodPressureFragment$5(final SelfBloodPressureFragment fragment) {
        super(fragment.handler, fragment.uiRun);
        outer = fragment;
    }

    @Override
    String load() {
        String uid = (String) SharedPreferencesUtil.getData(outer.activity, "careuid", "uid");
        String zdid = (String) SharedPreferencesUtil.getData(outer.activity, "careZdid", "did");
        return WebServices.LookSelfBloodPressure(uid, zdid, outer.activity);
    }

    @Override
    void notOpened() {
        outer.flagname = NOT_OPENED;
    }
}
