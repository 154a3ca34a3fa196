package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the care person's blood-sugar history for SugarFragment on a worker thread. result 1
 * sends the reply to fragment.handler as Bundle "json"; any other result sets the "not opened"
 * text and posts uiRun, which hides the data area; a network failure only closes the dialog.
 */
class DataLoadRunnable implements Runnable {
	final SugarFragment fragment;

	DataLoadRunnable(SugarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String uid = (String) SharedPreferencesUtil.getData(fragment.activity, "careuid", "uid");
		String sdid = (String) SharedPreferencesUtil.getData(fragment.activity, "careSdid", "did");
		String json = WebServices.LookSugar(uid, sdid, fragment.activity);
		try {
			if (json != null && new JSONObject(json).getInt("result") == 1) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("json", json);
				msg.setData(b);
				fragment.handler.sendMessage(msg);
				return;
			}
			if (json != null) {
				fragment.flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.handler.post(fragment.uiRun);
	}
}
