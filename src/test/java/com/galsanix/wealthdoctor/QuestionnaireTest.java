package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.next;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.text;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.byl.datepicker.wheelview.WheelView;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;
import com.galsanix.wealthdoctor.fragment.frist.AgeFragment;
import com.galsanix.wealthdoctor.fragment.frist.RelativeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import standin.StandInServer;

/** The health questionnaire and the name/relation steps as a user runs them, and the rules their steps rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\"}]}");
	}

	@After
	public void stop() {
		TestSupport.tearDown(server);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** A finger drag over the view by (dx, dy). */
	static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50 + dx / 2, 50 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
		idle();
	}

	/** Turns a wheel until the item at index is under the mark (one row per item; down goes back). */
	static void wheel(Activity a, int id, int index) {
		WheelView w = (WheelView) a.findViewById(id);
		float row = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				a.getResources().getDisplayMetrics()) * 2.2f);
		drag(w, 0, (w.getCurrentItem() - index) * row);
	}

	/** Taps a list item, or a grid item's check box. */
	static void pick(Activity a, int id, int pos) {
		View row = ((AdapterView<?>) a.findViewById(id)).getChildAt(pos);
		if (a.findViewById(id) instanceof GridView)
			((ViewGroup) row).getChildAt(0).performClick();
		else
			((ListView) a.findViewById(id)).performItemClick(row, pos, pos);
		idle();
	}

	static boolean checked(Activity a, int pos) {
		return ((CompoundButton) ((ViewGroup) ((GridView) a.findViewById(R.id.grid)).getChildAt(pos)).getChildAt(0)).isChecked();
	}

	static String pref(Activity a, String key) {
		return a.getSharedPreferences("save_file_name", 0).getString(key, null);
	}

	/** Opens the questionnaire from the login screen's link, as a new user. */
	static QuestionnaireActivity fromLoginLink() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shown(main).getView().findViewById(R.id.txt_tiplogin).performClick();
		idle();
		shown(main).getView().findViewById(R.id.textView1).performClick();
		return next(main, QuestionnaireActivity.class);
	}

	static Dialog resultDialog() throws Exception {
		waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textView_desc) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Answers every step: born 30 years ago, female, 70 kg, 175 cm, a disease, a family illness, smoker, drinks daily. */
	static Dialog answerAll(QuestionnaireActivity q) throws Exception {
		float unit = 10 * q.getResources().getDisplayMetrics().density;
		WheelView year = (WheelView) q.findViewById(R.id.wheelview_year);
		wheel(q, R.id.wheelview_year, year.getCurrentItem() - 30);
		assertEquals("30", text(q, R.id.text_age));
		tap(q, R.id.bnt_next);
		tap(q, R.id.img_woman);
		tap(q, R.id.bnt_next);
		drag(q.findViewById(R.id.weight_chi), -10 * unit, 0);
		assertEquals("70", text(q, R.id.weight));
		tap(q, R.id.bnt_next);
		drag(q.findViewById(R.id.height_relative), 0, 10 * unit);
		assertEquals("175", text(q, R.id.height));
		tap(q, R.id.bnt_next);
		tap(q, R.id.checkbox3);
		tap(q, R.id.bnt_next);
		pick(q, R.id.grid, 1);
		tap(q, R.id.bnt_next);
		tap(q, R.id.bnt_next);
		tap(q, R.id.relative_down);
		pick(q, R.id.listview, 2);
		tap(q, R.id.bnt_next);
		tap(q, R.id.relative_down);
		pick(q, R.id.listview, 3);
		tap(q, R.id.bnt_next);
		tap(q, R.id.bnt_next);
		return resultDialog();
	}

	@Test
	public void anonymousFromLoginLink() throws Exception {
		QuestionnaireActivity q = fromLoginLink();
		Dialog d = answerAll(q);
		assertEquals("成功完成问卷调查，请点击确定", ((TextView) d.findViewById(R.id.textView_desc)).getText().toString());
		d.findViewById(R.id.textView_stop).performClick();
		final WealthDealWayActivity w = next(q, WealthDealWayActivity.class);
		waitUntil("plan", () -> text(w, R.id.medical_titletv1).length() > 0);
		assertTrue(text(w, R.id.medical_titletv1), text(w, R.id.medical_titletv1).contains("30岁，BMI 22.9"));
		assertEquals(View.VISIBLE, w.findViewById(R.id.medical_listview).getVisibility());
		assertTrue(((ListView) w.findViewById(R.id.medical_listview1)).getAdapter().getCount() > 0);
		tap(w, R.id.textView_right_done);
		QuestionnaireActivity again = next(w, QuestionnaireActivity.class);
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("fragment") instanceof AgeFragment);
		tap(w, R.id.textView_title_exit);
		assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}

	@Test
	public void nameAndRelationSteps() throws Exception {
		MainActivity a = TestSupport.loginToHome("13800000001", "123456").get();
		tap(a, R.id.relativeLayout3_1);
		shown(a).getView().findViewById(R.id.bnt_next).performClick();
		QuestionnaireActivity q = next(a, QuestionnaireActivity.class);
		assertTrue(q.getSupportFragmentManager().findFragmentByTag("fragment") instanceof RelativeFragment);
		idle();
		pick(q, R.id.list_item, 1);
		assertEquals("妈妈", text(q, R.id.txt_selectname));
		tap(q, R.id.bnt_next);
		assertEquals(1, shadowOf(q).getResultCode());
		assertEquals("妈妈", shadowOf(q).getResultIntent().getStringExtra("nickname"));
		assertTrue(q.isFinishing());
	}

	/** The exclusive "none" boxes of the history, family, symptom and life-event steps; all may be left empty. */
	@Test
	public void noneBoxesAreExclusiveAndMayBeLeftEmpty() throws Exception {
		QuestionnaireActivity q = fromLoginLink();
		for (int i = 0; i < 4; i++)
			tap(q, R.id.bnt_next);
		tap(q, R.id.checkbox3);
		assertFalse(((CompoundButton) q.findViewById(R.id.checkbox1)).isChecked());
		tap(q, R.id.checkbox1);
		assertFalse(((CompoundButton) q.findViewById(R.id.checkbox3)).isChecked());
		tap(q, R.id.checkbox1);
		tap(q, R.id.bnt_next);
		assertEquals("", pref(q, "disease"));

		pick(q, R.id.grid, 2);
		pick(q, R.id.grid, 3);
		assertFalse(checked(q, 0));
		pick(q, R.id.grid, 0);
		assertTrue(checked(q, 0));
		assertFalse(checked(q, 2) || checked(q, 3));
		pick(q, R.id.grid, 0);
		tap(q, R.id.bnt_next);
		assertEquals("", pref(q, "family"));

		pick(q, R.id.grid, 0);
		tap(q, R.id.bnt_next);
		assertEquals("", pref(q, "healthcheck"));
		tap(q, R.id.bnt_next);
		tap(q, R.id.bnt_next);

		int none = ((GridView) q.findViewById(R.id.grid)).getCount() - 1;
		pick(q, R.id.grid, 0);
		assertFalse(checked(q, none));
		pick(q, R.id.grid, none);
		assertFalse(checked(q, 0));
		pick(q, R.id.grid, none);
		tap(q, R.id.bnt_next);
		assertEquals("", pref(q, "sexevent"));
		assertEquals("成功完成问卷调查，请点击确定",
				((TextView) resultDialog().findViewById(R.id.textView_desc)).getText().toString());
	}

	/** The date chosen on the wheels, month lengths and leap days included, is the birth date saved. */
	@Test
	public void ageWheelsGiveChosenDate() throws Exception {
		QuestionnaireActivity q = fromLoginLink();
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		wheel(q, R.id.wheelview_year, 2000 - 1900);
		wheel(q, R.id.wheelview_month, 1);
		wheel(q, R.id.wheelview_day, 28);
		assertEquals((thisYear - 2000) + "", text(q, R.id.text_age));
		tap(q, R.id.bnt_next);
		assertEquals("2000-2-29", pref(q, "born"));
		tap(q, R.id.bnt_pre);
		wheel(q, R.id.wheelview_year, 2001 - 1900);
		wheel(q, R.id.wheelview_month, 0);
		wheel(q, R.id.wheelview_day, 30);
		wheel(q, R.id.wheelview_month, 1);
		tap(q, R.id.bnt_next);
		assertEquals("2001-2-28", pref(q, "born"));
	}

	/** Back from the background the wheels show today again, and the age and the month's days follow them. */
	@Test
	public void ageWheelsBackFromBackgroundShowToday() throws Exception {
		ActivityController<QuestionnaireActivity> c = Robolectric.buildActivity(QuestionnaireActivity.class,
				new Intent().putExtra("from", 2)).setup();
		QuestionnaireActivity q = c.get();
		wheel(q, R.id.wheelview_year, 2001 - 1900);
		wheel(q, R.id.wheelview_month, 1);
		c.pause().stop().restart().start().resume();
		assertEquals("0", text(q, R.id.text_age));
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		wheel(q, R.id.wheelview_day, last - 1);
		tap(q, R.id.bnt_next);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + last, pref(q, "born"));
	}

	/** With no origin stored, the last step says so in its result dialog. */
	@Test
	public void noOriginSaysSo() throws Exception {
		QuestionnaireActivity q = fromLoginLink();
		q.getSharedPreferences("save_file_name", 0).edit().remove("wealth_deal_way_activity_from").commit();
		for (int i = 0; i < 10; i++)
			tap(q, R.id.bnt_next);
		assertEquals("没有得到UID", ((TextView) resultDialog().findViewById(R.id.textView_desc)).getText().toString());
	}

	/** On a small screen the answer grids scroll; rows reused for other answers change no answer. */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void scrolledGridsKeepAnswers() throws Exception {
		QuestionnaireActivity q = fromLoginLink();
		for (int i = 1; i <= 10; i++) {
			if (i == 6 || i == 7 || i == 10) {
				GridView g = (GridView) q.findViewById(R.id.grid);
				g.scrollListBy(60);
				g.scrollListBy(-60);
				idle();
			}
			tap(q, R.id.bnt_next);
		}
		assertEquals("1", pref(q, "family"));
		assertEquals("1", pref(q, "healthcheck"));
		assertEquals("1", pref(q, "sexevent"));
	}
}
