/*
 * onStartCommand starts a single worker thread that runs checkAlarm and then sleeps for PERIOD,
 * until onDestroy clears running and interrupts it. checkAlarm reads the care person's id, makes
 * the blocking request, and compares the reply's data array with the one kept in preferences. The
 * worker field is touched only in the lifecycle callbacks, so repeated starts reuse the loop that
 * is already running.
 */
package com.galsanix.wealthdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台警报服务：MainActivity 启动、关闭。Every minute it asks the server for the reminders of the
 * chosen care person (pref "chooseuid"). A successful reply is kept under Constants.SALARMJSON
 * (HealthRemindActivity1 shows it); when it brings changed reminders, Constants.SALARMINFO is
 * broadcast so the reminder list and the home page's badge update.
 */
public class SalarmServer extends Service {

	/**
	 * One minute in milliseconds. The wait starts after each check, so a slow request lengthens
	 * the cycle.
	 */
	static final long PERIOD = 60 * 1000;
	/**
	 * volatile so the worker thread sees the false written by onDestroy.
	 */
	private volatile boolean running;
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the thread exists does nothing except return START_STICKY.
		if (worker == null) {
			running = true;
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (running) {
						checkAlarm();
						try {
							Thread.sleep(PERIOD);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			});
			worker.start();
		}
		// STICKY: after the process is killed, the system may recreate the service and call this
		// again with a null intent, which is fine because the intent is never read.
		return START_STICKY;
	}

	/**
	 * One request. The reply is kept when its reminders ("data") differ from the kept ones; the
	 * broadcast goes out only when there are reminders to show.
	 */
	void checkAlarm() {
		String uid = (String) SharedPreferencesUtil.getData(this, Constants.chooseuid, "");
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		String reply = WebServices.addCarepeopleTipInfo(this, uid);
		if (TextUtils.isEmpty(reply)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(reply);
			if (object.getInt("result") != 1) {
				return;
			}
			JSONArray data = object.getJSONArray("data");
			String old = (String) SharedPreferencesUtil.getData(this, Constants.SALARMJSON, "");
			// A kept reply with no data array counts as nothing kept, so the new reply is saved.
			JSONArray oldData = TextUtils.isEmpty(old) ? null : new JSONObject(old).optJSONArray("data");
			// Compares the arrays as JSON text, so the same reminders in another order count as
			// changed. For example, a first reply with [] is saved without a broadcast, and a
			// later non-empty array is saved and broadcast.
			if (oldData == null || !data.toString().equals(oldData.toString())) {
				SharedPreferencesUtil.saveData(this, Constants.SALARMJSON, reply);
				if (data.length() > 0) {
					sendBroadcast(new Intent(Constants.SALARMINFO));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the flag first and then interrupts. That cuts a sleep short, and a request
		// already in progress is followed by a loop exit because running is false.
		running = false;
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
		super.onDestroy();
	}
}
