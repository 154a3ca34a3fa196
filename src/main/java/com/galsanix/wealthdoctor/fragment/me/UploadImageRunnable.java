/*
 * Uploads an avatar, already encoded as a hex PNG string, through WebServices.uploaduserimage on a
 * worker thread. Whichever constructor ran sets one fragment field and sets the other to null, and
 * run branches on fragment2. Success posts the fragment's updateRunnable; other outcomes set
 * mToaskName and then post UIable.
 */
package com.galsanix.wealthdoctor.fragment.me;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImageRunnable implements Runnable {

	final MineFragment fragment;
	final MineFragment2 fragment2;
	
	/**
	 * Hex text from MineFragment.bitmaptoString, two characters per PNG byte, so its length is
	 * twice the PNG size.
	 */
	private String imagestr;
	
	public UploadImageRunnable(MineFragment fragment,String _imagestr) {
		this.fragment = fragment;
		this.fragment2 = null;
		this.imagestr=_imagestr;
	}

	public UploadImageRunnable(MineFragment2 fragment, String imagestr) {
		this.fragment = null;
		this.fragment2 = fragment;
		this.imagestr = imagestr;
	}

	@Override
	public void run() {
		if (fragment2 != null) {
			run2();
			return;
		}
		// A null response yields the toast_internet text; a parsed result other than 1 yields
		// toast_json.
		String jsondata = WebServices.uploaduserimage(fragment.mainActivity, imagestr);
		if(jsondata!=null)
		{

			JSONObject obj;
			try {
				obj = new JSONObject(jsondata);
				int result=obj.getInt("result");
				if(result==1)
				{
					// No Message is built here; updateRunnable does the toast and the avatar
					// reload itself on the main thread.
					fragment.handler.post(this.fragment.updateRunnable);
				}else {
					fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.toast_json);
					fragment.handler.post(fragment.UIable);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			
		}else {
			fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.toast_internet);
			fragment.handler.post(fragment.UIable);
		}
	}

	/**
	 * The run for MineFragment2, with its own toast texts.
	 * Uploads the hex-encoded PNG. Result 1 posts updateRunnable, which toasts and reloads. Other
	 * outcomes set mToaskName first, then post the failure toast.
	 */
	private void run2() {
		final MineFragment2 fragment = fragment2;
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
