package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the self-test blood-pressure history (careuid, self-test device careZdid) on a worker
 * thread. result 1 sends the reply to outer.handler as Bundle "json"; otherwise uiRun closes the
 * dialog.
 */
class SelfBloodPressureFragment$5 implements Runnable {

    final SelfBloodPressureFragment outer;

    SelfBloodPressureFragment$5(final SelfBloodPressureFragment fragment) {
        outer = fragment;
    }

    @Override
    public void run() {
        String uid = (String) SharedPreferencesUtil.getData(outer.activity, "careuid", "uid");
        String zdid = (String) SharedPreferencesUtil.getData(outer.activity, "careZdid", "did");
        String json = WebServices.LookBloodPressure1(uid, zdid, outer.activity);
        try {
            if (json != null && new JSONObject(json).getInt("result") == 1) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("json", json);
                msg.setData(b);
                outer.handler.sendMessage(msg);
                return;
            }
            if (json != null) {
                outer.flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outer.handler.post(outer.uiRun);
    }
}
