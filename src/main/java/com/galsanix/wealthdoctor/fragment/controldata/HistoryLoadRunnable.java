/*
 * run holds the whole flow. It calls the subclass's load on the calling worker thread, reads the
 * reply's "result" and hands the outcome back to the UI thread through the handler, either as a
 * message or by posting uiRun.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a reading history on a worker thread (DataLoadRunnable,
 * SelfBloodPressureFragment.BloodPressureLoadRunnable).
 * result 1 sends the reply to handler as Bundle "json"; any other result sets the fragment's
 * "not opened" text and posts uiRun, which hides the data area; a network failure only posts
 * uiRun, which closes the dialog.
 */
abstract class HistoryLoadRunnable implements Runnable {
	static final String NOT_OPENED = "数据加载失败,请检查当前的账户是否开通此项服务功能";
	private final Handler handler;
	private final Runnable uiRun;

	HistoryLoadRunnable(Handler handler, Runnable uiRun) {
		this.handler = handler;
		this.uiRun = uiRun;
	}

	/** The server's reply, or null when the network fails. */
	abstract String load();

	/** Sets the fragment's flagname to NOT_OPENED, which uiRun looks for. */
	abstract void notOpened();

	@Override
	public void run() {
		String json = load();
		try {
			// A reply that is not JSON, or that has no int "result", throws JSONException. That
			// skips notOpened and falls through to posting uiRun, just as a network failure does.
			if (json != null && new JSONObject(json).getInt("result") == 1) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("json", json);
				msg.setData(b);
				handler.sendMessage(msg);
				// On success uiRun is not posted; only the message reaches the handler.
				return;
			}
			if (json != null) {
				notOpened();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.post(uiRun);
	}
}
