/*
 * Runs on a worker thread to load the current test info for the cared-for person and device stored
 * in shared preferences. It sends a message carrying the whole reply under the key "json" only
 * when the reply parses and its result field is 1. It sets the fragment's flagname to one of three
 * status strings. Whatever happens, it then posts uiRun so the progress dialog closes.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FetchTestInfoRunnable implements Runnable {
    final BloodPressureCurrenrFragment fragment;

    FetchTestInfoRunnable(BloodPressureCurrenrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Missing preferences fall back to the literal strings "did" and "uid", so the request is
        // still sent.
        String bdid = (String) SharedPreferencesUtil.getData(
                fragment.careActivity, "careBdid", "did");
        String uid = (String) SharedPreferencesUtil.getData(
                fragment.careActivity, "careuid", "uid");
        String result = WebServices.currentTestInfo(uid, bdid,
                fragment.careActivity);
        // A null reply counts as a failed fetch and gets its own status string.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int re = jsonObject.getInt("result");
                // Only result 1 counts as success. Any other number just sets the failure status,
                // and no message is sent.
                if (re == 1) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("json", result);
                    msg.setData(bundle);
                    fragment.handler.sendMessage(msg);
                    fragment.flagname = Constants.getResouceString(
                            fragment.careActivity, R.string.hqssjcg);
                } else {
                    fragment.flagname = Constants.getResouceString(
                            fragment.careActivity, R.string.hqssjsb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fragment.flagname = Constants.getResouceString(
                    fragment.careActivity, R.string.hqssjycwd);
        }
        // Posted after any data message on the same handler, so the list is filled before the
        // dialog is dismissed.
        fragment.handler.post(fragment.uiRun);
    }
}
