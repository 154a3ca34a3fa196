/*
 * Shows short toasts through one Toast kept in static fields and built on the XatApplication
 * context, so a new message replaces the text of the one on screen instead of stacking.
 * showToast(int) resolves a string resource and takes the same path. showToastInMiddle builds a
 * separate centered toast on each call, and cancel hides the shared one.
 */
package com.galsanix.wealthdoctor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.galsanix.wealthdoctor.application.XatApplication;

public class ToastUtil {
	
	private static Toast mToast;
	private static long mOneTime;
	private static long mTwoTime;
	private static CharSequence mOldMsg;
	/**
	 * 显示Toast，复用同一个Toast实例
	 * @param msg  要显示的内容 
	 */
	public static void showToast(CharSequence msg) {
		cancel();
		if (mToast == null) {
			mToast = Toast.makeText(XatApplication.getInstance(), msg,
					Toast.LENGTH_SHORT);
			mToast.show();
			mOneTime = System.currentTimeMillis();
		} else {
			mTwoTime = System.currentTimeMillis();
			// msg must be non-null here. A repeat of the last text is shown again only if the
			// clock has moved on since the previous call. A new text is stored in mOldMsg and set
			// on the shared toast.
			if (msg.equals(mOldMsg)) {
				if (mTwoTime - mOneTime > 0) {
					mToast.show();
				}
			} else {
				mOldMsg = msg;
				mToast.setText(msg);
				mToast.show();
			}
			mOneTime = mTwoTime;
		}
	}

	/**
	 * 根据资源文件显示Toast
	 * @param id 字符串资源ID
	 */
	public static void showToast(int id) {
		showToast(XatApplication.getInstance().getResources().getString(id));
	}
	
	/**
	 * 在屏幕中间显示Toast
	 */
	public static void showToastInMiddle(Context context, String msg, int duration) {
		Toast toast = Toast.makeText(context, msg, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void cancel() {
		if(mToast != null) {
			mToast.cancel();
		}
		
	}
}
