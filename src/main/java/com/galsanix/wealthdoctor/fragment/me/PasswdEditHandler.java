/*
 * Main-thread handler for a successful password change: message 1 toasts mToaskName and finishes
 * the activity, and any message then dismisses the progress dialog.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PasswdEditHandler extends Handler {
    final PasswdEditActivity activity;
	
	PasswdEditHandler(PasswdEditActivity activity) {
		super();
		this.activity = activity;
	}	
	
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
		case 1:
			Toast.makeText(activity.context, activity.mToaskName, Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
        } 
        if(activity.pd!=null)
			activity.pd.dismiss();
        super.handleMessage(msg);
    }
}
