/*
 * Background worker for ForgetPwdFragment that selects one of three WebServices calls by type: 1
 * requests an SMS code, 2 checks a typed code, 3 checks the phone number. Each reads the integer
 * "result" from the JSON reply and either sends a Message to the fragment's handler or sets
 * toastFlagname and posts UiRunnable. A null reply always posts seize_error.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class NetRunnable implements Runnable {
	final ForgetPwdFragment fragment;
	private String phoneStr;
	private String codeStr;
	private int type;

	/**
	 * Used for types 1 and 3, which need only the phone number; codeStr stays null.
	 */
	public NetRunnable(ForgetPwdFragment fragment,String phoneStr, int type) {
		this.fragment = fragment;
		this.phoneStr = phoneStr;
		this.type = type;
	}

	/**
	 * Used for type 2, which sends the typed code along with the number.
	 */
	public NetRunnable(ForgetPwdFragment fragment,String phoneStr, String codeStr, int type) {
		this.fragment = fragment;
		this.phoneStr = phoneStr;
		this.codeStr = codeStr;
		this.type = type;
	}

	@Override
	public void run() {
		// Success maps to handler what 4, which toasts the text set here; any other result toasts
		// seize_fail.
		if (type == 1) {// 得到短信验证码
			String result = WebServices.addCode(phoneStr, fragment.mainActivity);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					// getInt throws JSONException when "result" is absent or not numeric, landing
					// in the catch below, which only prints the stack trace.
					int resultCode = object.getInt("result");
					if (resultCode == 1) {
						fragment.toastFlagname = "获取验证码成功";
						Message msg = new Message();
						msg.what = 4;
						fragment.handler.sendMessage(msg);
					} else {
						fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity,
								R.string.seize_fail);
						fragment.handler.post(fragment.UiRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity,
						R.string.seize_error);
				fragment.handler.post(fragment.UiRunnable);
			}
		} else if (type == 2) {// 用来验证输入验证码
			String result = WebServices.YZCode(phoneStr, codeStr,
					fragment.mainActivity);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					int resultCode = object.getInt("result");
					if (resultCode == 1) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = phoneStr;
						fragment.handler.sendMessage(msg);
					} else if (resultCode == 4) {
						fragment.toastFlagname = "短信验证码错误";
						fragment.handler.post(fragment.UiRunnable);
					} else {
						fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity,
								R.string.seize_fail);
						fragment.handler.post(fragment.UiRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity,
						R.string.seize_error);
				fragment.handler.post(fragment.UiRunnable);
			}
		} else if (type == 3) {// 手机号验证接口
			String result = WebServices.phoneNum(phoneStr, fragment.mainActivity);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					int resultCode = object.getInt("result");
					if (resultCode == 1) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = phoneStr;
						fragment.handler.sendMessage(msg);
					} else if (resultCode == 4) {
						Message msg = new Message();
						msg.what = 3;
						fragment.handler.sendMessage(msg);
					} else {
						fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity,
								R.string.seize_fail);
						fragment.handler.post(fragment.UiRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				fragment.toastFlagname = Constants.getResouceString(fragment.mainActivity,
						R.string.seize_error);
				fragment.handler.post(fragment.UiRunnable);
			}
		}

	}
}
