/*
 * Takes the weekly report array from a message and writes two of its content strings into the
 * guide's text views, using fixed fallback texts when an entry is absent or empty.
 */
package com.galsanix.wealthdoctor;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

/**
 * Fills the medical guide from last week's report (what 1, obj = the "data" array of
 * {title, content}): medical_tv2 gets the state (entry 0), medical_tv4 the advice (entry 1).
 */
class MedicalGuiHandler extends Handler {
	final MedicalGuiActivity activity;

	MedicalGuiHandler(MedicalGuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		// obj must be a JSONArray; any other type throws ClassCastException here.
		JSONArray data = (JSONArray) msg.obj;
		activity.medical_tv2.setText(content(data, 0, "上周暂无E脉监测数据"));
		activity.medical_tv4.setText(content(data, 1, "请坚持佩戴E脉，按时监测"));
	}

	private static String content(JSONArray data, int i, String none) {
		// A missing or non-object entry, or an absent or empty content field, yields "", which the
		// next line replaces with the fallback; e.g. a one-entry array leaves medical_tv4 showing
		// the default advice.
		String s = data.optJSONObject(i) == null ? "" : data.optJSONObject(i).optString("content");
		return s.length() > 0 ? s : none;
	}
}
