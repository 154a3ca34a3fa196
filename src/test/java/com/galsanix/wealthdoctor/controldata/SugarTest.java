package com.galsanix.wealthdoctor.controldata;

import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.MONTH;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.chartPoints;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.dataCentre;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.drawn;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.idle;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.menu;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.tapLast;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.text;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.turn;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.fragment.controldata.PressSugarActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SugarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The blood-sugar centre (data centre's side menu, item 2). */
@RunWith(RobolectricTestRunner.class)
public class SugarTest {
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer(BloodPressureTest.DATA);
	}

	@After
	public void stop() {
		BloodPressureTest.closeHome();
		TestSupport.stopServer(server);
	}

	static ActivityController<SugarActivity> sugarCentre() throws Exception {
		return menu(dataCentre(0), R.id.listView, 2, SugarActivity.class);
	}

	@Test
	public void historyTapAndSummary() throws Exception {
		SugarActivity s = sugarCentre().get();
		View chart = s.findViewById(R.id.lineview);
		chartPoints(chart, 2); // the sugar meter's only
		assertTrue(drawn(chart).startsWith("餐前血糖 5.2mmoL/L|测量时间:" + MONTH + "-01 00:00|"));
		tapLast(chart);
		assertTrue(drawn(chart).startsWith("餐后血糖 9.5mmoL/L|测量时间:" + MONTH + "-01 00:30|"));

		s.findViewById(R.id.textView_jinqijianceqingkuang).performClick();
		idle();
		final View summary = s.findViewById(R.id.fragment_var);
		waitUntil("summary", () -> TestSupport.texts(summary).size() == 6);
		assertEquals("血糖正常率, 50, %", TestSupport.texts(summary).subList(3, 6).toString().replaceAll("[\\[\\]]", ""));
		assertEquals("本月测量达标率", TestSupport.texts(summary).get(0));
	}

	@Test
	public void enteredReadingShowsInHistory() throws Exception {
		ActivityController<SugarActivity> sc = sugarCentre();
		View chart = sc.get().findViewById(R.id.lineview);
		chartPoints(chart, 2);
		sc.get().findViewById(R.id.bnt_celiangmaibo).performClick();
		PressSugarActivity p = Robolectric.buildActivity(PressSugarActivity.class,
				shadowOf(sc.get()).getNextStartedActivity()).setup().get();
		sc.pause().stop();
		View w = wheels(p, R.id.passwdedit_et1);
		turn(w, R.id.day, 0);
		turn(w, R.id.hour, 10);
		turn(w, R.id.min, 15);
		turn(wheels(p, R.id.passwdedit_et2), R.id.suger_type, 2);
		turn(wheels(p, R.id.passwdedit_et3), R.id.suger_value, 6);
		assertEquals("餐后两小时血糖", text(p, R.id.passwdedit_et2));
		assertEquals("7", text(p, R.id.passwdedit_et3));
		p.findViewById(R.id.submitBt).performClick();
		waitUntil("saved and closed", p::isFinishing);

		sc.restart().resume();
		chartPoints(chart, 3);
		tapLast(chart);
		assertTrue(drawn(chart).startsWith("餐后血糖 7.0mmoL/L|测量时间:" + MONTH + "-01 10:15|"));
	}
}
