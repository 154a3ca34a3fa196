package com.galsanix.wealthdoctor.fragment.me;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the hex PNG string on a worker thread. On result 1, updateRunnable shows a toast and
 * reloads the avatar from disk. A null response or any other result shows a toast through UIable.
 */
class UploadImageRunnable implements Runnable {

	final MineFragment fragment;
	
	private String imagestr;
	
	public UploadImageRunnable(MineFragment fragment,String _imagestr) {
		this.fragment = fragment;
		this.imagestr=_imagestr;
	}

	@Override
	public void run() {
		String jsondata = WebServices.uploaduserimage(fragment.mainActivity, imagestr);
		if(jsondata!=null)
		{

			JSONObject obj;
			try {
				obj = new JSONObject(jsondata);
				int result=obj.getInt("result");
				if(result==1)
				{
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

}
