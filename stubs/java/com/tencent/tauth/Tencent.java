// Stand-in for the outside QQ Open SDK (com.tencent.tauth, not served by any registry here): its
// entry class. A plain share service with no network and no QQ app: a share that names a target
// url and a title is accepted and answered with onComplete, one without them with onError; the
// answer is posted to the main thread, as the real answer comes back later.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	/** Creates the entry object for an app id. */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Shares params (title, summary, targetUrl, imageLocalUrl, appName) and answers through listener. */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final String targetUrl = params == null ? null : params.getString("targetUrl");
		final String title = params == null ? null : params.getString("title");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(title)) {
					listener.onError(new UiError());
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("appId", appId);
					response.put("targetUrl", targetUrl);
				} catch (JSONException e) {
					// cannot happen with these plain values
				}
				listener.onComplete(response);
			}
		});
	}

	/** Takes the activity result meant for the SDK; this stand-in opens no activity, so none is. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
