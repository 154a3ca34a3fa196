/*
 * Logs in against a fresh StandInServer for each test and checks MainActivity directly.
 * home(extra) splices extra top-level JSON into the server data, so a test can add a version entry
 * that drives the update check. Helpers switch tabs, fetch the latest popup and find the update
 * prompt among all dialogs shown. The update tests follow the prompt either to the service it
 * starts or to the activity finishing.
 */
package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.settle;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.call.activity.CallPhoneActivity;
import com.galsanix.wealthdoctor.dialog.ShowDailog;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.frist.UserNameFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.net.UpdateService;
import com.galsanix.wealthdoctor.view.MarqueeImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/**
 * The home page (MainFragment) and what MainActivity runs beside it: tabs, back key, update check. Each tile's screen
 * is checked by that job's test; the alarm service's badge by RemindTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Two accounts, the first caring for the second. Tests append further top-level keys after the
	 * accounts array.
	 */
	static final String USER = "{\"account\":\"13800000001\",\"pwd\":\"123456\",\"care\":[\"13900000002\"]},"
			+ "{\"account\":\"13900000002\",\"pwd\":\"123456\",\"truename\":\"王芳\"}";
	StandInServer server;

	@After
	public void tearDown() {
		TestSupport.tearDown(server);
	}

	MainActivity home(String extraData) throws Exception {
		// extraData goes straight after the array's closing bracket, so it must be empty or start
		// with a comma.
		server = TestSupport.startServer("{\"accounts\":[" + USER + "]" + extraData + "}");
		return TestSupport.loginToHome("13800000001", "123456").get();
	}

	/** The update prompt (ShowDailog) if one was shown. */
	static Dialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The first ShowDailog found is returned. Null means no update prompt has been shown.
			if (dialog instanceof ShowDailog) {
				return dialog;
			}
		}
		return null;
	}

	static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// idle() lets the fragment change started by the click run before the test looks at the
		// shown fragment.
		idle();
	}

	static PopupWindow popup() {
		// Reads Robolectric's record of the application's latest popup, so a call made before a
		// new popup opens returns the older one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void homePageBannerAndTip() throws Exception {
		MainActivity main = home("");
		assertEquals("首页", ((TextView) shown(main).getView().findViewById(R.id.textView_title)).getText().toString());
		final ViewPager banner = (ViewPager) shown(main).getView().findViewById(R.id.viewPager);
		assertEquals(6, banner.getAdapter().getCount());
		waitUntil("banner turns twice", () -> banner.getCurrentItem() == 2);

		shown(main).getView().findViewById(R.id.txt_popdesc).performClick();
		PopupWindow tip = popup();
		assertTrue(tip.isShowing());
		TextView confirm = (TextView) tip.getContentView().findViewById(R.id.confirm);
		assertEquals(main.getString(R.string.results_dispose_tip), confirm.getText().toString());
		confirm.performClick();
		assertFalse(tip.isShowing());
		// new pages for the banner: a dot and its spacer for each
		((MarqueeImage) shown(main).getView().findViewById(R.id.marqueeImage)).setData(new ArrayList<View>(Arrays.asList(new View(main), new View(main))));
		// Two pages give 2 × 2 = 4 children.
		assertEquals(4, ((ViewGroup) shown(main).getView().findViewById(R.id.sliding_bar)).getChildCount());
	}

	@Test
	public void bottomTabsAndBackKey() throws Exception {
		MainActivity main = home("");
		tab(main, R.id.relativeLayout2);
		assertTrue(shown(main) instanceof CareFragment);
		assertTrue(main.imageView2.isSelected());
		tab(main, R.id.textView4);
		assertTrue(shown(main) instanceof MineFragment);
		assertFalse(main.imageView2.isSelected());
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout_bottom).getVisibility());
		// Back from the Me tab goes to the home page rather than showing the exit prompt, and it
		// clears the Me tab's selected state.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(shown(main) instanceof MainFragment);
		assertFalse(main.imageView4.isSelected());

		tab(main, R.id.button3);
		assertTrue(shown(main) instanceof UserNameFragment);
		// Both controls lead to UserNameFragment, and the second also selects the first tab's
		// icon.
		tab(main, R.id.relativeLayout1_1);
		assertTrue(shown(main) instanceof UserNameFragment);
		assertTrue(main.imageView1.isSelected());

		// Back on the home page shows the exit popup. Cancel leaves the activity running, and
		// confirm finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PopupWindow exit = popup();
		assertTrue(exit.isShowing());
		exit.getContentView().findViewById(R.id.canclepopbutton).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup().getContentView().findViewById(R.id.canfimpopbutton).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdate() throws Exception {
		// The server offers 1.1, above the app's 1.0, so a prompt appears that still shows its
		// optional negative button.
		MainActivity main = home(",\"version\":{\"version\":\"1.1\"}");
		waitUntil("update dialog", () -> updateDialog() != null);
		Dialog dialog = updateDialog();
		assertEquals("app新版本1.1，请升级", ((TextView) dialog.findViewById(R.id.data_tv)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.negativeButton).getVisibility());
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(main).getNextStartedService();
		// Other services may start first, so started services are skipped until UpdateService
		// appears. If none is found, download stays null and the test fails.
		while (download != null && !UpdateService.class.getName().equals(download.getComponent().getClassName())) {
			download = shadowOf(main).getNextStartedService();
		}
		// The download URL must point at the test server's port.
		assertEquals(server.port(), android.net.Uri.parse(download.getStringExtra("url")).getPort());
	}

	@Test
	public void updateCheckBranches() throws Exception {
		home(",\"version\":{\"version\":\"1.0.0\"}"); // the app's own 1.0, numbered in full
		// Half a second gives the check time to answer. An equal version must show no prompt.
		settle(500);
		assertNull(updateDialog());
		// The first server is torn down before home() starts a second one offering a forced
		// update.
		tearDown();

		MainActivity main = home(",\"version\":{\"version\":\"2.0\",\"force\":1}");
		waitUntil("update dialog", () -> updateDialog() != null);
		Dialog dialog = updateDialog();
		// A forced update hides the negative button, and accepting it finishes the activity.
		assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void callTheNurse() throws Exception {
		MainActivity main = home("");
		shown(main).getView().findViewById(R.id.llyt21).performClick();
		CallPhoneActivity call = TestSupport.next(main, CallPhoneActivity.class);
		assertEquals(call.getString(R.string.call_phone),
				((TextView) call.findViewById(R.id.textView_title)).getText().toString());
		ArrayList<View> number = new ArrayList<View>();
		call.getWindow().getDecorView().findViewsWithText(number, "400-123-4567", View.FIND_VIEWS_WITH_TEXT);
		number.get(0).performClick(); // the number opens the pop-up
		TestSupport.popup(R.id.confirmbutton).performClick(); // the pop-up's 拨打
		call.findViewById(R.id.bnt_callphone).performClick();
		// Both the popup's confirm and the call button start an ACTION_CALL. The dashes in the
		// shown number are gone from the tel: URI.
		for (int i = 0; i < 2; i++) {
			Intent dial = shadowOf(call).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, dial.getAction());
			assertEquals("tel:4001234567", dial.getDataString());
		}
		call.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(call.isFinishing());
	}
}
