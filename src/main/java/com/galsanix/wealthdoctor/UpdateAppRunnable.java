/*
 * Fetches the version JSON from WebServices, checks result, compares the server version with the
 * installed one through compareVersion, and posts a message to the activity's handler only when
 * the server's version is newer. Every failure path ends silently.
 */
package com.galsanix.wealthdoctor;

import android.os.Bundle;
import android.os.Message;

import com.galsanix.wealthdoctor.net.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update check, run on a worker thread: asks the server for the latest version and its apk
 * address and, when it is newer than getVersion(), sends them to activity.handler (what 1 = may
 * update, 2 = must update).
 */
class UpdateAppRunnable implements Runnable {
	final MainActivity activity;

	UpdateAppRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String json = WebServices.getAppVersion(activity);
		// No response means no prompt; the check simply ends.
		if (json == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// Only result 1 counts as a valid answer; a missing key throws JSONException, which is
			// caught below.
			if (obj.getInt("result") != 1) {
				return;
			}
			String version = obj.getString("version");
			String url = obj.getString("url");
			// Equal or older server versions end here; e.g. server "1.10" against local "1.9"
			// compares 10 > 9 and goes on.
			if (compareVersion(version, activity.getVersion()) <= 0) {
				return;
			}
			Message msg = new Message();
			// A missing force field counts as 0, which means an optional update.
			msg.what = obj.optInt("force", 0) == 1 ? 2 : 1;
			Bundle b = new Bundle();
			b.putString("version", version);
			b.putString("url", url);
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Compares dotted versions number by number ("1.10" > "1.9"); a missing one counts as 0. */
	static int compareVersion(String a, String b) {
		// Splitting on runs of non-digits accepts any separator; e.g. "v2.0-beta" gives ["", "2",
		// "0"], whose leading empty part counts as 0.
		String[] x = a == null ? new String[0] : a.trim().split("\\D+");
		String[] y = b == null ? new String[0] : b.trim().split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing or empty parts count as 0, so "1.0" equals "1"; a digit run beyond int range
			// makes parseInt throw NumberFormatException.
			int p = i < x.length && x[i].length() > 0 ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].length() > 0 ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
