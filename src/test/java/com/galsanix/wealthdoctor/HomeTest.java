package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.settle;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.call.activity.CallPhoneActivity;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.dialog.ShowDailog;
import com.galsanix.wealthdoctor.disease.FindDiseaseActivity;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity;
import com.galsanix.wealthdoctor.fragment.frist.RelativeFragment;
import com.galsanix.wealthdoctor.fragment.frist.UserNameFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.health.activity.HealthRemindActivity1;
import com.galsanix.wealthdoctor.net.UpdateService;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.service.SalarmServer;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The home page (MainFragment) and what MainActivity runs beside it: tabs, back key, update check, alarm service. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static final String USER = "{\"account\":\"13800000001\",\"pwd\":\"123456\",\"care\":[\"13900000002\"]},"
			+ "{\"account\":\"13900000002\",\"pwd\":\"123456\",\"truename\":\"王芳\"}";
	StandInServer server;
	final List<ActivityController<MainActivity>> launched = new ArrayList<ActivityController<MainActivity>>();

	@After
	public void tearDown() {
		for (ActivityController<MainActivity> c : launched) {
			c.pause().stop().destroy(); // stops the banner's timer
		}
		launched.clear();
		TestSupport.stopServer(server);
	}

	ActivityController<MainActivity> launchHome(String extraData) throws Exception {
		server = TestSupport.startServer("{\"accounts\":[" + USER + "]" + extraData + "}");
		launched.add(TestSupport.loginToHome("13800000001", "123456"));
		return launched.get(launched.size() - 1);
	}

	MainActivity home(String extraData) throws Exception {
		return launchHome(extraData).get();
	}

	/** The update prompt (ShowDailog) if one was shown. */
	static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ShowDailog) {
				return d;
			}
		}
		return null;
	}

	static Intent tap(MainActivity a, int id) {
		shown(a).getView().findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static void tab(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PopupWindow popup() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void homePageBannerTilesAndTip() throws Exception {
		MainActivity a = home("");
		assertEquals("首页", ((TextView) shown(a).getView().findViewById(R.id.textView_title)).getText().toString());
		final ViewPager banner = (ViewPager) shown(a).getView().findViewById(R.id.viewPager);
		assertEquals(6, banner.getAdapter().getCount());
		waitUntil("banner turns", () -> banner.getCurrentItem() == 1);

		assertEquals(FindDiseaseActivity.class.getName(), tap(a, R.id.llyt11).getComponent().getClassName());
		assertEquals(MedicalGuiActivity.class.getName(), tap(a, R.id.llyt12).getComponent().getClassName());
		assertEquals(CallPhoneActivity.class.getName(), tap(a, R.id.llyt21).getComponent().getClassName());
		assertEquals(MasterDataActivity.class.getName(), tap(a, R.id.llyt22).getComponent().getClassName());
		assertEquals(HealthRemindActivity1.class.getName(), tap(a, R.id.llyt3).getComponent().getClassName());

		shown(a).getView().findViewById(R.id.txt_popdesc).performClick();
		PopupWindow tip = popup();
		assertTrue(tip.isShowing());
		TextView confirm = (TextView) tip.getContentView().findViewById(R.id.confirm);
		assertEquals(a.getString(R.string.results_dispose_tip), confirm.getText().toString());
		confirm.performClick();
		assertFalse(tip.isShowing());
	}

	@Test
	public void bottomTabsAndBackKey() throws Exception {
		MainActivity a = home("");
		tab(a, R.id.relativeLayout2);
		assertTrue(shown(a) instanceof CareFragment);
		assertTrue(a.imageView2.isSelected());
		tab(a, R.id.textView4);
		assertTrue(shown(a) instanceof MineFragment);
		assertFalse(a.imageView2.isSelected());
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout_bottom).getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(a) instanceof MainFragment);
		assertFalse(a.imageView4.isSelected());

		tab(a, R.id.button3);
		assertTrue(shown(a) instanceof UserNameFragment);
		Intent next = tap(a, R.id.bnt_next);
		assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
		QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class, next).setup().get();
		assertTrue(q.getSupportFragmentManager().findFragmentByTag("fragment") instanceof RelativeFragment);
		tab(a, R.id.relativeLayout1_1);
		assertTrue(shown(a) instanceof UserNameFragment);
		assertTrue(a.imageView1.isSelected());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PopupWindow exit = popup();
		assertTrue(exit.isShowing());
		exit.getContentView().findViewById(R.id.canclepopbutton).performClick();
		assertFalse(exit.isShowing());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup().getContentView().findViewById(R.id.canfimpopbutton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdate() throws Exception {
		MainActivity a = home(",\"version\":{\"version\":\"1.1\"}");
		waitUntil("update dialog", () -> updateDialog() != null);
		Dialog d = updateDialog();
		assertEquals("app新版本1.1，请升级", ((TextView) d.findViewById(R.id.data_tv)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.negativeButton).getVisibility());
		d.findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(a).getNextStartedService();
		while (download != null && !UpdateService.class.getName().equals(download.getComponent().getClassName())) {
			download = shadowOf(a).getNextStartedService();
		}
		assertEquals(server.port(), android.net.Uri.parse(download.getStringExtra("url")).getPort());
	}

	@Test
	public void updateCheckBranches() throws Exception {
		home("");
		settle(500);
		assertNull(updateDialog());
		assertTrue(UpdateAppRunnable.compareVersion("1.10", "1.9") > 0);
		assertEquals(0, UpdateAppRunnable.compareVersion("1.0", "1.0.0"));
		tearDown();

		MainActivity a = home(",\"version\":{\"version\":\"2.0\",\"force\":1}");
		waitUntil("update dialog", () -> updateDialog() != null);
		Dialog d = updateDialog();
		assertEquals(View.GONE, d.findViewById(R.id.negativeButton).getVisibility());
		d.findViewById(R.id.positiveButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void alarmServiceShowsRemindersBadge() throws Exception {
		ActivityController<MainActivity> c = launchHome(",\"reminders\":[{\"account\":\"13900000002\","
				+ "\"time\":\"2024-05-01 08:00\",\"type\":1,\"message\":\"血压偏高\"}]");
		MainActivity a = c.get();
		Intent started = shadowOf(a).getNextStartedService();
		assertEquals(SalarmServer.class.getName(), started.getComponent().getClassName());
		String uid = new JSONObject(WebServices.addCarePeopleList(a)).getJSONArray("data").getJSONObject(0)
				.getString("uid");
		SharedPreferencesUtil.saveData(a, Constants.chooseuid, uid);

		final View badge = shown(a).getView().findViewById(R.id.txttip);
		assertEquals(View.GONE, badge.getVisibility());
		ServiceController<SalarmServer> s = Robolectric.buildService(SalarmServer.class, started).create()
				.startCommand(0, 1);
		try {
			waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
		} finally {
			s.destroy();
		}
		assertTrue(((String) SharedPreferencesUtil.getData(a, Constants.SALARMJSON, "")).contains("血压偏高"));
		tap(a, R.id.llyt3);
		assertEquals(View.GONE, badge.getVisibility());
		launched.remove(c);
		c.pause().stop().destroy();
		assertEquals(SalarmServer.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void callTheNurse() throws Exception {
		MainActivity a = home("");
		Intent i = tap(a, R.id.llyt21);
		CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class, i).setup().get();
		assertEquals(call.getString(R.string.call_phone),
				((TextView) call.findViewById(R.id.textView_title)).getText().toString());
		call.findViewById(R.id.bnt_callphone).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		call.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(call.isFinishing());
	}
}
