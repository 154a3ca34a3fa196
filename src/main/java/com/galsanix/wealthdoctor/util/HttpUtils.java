package com.galsanix.wealthdoctor.util;

import com.galsanix.wealthdoctor.application.XatApplication;
import com.galsanix.wealthdoctor.net.WebServices;

/**
 * 关注人接口 of the server with its reply form {"footer": "MPCTC_00000000" on success, else the
 * reason, ...}. Posts through WebServices.call, with the account id and key that login stored.
 */
public class HttpUtils {

	private static HttpUtils instance;

	public static synchronized HttpUtils init() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	/**
	 * Adds the existing account (account, pwd) to the user's care people under name and
	 * nickname; footer "MPCTC_00000000" and juid (its uid), or the reason as footer. Null when the network
	 * fails.
	 */
	public String addCareInfo(String name, String account, String nickname, String pwd) {
		return addCareInfo(name, account, nickname, pwd, "");
	}

	/** The same with a head picture (hex of its PNG bytes). */
	public String addCareInfo(String name, String account, String nickname, String pwd, String headHex) {
		return WebServices.call("care", "add_existing", XatApplication.getInstance(), "name", name, "account", account,
				"nickname", nickname, "pwd", pwd, "icon", headHex);
	}
}
