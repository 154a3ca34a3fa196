/*
 * Holds app-wide values in static fields. These are preference keys, broadcast and extra names,
 * and caller and request codes. There is also mutable process-wide state: the measured chart
 * height, the fragment type, image codes, the download map and flag, and the last added care juid.
 * It also builds a storage path and offers small helpers for resource lookups and toasts.
 * ShareUtil, for example, reads the CareUID and CareEDID keys through SharedPreferencesUtil.
 */
package com.galsanix.wealthdoctor.util;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Non-final statics live only as long as the app process. After the process restarts they go back
 * to these initial values, unlike values saved through SharedPreferencesUtil.
 */
public class Constants
{
    public static String flagname = "start";
    /** The back end's address, a setting: this machine by default; tests point it at their own server. */
    public static String WEBIP = "http://127.0.0.1:8090/";
    public static final String SALARMJSON = "com.qiaota.wealth.message";
    public static final String SALARMINFO = "com.galsanix.wealth.salarm";
    public static final String IsFirstLogin = "islogin";
    public static final String ISFirstCare = "isfirstcare";
    public static final String LOGINNAME = "loginname";
    public static final String loginmima = "loginmima";
    /**
     * ShareUtil passes this value as the default when it reads the CareUID preference. If no care
     * uid is stored, that read returns the string "uid", not an empty string.
     */
    public static final String UID = "uid";
    public static final String CareUID = "careuid";
    /**
     * ShareUtil reads this key with the default "did" and sends the result with each upload.
     */
    public static final String CareEDID = "careEdid";
    public static final String CareSDID = "careSdid";
    public static final String CareBDID = "careBdid";
    public static final String CareZDID = "careZdid";
    public static final String sex = "sex";
    public static final String icon = "icon";
    public static final String chooseuid = "chooseuid";
    public static final String nickname = "nickname";
    public static final String account = "account";
    public static final String address = "address";
    public static final String phone = "phone";
    public static final String born = "born";
    public static int height;// PulseFragment 曲线区域测得的高度（像素）
    public static final String weight = "weight";
    
    public static final String family = "family";
    public static final String disease = "disease";
    public static final String sexevent = "sexevent";
    public static final String startsmoketime = "startsmoketime";
    public static final String nosmoketime = "nosmoketime";
    public static final String smoke = "smoke";
    public static final String smokecount = "smokecount";
    
    public static final String smokehistorycount = "smokehistorycount";
    public static final String drink = "drink";
    public static final String truename = "truename";
    public static final String confirmservice = "confirmservice";
    public static final String careOpenService = "careopenservice";
    public static final String healthcheck = "healthcheck";
    public static final String isremember = "isremember";
    public static final String iszidongdenglu = "iszidongdenglu";
    public static final String CAREIMAGECODE = "careimagecode";
    public static final String ADDCAREIMAGECODE = "addcareimagecode";
    public static final String MINEIMAGECODE = "mineimagecode";
    public static final String intelligentdoctorImage = "intelligentdoctorimage";
    public static final String UID_HEALTH_QUESTIONNAIRE = "uid_health_questionnaire";
    public static final String QUEST_JSON = "quest_json";
    public static final String CLASS_NAME = "class_name";
    /**
     * Starts at 1 and can be changed by any code, since the field is public and non-final.
     */
    public static int fragmenttype = 1;
    /**
     * These three counters start at 0 and sit beside the final string keys CAREIMAGECODE,
     * ADDCAREIMAGECODE and MINEIMAGECODE, which are separate values.
     */
    public static int IMAGE_CODE = 0;
    public static int CAREIMAGE_CODE = 0;
    public static int ADDCAREIMAGE_CODE = 0;
    /**
     * These three caller codes are distinct (2, 3 and 4), so a receiver can tell which screen
     * started it.
     */
    public static final int FROM_PEOPLE_INFO_ACTIVITY = 2;
    public static final int FROM_BASE_CARE_PEOPLE_INFO_ACTIVITY = 3;
    public static final int FROM_LOGIN_FRAGMENT = 4;
    
    public static final int HEALTH_REMIND_CHOOSE1 = 1;
    public static final int HEALTH_REMIND_CHOOSE2 = 2;
    public static final int HEALTH_REMIND_CHOOSE3 = 3;
    public static final int HEALTH_REMIND_CHOOSE4 = 4;
    public static final String WEALTH_DEAL_WAY_ACTIVITY_FROM = "wealth_deal_way_activity_from";
    /**
     * Computed once, when the class is loaded, whether or not storage is mounted at that moment.
     * It ends in a slash, so callers append a file name directly; a root of /storage/emulated/0
     * gives /storage/emulated/0/wealthdoctor/user/.
     */
    public static String SDpath=Environment.getExternalStorageDirectory()+"/wealthdoctor/user/";
    
    /**
     * Both lookups throw Resources.NotFoundException for an id that does not exist.
     */
    public static String getResouceString(Context context, int id){
        return context.getResources().getString(id);
    }
    
    public static int getResouceColor(Context context, int id){
        return context.getResources().getColor(id);
    }

    public static final String addcareCameraHead="addcare_cameraHead";
    
    public static final String careCameraHead="care_cameraHead";

    public static final String userCameraHead="user_cameraHead";
    
    /**
     * Starts empty and is shared across the whole process; it maps Integer keys to Integer values.
     */
    public static Map<Integer,Integer> download =new HashMap<Integer,Integer>();


	/**
	 * Starts as "undown" on every process start.
	 */
	public static String isDownload = "undown";

	/** Sent when a care person has been added; open pop-ups close (String extra "closepopwindow" = "close"). */
	public static final String BROADCAST_ACTION = "com.galsanix.wealthdoctor.closepopwindow";

	/** juid of the care person added last. */
	public static String careJuid;

	/**
	 * Each call overwrites the previous juid, so only the last care person added is kept.
	 */
	public static void setCareJuid(String juid) {
		careJuid = juid;
	}

	/**
	 * ToastError and showToask both hand off to CommonUtil.showToast; the only difference is the
	 * order of their parameters.
	 */
	public static void ToastError(String msg, Context context) {
		CommonUtil.showToast(context, msg);
	}

	public static void showToask(Context context, String msg) {
		CommonUtil.showToast(context, msg);
	}
}
