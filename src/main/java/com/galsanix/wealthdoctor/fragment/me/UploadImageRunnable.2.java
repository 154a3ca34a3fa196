package com.galsanix.wealthdoctor.fragment.me;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the hex-encoded PNG. Result 1 posts updateRunnable, which toasts and reloads. Other
 * outcomes set mToaskName first, then post the failure toast.
 */
class UploadImageRunnable implements Runnable {
	final MineFragment2 fragment;
	private String imagestr;

	public UploadImageRunnable(MineFragment2 fragment, String imagestr) {
		this.fragment = fragment;
		this.imagestr = imagestr;
	}

	@Override
	public void run() {
		String resultString = WebServices.uploaduserimage(fragment.mainActivity, imagestr);
		if (resultString != null) {
			try {
				JSONObject re = new JSONObject(resultString);
				int resultCode = re.getInt("result");
				if (resultCode == 1) {
					fragment.handler.post(fragment.updateRunnable);
				} else {
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.failed);
					fragment.handler.post(fragment.UIable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.nojiekou);
			fragment.handler.post(fragment.UIable);
		}
	}
}
