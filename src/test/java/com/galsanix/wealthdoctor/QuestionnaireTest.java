/*
 * Drives QuestionnaireActivity under Robolectric as a finger would, with helpers that tap views,
 * drag wheels and rulers, pick list or grid rows and read saved answers from the "save_file_name"
 * preferences. Each test gets a fresh local server from start() that stop() shuts down, and most
 * tests open the questionnaire through fromLoginLink(). The ten steps come in a fixed order: age,
 * gender, weight, height, history, family, health check, two drop-down steps and life events. Each
 * step closes with bnt_next, so tests count next-taps to reach a step. answerAll() fills every
 * step and returns the result dialog, which later tests read or dismiss.
 */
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
import android.content.Context;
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
	/**
	 * Replaced in every start() and handed to TestSupport.tearDown in stop().
	 */
	StandInServer server;

	@Before
	public void start() throws Exception {
		// One account is enough, since the login test uses it and the others run as a new user.
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\"}]}");
	}

	@After
	public void stop() {
		TestSupport.tearDown(server);
	}

	/**
	 * idle() runs posted work, such as the step change after bnt_next, before the caller asserts
	 * anything.
	 */
	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** A finger drag over the view by (dx, dy). */
	static void drag(View view, float dx, float dy) {
		// All four events share one down time so the view sees a single gesture: down at (50, 50),
		// a move halfway, a move to the end and an up there, 10 ms apart.
		long downTime = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_MOVE, 50 + dx / 2, 50 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 30, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
		idle();
	}

	/** Turns a wheel until the item at index is under the mark (one row per item; down goes back). */
	static void wheel(Activity screen, int id, int index) {
		WheelView wheelView = (WheelView) screen.findViewById(id);
		// A row is 16 sp in pixels times 2.2, rounded. If 16 sp is 16 px, a row is round(35.2) =
		// 35 px, so going from item 5 to item 2 drags (5 - 2) * 35 = 105 px down. A higher index
		// gives a negative, upward drag.
		float row = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				screen.getResources().getDisplayMetrics()) * 2.2f);
		drag(wheelView, 0, (wheelView.getCurrentItem() - index) * row);
	}

	/** Taps a list item, or a grid item's check box. */
	static void pick(Activity screen, int id, int pos) {
		// getChildAt counts attached child views, so pos matches the adapter position only while
		// the first row sits at the top.
		View row = ((AdapterView<?>) screen.findViewById(id)).getChildAt(pos);
		// In a grid the answer is the check box that is the cell's first child, so that box is
		// clicked. A list row is clicked as an item instead, with its position also used as the
		// id.
		if (screen.findViewById(id) instanceof GridView)
			((ViewGroup) row).getChildAt(0).performClick();
		else
			((ListView) screen.findViewById(id)).performItemClick(row, pos, pos);
		idle();
	}

	static boolean checked(Activity screen, int pos) {
		// Expects each grid cell's first child to be a CompoundButton, the same view pick() clicks
		// in a grid.
		return ((CompoundButton) ((ViewGroup) ((GridView) screen.findViewById(R.id.grid)).getChildAt(pos)).getChildAt(0)).isChecked();
	}

	static String pref(Activity screen, String key) {
		// Null means the key was never written, while the tests below read "" as a step saved with
		// nothing chosen.
		return screen.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).getString(key, null);
	}

	/** Opens the questionnaire from the login screen's link, as a new user. */
	static QuestionnaireActivity fromLoginLink() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// txt_tiplogin on the welcome fragment leads to the login fragment.
		shown(main).getView().findViewById(R.id.txt_tiplogin).performClick();
		idle();
		// textView1 on the login fragment opens the questionnaire without logging in.
		shown(main).getView().findViewById(R.id.textView1).performClick();
		return next(main, QuestionnaireActivity.class);
	}

	static Dialog resultDialog() throws Exception {
		// The latest dialog may be one without textView_desc, so the wait lasts until a dialog
		// carrying that view is the latest.
		waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textView_desc) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Answers every step: born 30 years ago, female, 70 kg, 175 cm, a disease, a family illness, smoker, drinks daily. */
	static Dialog answerAll(QuestionnaireActivity questionnaire) throws Exception {
		// 10 dp in pixels is the drag unit for the rulers. Ten units left moves the weight to 70,
		// and ten units down moves the height to 175, as the asserts check.
		float unit = 10 * questionnaire.getResources().getDisplayMetrics().density;
		WheelView year = (WheelView) questionnaire.findViewById(R.id.wheelview_year);
		// The age shown as 30 after moving back 30 items means the year wheel opens on the current
		// year.
		wheel(questionnaire, R.id.wheelview_year, year.getCurrentItem() - 30);
		assertEquals("30", text(questionnaire, R.id.text_age));
		tap(questionnaire, R.id.bnt_next);
		tap(questionnaire, R.id.img_woman);
		tap(questionnaire, R.id.bnt_next);
		drag(questionnaire.findViewById(R.id.weight_chi), -10 * unit, 0);
		assertEquals("70", text(questionnaire, R.id.weight));
		tap(questionnaire, R.id.bnt_next);
		drag(questionnaire.findViewById(R.id.height_relative), 0, 10 * unit);
		assertEquals("175", text(questionnaire, R.id.height));
		tap(questionnaire, R.id.bnt_next);
		// Step five, the history, where checkbox3 is a disease and checkbox1 is the exclusive none
		// box.
		tap(questionnaire, R.id.checkbox3);
		tap(questionnaire, R.id.bnt_next);
		// Step six, family, where cell 1 is an illness because cell 0 is the none box.
		pick(questionnaire, R.id.grid, 1);
		tap(questionnaire, R.id.bnt_next);
		// Step seven, the health check, is left as it opened.
		tap(questionnaire, R.id.bnt_next);
		// Steps eight and nine are drop-downs: relative_down opens the list, and pick() chooses
		// row 2 here and row 3 on the next step.
		tap(questionnaire, R.id.relative_down);
		pick(questionnaire, R.id.listview, 2);
		tap(questionnaire, R.id.bnt_next);
		tap(questionnaire, R.id.relative_down);
		pick(questionnaire, R.id.listview, 3);
		tap(questionnaire, R.id.bnt_next);
		// Step ten, life events, is left as it opened, and its bnt_next ends the questionnaire
		// with the result dialog.
		tap(questionnaire, R.id.bnt_next);
		return resultDialog();
	}

	/**
	 * Runs the whole questionnaire as a new user, then checks the plan it leads to and the plan's
	 * two exits: done reopens the questionnaire at its first step, and exit goes back to
	 * MainActivity.
	 */
	@Test
	public void anonymousFromLoginLink() throws Exception {
		QuestionnaireActivity questionnaire = fromLoginLink();
		Dialog dialog = answerAll(questionnaire);
		assertEquals("成功完成问卷调查，请点击确定", ((TextView) dialog.findViewById(R.id.textView_desc)).getText().toString());
		dialog.findViewById(R.id.textView_stop).performClick();
		final WealthDealWayActivity plan = next(questionnaire, WealthDealWayActivity.class);
		// The plan's title fills in only after its data arrives, so the test waits for it.
		waitUntil("plan", () -> text(plan, R.id.medical_titletv1).length() > 0);
		// BMI is weight over height squared: 70 / (1.75 * 1.75) = 70 / 3.0625 = 22.857, shown to
		// one place as 22.9.
		assertTrue(text(plan, R.id.medical_titletv1), text(plan, R.id.medical_titletv1).contains("30岁，BMI 22.9"));
		assertEquals(View.VISIBLE, plan.findViewById(R.id.medical_listview).getVisibility());
		assertTrue(((ListView) plan.findViewById(R.id.medical_listview1)).getAdapter().getCount() > 0);
		tap(plan, R.id.textView_right_done);
		QuestionnaireActivity again = next(plan, QuestionnaireActivity.class);
		// The fragment tagged "fragment" is the step on screen, and AgeFragment is the first step.
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("fragment") instanceof AgeFragment);
		tap(plan, R.id.textView_title_exit);
		assertEquals(MainActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
		assertTrue(plan.isFinishing());
	}

	/**
	 * Logged in, relativeLayout3_1 leads to a fragment whose bnt_next opens the questionnaire at
	 * the relation step. That step ends with result code 1, the chosen name as the extra
	 * "nickname", and finish().
	 */
	@Test
	public void nameAndRelationSteps() throws Exception {
		MainActivity main = TestSupport.loginToHome("13800000001", "123456").get();
		tap(main, R.id.relativeLayout3_1);
		shown(main).getView().findViewById(R.id.bnt_next).performClick();
		QuestionnaireActivity questionnaire = next(main, QuestionnaireActivity.class);
		assertTrue(questionnaire.getSupportFragmentManager().findFragmentByTag("fragment") instanceof RelativeFragment);
		// Lets the relation list lay out its rows before pick() reads them by child index.
		idle();
		pick(questionnaire, R.id.list_item, 1);
		assertEquals("妈妈", text(questionnaire, R.id.txt_selectname));
		tap(questionnaire, R.id.bnt_next);
		assertEquals(1, shadowOf(questionnaire).getResultCode());
		assertEquals("妈妈", shadowOf(questionnaire).getResultIntent().getStringExtra("nickname"));
		assertTrue(questionnaire.isFinishing());
	}

	/** The exclusive "none" boxes of the history, family, symptom and life-event steps; all may be left empty. */
	@Test
	public void noneBoxesAreExclusiveAndMayBeLeftEmpty() throws Exception {
		QuestionnaireActivity questionnaire = fromLoginLink();
		// Four next-taps pass age, gender, weight and height with their first values and reach the
		// history step.
		for (int i = 0; i < 4; i++)
			tap(questionnaire, R.id.bnt_next);
		// Ticking a disease leaves the none box clear, and ticking the none box clears the
		// disease.
		tap(questionnaire, R.id.checkbox3);
		assertFalse(((CompoundButton) questionnaire.findViewById(R.id.checkbox1)).isChecked());
		tap(questionnaire, R.id.checkbox1);
		assertFalse(((CompoundButton) questionnaire.findViewById(R.id.checkbox3)).isChecked());
		// A second tap unticks the none box, so the step is saved with nothing chosen, stored as
		// "".
		tap(questionnaire, R.id.checkbox1);
		tap(questionnaire, R.id.bnt_next);
		assertEquals("", pref(questionnaire, "disease"));

		// On the family grid cell 0 is the none box. Picking cells 2 and 3 leaves it clear,
		// picking it clears both, and picking it again leaves the grid empty.
		pick(questionnaire, R.id.grid, 2);
		pick(questionnaire, R.id.grid, 3);
		assertFalse(checked(questionnaire, 0));
		pick(questionnaire, R.id.grid, 0);
		assertTrue(checked(questionnaire, 0));
		assertFalse(checked(questionnaire, 2) || checked(questionnaire, 3));
		pick(questionnaire, R.id.grid, 0);
		tap(questionnaire, R.id.bnt_next);
		assertEquals("", pref(questionnaire, "family"));

		// Left untouched this step saves "1" (see scrolledGridsKeepAnswers), but one pick on cell
		// 0 makes it save "".
		pick(questionnaire, R.id.grid, 0);
		tap(questionnaire, R.id.bnt_next);
		assertEquals("", pref(questionnaire, "healthcheck"));
		// Steps eight and nine pass with their first values.
		tap(questionnaire, R.id.bnt_next);
		tap(questionnaire, R.id.bnt_next);

		// On the life-event grid the none box is the last cell, not the first, so its index comes
		// from the adapter's count.
		int none = ((GridView) questionnaire.findViewById(R.id.grid)).getCount() - 1;
		pick(questionnaire, R.id.grid, 0);
		assertFalse(checked(questionnaire, none));
		pick(questionnaire, R.id.grid, none);
		assertFalse(checked(questionnaire, 0));
		pick(questionnaire, R.id.grid, none);
		tap(questionnaire, R.id.bnt_next);
		assertEquals("", pref(questionnaire, "sexevent"));
		// Empty answers on every grid still end in the success dialog.
		assertEquals("成功完成问卷调查，请点击确定",
				((TextView) resultDialog().findViewById(R.id.textView_desc)).getText().toString());
	}

	/** The date chosen on the wheels, month lengths and leap days included, is the birth date saved. */
	@Test
	public void ageWheelsGiveChosenDate() throws Exception {
		QuestionnaireActivity questionnaire = fromLoginLink();
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// The year wheel's index is years since 1900, so index 100 is 2000. Month index 1 is
		// February and day index 28 is the 29th, which exists because 2000 is a leap year.
		wheel(questionnaire, R.id.wheelview_year, 2000 - 1900);
		wheel(questionnaire, R.id.wheelview_month, 1);
		wheel(questionnaire, R.id.wheelview_day, 28);
		assertEquals((thisYear - 2000) + "", text(questionnaire, R.id.text_age));
		tap(questionnaire, R.id.bnt_next);
		// The date is saved as year-month-day with no zero padding.
		assertEquals("2000-2-29", pref(questionnaire, "born"));
		tap(questionnaire, R.id.bnt_pre);
		wheel(questionnaire, R.id.wheelview_year, 2001 - 1900);
		// January 31 is chosen first (month 0, day 30). Switching to February of 2001, not a leap
		// year, must clamp the day to 28, giving "2001-2-28".
		wheel(questionnaire, R.id.wheelview_month, 0);
		wheel(questionnaire, R.id.wheelview_day, 30);
		wheel(questionnaire, R.id.wheelview_month, 1);
		tap(questionnaire, R.id.bnt_next);
		assertEquals("2001-2-28", pref(questionnaire, "born"));
	}

	/** Back from the background the wheels show today again, and the age and the month's days follow them. */
	@Test
	public void ageWheelsBackFromBackgroundShowToday() throws Exception {
		// Built directly with the extra from = 2 so the test holds the controller and can drive
		// the lifecycle.
		ActivityController<QuestionnaireActivity> controller = Robolectric.buildActivity(QuestionnaireActivity.class,
				new Intent().putExtra("from", 2)).setup();
		QuestionnaireActivity questionnaire = controller.get();
		wheel(questionnaire, R.id.wheelview_year, 2001 - 1900);
		wheel(questionnaire, R.id.wheelview_month, 1);
		// After a full trip to the background and back, the wheels are back on today, so the age
		// drops from the one set by 2001 to 0.
		controller.pause().stop().restart().start().resume();
		assertEquals("0", text(questionnaire, R.id.text_age));
		// The expected date is taken in GMT+8, so near midnight it can differ from the default
		// zone's date.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// This is the current month's last day, for example 30 in April or 29 in a leap February.
		// Day index last - 1 reaches it only if the day wheel follows the current month after the
		// restart.
		int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		wheel(questionnaire, R.id.wheelview_day, last - 1);
		tap(questionnaire, R.id.bnt_next);
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + last, pref(questionnaire, "born"));
	}

	/** With no origin stored, the last step says so in its result dialog. */
	@Test
	public void noOriginSaysSo() throws Exception {
		QuestionnaireActivity questionnaire = fromLoginLink();
		// commit() writes the removal before any step runs. Without wealth_deal_way_activity_from
		// the last step shows the other message asserted below.
		questionnaire.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).edit().remove("wealth_deal_way_activity_from").commit();
		// Ten next-taps with first values run from the age step through the last.
		for (int i = 0; i < 10; i++)
			tap(questionnaire, R.id.bnt_next);
		assertEquals("没有得到UID", ((TextView) resultDialog().findViewById(R.id.textView_desc)).getText().toString());
	}

	/** On a small screen the answer grids scroll; rows reused for other answers change no answer. */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void scrolledGridsKeepAnswers() throws Exception {
		QuestionnaireActivity questionnaire = fromLoginLink();
		// Pass i closes step i. Steps 6, 7 and 10 are the family, health-check and life-event
		// grids.
		for (int i = 1; i <= 10; i++) {
			if (i == 6 || i == 7 || i == 10) {
				GridView grid = (GridView) questionnaire.findViewById(R.id.grid);
				// On the 320x240 dp screen, scrolling 60 px and back detaches and rebinds cells,
				// the case where a reused row could carry another answer's tick.
				grid.scrollListBy(60);
				grid.scrollListBy(-60);
				idle();
			}
			tap(questionnaire, R.id.bnt_next);
		}
		// Untouched, each grid step saves "1", so a rebind that changed a tick shows up here.
		assertEquals("1", pref(questionnaire, "family"));
		assertEquals("1", pref(questionnaire, "healthcheck"));
		assertEquals("1", pref(questionnaire, "sexevent"));
	}
}
