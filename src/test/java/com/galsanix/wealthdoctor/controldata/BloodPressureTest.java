package com.galsanix.wealthdoctor.controldata;

import static com.galsanix.wealthdoctor.TestSupport.shown;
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
import android.os.Looper;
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
import com.galsanix.wealthdoctor.fragment.controldata.CarePersonSelectedActivity;
import com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity;
import com.galsanix.wealthdoctor.fragment.controldata.PressBloodPressureActivity;
import com.galsanix.wealthdoctor.fragment.controldata.PressSugarActivity;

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

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

/** The blood-pressure centre, reached as a user reaches it: home, data centre, side menu. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {
	/** This month ("yyyy-MM"): readings on its first day count in the summaries. */
	static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());
	/** Mum (B100 blood pressure, S100 sugar meter, Z100 self-test kiosk) and dad (no devices). */
	static final String DATA = "{\"accounts\":[{\"account\":\"13800000001\",\"pwd\":\"123456\",\"care\":"
			+ "[\"13900000002\",\"13900000003\"]},{\"account\":\"13900000002\",\"nickname\":\"妈妈\"},"
			+ "{\"account\":\"13900000003\",\"nickname\":\"爸爸\"}],\"devices\":["
			+ "{\"did\":\"B100\",\"account\":\"13900000002\",\"dname\":\"血压测量\"},"
			+ "{\"did\":\"S100\",\"account\":\"13900000002\",\"dname\":\"血糖测量\"},"
			+ "{\"did\":\"Z100\",\"account\":\"13900000002\",\"dname\":\"自助体检\"}],\"readings\":["
			+ "{\"did\":\"B100\",\"time\":\"" + MONTH + "-01 00:00\",\"sbp\":150,\"dbp\":95,\"pulse\":72},"
			+ "{\"did\":\"B100\",\"time\":\"" + MONTH + "-01 00:30\",\"sbp\":120,\"dbp\":80,\"pulse\":66},"
			+ "{\"did\":\"S100\",\"time\":\"" + MONTH + "-01 00:00\",\"bg\":5.2,\"flag\":1},"
			+ "{\"did\":\"S100\",\"time\":\"" + MONTH + "-01 00:30\",\"bg\":9.5,\"flag\":2},"
			+ "{\"did\":\"Z100\",\"time\":\"" + MONTH + "-01 00:10\",\"sbp\":128,\"dbp\":82,\"pulse\":75},"
			+ "{\"did\":\"Z100\",\"time\":\"" + MONTH + "-01 00:20\",\"bg\":6.0,\"flag\":0}]}";
	StandInServer server;
	static ActivityController<MainActivity> home;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer(DATA);
	}

	@After
	public void stop() {
		closeHome();
		TestSupport.stopServer(server);
	}

	/** Stops the home screen's banner timer. */
	static void closeHome() {
		if (home != null)
			home.pause().stop().destroy();
		home = null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in, opens the data centre from home, and picks person row from the centre's title. */
	static MasterDataActivity dataCentre(int row) throws Exception {
		home = TestSupport.loginToHome("13800000001", "123456");
		MainActivity a = home.get();
		shown(a).getView().findViewById(R.id.llyt22).performClick();
		MasterDataActivity m = Robolectric.buildActivity(MasterDataActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		return pickPerson(m, row).get();
	}

	/** Taps the centre's title, then person row on the list it opens; returns the centre it restarts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> pickPerson(T centre, int row) throws Exception {
		centre.findViewById(R.id.textView_title).performClick();
		assertTrue(centre.isFinishing());
		Intent pick = shadowOf(centre).getNextStartedActivity();
		assertEquals(centre.getClass().getName(), pick.getStringExtra("class_name"));
		CarePersonSelectedActivity c = Robolectric.buildActivity(CarePersonSelectedActivity.class, pick).setup().get();
		final ListView list = (ListView) c.findViewById(R.id.li_lv);
		waitUntil("care list", () -> list.getAdapter() != null && list.getChildCount() == 2);
		list.performItemClick(list.getChildAt(row), row, 0);
		Intent back = shadowOf(c).getNextStartedActivity();
		assertEquals(centre.getClass().getName(), back.getComponent().getClassName());
		return Robolectric.buildActivity((Class<T>) centre.getClass(), back).setup();
	}

	/** Opens the side menu (list listId) and picks item pos; returns the screen it starts. */
	static <T extends Activity> ActivityController<T> menu(Activity from, int listId, int pos, Class<T> to) {
		from.findViewById(R.id.img_right).performClick();
		((ListView) from.findViewById(listId)).performItemClick(null, pos, 0);
		assertTrue(from.isFinishing());
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(to, i).setup();
	}

	/** The texts a chart draws: its caption lines, then the axis labels. */
	static String drawn(View v) {
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		ShadowCanvas sc = shadowOf(c);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < sc.getTextHistoryCount(); i++)
			b.append(sc.getDrawnTextEvent(i).text).append('|');
		return b.toString();
	}

	/** Taps the chart's last point (its right end). */
	static void tapLast(View chart) {
		float x = chart.getWidth() - 12 * chart.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, chart.getHeight() / 2, 0));
		idle();
	}

	/** Turns a wheel to item i, then drags it a little and back (its listeners hear that it stopped). */
	static void turn(View popup, int wheelId, int i) {
		WheelView w = (WheelView) popup.findViewById(wheelId);
		w.setCurrentItem(i);
		int y = 40 + ViewConfiguration.get(w.getContext()).getScaledTouchSlop() + 2;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 40, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 40, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 40, 0));
	}

	/** Taps a field that opens a wheel popup; returns the popup's content. */
	static View wheels(Activity a, int fieldId) {
		a.findViewById(fieldId).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void chartPoints(final View chart, final int n) throws Exception {
		waitUntil(n + " points", () -> {
			Line l = ((LineView) chart).getLines().isEmpty() ? null : ((LineView) chart).getLines().get(0);
			return l != null && (l.getInList() != null ? l.getInList() : l.getDoList()).size() == n;
		});
	}

	@Test
	public void historyTapPulseTabAndSummary() throws Exception {
		BloodPressureActivity b = menu(dataCentre(0), R.id.listView, 1, BloodPressureActivity.class).get();
		assertEquals("妈妈", text(b, R.id.textView_title));
		View chart = b.findViewById(R.id.review);
		chartPoints(chart, 3); // B100's and the kiosk's
		assertTrue(drawn(chart), drawn(chart).startsWith("用户收缩压: 150mmHg|用户舒张压: 95mmHg|测量时间:" + MONTH + "-01 00:00|"));
		tapLast(chart);
		assertTrue(drawn(chart).startsWith("用户收缩压: 120mmHg|用户舒张压: 80mmHg|测量时间:" + MONTH + "-01 00:30|"));

		b.findViewById(R.id.textView_maibo).performClick();
		idle();
		View pulse = b.findViewById(R.id.pushview);
		assertTrue(drawn(pulse).startsWith("客户脉搏数据 72次/分|测量时间:" + MONTH + "-01 00:00|"));
		waitUntil("measure asked", () -> server.commands().contains("CMD B100 measure"));

		b.findViewById(R.id.textView_jinqijianceqingkuang).performClick();
		idle();
		final ListView rows = (ListView) b.findViewById(R.id.main_list);
		waitUntil("summary", () -> rows.getChildCount() == 2);
		assertEquals("[血压正常率, 50, %]", TestSupport.texts(rows.getChildAt(1)).toString());
	}

	@Test
	public void enteredReadingReachesServerAndHistory() throws Exception {
		ActivityController<BloodPressureActivity> bc = menu(dataCentre(0), R.id.listView, 1, BloodPressureActivity.class);
		View chart = bc.get().findViewById(R.id.review);
		chartPoints(chart, 3);
		bc.get().findViewById(R.id.bnt_celiangmaibo).performClick();
		PressBloodPressureActivity p = Robolectric.buildActivity(PressBloodPressureActivity.class,
				shadowOf(bc.get()).getNextStartedActivity()).setup().get();
		bc.pause().stop();
		View w = wheels(p, R.id.passwdedit_et1);
		turn(w, R.id.day, 0);
		turn(w, R.id.hour, 9);
		turn(w, R.id.min, 5);
		assertEquals(MONTH.replace("-0", "-") + "-1 9:5", text(p, R.id.passwdedit_et1));
		((TextView) p.findViewById(R.id.passwdedit_et2)).setText("135");
		((TextView) p.findViewById(R.id.passwdedit_et3)).setText("88");
		((TextView) p.findViewById(R.id.passwdedit_et4)).setText("70");
		p.findViewById(R.id.mibutton_save).performClick();
		waitUntil("saved and closed", p::isFinishing);

		bc.restart().resume();
		chartPoints(chart, 4);
		tapLast(chart);
		assertTrue(drawn(chart).startsWith("用户收缩压: 135mmHg|用户舒张压: 88mmHg|测量时间:" + MONTH + "-01 09:05|"));
	}

	@Test
	public void entryChecksAndDateWheels() throws Exception {
		BloodPressureActivity b = menu(dataCentre(0), R.id.listView, 1, BloodPressureActivity.class).get();
		b.findViewById(R.id.bnt_celiangmaibo).performClick();
		PressBloodPressureActivity p = Robolectric.buildActivity(PressBloodPressureActivity.class,
				shadowOf(b).getNextStartedActivity()).setup().get();
		// the day wheel follows the month: 31 March, then February 2023, gives 28 February
		View w = wheels(p, R.id.passwdedit_et1);
		turn(w, R.id.year, 2023 - 1900);
		turn(w, R.id.month, 2);
		turn(w, R.id.day, 30);
		turn(w, R.id.month, 1);
		assertTrue(text(p, R.id.passwdedit_et1), text(p, R.id.passwdedit_et1).startsWith("2023-2-28 "));
		// a field left empty: nothing is sent (no progress shown) and the screen stays
		((TextView) p.findViewById(R.id.passwdedit_et2)).setText("135");
		((TextView) p.findViewById(R.id.passwdedit_et4)).setText("70");
		Dialog before = ShadowDialog.getLatestDialog();
		p.findViewById(R.id.mibutton_save).performClick();
		TestSupport.settle(300);
		assertSame(before, ShadowDialog.getLatestDialog());
		// diastolic above systolic: the server refuses it; the progress closes, the screen stays for a correction
		((TextView) p.findViewById(R.id.passwdedit_et3)).setText("150");
		p.findViewById(R.id.mibutton_save).performClick();
		final Dialog sending = ShadowDialog.getLatestDialog();
		assertNotSame(before, sending);
		waitUntil("refused", () -> !sending.isShowing());
		assertFalse(p.isFinishing());
		// the sugar entry needs a type and a value as well
		PressSugarActivity s = Robolectric.buildActivity(PressSugarActivity.class).setup().get();
		turn(wheels(s, R.id.passwdedit_et3), R.id.suger_value, 6);
		s.findViewById(R.id.submitBt).performClick();
		TestSupport.settle(300);
		assertSame(sending, ShadowDialog.getLatestDialog());
		assertFalse(s.isFinishing());
	}
}
