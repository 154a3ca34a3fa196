/*
 * A started service that is never bound. onStartCommand checks the extras and starts a thread that
 * calls WebServices.getBitmapGet. On success, that thread launches the package installer on the
 * saved file. Every path ends with stopSelf(startId).
 */
package com.galsanix.wealthdoctor.net;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.galsanix.wealthdoctor.util.Constants;

import java.io.File;

/**
 * Downloads the new apk (extras "url" and "name", from the update prompt) into Constants.SDpath
 * on a worker thread, then opens the installer on it and stops.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without a url nothing is downloaded. stopSelf(startId) ends the service only if no later
		// start is pending.
		if (intent == null || intent.getStringExtra("url") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		// A missing name extra yields the file name "null.apk".
		final String fileName = intent.getStringExtra("name") + ".apk";
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (WebServices.getBitmapGet(url, Constants.SDpath, fileName)) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(new File(Constants.SDpath, fileName)),
							"application/vnd.android.package-archive");
					// Needed because the activity is started from a service context, which has no
					// task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(install);
					} catch (RuntimeException e) {
						// No installer for the file, or file:// addresses refused by the system.
						e.printStackTrace();
					}
				}
				// Runs whether or not the download succeeded, so the service does not linger.
				stopSelf(startId);
			}
		}).start();
		// NOT_STICKY: if the process dies during a download, the service is not restarted.
		return START_NOT_STICKY;
	}
}
