package com.galsanix.wealthdoctor.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

	/** Rounds to the nearest pixel, e.g. 45dp at density 2.0 gives 90. */
	public static int dp2px(Context context, float dpVal) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpVal * scale + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}
}
