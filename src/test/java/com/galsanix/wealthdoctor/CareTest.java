package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.carefirst.activity.CarePeopleSelectInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.PeopleInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import standin.StandInServer;

/** The care tab and a care person's screens, run as a user runs them against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
	static final String RED_PNG = "89504e470d0a1a0a0000000d4948445200000002000000020802000000fdd49a730000001049444154789c"
			+ "63f8cfc000440c100a001fee03fd8b5f14d40000000049454e44ae426082";
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\",\"pwd\":\"123456\",\"care\":"
				+ "[\"13900000002\",\"13900000003\"]},{\"account\":\"13900000002\",\"truename\":\"王芳\",\"nickname\":"
				+ "\"妈妈\",\"born\":\"1950-3-8\",\"sex\":1,\"icon\":\"" + RED_PNG + "\"},{\"account\":\"13900000003\","
				+ "\"truename\":\"李强\",\"nickname\":\"爸爸\",\"born\":\"1948-1-1\"}],"
				+ "\"devices\":[{\"did\":\"B100\",\"account\":\"13900000002\",\"dname\":\"血压测量\"}]}");
	}

	@After
	public void stop() {
		TestSupport.stopServer(server);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Logs in and opens the care tab; waits for the list. */
	static MainActivity careTab(int people) throws Exception {
		final MainActivity a = TestSupport.loginToHome("13800000001", "123456").get();
		a.findViewById(R.id.relativeLayout2).performClick();
		idle();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitUntil("care list", () -> list.getAdapter().getCount() == people);
		idle();
		return a;
	}

	static View row(ListView list, String nickname) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.nickname)).getText().toString().equals(nickname))
				return list.getChildAt(i);
		throw new AssertionError("no row " + nickname);
	}

	@Test
	public void careListGuideChooseAndDelete() throws Exception {
		final MainActivity a = careTab(2);
		// first use: the two guide popups end on the screen that adds a care person
		popup().getContentView().findViewById(R.id.knowbutton).performClick();
		popup().getContentView().findViewById(R.id.knownbutton).performClick();
		assertEquals(CarePeopleSelectInfoActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		final ListView list = (ListView) a.findViewById(R.id.listview);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals((year - 1950) + "岁", ((TextView) row(list, "妈妈").findViewById(R.id.age)).getText().toString());
		assertEquals((year - 1948) + "岁", ((TextView) row(list, "爸爸").findViewById(R.id.age)).getText().toString());
		waitUntil("avatar", () -> {
			Bitmap b = ((BitmapDrawable) ((ImageView) row(list, "妈妈").findViewById(R.id.icon)).getDrawable()).getBitmap();
			return shadowOf(b).getDescription().contains("intelligentdoctorimage_");
		});

		View mum = row(list, "妈妈");
		list.performItemClick(mum, list.getPositionForView(mum), 0);
		Intent menu = shadowOf(a).getNextStartedActivity();
		PeopleInfoActivity p = Robolectric.buildActivity(PeopleInfoActivity.class, menu).setup().get();
		assertEquals("妈妈", ((TextView) p.findViewById(R.id.top_text)).getText().toString());
		assertEquals("B100", shown(a).getActivity().getSharedPreferences("save_file_name", 0).getString("careBdid", ""));

		View dad = row(list, "爸爸");
		int y = dad.getTop() + dad.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, list.getWidth() - 120, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, list.getWidth() - 220, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, list.getWidth() - 220, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(dad.getScrollX() > 0);
		dad.findViewById(R.id.delete_item).performClick();
		waitUntil("list reloaded", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals("妈妈", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
	}
}
