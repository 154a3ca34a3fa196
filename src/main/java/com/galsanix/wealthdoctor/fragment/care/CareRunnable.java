/*
 * Runs the fragment's network work off the main thread: type 1 fetches the list of people under
 * care, and type 2 deletes the person at position and then reloads the list through refresh().
 * Replies reach the fragment's handler as what=1 with the data array or what=2 after a delete; a
 * failed request or a result code other than 1 sets mToaskName and posts UIRunnable, and a
 * JSONException is only logged.
 */
package com.galsanix.wealthdoctor.fragment.care;

import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 看护人列表加载与删除的后台任务
 */
class CareRunnable implements Runnable{
	private int type;
	
	/**
	 * Row index used only by type 2; the two-argument constructor leaves it at 0.
	 */
	private int position;

	final CareFragment fragment;
	public CareRunnable(CareFragment fragment,int type) {
		this.fragment = fragment;
		this.type = type;
	}
	public CareRunnable(CareFragment fragment,int type,int position) {
		this.fragment = fragment;
		this.type = type;
		this.position = position;
	}
	@Override
	public void run() {
		switch (type) {
		case 1:
			String result = WebServices.addCarePeopleList(fragment.mainActivity);
			// Unlike refresh(), an empty reply is treated like no reply and shows the notcare
			// message.
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("result");
					
					if(code == 1 ){
						   //数据
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jsonObject.getJSONArray("data");
						fragment.handler.sendMessage(msg);
					}else{
						fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.notpeopledata);
						fragment.handler.post(fragment.UIRunnable);
						// 暂无看护人
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}else{
				fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.notcare);
				fragment.handler.post(fragment.UIRunnable);
				// 网络请求
			}
			
			break;
		case 2:
			// The person is looked up by position on the adapter's list as it is when this thread
			// runs.
			String str = WebServices.deleteCarePeople(fragment.mainActivity,fragment.careUserAdapter.getItem(position).getUid());
			if(!TextUtils.isEmpty(str)){
				try {
					JSONObject jsonObject = new JSONObject(str);
					int code = jsonObject.getInt("result");
					
					if(code == 1 ){
						Message msg = new Message();
						msg.what = 2;
						// what=2 is queued before refresh() starts the next blocking request on
						// this same thread, so the handler gets it without waiting for the reload.
						fragment.handler.sendMessage(msg);
						fragment.refresh();
					}else{
						fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.notpeopledata);
						fragment.handler.post(fragment.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				fragment.mToaskName = Constants.getResouceString(fragment.mainActivity, R.string.notcare);
				fragment.handler.post(fragment.UIRunnable);
			}
			break;
		default:
			break;
		}
	
		
	}
}
