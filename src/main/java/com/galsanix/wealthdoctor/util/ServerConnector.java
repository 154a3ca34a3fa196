package com.galsanix.wealthdoctor.util;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

/**
 * 数据中心接口 of the server, with its own reply form: {"Success": true|false, "Data": [...]}.
 * Posts like WebServices, with the account id and key that login stored.
 */
public class ServerConnector {

	private static ServerConnector instance;
	private Context context;

	/** The one connector, reading the account from the given (application) context's prefs. */
	public static synchronized ServerConnector getInstace(Context context) {
		if (instance == null) {
			instance = new ServerConnector();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Blood-pressure readings of care person uid, newest first, page by page from 0: Data
	 * [{iSbp, iDbp, iPR, dtReceived "yyyy-MM-dd￣HH:mm"}].
	 */
	public String Get_Pressures(int page, String uid) throws IOException {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("page", page + "");
		form.put("uid", uid);
		form.put("accountid", (String) SharedPreferencesUtil.getData(context, EntityUtil.AccountID, ""));
		form.put("key", (String) SharedPreferencesUtil.getData(context, EntityUtil.AccountKEY, ""));
		return HttpUtil.post(Constants.WEBIP + "?c=bp&m=pressures", form);
	}
}
