/*
 * Each request method is a thin wrapper. It names a controller and a method and passes name, value
 * pairs to call, which builds the form with form and posts it through HttpUtil.postToUrl. The
 * reply string goes back to the caller unparsed. getBitmapGet is the exception: a plain GET
 * download used by UpdateService. The class holds no state, and the account id and key are read
 * from preferences on every call, so a new login applies to the next request.
 */
package com.galsanix.wealthdoctor.net;

import android.content.Context;

import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.HttpUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 服务器接口。Each call posts a form to Constants.WEBIP + "?c=<controller>&m=<method>" and returns
 * the reply body, a JSON object whose integer "result" tells the outcome, or null when the network
 * fails. Calls that get a Context also send the account id and key that login and register stored
 * (EntityUtil.AccountID / AccountKEY), by which the server knows the user. Blocking: call them on a
 * worker thread.
 */
public class WebServices {

	/**
	 * Controller and method are joined into the query string as given, so they must be plain
	 * identifiers, while all other data goes in the form body. For example, call("user", "info",
	 * ctx) posts to WEBIP + "?c=user&m=info" with only accountid and key.
	 */
	public static String call(String controller, String method, Context context, String... params) {
		return HttpUtil.postToUrl(Constants.WEBIP + "?c=" + controller + "&m=" + method, form(context, params));
	}

	/** The form of name, value pairs, with the account id and key when there is a context. */
	public static HashMap<String, String> form(Context context, String... params) {
		HashMap<String, String> form = new HashMap<String, String>();
		// Reads pairs two at a time. An odd trailing name has no value and is dropped, so ("a",
		// "1", "b") gives {a=1}. A repeated name keeps its last value.
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.put(params[i], params[i + 1]);
		}
		// A null context sends no credentials. The credentials are put after the params, so a
		// param named accountid or key would be overwritten.
		if (context != null) {
			form.put("accountid", (String) SharedPreferencesUtil.getData(context, EntityUtil.AccountID, ""));
			form.put("key", (String) SharedPreferencesUtil.getData(context, EntityUtil.AccountKEY, ""));
		}
		return form;
	}

	// ---- 账户：登录、注册、短信验证码、找回密码
	/** result 1 (+accountid), 3 wrong account or password. */
	public static String login(String account, String pwd, Context context) {
		// When context is non-null, any stored account id and key are sent along, even though this
		// call is the one that returns an account id.
		return call("account", "login", context, "account", account, "pwd", pwd);
	}

	/** result 1 (+accountid), 4 already registered, 5 wrong SMS code. */
	public static String register(String phone, String pwd, String code, Context context) {
		return call("account", "register", context, "phone", phone, "pwd", pwd, "code", code);
	}

	/** result 1 the phone is registered, 4 it is not. */
	public static String phoneNum(String phone, Context context) {
		return call("account", "check_phone", context, "phone", phone);
	}

	/** Sends an SMS code to phone; result 1 sent. */
	public static String addCode(String phone, Context context) {
		// Goes to the sms controller rather than account; YZCode checks the code for the same
		// phone.
		return call("sms", "send_code", context, "phone", phone);
	}

	/** result 1 the code is right, 4 it is wrong. */
	public static String YZCode(String phone, String code, Context context) {
		return call("sms", "check_code", context, "phone", phone, "code", code);
	}

	/** New password after a checked SMS code; result 1, 4 no such user. */
	public static String YZPwd(String account, String pwd, Context context) {
		// Nothing here checks that an SMS code was confirmed, so callers must get result 1 from
		// YZCode first.
		return call("account", "reset_pwd", context, "account", account, "pwd", pwd);
	}

	// ---- 我：本人资料
	/** result 1 with nickname, sex, icon, phone. */
	public static String addpeopleinfo(Context context) {
		return call("user", "info", context);
	}

	public static String uploaduserimage(Context context, String hexPng) {
		// The picture goes as a single form field, icon, built by the caller.
		return call("user", "upload_icon", context, "icon", hexPng);
	}

	public static String updatepeopleSex(Context context, String sex) {
		return call("user", "update_sex", context, "sex", sex);
	}

	public static String updatepeopleNickname(Context context, String nickname) {
		return call("user", "update_nickname", context, "nickname", nickname);
	}

	/** result 1, 4 the phone is used by another account. */
	public static String updateCarepeoplePhoneNum(Context context, String type, String phone) {
		// type is passed through unchanged as a form field.
		return call("user", "update_phone", context, "type", type, "phone", phone);
	}

	/** result 1, 2 not logged in, 3 wrong old password. */
	public static String updatepwd(Context context, String oldPwd, String newPwd) {
		// Same result codes as updateCarepeopleServicePwd, but on the user controller and without
		// a puid, so it targets the account whose id and key are sent.
		return call("user", "update_pwd", context, "oldpwd", oldPwd, "newpwd", newPwd);
	}

	// ---- 关注人
	/** result 1 with data: the care people, each with its services (devices). */
	public static String addCarePeopleList(Context context) {
		return call("care", "list", context);
	}

	public static String deleteCarePeople(Context context, String uid) {
		// Identifies the care person by uid, while most other care calls use puid.
		return call("care", "delete", context, "uid", uid);
	}

	/** Opens an account (password 123456) for a new care person; result 1 (+uid), 4 the account exists. */
	public static String addCarepeopleNumPwd(Context context, String phone, String truename) {
		return call("care", "open_account", context, "phone", phone, "truename", truename);
	}

	public static String updateAllPeople(Context context, String puid, String truename, String nickname, String sex,
			String born, String phone, String address) {
		return call("care", "update", context, "puid", puid, "truename", truename, "nickname", nickname, "sex", sex,
				"born", born, "phone", phone, "address", address);
	}

	public static String careuploadImage(String puid, Context context, String hexPng) {
		return call("care", "upload_icon", context, "puid", puid, "icon", hexPng);
	}

	/** result 1, 2 not logged in, 3 wrong old password. */
	public static String updateCarepeopleServicePwd(Context context, String puid, String oldPwd, String newPwd) {
		return call("care", "update_pwd", context, "puid", puid, "oldpwd", oldPwd, "newpwd", newPwd);
	}

	/** result 1 with data: the care person's services. */
	public static String updateservice(Context context, String puid) {
		// Despite its name this call only reads: it is the device controller's list for puid.
		return call("device", "list", context, "puid", puid);
	}

	/**
	 * Binds device did to a service of the care person; servicetype is 1 E脉监测, 2 血压测量, 3 血糖测量,
	 * 4 自助体检 (or that name). result 0 the device is someone else's, 1 bound, 2 not a device id,
	 * 4 not your care person.
	 */
	public static String ConfirmOpenServiceNum(Context context, String puid, String did, String servicetype,
			String sim) {
		// All five values are sent as given; sim travels alongside the binding.
		return call("device", "bind", context, "puid", puid, "did", did, "servicetype", servicetype, "sim", sim);
	}

	// ---- 健康问卷与方案
	/** Questionnaire of care person uid; result 0 key error, 1 (+data: the plan), 2 bad parameters. */
	public static String AnswenerExam(Context context, String uid, String nickname, String truename, String sex,
			String born, String weight, String height, String disease, String family, String healthcheck,
			String smoke, String nosmoketime, String smokehistorycount, String startsmoketime, String smokecount,
			String drink, String sexevent) {
		// Both overloads post to question/answer. This one also sends uid, nickname and truename.
		// The other overload takes family before disease, while this one takes disease before
		// family, so arguments must be matched by position with care.
		return call("question", "answer", context, "uid", uid, "nickname", nickname, "truename", truename, "sex", sex,
				"born", born, "weight", weight, "height", height, "disease", disease, "family", family,
				"healthcheck", healthcheck, "smoke", smoke, "nosmoketime", nosmoketime, "smokehistorycount",
				smokehistorycount, "startsmoketime", startsmoketime, "smokecount", smokecount, "drink", drink,
				"sexevent", sexevent);
	}

	/** The same questionnaire without a care person: the plan only. */
	public static String AnswenerExam(Context context, String sex, String born, String weight, String height,
			String family, String disease, String healthcheck, String smoke, String nosmoketime,
			String smokehistorycount, String startsmoketime, String smokecount, String drink, String sexevent) {
		// Sends no uid, so no care person is named in the request.
		return call("question", "answer", context, "sex", sex, "born", born, "weight", weight, "height", height,
				"family", family, "disease", disease, "healthcheck", healthcheck, "smoke", smoke, "nosmoketime",
				nosmoketime, "smokehistorycount", smokehistorycount, "startsmoketime", startsmoketime, "smokecount",
				smokecount, "drink", drink, "sexevent", sexevent);
	}

	/** The plan from the care person's last questionnaire; result 1 (+data), 3 none yet, 4 not logged in. */
	public static String wealthExample(String puid, Context context) {
		// Reads only the stored plan and sends no answers.
		return call("question", "plan", context, "puid", puid);
	}

	// ---- 提醒、周报
	/** result 1 with data: [{message, messagetype, receivetime}], newest first. */
	public static String addCarepeopleTipInfo(Context context, String uid) {
		// SalarmServer calls this every minute and compares the returned data array with the reply
		// it kept.
		return call("remind", "list", context, "uid", uid);
	}

	/** Last week's E-pulse report: result 1 with data [{title, content}] (state, advice). */
	public static String addCarepeoplewealthZhi(Context context, String uid) {
		// Takes uid, like addCarepeopleTipInfo, but no device id.
		return call("report", "week", context, "uid", uid);
	}

	// ---- 测量数据
	/** Blood-pressure summary: data {monthrate, bprate}. */
	public static String currentTestInfo(String uid, String bdid, Context context) {
		// The four summary calls differ only in controller name and in which device id is sent as
		// did.
		return call("bp", "summary", context, "uid", uid, "did", bdid);
	}

	/** Self-test summary: data {monthrate, bgrate, bprate}. */
	public static String currentSelfTestInfo(String uid, String zdid, Context context) {
		return call("selftest", "summary", context, "uid", uid, "did", zdid);
	}

	/** E-pulse summary: data {monthrate, pulserate, maxstep}. */
	public static String currentInfo(String uid, String edid, Context context) {
		return call("pulse", "summary", context, "uid", uid, "did", edid);
	}

	/** Blood-sugar summary: data {monthrate, bgrate}. */
	public static String currentSugarInfo(String uid, String sdid, Context context) {
		return call("sugar", "summary", context, "uid", uid, "did", sdid);
	}

	/** Pulse history: data [{heartrate, createdate}], newest first. */
	public static String LookPurse(String uid, Context context) {
		// Sends no device id, unlike the other history calls.
		return call("pulse", "history", context, "uid", uid);
	}

	/** Blood-sugar history of a device (sugar meter or self-test kiosk): data [{bg, receivetime, flag}], newest first, at most 15. */
	public static String LookSugar(String uid, String did, Context context) {
		return call("sugar", "history", context, "uid", uid, "did", did);
	}

	/** Self-test blood-pressure history: data [{sbp, dbp, pulse, receivetime}], newest first, at most 15. */
	public static String LookSelfBloodPressure(String uid, String zdid, Context context) {
		// Uses the same bp history endpoint as any blood-pressure device; only the did value
		// differs.
		return call("bp", "history", context, "uid", uid, "did", zdid);
	}

	/** time "yyyy-M-d H:m"; sbp, dbp, pulse. result 1, 2 values out of range. */
	public static String pressBloodPressure(String bdid, String uid, String time, String sbp, String dbp,
			String pulse, Context context) {
		// time and the three readings are sent as text. Only the server checks the range,
		// answering 2 when a value is out of range.
		return call("bp", "add", context, "did", bdid, "uid", uid, "time", time, "sbp", sbp, "dbp", dbp, "pulse", pulse);
	}

	/** The same, measured at a self-test kiosk (zdid). */
	public static String pressSelfBloodPressure(String zdid, String uid, String time, String sbp, String dbp,
			String pulse, Context context) {
		// Passes zdid in the bdid slot, so kiosk and cuff readings share one endpoint.
		return pressBloodPressure(zdid, uid, time, sbp, dbp, pulse, context);
	}

	/** type 0 random, 1 before a meal, 2 after a meal; value mmol/L. result 1, 3 value out of range. */
	public static String pressSugar(String sdid, String uid, String time, String type, String value, Context context) {
		// The form keys are flag for type and bg for value, the same names the history reply uses.
		return call("sugar", "add", context, "did", sdid, "uid", uid, "time", time, "flag", type, "bg", value);
	}

	/** The same, measured at a self-test kiosk (zdid). */
	public static String pressSelfSugar(String zdid, String uid, String time, String type, String value,
			Context context) {
		// Passes zdid in the sdid slot and reuses the sugar/add endpoint.
		return pressSugar(zdid, uid, time, type, value, context);
	}

	/** Steps by day, page of rows days: data [{totalsteps [per hour], distance [per hour], receivetime}]. */
	public static String RoadService(String uid, String did, String page, String rows, Context context) {
		// page and rows are sent as given text; nothing here checks them.
		return call("step", "days", context, "uid", uid, "did", did, "page", page, "rows", rows);
	}

	/** Steps of month "yyyy-MM": data [{totalsteps, receivetime}] by date. */
	public static String RoadMonthService(String uid, String did, String month, Context context) {
		return call("step", "month", context, "uid", uid, "did", did, "month", month);
	}

	/** Locations, newest first: total, and the page in both data and rows. */
	public static String LocationService(String uid, String edid, String page, String rows, Context context) {
		// Same paging form as RoadService, keyed to the watch id edid.
		return call("location", "list", context, "uid", uid, "did", edid, "page", page, "rows", rows);
	}

	// ---- 设备指令
	/** Asks the device to measure now. */
	public static String sendPurseTime(String did, Context context) {
		return call("device", "measure", context, "did", did);
	}

	/** Asks the watch for a position now. */
	public static String sendlocalTime(String edid, Context context) {
		return call("device", "locate", context, "did", edid);
	}

	/** 一键设置. */
	public static String pressSet(String edid, String uid, Context context) {
		// Sends cmd ALL with no typename or value. pressSetValue and pressSetCommand reach the
		// same endpoint with a single named command.
		return call("device", "setting", context, "did", edid, "uid", uid, "cmd", "ALL");
	}

	public static String pressSetValue(String edid, String uid, String cmd, String typeName, String value,
			Context context) {
		// Adds typename and value to a single command; the cmd string is passed through unchanged.
		return call("device", "setting", context, "did", edid, "uid", uid, "cmd", cmd, "typename", typeName, "value",
				value);
	}

	public static String pressSetCommand(String edid, String uid, String cmd, Context context) {
		return call("device", "setting", context, "did", edid, "uid", uid, "cmd", cmd);
	}

	// ---- 分享、更新、图片
	/** Keeps a picture to share (type 1 QQ, 2 WeChat); result 1 with shareurl. */
	public static String iconImage(String careUid, String did, String hexPng, String type, Context context) {
		return call("share", "upload", context, "uid", careUid, "did", did, "img", hexPng, "type", type);
	}

	/** The latest app version: result 1 with version, url, desc, force (1 = must update). */
	public static String getAppVersion(Context context) {
		return call("app", "version", context);
	}

	/** Downloads url into dir + fileName (dir is made when missing); false when it fails. */
	public static boolean getBitmapGet(String url, String dir, String fileName) {
		// Makes a plain GET with 15-second connect and read timeouts and sends no account fields.
		// The whole body is read into memory and then written in one call.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				// Any final status other than 200 returns false before any folder or file is
				// touched.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				// mkdirs returns false when the folder already exists, and that result is ignored;
				// a real failure surfaces as the FileOutputStream's exception.
				new File(dir).mkdirs();
				OutputStream out = new FileOutputStream(new File(dir, fileName));
				out.write(HttpUtil.readAll(conn.getInputStream()));
				out.close();
				return true;
			} finally {
				// Disconnects on every path inside the inner try, including the early false.
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure, from a malformed url to a write error, ends as false, so the caller
			// learns only success or failure.
			e.printStackTrace();
			return false;
		}
	}
}
