package com.galsanix.wealthdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsanix.wealthdoctor.fragment.login.AdsFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Shared test helpers: the stand-in server on a free port, and waiting for worker threads. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in on a free port with the given data (a JSON text, or null) and points Constants.WEBIP at it. */
	public static StandInServer startServer(String dataJson) throws Exception {
		String path = null;
		if (dataJson != null) {
			File f = File.createTempFile("standin", ".json");
			f.deleteOnExit();
			FileOutputStream out = new FileOutputStream(f);
			out.write(dataJson.getBytes("UTF-8"));
			out.close();
			path = f.getPath();
		}
		StandInServer s = StandInServer.start(0, path);
		Constants.WEBIP = "http://127.0.0.1:" + s.port() + "/";
		return s;
	}

	/** Stops the server (null-safe). */
	public static void stopServer(StandInServer s) {
		if (s != null) {
			s.stop();
		}
	}

	/** Runs the main looper and sleeps briefly until cond holds; fails after 10 s. */
	public static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for: " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Lets worker threads and the main looper run for ms milliseconds (to see that nothing happens). */
	public static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fragment MainActivity.changeFragment last put on screen (tag "fragment"). */
	public static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	/**
	 * Launches MainActivity and logs in through its screens: welcome (on a fresh install), login, the intro page's
	 * button, home (MainFragment). The account must exist on the stand-in (e.g. from its data file).
	 */
	public static ActivityController<MainActivity> loginToHome(String account, String pwd) throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity a = c.get();
		if (!(shown(a) instanceof LoginFragment)) {
			shown(a).getView().findViewById(R.id.txt_tiplogin).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		((TextView) shown(a).getView().findViewById(R.id.edit_account)).setText(account);
		((TextView) shown(a).getView().findViewById(R.id.edit_pwd)).setText(pwd);
		shown(a).getView().findViewById(R.id.textview_login).performClick();
		waitUntil("intro page", () -> shown(a) instanceof AdsFragment);
		shown(a).getView().findViewById(0x7f0700d7).performClick();
		waitUntil("home", () -> shown(a) instanceof MainFragment);
		return c;
	}

	/** The texts a user sees in v: every visible TextView's (buttons and fields too), in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0 || t.getHint() != null) {
				out.add(t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
