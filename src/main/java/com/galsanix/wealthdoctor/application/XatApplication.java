/*
 * Keeps two static references for code that has no Context: the application itself and the resumed
 * activity. The activity reference is maintained by lifecycle callbacks registered in onCreate;
 * every other callback is left empty.
 */
package com.galsanix.wealthdoctor.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application object. getInstance() serves code without a Context (ToastUtil);
 * getCurrentActivity() is the activity in front, which CommonUtil.onBack sends Back to.
 */
public class XatApplication extends Application {

	/**
	 * Set once in onCreate; before that it is null.
	 */
	private static XatApplication instance;
	/**
	 * null while no activity is resumed, for instance between one activity pausing and the next
	 * resuming.
	 */
	private static Activity currentActivity;

	public static XatApplication getInstance() {
		return instance;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// The comparison stops a late pause of an older activity from clearing a newer
				// activity that has already resumed.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
