/*
 * Robolectric tests of the blood-pressure, sugar and self-test centres against a StandInServer
 * seeded with DATA. In DATA, single quotes become double quotes to form JSON, and each "D " prefix
 * becomes the first day of the current month, so every reading falls in this month's summaries.
 * Each test logs in, reaches a centre through the data centre and the side menu (centre,
 * pickPerson, menu), then drives tabs, charts, entry forms, wheels and share popups. Results are
 * checked through drawn chart text, list rows, toasts, dialog state and the commands the server
 * recorded. entry pauses the centre under a form and save resumes it, so the two are always used
 * as a pair.
 */
package com.galsanix.wealthdoctor.controldata;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.next;
import static com.galsanix.wealthdoctor.TestSupport.popup;
import static com.galsanix.wealthdoctor.TestSupport.settle;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.text;
import static com.galsanix.wealthdoctor.TestSupport.texts;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.fragment.controldata.BloodPressureActivity;
import com.galsanix.wealthdoctor.fragment.controldata.BloodPressureFragment;
import com.galsanix.wealthdoctor.fragment.controldata.CarePersonSelectedActivity;
import com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity;
import com.galsanix.wealthdoctor.fragment.controldata.PressBloodPressureActivity;
import com.galsanix.wealthdoctor.fragment.controldata.PressSugarActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfBloodPressureFragment;
import com.galsanix.wealthdoctor.fragment.controldata.SelfHelpTestActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfPressBloodPressureActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfPressSugarActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfSugarFragment;
import com.galsanix.wealthdoctor.fragment.controldata.SugarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

/** The blood-pressure, sugar and self-test centres, reached from home, data centre, side menu. */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {
	/** Readings on this month's first day count in the summaries. */
	static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date()), DAY1 = MONTH + "-01 ";
	/** Mum (B100 blood pressure, S100 sugar meter, Z100 self-test kiosk) and dad (no devices). */
	static final String DATA = ("{'accounts':[{'account':'13800000001','pwd':'123456','care':['13900000002','13900000003']},"
			+ "{'account':'13900000002','nickname':'妈妈'},{'account':'13900000003','nickname':'爸爸'}],'devices':["
			+ "{'did':'B100','account':'13900000002','dname':'血压测量'},{'did':'S100','account':'13900000002','dname':'血糖测量'},"
			+ "{'did':'Z100','account':'13900000002','dname':'自助体检'}],'readings':["
			+ "{'did':'B100','time':'D 00:00','sbp':150,'dbp':95,'pulse':72},{'did':'B100','time':'D 00:30','sbp':120,'dbp':80,'pulse':66},"
			+ "{'did':'S100','time':'D 00:00','bg':5.2,'flag':1},{'did':'S100','time':'D 00:30','bg':9.5,'flag':2},"
			+ "{'did':'Z100','time':'D 00:10','sbp':128,'dbp':82,'pulse':75},{'did':'Z100','time':'D 00:20','bg':6.0,'flag':0}]}")
			.replace('\'', '"').replace("D ", DAY1);
	/**
	 * A fresh server for each test, created in start and stopped in stop.
	 */
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer(DATA);
	}

	@After
	public void stop() {
		TestSupport.tearDown(server);
	}

	/** Logs in, opens the data centre from home, picks mum from its title, opens side-menu item pos. */
	<T extends Activity> ActivityController<T> centre(int pos, Class<T> to) throws Exception {
		// This account's care list holds the two people in DATA, so the person list later shows
		// two rows.
		MainActivity home = TestSupport.loginToHome("13800000001", "123456").get();
		// llyt22 on the home fragment opens the data centre (MasterDataActivity).
		shown(home).getView().findViewById(R.id.llyt22).performClick();
		// Row 0 is the first cared person (the one with the devices). Menu positions used here are
		// 1 for blood pressure, 2 for sugar and 3 for self-test.
		return menu(pickPerson(next(home, MasterDataActivity.class), 0).get(), R.id.listView, pos, to);
	}

	/** Taps the centre's title, then person row on the list it opens; returns the centre restarted. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> pickPerson(T centre, int row) throws Exception {
		// Tapping the title finishes the centre and starts the person list, so the centre is later
		// rebuilt from the intent the list sends back.
		centre.findViewById(R.id.textView_title).performClick();
		assertTrue(centre.isFinishing());
		CarePersonSelectedActivity select = next(centre, CarePersonSelectedActivity.class);
		final ListView list = (ListView) select.findViewById(R.id.li_lv);
		// The rows load over the network; two are expected because the account cares for two
		// people.
		waitUntil("care list", () -> list.getChildCount() == 2);
		// The row's own view is passed so that the list's click listener receives the item it
		// expects.
		list.performItemClick(list.getChildAt(row), row, 0);
		// Robolectric does not launch the started screen, so the intent is taken here and the
		// centre is rebuilt from it with the chosen person.
		Intent back = shadowOf(select).getNextStartedActivity();
		assertEquals(centre.getClass().getName(), back.getComponent().getClassName());
		// getClass() returns Class<? extends Activity>, hence the unchecked cast back to Class<T>.
		return Robolectric.buildActivity((Class<T>) centre.getClass(), back).setup();
	}

	/** Opens the side menu (list listId) and picks item pos; returns the screen it starts. */
	static <T extends Activity> ActivityController<T> menu(Activity from, int listId, int pos, Class<T> to) {
		// img_right opens the side menu.
		from.findViewById(R.id.img_right).performClick();
		((ListView) from.findViewById(listId)).performItemClick(null, pos, 0);
		// Picking another centre finishes the current one instead of stacking it.
		assertTrue(from.isFinishing());
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(to, intent).setup();
	}

	/** The texts a chart draws: its caption lines, then the axis labels. */
	static String drawn(View view) {
		// The bitmap takes the view's size, so the view must already be laid out;
		// Bitmap.createBitmap throws for a width or height of 0.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// ShadowCanvas records each drawText call in order, so the result is every text followed
		// by '|', for example "a|b|".
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			out.append(shadow.getDrawnTextEvent(i).text).append('|');
		return out.toString();
	}

	/**
	 * Waits for n points on the chart and for the second load (the history fragments load in onCreateView and again in
	 * onStart), taps the last (right end); returns what the chart then shows.
	 */
	static String tapLast(final View chart, final int n) throws Exception {
		waitUntil(n + " points", () -> {
			// The chart starts with no lines until data arrive, so an empty list is treated as not
			// ready.
			Line line = ((LineView) chart).getLines().isEmpty() ? null : ((LineView) chart).getLines().get(0);
			// A line keeps its points in getInList when that list is set, otherwise in getDoList.
			return line != null && (line.getInList() != null ? line.getInList() : line.getDoList()).size() == n;
		});
		// Time for the onStart reload to replace the chart; otherwise the tap could be lost to the
		// redraw.
		settle(300);
		// The tap lands 12 dp inside the right edge, in pixels; for example a width of 480 with
		// density 1.5 gives x = 462. y stays at 50.
		float x = chart.getWidth() - 12 * chart.getResources().getDisplayMetrics().density;
		long downTime = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point 50 ms apart count as a tap.
		chart.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, 50, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, 50, 0));
		idle();
		return drawn(chart);
	}

	/** Turns a wheel to the item, then drags it a little and back (its listeners hear that it stopped). */
	static void turn(View popup, int wheelId, int item) {
		WheelView wheel = (WheelView) popup.findViewById(wheelId);
		// setCurrentItem only moves the wheel; the drag below is what makes its listeners act on
		// the item.
		wheel.setCurrentItem(item);
		// The finger goes down at 40, moves 2 px past the touch slop so the wheel starts
		// scrolling, returns to 40 and lifts there. The net move is zero, so the item stays; with
		// a slop of 8 the path is 40, 50, 40, 40.
		int[] ys = { 40, 42 + ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop(), 40, 40 };
		long downTime = SystemClock.uptimeMillis();
		// Step 0 is DOWN, step 3 is UP and the others are MOVE, 20 ms apart.
		for (int step = 0; step < 4; step++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 20, step == 0 ? MotionEvent.ACTION_DOWN
					: step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, ys[step], 0));
	}

	/** Taps a field that opens a wheel popup; returns the popup's content. */
	static View wheels(Activity screen, int fieldId) {
		screen.findViewById(fieldId).performClick();
		// The latest popup window is the one this click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the tab's entry button; the entry screen opens over the centre; sets its date wheels. */
	static <T extends Activity> T entry(ActivityController<?> centre, Class<T> entry, int hour, int min) {
		// bnt_celiangmaibo is the entry button on the tab currently shown.
		centre.get().findViewById(R.id.bnt_celiangmaibo).performClick();
		T opened = next(centre.get(), entry);
		// The centre is sent to the background as it would be under the form, so that save can
		// legally run restart() and resume().
		centre.pause().stop();
		View popup = wheels(opened, R.id.passwdedit_et1);
		// Wheel values are indexes: day 0 is the first, matching DAY1, and hour and min give the
		// time directly, so 9 and 5 show as 9:5.
		turn(popup, R.id.day, 0);
		turn(popup, R.id.hour, hour);
		turn(popup, R.id.min, min);
		return opened;
	}

	/** Saves the entry; once it has closed, the centre shows again. */
	static void save(ActivityController<?> centre, final Activity entry, int saveId) throws Exception {
		entry.findViewById(saveId).performClick();
		// The upload runs on a worker thread, so the wait is for the form to finish, not for the
		// click to return.
		waitUntil("saved and closed", entry::isFinishing);
		// Restarting runs onStart again, and the centre's history reloads with the new reading.
		centre.restart().resume();
	}

	static void set(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	/** Opens the share popup, picks QQ or WeChat; returns the toast. */
	static String share(Activity centre, int shareId, int target) throws Exception {
		// Cleared so that an earlier toast is not taken as this share's result.
		ShadowToast.reset();
		centre.findViewById(shareId).performClick();
		popup(target).performClick();
		// Any toast ends the wait; the caller checks its text.
		waitUntil("shared", () -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static void tab(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static boolean closed() {
		// True once the most recent dialog (the progress) has closed.
		return !ShadowDialog.getLatestDialog().isShowing();
	}

	static void noSugar(Activity screen, int id) throws Exception {
		final TextView line = (TextView) screen.findViewById(id);
		// The line gets this no-data message only after the load ends, so the test waits for the
		// exact text.
		waitUntil("no sugar data", () -> line.getText().toString().equals("最近无血糖数据"));
	}

	@Test
	public void bloodPressureHistoryTapPulseTabAndSummary() throws Exception {
		// Position 1 opens the blood-pressure centre for the first person.
		BloodPressureActivity bloodPressure = centre(1, BloodPressureActivity.class).get();
		// B100's and the kiosk's readings, oldest first; a tap on the newest describes it
		assertTrue(tapLast(bloodPressure.findViewById(R.id.review), 3).startsWith("用户收缩压: 120mmHg|用户舒张压: 80mmHg|测量时间:"
				+ DAY1 + "00:30|"));
		// The chart holds three points: B100's two readings and the kiosk's blood-pressure
		// reading.
		tab(bloodPressure, R.id.textView_maibo);
		// The pulse chart first draws the oldest pulse, 72 at 00:00.
		assertTrue(drawn(bloodPressure.findViewById(R.id.pushview)).startsWith("客户脉搏数据 72次/分|测量时间:" + DAY1 + "00:00|"));
		// Opening the pulse tab makes the app ask the server to start a measurement on B100, which
		// server.commands() records.
		waitUntil("measure asked", () -> server.commands().contains("CMD B100 measure"));
		tab(bloodPressure, R.id.textView_jinqijianceqingkuang);
		final ListView rows = (ListView) bloodPressure.findViewById(R.id.main_list);
		// Rows load asynchronously; row 1 holds the blood-pressure normal rate.
		waitUntil("summary", () -> rows.getChildCount() == 2);
		assertEquals("[血压正常率, 50, %]", texts(rows.getChildAt(1)).toString());
	}

	/** Recreated (a rotation) on the pulse tab: the underline stays under it and the first tab still answers. */
	@Test
	public void bloodPressureTabsAfterRecreation() throws Exception {
		ActivityController<BloodPressureActivity> controller = centre(1, BloodPressureActivity.class);
		tab(controller.get(), R.id.textView_maibo);
		controller.recreate();
		idle();
		// A positive translation means the underline was restored under the pulse tab rather than
		// reset to the first tab.
		assertTrue(controller.get().findViewById(R.id.blue_line).getTranslationX() > 0);
		tab(controller.get(), R.id.textView_xueya);
		assertTrue(shown(controller.get()) instanceof BloodPressureFragment);
	}

	/** Replies without "result" (every call is answered with {}): the pulse tab's progress closes. */
	@Test
	public void bloodPressurePulseBadRepliesCloseProgress() throws Exception {
		BloodPressureActivity bloodPressure = centre(1, BloodPressureActivity.class).get();
		// The history progress must close before the server is replaced, so that only later calls
		// get the empty reply.
		waitUntil("history", CentresTest::closed);
		TestSupport.answer("{}");
		tab(bloodPressure, R.id.textView_maibo);
		// Opening the pulse tab asks the server again; its progress must close even though the
		// reply has no result.
		waitUntil("asked on opening", CentresTest::closed);
		bloodPressure.findViewById(R.id.bnt_celiangmaibo).performClick();
		waitUntil("measure", CentresTest::closed);
	}

	@Test
	public void bloodPressureEntryReachesServerAndHistory() throws Exception {
		ActivityController<BloodPressureActivity> controller = centre(1, BloodPressureActivity.class);
		PressBloodPressureActivity form = entry(controller, PressBloodPressureActivity.class, 9, 5);
		// The form writes the date unpadded: replacing "-0" turns a month such as -07 into -7,
		// followed by day 1 and 9:5.
		assertEquals(MONTH.replace("-0", "-") + "-1 9:5", text(form, R.id.passwdedit_et1));
		set(form, R.id.passwdedit_et2, "135");
		set(form, R.id.passwdedit_et3, "88");
		set(form, R.id.passwdedit_et4, "70");
		save(controller, form, R.id.mibutton_save);
		// Four points now: the three earlier ones plus the new reading, which the chart shows with
		// a padded time, 09:05.
		assertTrue(tapLast(controller.get().findViewById(R.id.review), 4).startsWith("用户收缩压: 135mmHg|用户舒张压: 88mmHg|测量时间:"
				+ DAY1 + "09:05|"));
	}

	/** A reply that is not JSON: the entry's progress closes, saying so, and the screen stays for another try. */
	@Test
	public void bloodPressureEntryBadReply() throws Exception {
		BloodPressureActivity bloodPressure = centre(1, BloodPressureActivity.class).get();
		bloodPressure.findViewById(R.id.bnt_celiangmaibo).performClick();
		PressBloodPressureActivity form = next(bloodPressure, PressBloodPressureActivity.class);
		set(form, R.id.passwdedit_et2, "135");
		set(form, R.id.passwdedit_et3, "88");
		set(form, R.id.passwdedit_et4, "70");
		// Switched only after the fields are filled, so that only the save request gets the
		// non-JSON reply.
		TestSupport.answer("<html></html>");
		form.findViewById(R.id.mibutton_save).performClick();
		// Taken right after the click, so this is the sending progress.
		final Dialog sending = ShadowDialog.getLatestDialog();
		TestSupport.toast(form.getString(R.string.n_data_failed));
		assertFalse(sending.isShowing() || form.isFinishing());
	}

	@Test
	public void sugarHistoryTapAndSummary() throws Exception {
		SugarActivity sugarCentre = centre(2, SugarActivity.class).get();
		View chart = sugarCentre.findViewById(R.id.lineview);
		// Two points: S100's two sugar readings; the newest, 9.5 at 00:30, is described.
		assertTrue(tapLast(chart, 2).startsWith("餐后血糖 9.5mmoL/L|测量时间:" + DAY1 + "00:30|"));
		tab(sugarCentre, R.id.textView_jinqijianceqingkuang);
		final View summary = sugarCentre.findViewById(R.id.fragment_var);
		waitUntil("summary", () -> texts(summary).size() == 6);
		// Only one day of this month has readings, so the rate is 100 divided by today's day of
		// the month with integer division; for example day 10 gives 10 and day 3 gives 33.
		assertEquals("[本月测量达标率, " + 100 / Integer.parseInt(new SimpleDateFormat("d").format(new Date()))
				+ ", %, 血糖正常率, 50, %]", texts(summary).toString());
	}

	@Test
	public void sugarEntryShowsInHistory() throws Exception {
		ActivityController<SugarActivity> controller = centre(2, SugarActivity.class);
		PressSugarActivity form = entry(controller, PressSugarActivity.class, 10, 15);
		// suger_type index 2 and suger_value index 6 give the texts asserted below.
		turn(wheels(form, R.id.passwdedit_et2), R.id.suger_type, 2);
		turn(wheels(form, R.id.passwdedit_et3), R.id.suger_value, 6);
		assertEquals("餐后两小时血糖", text(form, R.id.passwdedit_et2));
		assertEquals("7", text(form, R.id.passwdedit_et3));
		save(controller, form, R.id.submitBt);
		// Three points: S100's two readings plus the new one, shown as 7.0.
		assertTrue(tapLast(controller.get().findViewById(R.id.lineview), 3).startsWith("餐后血糖 7.0mmoL/L|测量时间:" + DAY1 + "10:15|"));
	}

	@Test
	public void selfTestHistoriesEntriesPulseTabAndSummary() throws Exception {
		ActivityController<SelfHelpTestActivity> controller = centre(3, SelfHelpTestActivity.class);
		SelfHelpTestActivity selfTest = controller.get();
		SelfPressBloodPressureActivity bp = entry(controller, SelfPressBloodPressureActivity.class, 11, 40);
		set(bp, R.id.passwdedit_et2, "118");
		set(bp, R.id.passwdedit_et3, "76");
		set(bp, R.id.passwdedit_et4, "64");
		save(controller, bp, R.id.save_change_bt);
		// Two points: the kiosk's 00:10 reading and the new 11:40 one.
		assertTrue(tapLast(selfTest.findViewById(R.id.lineview), 2).startsWith("用户收缩压: 118mmHg|用户舒张压: 76mmHg|测量时间:"
				+ DAY1 + "11:40|"));
		tab(selfTest, R.id.textView_maibo);
		// The pulse chart draws the kiosk's pulse, 75 at 00:10.
		assertTrue(drawn(selfTest.findViewById(R.id.pushview)).startsWith("客户脉搏数据 75次/分|测量时间:" + DAY1 + "00:10|"));

		tab(selfTest, R.id.textView_xuetang);
		SelfPressSugarActivity sugar = entry(controller, SelfPressSugarActivity.class, 11, 40);
		// type index 1 and value index 7 give the 8.0 reading checked below.
		turn(wheels(sugar, R.id.passwdedit_et2), R.id.type, 1);
		turn(wheels(sugar, R.id.passwdedit_et3), R.id.value, 7);
		save(controller, sugar, R.id.passwd_submit);
		// Two points: the kiosk's 6.0 at 00:20 and the new 8.0 at 11:40.
		assertTrue(tapLast(selfTest.findViewById(R.id.lineview), 2).startsWith("餐后血糖 8.0mmoL/L|测量时间:" + DAY1 + "11:40|"));

		tab(selfTest, R.id.textView_jinqijianceqingkuang);
		final ListView rows = (ListView) selfTest.findViewById(R.id.lixt_main);
		// Three rows: row 1 holds the sugar normal rate and row 2 the blood-pressure normal rate.
		waitUntil("summary", () -> rows.getChildCount() == 3);
		assertEquals("[血糖正常率, 50, %]", texts(rows.getChildAt(1)).toString());
		assertEquals("[血压正常率, 100, %]", texts(rows.getChildAt(2)).toString());
	}

	/** The sugar entry says what is missing; replies that are not JSON close the progress, the entry saying so. */
	@Test
	public void selfTestEntryMessagesAndBadReplies() throws Exception {
		SelfHelpTestActivity selfTest = centre(3, SelfHelpTestActivity.class).get();
		tab(selfTest, R.id.textView_xuetang);
		selfTest.findViewById(R.id.bnt_celiangmaibo).performClick();
		SelfPressSugarActivity sugar = next(selfTest, SelfPressSugarActivity.class);
		// Submitting with no type or value shows data_is_null and sends nothing.
		sugar.findViewById(R.id.passwd_submit).performClick();
		TestSupport.toast(sugar.getString(R.string.data_is_null));
		// Switched only after the empty-form check, so that only the real submit hits the non-JSON
		// reply.
		TestSupport.answer("<html></html>");
		turn(wheels(sugar, R.id.passwdedit_et2), R.id.type, 1);
		turn(wheels(sugar, R.id.passwdedit_et3), R.id.value, 7);
		sugar.findViewById(R.id.passwd_submit).performClick();
		TestSupport.toast(sugar.getString(R.string.shuju_shangchuan_fails));
		// Both the progress must be closed and the form still open, so the user can try again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing() || sugar.isFinishing());
		tab(selfTest, R.id.textView_jinqijianceqingkuang);
		// The summary tab opens a loading progress that must close despite the non-JSON reply.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil("summary progress closed", () -> !loading.isShowing());
	}

	/** Recreated (e.g. turned) on the sugar tab, the screen still goes back to blood pressure. */
	@Test
	public void selfTestTabAfterRecreation() throws Exception {
		ActivityController<SelfHelpTestActivity> controller = centre(3, SelfHelpTestActivity.class);
		tab(controller.get(), R.id.textView_xuetang);
		controller.recreate();
		idle();
		// The sugar fragment is restored after recreation, so the later switch to blood pressure
		// is a real change of fragment.
		assertTrue(shown(controller.get()) instanceof SelfSugarFragment);
		tab(controller.get(), R.id.textView_xueya);
		assertTrue(shown(controller.get()) instanceof SelfBloodPressureFragment);
	}

	@Test
	public void shareMenusAndPersonSwitch() throws Exception {
		SugarActivity sugar = centre(2, SugarActivity.class).get();
		// qzoneShare completes, and the toast shows the text asserted here.
		assertEquals("分享成功", share(sugar, R.id.relativeLayout_share, R.id.qzoneShare));
		sugar.findViewById(R.id.img_right).performClick();
		((ListView) sugar.findViewById(R.id.listview)).performItemClick(null, 2, 0); // this centre: the menu closes
		// testList going GONE shows that picking the current centre closed the menu.
		assertEquals(View.GONE, sugar.findViewById(R.id.testList).getVisibility());
		// Row 1 is the second cared person, who has no devices.
		sugar = pickPerson(sugar, 1).get();
		// The title shows the chosen person's nickname.
		assertEquals("爸爸", text(sugar, R.id.textView_title));
		noSugar(sugar, R.id.txt_puserdesc_20); // dad has no readings yet

		// Each centre names its menu list differently (listview, list, listView), so the id is
		// passed in.
		SelfHelpTestActivity self = menu(sugar, R.id.listview, 3, SelfHelpTestActivity.class).get();
		assertEquals("爸爸", text(self, R.id.textView_title));
		// The weiChatShare target ends with the R.string.noweixin toast rather than the success
		// text.
		assertEquals(self.getString(R.string.noweixin), share(self, R.id.tab_yunxing_jilu, R.id.weiChatShare));
		tab(self, R.id.textView_xuetang);
		noSugar(self, R.id.txt_puserdesc);
		self = pickPerson(self, 0).get(); // mum again: her kiosk's reading
		// One point, the kiosk's 128 blood-pressure reading.
		assertTrue(tapLast(self.findViewById(R.id.lineview), 1).startsWith("用户收缩压: 128mmHg|"));

		BloodPressureActivity bp = menu(self, R.id.list, 1, BloodPressureActivity.class).get();
		bp.findViewById(R.id.img_right).performClick();
		((ListView) bp.findViewById(R.id.listView)).performItemClick(null, 1, 0); // the pulse tab
		idle();
		// relativeLayout1 going GONE shows that the menu closed after the pick.
		assertEquals(View.GONE, bp.findViewById(R.id.relativeLayout1).getVisibility());
		assertTrue(drawn(bp.findViewById(R.id.pushview)).startsWith("客户脉搏数据 "));
		// This centre's share opener is inflateViewFriend.
		assertEquals("分享成功", share(bp, R.id.inflateViewFriend, R.id.qzoneShare));
		bp = pickPerson(bp, 1).get(); // dad has no readings yet: the doctor's advice instead of a chart
		final TextView advice = (TextView) bp.findViewById(R.id.txt_puserdesc);
		// The advice text appears only once the load finds no readings, hence the wait.
		waitUntil("advice", () -> advice.getText().toString().equals("医生建议您每天测量血压1次，连续测量7次。"));
	}

	@Test
	public void entryChecksAndDateWheels() throws Exception {
		BloodPressureActivity bloodPressure = centre(1, BloodPressureActivity.class).get();
		bloodPressure.findViewById(R.id.bnt_celiangmaibo).performClick();
		PressBloodPressureActivity form = next(bloodPressure, PressBloodPressureActivity.class);
		// the day wheel follows the month: 31 March, then February 2023, gives 28 February
		View popup = wheels(form, R.id.passwdedit_et1);
		// Wheel indexes are zero-based: the year index is the year minus 1900, month 2 is the
		// third month and day 30 the 31st.
		turn(popup, R.id.year, 2023 - 1900);
		turn(popup, R.id.month, 2);
		turn(popup, R.id.day, 30);
		turn(popup, R.id.month, 1);
		assertTrue(text(form, R.id.passwdedit_et1).startsWith("2023-2-28 "));
		// a field left empty: nothing is sent (no progress shown) and the screen stays
		set(form, R.id.passwdedit_et2, "135");
		set(form, R.id.passwdedit_et4, "70");
		// The baseline dialog: if no newer dialog appears, nothing was sent.
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.mibutton_save).performClick();
		settle(300);
		assertSame(before, ShadowDialog.getLatestDialog());
		// diastolic above systolic: refused; the progress closes, the screen stays for a correction
		set(form, R.id.passwdedit_et3, "150");
		form.findViewById(R.id.mibutton_save).performClick();
		final Dialog sending = ShadowDialog.getLatestDialog();
		assertNotSame(before, sending);
		waitUntil("refused", () -> !sending.isShowing());
		assertFalse(form.isFinishing());
		// the sugar entry needs a type as well as a value
		PressSugarActivity sugarForm = Robolectric.buildActivity(PressSugarActivity.class).setup().get();
		turn(wheels(sugarForm, R.id.passwdedit_et3), R.id.suger_value, 6);
		sugarForm.findViewById(R.id.submitBt).performClick();
		settle(300);
		// No dialog newer than the last one means the request with no type was never sent.
		assertSame(sending, ShadowDialog.getLatestDialog());
		assertFalse(sugarForm.isFinishing());
	}
}
