package com.galsanix.wealthdoctor.util;

import android.content.Context;

import com.galsanix.wealthdoctor.application.XatApplication;

import java.util.HashMap;

/**
 * 关注人接口 of the server with its reply form {"footer": "MPCTC_00000000" on success, else the
 * reason, ...}. Posts like WebServices, with the account id and key that login stored.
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
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("name", name);
		form.put("account", account);
		form.put("nickname", nickname);
		form.put("pwd", pwd);
		form.put("icon", headHex);
		Context context = XatApplication.getInstance();
		if (context != null) {
			form.put("accountid", (String) SharedPreferencesUtil.getData(context, EntityUtil.AccountID, ""));
			form.put("key", (String) SharedPreferencesUtil.getData(context, EntityUtil.AccountKEY, ""));
		}
		return HttpUtil.postToUrl(Constants.WEBIP + "?c=care&m=add_existing", form);
	}
}
