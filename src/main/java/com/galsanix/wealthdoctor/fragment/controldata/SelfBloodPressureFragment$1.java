package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.entity.BloodPressure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main-thread end of the self-test blood-pressure load: closes the dialog, refills
 * outer.bloodPressures from the "json" reply's data [{sbp, dbp, pulse, receivetime}] and draws
 * both curves, or says that there are no readings.
 */
class SelfBloodPressureFragment$1 extends Handler {

    final SelfBloodPressureFragment outer;

    SelfBloodPressureFragment$1(final SelfBloodPressureFragment fragment) {
        outer = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (outer.pd != null) {
            outer.pd.dismiss();
        }
        String json = msg.getData().getString("json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        outer.bloodPressures.clear();
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject bp = data.getJSONObject(i);
                BloodPressure b = new BloodPressure();
                b.setiSbp(bp.getInt("sbp"));
                b.setiDbp(bp.getInt("dbp"));
                b.setIpulse(bp.optInt("pulse"));
                b.setReceivetime(bp.getString("receivetime"));
                outer.bloodPressures.add(b);
            }
            if (outer.bloodPressures.size() > 0) {
                outer.txt_puserdesc.setText("显示数量:最近15次");
                outer.drawqu(outer.bloodPressures, 0);
            } else {
                outer.txt_puserdesc.setText("最近无血压数据");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
