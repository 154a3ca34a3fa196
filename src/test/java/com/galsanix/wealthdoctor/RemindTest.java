/*
 * Tests the reminder features of a logged-in MainActivity against a local server. The server holds
 * one user who cares for a second, a device of that second user, one pulse reading and one
 * reminder. home() logs in and visits the care tab once so a care person's id is stored as
 * "chooseuid", which the reminder list and the blood-pressure call then use. Reminders come from
 * the server or from SalarmServer, whose controller is kept in a field so tearDown can destroy it.
 * The failure tests stop the server or make TestSupport reply with a non-JSON page, then check the
 * toast and that the loading dialog closed.
 */
package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.next;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.health.activity.HealthRemindActivity1;
import com.galsanix.wealthdoctor.health.activity.HealthRemindDetailActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.service.SalarmServer;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Health reminders (home tile, alarm service and its badge, detail) and the medical guide, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	StandInServer server;
	/**
	 * Set only by the test that runs the started service, so it is null elsewhere, which tearDown
	 * checks.
	 */
	ServiceController<SalarmServer> service;
	/**
	 * Kept so a test can take MainActivity through destroy itself.
	 */
	ActivityController<MainActivity> home;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// A pulse reading on last week's Saturday, inside the week the guide reports on.
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting it always lands on the
		// previous Saturday. On a Wednesday (4) it goes back 4 days, and on a Saturday (7) back 7.
		calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK));
		String sat = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		// The reminder's fixed time is what reminderDetail expects to see shown unchanged.
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\",\"care\":[\"13900000002\"]},"
				+ "{\"account\":\"13900000002\",\"truename\":\"王芳\",\"born\":\"1950-3-8\"}],"
				+ "\"devices\":[{\"did\":\"E100\",\"account\":\"13900000002\",\"dname\":\"E脉监测\"}],"
				+ "\"readings\":[{\"did\":\"E100\",\"time\":\"" + sat + " 09:00\",\"heartrate\":72}],"
				+ "\"reminders\":[{\"did\":\"E100\",\"time\":\"2024-05-01 08:00\",\"type\":1,\"message\":\"脉搏156次/分，脉搏异常\"}]}");
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		TestSupport.tearDown(server);
	}

	/** Logs in, looks at the care tab (which chooses the first care person) and goes back home. */
	void home() throws Exception {
		main = (home = TestSupport.loginToHome("13800000001", "123456")).get();
		// relativeLayout2 opens the care tab, and the wait ends once that tab shows and a
		// non-empty chooseuid is stored.
		main.findViewById(R.id.relativeLayout2).performClick();
		waitUntil("care person chosen", () -> shown(main) instanceof CareFragment
				&& !"".equals(SharedPreferencesUtil.getData(main, "chooseuid", "")));
		// title_left returns home, and the wait also needs llyt3, the tile reminders() clicks.
		main.findViewById(R.id.title_left).performClick();
		waitUntil("home again", () -> shown(main) instanceof MainFragment && main.findViewById(R.id.llyt3) != null);
	}

	/** Taps the home page's reminders tile. */
	HealthRemindActivity1 reminders() {
		main.findViewById(R.id.llyt3).performClick();
		return next(main, HealthRemindActivity1.class);
	}

	/** The list of the reminders screen, once it holds n rows. */
	static ListView list(Activity screen, final int n) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.health_remind_list);
		// The adapter fills only after the server replies, so the wait is on its count.
		waitUntil(n + " reminders", () -> list.getAdapter().getCount() == n);
		return list;
	}

	static String row(ListView list, int i) {
		// Asks the adapter for a fresh row view with no convertView, so a row can be read whether
		// or not the list has laid it out.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.remind_content)).getText()
				.toString();
	}

	@Test
	public void remindersFromStandInAndFromAlarmService() throws Exception {
		home();
		final View badge = main.findViewById(R.id.txttip);
		assertEquals(View.GONE, badge.getVisibility());
		final ListView list = list(reminders(), 1);
		// The list puts the reminder's kind in front of its message.
		assertEquals("【异常提醒】脉搏156次/分，脉搏异常", row(list, 0));

		// A high blood pressure entered for her becomes a reminder; the alarm service MainActivity
		// started finds it, keeps it and tells the open list and the home page.
		String uid = (String) SharedPreferencesUtil.getData(main, "chooseuid", "");
		// A 170/100 reading is entered for the stored care person through WebServices, the way the
		// app would send it.
		WebServices.pressBloodPressure("B100", uid, "2024-5-2 8:30", "170", "100", "80", main);
		Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SalarmServer.class.getName(), si.getComponent().getClassName());
		// Robolectric records started services without running them, so the test builds
		// SalarmServer from the recorded Intent and sends one start command.
		service = Robolectric.buildService(SalarmServer.class, si).create().startCommand(0, 1);
		// Row 0 now holds the new blood-pressure reminder, ahead of the older one.
		waitUntil("list refreshed", () -> list.getAdapter().getCount() == 2);
		assertTrue(row(list, 0).contains("收缩压170mmHg"));
		assertEquals(View.VISIBLE, badge.getVisibility());

		// What the service kept is shown without asking the server; the badge goes.
		server.stop();
		server = null;
		assertEquals(2, ((ListView) reminders().findViewById(R.id.health_remind_list)).getAdapter().getCount());
		assertEquals(View.GONE, badge.getVisibility());
		// Closing the app stops the service.
		home.pause().stop().destroy();
		assertEquals(SalarmServer.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Opens the one reminder's detail: the title is the string for its type, and content and time
	 * are shown without the list's prefix.
	 */
	@Test
	public void reminderDetail() throws Exception {
		home();
		HealthRemindActivity1 remindList = reminders();
		ListView list = list(remindList, 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = next(remindList, HealthRemindDetailActivity.class);
		assertEquals(detail.getString(R.string.eccg_remind), ((TextView) detail.findViewById(R.id.titlebar_title)).getText());
		assertEquals("脉搏156次/分，脉搏异常", ((TextView) detail.findViewById(R.id.remind_content)).getText().toString());
		assertEquals("2024-05-01 08:00", ((TextView) detail.findViewById(R.id.remind_time)).getText().toString());
	}

	/** The list is refused (someone else's care person), then the server is gone: each is toasted. */
	@Test
	public void reminderListFailures() throws Exception {
		home();
		// The server refuses a chooseuid this account does not care for.
		SharedPreferencesUtil.saveData(main, "chooseuid", "someone-else");
		listFails("获取提醒记录失败");
		server.stop();
		server = null;
		listFails("网络异常，获取提醒记录失败");
		// From here on, TestSupport makes every reply this HTML page.
		TestSupport.answer("<html></html>"); // a reply that is not JSON
		listFails("获取提醒记录失败");
	}

	void listFails(String toast) throws Exception {
		// The toast is awaited before the dialog check, so the failed load has ended by then.
		reminders();
		TestSupport.toast(toast);
		// The loading dialog is the latest dialog and must close on each failure path, not only on
		// success.
		assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The guide reports on the week holding the Saturday reading from setUp, so it counts 1
	 * measurement averaging 72.
	 */
	@Test
	public void medicalGuideWeeklyReport() throws Exception {
		home();
		main.findViewById(R.id.llyt12).performClick();
		final MedicalGuiActivity guide = next(main, MedicalGuiActivity.class);
		waitUntil("report", () -> guide.medical_tv4.getText().length() > 0);
		assertTrue(guide.medical_tv2.getText().toString().contains("共监测1次，平均心率72次/分"));
		assertEquals("心率正常，请保持规律作息和适量运动。", guide.medical_tv4.getText().toString());
	}

	/** The guide's reply is not JSON (a proxy's page): its loading dialog closes. */
	@Test
	public void medicalGuideReplyNotJson() throws Exception {
		home();
		TestSupport.answer("<html></html>");
		main.findViewById(R.id.llyt12).performClick();
		next(main, MedicalGuiActivity.class);
		// Passes only once the latest dialog, the guide's loading dialog, stops showing.
		waitUntil("dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
