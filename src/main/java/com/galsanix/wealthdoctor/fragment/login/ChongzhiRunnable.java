/*
 * Runs on a background thread to submit the new password for fragment.account via
 * WebServices.YZPwd, then turns the JSON "result" code into UI work on the fragment's handler.
 * Code 1 navigates to login, 4 toasts a user-not-found text, any other code toasts seize_fail, and
 * a null response toasts seize_error.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

	class ChongzhiRunnable implements Runnable {
		final ChongzhiFragment fragment;
		private String mima;

		public ChongzhiRunnable(ChongzhiFragment fragment,String mima) {
			this.fragment = fragment;
			this.mima = mima;
		}

		@Override
		public void run() {
			String result = WebServices.YZPwd(fragment.account, mima, fragment.mainActivity);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					int resultCode = object.getInt("result");
					if (resultCode == 1) {
						Message msg = new Message();
						msg.what = 1;
						fragment.handler.sendMessage(msg);
					} else if (resultCode == 4) {
						// toastFlagname is set before the post, so UiRunnable reads the message
						// written here.
						fragment.toastFlagname = "用户不存在";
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
		}
	}
