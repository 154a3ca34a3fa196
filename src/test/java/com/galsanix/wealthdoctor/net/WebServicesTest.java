package com.galsanix.wealthdoctor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ServerConnector;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import standin.StandInServer;

/** The screens' calls against the stand-in server started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0, null);
		Constants.WEBIP = "http://127.0.0.1:" + server.port() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static int result(String reply) throws Exception {
		return new JSONObject(reply).getInt("result");
	}

	/** Registers phone with its SMS code and logs in, storing the account key as LoginFragment does. */
	static void registerAndLogin(Context c, String phone) throws Exception {
		assertEquals(4, result(WebServices.phoneNum(phone, c)));
		assertEquals(1, result(WebServices.addCode(phone, c)));
		assertEquals(5, result(WebServices.register(phone, "pw1", "x", c)));
		assertEquals(1, result(WebServices.register(phone, "pw1", server.lastSms(phone), c)));
		assertEquals(1, result(WebServices.phoneNum(phone, c)));
		assertEquals(3, result(WebServices.login(phone, "wrong", c)));
		String accountid = new JSONObject(WebServices.login(phone, "pw1", c)).getString("accountid");
		SharedPreferencesUtil.saveData(c, EntityUtil.AccountKEY,
				CommonUtil.md5(accountid + DataDefine.shortFormatter.format(new Date())));
		SharedPreferencesUtil.saveData(c, EntityUtil.AccountID, accountid);
	}

	@Test
	public void registerLoginAndCarePeople() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		registerAndLogin(c, "13800000001");
		assertEquals(0, new JSONObject(WebServices.addCarePeopleList(c)).getJSONArray("data").length());

		String uid = new JSONObject(WebServices.addCarepeopleNumPwd(c, "13900000002", "王芳")).getString("uid");
		assertEquals(4, result(WebServices.addCarepeopleNumPwd(c, "13900000002", "王芳")));
		assertEquals(1, result(WebServices.ConfirmOpenServiceNum(c, uid, "B100", "2", "")));
		JSONArray list = new JSONObject(WebServices.addCarePeopleList(c)).getJSONArray("data");
		assertEquals(1, list.length());
		assertEquals("王芳", list.getJSONObject(0).getString("truename"));
		assertEquals("血压测量", list.getJSONObject(0).getJSONArray("services").getJSONObject(0).getString("dname"));

		SharedPreferencesUtil.saveData(c, EntityUtil.AccountKEY, "stale");
		assertEquals(0, result(WebServices.addCarePeopleList(c)));
	}

	@Test
	public void readingEnteredComesBackInItsHistory() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		registerAndLogin(c, "13800000003");
		String uid = new JSONObject(WebServices.addCarepeopleNumPwd(c, "13900000004", "李明")).getString("uid");

		assertEquals(2, result(WebServices.pressBloodPressure("B200", uid, "2024-5-1 8:30", "80", "120", "70", c)));
		assertEquals(1, result(WebServices.pressBloodPressure("B200", uid, "2024-5-1 8:30", "150", "95", "72", c)));
		JSONObject bp = new JSONObject(ServerConnector.getInstace(c).Get_Pressures(0, uid));
		JSONObject row = bp.getJSONArray("Data").getJSONObject(0);
		assertEquals(150, row.getInt("iSbp"));
		assertEquals(95, row.getInt("iDbp"));
		assertEquals("2024-05-01 08:30", row.getString("dtReceived").replace("￣", " "));
		JSONObject pulse = new JSONObject(WebServices.LookPurse(uid, c)).getJSONArray("data").getJSONObject(0);
		assertEquals("72", pulse.getString("heartrate"));
		assertEquals(3, result(WebServices.pressSugar("S200", uid, "2024-5-2 7:05", "1", "40", c)));
		assertEquals(1, result(WebServices.pressSugar("S200", uid, "2024-5-2 7:05", "1", "6", c)));
		JSONObject sugar = new JSONObject(WebServices.LookSugar(uid, "S200", c)).getJSONArray("data").getJSONObject(0);
		assertEquals(6.0, sugar.getDouble("bg"), 0);
		assertEquals(1, sugar.getInt("flag"));
		// The abnormal reading became a reminder.
		assertEquals(1, new JSONObject(WebServices.addCarepeopleTipInfo(c, uid)).getJSONArray("data")
				.getJSONObject(0).getInt("messagetype"));

		Constants.WEBIP = "http://127.0.0.1:1/";
		try {
			assertNull(WebServices.LookPurse(uid, c));
		} finally {
			Constants.WEBIP = "http://127.0.0.1:" + server.port() + "/";
		}
	}
}
