package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.StandInServer;

/** The health questionnaire as a user answers it, and the rules its steps rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer(null);
	}

	@After
	public void stop() {
		TestSupport.stopServer(server);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag over the view by (dx, dy). */
	static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50 + dx / 2, 50 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the grid or list item at position (the list's row views as laid out). */
	static void item(Activity a, int id, int pos) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		if (row instanceof ViewGroup && list instanceof android.widget.GridView)
			row = ((ViewGroup) row).getChildAt(0);
		if (list instanceof android.widget.GridView)
			row.performClick();
		else
			list.performItemClick(row, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers every step of a questionnaire that has just opened: born 30 years ago, female, 70 kg, 165 cm, ... */
	static Dialog answerAll(QuestionnaireActivity q) throws Exception {
		float dp = q.getResources().getDisplayMetrics().density;
		View year = q.findViewById(R.id.wheelview_year);
		float row = Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16,
				q.getResources().getDisplayMetrics()) * 2.2f);
		drag(year, 0, 30 * row);
		assertEquals("30", text(q, R.id.text_age));
		tap(q, R.id.bnt_next);
		tap(q, R.id.img_woman);
		tap(q, R.id.bnt_next);
		drag(q.findViewById(R.id.weight_chi), -10 * 10 * dp, 0);
		assertEquals("70", text(q, R.id.weight));
		tap(q, R.id.bnt_next);
		drag(q.findViewById(R.id.height_relative), 0, 0);
		tap(q, R.id.bnt_next);
		tap(q, R.id.checkbox3);
		tap(q, R.id.bnt_next);
		item(q, R.id.grid, 1);
		tap(q, R.id.bnt_next);
		tap(q, R.id.bnt_next);
		tap(q, R.id.relative_down);
		item(q, R.id.listview, 2);
		tap(q, R.id.bnt_next);
		tap(q, R.id.relative_down);
		item(q, R.id.listview, 3);
		tap(q, R.id.bnt_next);
		tap(q, R.id.bnt_next);
		waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textView_desc) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anonymousFromLoginLink() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.txt_tiplogin);
		tap(main, R.id.textView1);
		final QuestionnaireActivity q = Robolectric
				.buildActivity(QuestionnaireActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Dialog d = answerAll(q);
		assertEquals("成功完成问卷调查，请点击确定", ((TextView) d.findViewById(R.id.textView_desc)).getText().toString());
		d.findViewById(R.id.textView_stop).performClick();
		Intent plan = shadowOf(q).getNextStartedActivity();
		final WealthDealWayActivity w = Robolectric.buildActivity(WealthDealWayActivity.class, plan).setup().get();
		waitUntil("plan", () -> text(w, R.id.medical_titletv1).length() > 0);
		int age = Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - 30);
		assertTrue(text(w, R.id.medical_titletv1), text(w, R.id.medical_titletv1).contains(age + "岁"));
		System.out.println("PREFS " + w.getSharedPreferences("save_file_name", 0).getAll());
		System.out.println("ROWS " + ((android.widget.ListView) w.findViewById(R.id.medical_listview)).getAdapter().getCount());
		tap(w, R.id.textView_right_done);
		assertEquals(QuestionnaireActivity.class.getName(),
				shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		tap(w, R.id.textView_title_exit);
		assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}
}
