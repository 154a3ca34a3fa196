package com.galsanix.wealthdoctor.util;

import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.entity.Location;
import com.galsanix.wealthdoctor.entity.PassometerRoad;
import com.galsanix.wealthdoctor.entity.PurseInfo;
import com.galsanix.wealthdoctor.entity.Sugar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared between screens. The lists start empty (never null) because callers
 * clear and add to them directly.
 */
public class EntityUtil {
	/** Name of the screen showing now; MainActivity's back key and the charts' broadcasts read it. */
	public static String flagname = Constants.flagname;
	public static String flag = "";
	public static String fpass = "";

	public static List<CareUser> careUsers = new ArrayList<CareUser>();
	public static ArrayList<BloodPressure> bloodPressures = new ArrayList<BloodPressure>();
	public static ArrayList<PurseInfo> purseInfos = new ArrayList<PurseInfo>();
	public static ArrayList<PurseInfo> bloodpressurepurseInfos = new ArrayList<PurseInfo>();
	public static ArrayList<Sugar> sugars = new ArrayList<Sugar>();
	public static List<PassometerRoad> passometerRoads = new ArrayList<PassometerRoad>();

	/** Broadcast actions: the chart of each screen sends the touched point (int extra "point"). */
	public static final String pulseleAction = "com.galsanix.wealthdoctor.action.pulse";
	public static final String bloodPressureAction = "com.galsanix.wealthdoctor.action.bloodpressure";
	public static final String bloodPressurepulseleAction = "com.galsanix.wealthdoctor.action.bloodpressurepulse";
	public static final String sugerAction = "com.galsanix.wealthdoctor.action.sugar";
	public static final String passometerAction = "com.galsanix.wealthdoctor.action.passometer";
	public static final String passometerAction1 = "com.galsanix.wealthdoctor.action.passometer1";
	/** Sent by MainActivity when the camera returns (int extra "from" = 1). */
	public static final String CameraAction = "com.galsanix.wealthdoctor.action.camera";

	/** SharedPreferences keys of the account id and of its daily key md5(accountid + yyyy-MM-dd). */
	public static final String AccountKEY = "accountkey";
	public static final String AccountID = "accountid";

	public static final String SERVERCONNECT = "服务器连接失败，请稍后再试";
	public static final String ERROR_FORMAT = "数据格式错误";

	/**
	 * Reads one location row of the server's reply: "latitude" and "longtitude" as strings (an
	 * empty one counts as 0.0), "address" and "receivetime".
	 */
	public static Location converLocationFromJson(JSONObject json) throws JSONException {
		Location location = new Location();
		String longtitude = json.getString("longtitude");
		String latitude = json.getString("latitude");
		location.setLongtitude("".equals(longtitude) ? 0.0 : Double.parseDouble(longtitude));
		location.setLatitude("".equals(latitude) ? 0.0 : Double.parseDouble(latitude));
		location.setAddress(json.getString("address"));
		location.setReceivetime(json.getString("receivetime"));
		return location;
	}
}
