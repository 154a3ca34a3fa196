/*
 * Helpers that the Robolectric tests share. startServer or answer starts a local HTTP server on a
 * port the OS picks, and points Constants.WEBIP at it so the app's network calls reach that
 * server. loginToHome drives MainActivity from launch to home. waitUntil and settle keep running
 * the main looper while worker threads finish. The static homes list and the answering server are
 * filled across calls and emptied only by tearDown, so each test must call tearDown after itself
 * or open screens and ports carry into the next test.
 */
package com.galsanix.wealthdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsanix.wealthdoctor.fragment.login.AdsFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.util.Constants;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/** Shared test helpers: the stand-in server on a free port, logging in, waiting for worker threads, screens. */
public final class TestSupport {
	/** The home screens loginToHome opened; tearDown closes them (their banner runs a timer). */
	static final List<ActivityController<MainActivity>> homes = new ArrayList<ActivityController<MainActivity>>();

	/** The server answer started (stopped by tearDown). */
	static HttpServer answering;

	/**
	 * Static helpers only; no instances.
	 */
	private TestSupport() {
	}

	/** Starts the stand-in on a free port with the given data (a JSON text, or null) and points Constants.WEBIP at it. */
	public static StandInServer startServer(String dataJson) throws Exception {
		// With no data, path stays null and StandInServer.start receives null in its place.
		String path = null;
		if (dataJson != null) {
			// A temporary file is used because StandInServer.start takes a file path rather than
			// text; the file is removed when the JVM exits.
			File file = File.createTempFile("standin", ".json");
			file.deleteOnExit();
			FileOutputStream out = new FileOutputStream(file);
			// Encoded as UTF-8 so that non-ASCII text in the data, such as nicknames, reaches the
			// file unchanged.
			out.write(dataJson.getBytes("UTF-8"));
			out.close();
			path = file.getPath();
		}
		// Port 0 lets the OS choose a free port, and server.port() reports the chosen one, so
		// parallel or repeated runs do not clash.
		StandInServer server = StandInServer.start(0, path);
		// WEBIP is a static field, so it stays pointed here until the next startServer or answer
		// call overwrites it.
		Constants.WEBIP = "http://127.0.0.1:" + server.port() + "/";
		return server;
	}

	/** Points Constants.WEBIP at a server that gives every call the same reply (e.g. a proxy's page that is not JSON). */
	public static void answer(String reply) throws Exception {
		// Converted to bytes once, because the length sent in the header must count bytes, not
		// characters.
		final byte[] body = reply.getBytes("UTF-8");
		answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every path, so any request to this server gets status 200 and
		// the same body.
		answering.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		answering.start();
		// This overrides the address startServer set, so later app calls come here while the
		// StandInServer keeps running until tearDown.
		Constants.WEBIP = "http://127.0.0.1:" + answering.getAddress().getPort() + "/";
	}

	/** Closes the home screens loginToHome opened that are still open, then stops the servers (null-safe). */
	public static void tearDown(StandInServer server) {
		// stop(0) shuts down at once without waiting for exchanges still in progress.
		if (answering != null) {
			answering.stop(0);
			answering = null;
		}
		for (ActivityController<MainActivity> controller : homes) {
			// Controllers whose activity the test already destroyed are skipped, so none is driven
			// through destroy a second time.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		// The list is static and lives on across tests in the same JVM, so it is emptied here.
		homes.clear();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Stands in for the system's media provider: on a target SDK below 30, Android turns the file:// output of a camera
	 * intent into the provider's Uri for that file (MediaStore.scanFile). It answers the file's own Uri.
	 */
	public static void mediaProvider() {
		// call ignores method and extras and returns the file Uri for the path in arg under
		// EXTRA_STREAM; the other operations answer null or 0.
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String arg, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
				return out;
			}

			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// attachInfo gives the provider a context and its authority before it is registered.
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		// Registering under MediaStore.AUTHORITY routes content resolver calls for that authority
		// to this provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and sleeps briefly until cond holds; fails after 10 s. */
	public static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
		// The deadline is wall-clock time, so worker threads get real time to answer.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper runs before each check so that results posted by worker threads have
			// landed; the deadline is tested only after the check, so a condition met on the last
			// pass still succeeds.
			idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for: " + what);
			}
			// The short sleep yields to worker threads between checks.
			Thread.sleep(20);
		}
	}

	/** Lets worker threads and the main looper run for ms milliseconds (to see that nothing happens). */
	public static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		// A last idle runs whatever was posted during the final sleep.
		idle();
	}

	/** The fragment MainActivity.changeFragment last put on screen (tag "fragment"). */
	public static Fragment shown(FragmentActivity screen) {
		return screen.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	/**
	 * Launches MainActivity and logs in through its screens: welcome (on a fresh install), login, the intro page's
	 * button, home (MainFragment). The account must exist on the stand-in (e.g. from its data file).
	 */
	public static ActivityController<MainActivity> loginToHome(String account, String pwd) throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		// A fresh install shows the welcome page first; its txt_tiplogin link leads to the login
		// page.
		if (!(shown(main) instanceof LoginFragment)) {
			shown(main).getView().findViewById(R.id.txt_tiplogin).performClick();
			idle();
		}
		((TextView) shown(main).getView().findViewById(R.id.edit_account)).setText(account);
		((TextView) shown(main).getView().findViewById(R.id.edit_pwd)).setText(pwd);
		shown(main).getView().findViewById(R.id.textview_login).performClick();
		// Login goes over the network, so the intro page appears only after the reply arrives.
		waitUntil("intro page", () -> shown(main) instanceof AdsFragment);
		shown(main).getView().findViewById(R.id.button_IKnow).performClick();
		waitUntil("home", () -> shown(main) instanceof MainFragment);
		// Registered so that tearDown closes it; its banner timer would otherwise keep running.
		homes.add(controller);
		return controller;
	}

	/** Builds the screen that from started (the next one not yet taken), after checking its class and the manifest. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a second call returns the screen started
		// after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		// resolveActivity returns null for an activity missing from the manifest, so this catches
		// an undeclared screen.
		Assert.assertNotNull("not declared: " + type.getName(), from.getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The view id in the pop-up window shown last. */
	public static View popup(int id) {
		// The content view of the most recently shown popup window is searched, so the popup must
		// already be open.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Waits for the toast text, then forgets it (so that the same text can be awaited again). */
	public static void toast(final String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The text of the screen's TextView id. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts a user sees in view: every visible TextView's (buttons and fields too), in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A view that is INVISIBLE or GONE hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// TextView is tested before ViewGroup, so buttons and edit fields count as texts. An
			// empty field shows its hint in brackets (for example a hint of "Account" gives
			// "[Account]"), and an empty field without a hint is skipped.
			if (textView.getText().length() > 0 || textView.getHint() != null) {
				out.add(textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
