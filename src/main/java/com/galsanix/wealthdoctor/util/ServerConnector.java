package com.galsanix.wealthdoctor.util;

import android.content.Context;

import com.galsanix.wealthdoctor.net.WebServices;

import java.io.IOException;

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
		return HttpUtil.post(Constants.WEBIP + "?c=bp&m=pressures", WebServices.form(context, "page", page + "", "uid", uid));
	}
}
