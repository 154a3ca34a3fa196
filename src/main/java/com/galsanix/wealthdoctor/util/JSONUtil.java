package com.galsanix.wealthdoctor.util;

import org.json.JSONObject;

public class JSONUtil {
	public static boolean isFinshActivity = false;

	/** The value under key as text, or "" when the key is absent or null; never throws. */
	public static String getString(JSONObject jsonObject, String key) {
		if (jsonObject == null || jsonObject.isNull(key)) {
			return "";
		}
		return jsonObject.optString(key);
	}
}
