package com.galsanix.wealthdoctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galsanix.wealthdoctor.application.XatApplication;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {

	/** The 32-digit lower-case hex MD5 of the UTF-8 bytes of str. */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Acts as the Back key: a Back press and release go to the activity in front, after the
	 * current event has finished, as a key press would.
	 */
	public static void onBack() {
		final Activity activity = XatApplication.getCurrentActivity();
		if (activity == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	/**
	 * Starts the camera for requestCode, writing the photo to Constants.SDpath +
	 * "intelligentdoctorimage_" + name, and keeps that file name under the preference key, where
	 * the callers read it back when the result arrives.
	 */
	public static void cameraHead(Activity activity, int requestCode, String key, String name) {
		File dir = new File(Constants.SDpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = Constants.intelligentdoctorImage + "_" + name;
		SharedPreferencesUtil.saveData(activity, key, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
