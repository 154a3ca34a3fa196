/*
 * Runs on a background thread started by SexeventFragment. It reads every questionnaire answer
 * from shared preferences and sends them through one of two WebServices.AnswenerExam overloads,
 * chosen by a stored "from" flag. It turns the JSON reply's result code into a message in
 * fragment.text and keeps the raw reply in fragment.sexResult for the later popup. Each shown path
 * ends by posting fragment.UIRunnable to the fragment's handler, so the dialog work runs on that
 * handler's thread instead of here.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SexeventRunnable implements Runnable {
    final SexeventFragment fragment;

    SexeventRunnable(SexeventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        String sex = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "sex", "sex"); // 性别
        String born = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "born", "born"); // 出生日期
        String weight = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "weight", "weight"); // 体重
        String height = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "height", "height"); // 身高
        String disease = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "disease", "disease");// 十大疾病
        String familyHistory = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "family", "family"); // 家族病史
        String healthCheck = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "healthcheck", "healthcheck");// 健康评估
        String smoke = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smoke", "smoke"); // 吸烟
        String smoketime = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "nosmoketime", "nosmoketime");// 戒烟时间
        String smokehistorycount = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smokehistorycount",
                "smokehistorycount"); // 戒烟前吸烟数量
        String startSmoking = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "startsmoketime",
                "startsmoketime");// 开始吸烟时间
        String smokecount = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "smokecount", "smokecount");// 目前吸烟数量
        String drink = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "drink", "drink"); // 喝酒
        String select_id = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "sexevent", "sexevent");// 性事件

        // Read as an Integer with -1 as the default; a value of -1 sends no request and shows the
        // missing-UID message instead.
        int from = (Integer) SharedPreferencesUtil.getData(fragment.mainActivity, "wealth_deal_way_activity_from", -1);

        switch (from) {
            case -1:// 没有获得UID
                fragment.text = "没有得到UID";
                fragment.handler.post(fragment.UIRunnable);
                return;
            // Values 2 and 3 use the longer overload, which also sends the stored questionnaire
            // uid, nickname and true name.
            case 2:
            case 3:
                String uIdQuId = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "uid_health_questionnaire", "puid");
                String puidNickName = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "nickname", "nickname");
                String puidTrueName = (String) SharedPreferencesUtil.getData(fragment.mainActivity, "truename", "truename");
                fragment.sexResult = WebServices.AnswenerExam(fragment.mainActivity, uIdQuId, puidNickName, puidTrueName, sex, born,
                        weight, height, disease, familyHistory, healthCheck, smoke, smoketime, smokehistorycount,
                        startSmoking, smokecount, drink, select_id);
                break;
            // Value 4 sends only the answers, without uid or names.
            case 4:
                fragment.sexResult = WebServices.AnswenerExam(fragment.mainActivity, sex, born, weight, height, familyHistory,
                        disease, healthCheck, smoke, smoketime, smokehistorycount, startSmoking, smokecount, drink, select_id);
                break;

            // Any other value sends nothing, so sexResult keeps whatever an earlier run left in
            // it; if that is empty, the network-error text is shown below.
            default:
                break;
        }

        if (!TextUtils.isEmpty(fragment.sexResult)) {
            try {
                // A reply that is not JSON or has no int "result" goes to the catch and leaves
                // text unchanged, as does a code outside 0 to 3.
                int result = new JSONObject(fragment.sexResult).getInt("result");

                switch (result) {
                    case 0:
                        fragment.text = "密钥错误，请下载最新版本";
                        break;
                    case 1:
                        fragment.text = "成功完成问卷调查，请点击确定";
                        break;
                    case 2:
                        fragment.text = "Url参数错误";
                        break;
                    case 3:
                        fragment.text = "错误";
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fragment.text = Constants.getResouceString(fragment.mainActivity, R.string.err_net_data);
        }
        // Posted after the parse step whatever its outcome, including a parse failure, so the
        // progress dialog is still dismissed and the popup shown.
        fragment.handler.post(fragment.UIRunnable);
    }
}
