package com.galsanix.wealthdoctor.controldata;

import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.MONTH;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.chartPoints;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.dataCentre;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.drawn;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.idle;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.menu;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.pickPerson;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.tapLast;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.turn;
import static com.galsanix.wealthdoctor.controldata.BloodPressureTest.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.fragment.controldata.BloodPressureActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfHelpTestActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfPressBloodPressureActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SelfPressSugarActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SugarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The self-test centre (data centre's side menu, item 3): the kiosk's readings. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestCentreTest {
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

	/** Taps the entry button of the tab shown, fills the entry screen, saves; the centre comes back. */
	static <T extends Activity> T enter(ActivityController<SelfHelpTestActivity> sc, Class<T> entry) throws Exception {
		sc.get().findViewById(R.id.bnt_celiangmaibo).performClick();
		T e = Robolectric.buildActivity(entry, shadowOf(sc.get()).getNextStartedActivity()).setup().get();
		sc.pause().stop();
		View w = wheels(e, R.id.passwdedit_et1);
		turn(w, R.id.day, 0);
		turn(w, R.id.hour, 11);
		turn(w, R.id.min, 40);
		return e;
	}

	static void back(ActivityController<SelfHelpTestActivity> sc, final Activity entry, View save) throws Exception {
		save.performClick();
		waitUntil("saved and closed", entry::isFinishing);
		sc.restart().resume();
	}

	@Test
	public void historiesEntriesPulseAndSummary() throws Exception {
		ActivityController<SelfHelpTestActivity> sc = menu(dataCentre(0), R.id.listView, 3, SelfHelpTestActivity.class);
		SelfHelpTestActivity s = sc.get();
		View chart = s.findViewById(R.id.lineview);
		chartPoints(chart, 1);
		assertTrue(drawn(chart).startsWith("用户收缩压: 128mmHg|用户舒张压: 82mmHg|测量时间:" + MONTH + "-01 00:10|"));
		SelfPressBloodPressureActivity bp = enter(sc, SelfPressBloodPressureActivity.class);
		((TextView) bp.findViewById(R.id.passwdedit_et2)).setText("118");
		((TextView) bp.findViewById(R.id.passwdedit_et3)).setText("76");
		((TextView) bp.findViewById(R.id.passwdedit_et4)).setText("64");
		back(sc, bp, bp.findViewById(R.id.save_change_bt));
		chartPoints(chart, 2);
		tapLast(chart);
		assertTrue(drawn(chart).startsWith("用户收缩压: 118mmHg|用户舒张压: 76mmHg|测量时间:" + MONTH + "-01 11:40|"));

		s.findViewById(R.id.textView_maibo).performClick();
		idle();
		assertTrue(drawn(s.findViewById(R.id.pushview)).startsWith("客户脉搏数据 75次/分|测量时间:" + MONTH + "-01 00:10|"));

		s.findViewById(R.id.textView_xuetang).performClick();
		idle();
		chart = s.findViewById(R.id.lineview);
		chartPoints(chart, 1);
		assertTrue(drawn(chart).startsWith("随机血糖 6.0mmoL/L|测量时间:" + MONTH + "-01 00:20|"));
		SelfPressSugarActivity sugar = enter(sc, SelfPressSugarActivity.class);
		turn(wheels(sugar, R.id.passwdedit_et2), R.id.type, 1);
		turn(wheels(sugar, R.id.passwdedit_et3), R.id.value, 7);
		back(sc, sugar, sugar.findViewById(R.id.passwd_submit));
		chartPoints(chart, 2);
		tapLast(chart);
		assertTrue(drawn(chart).startsWith("餐后血糖 8.0mmoL/L|测量时间:" + MONTH + "-01 11:40|"));

		s.findViewById(R.id.textView_jinqijianceqingkuang).performClick();
		idle();
		final ListView rows = (ListView) s.findViewById(R.id.lixt_main);
		waitUntil("summary", () -> rows.getChildCount() == 3);
		assertEquals("[血糖正常率, 50, %]", TestSupport.texts(rows.getChildAt(1)).toString());
		assertEquals("[血压正常率, 100, %]", TestSupport.texts(rows.getChildAt(2)).toString());
	}

	/** Opens the centre's share popup with the view shareId and picks QQ or WeChat; returns the toast. */
	static String share(Activity centre, int shareId, int target) throws Exception {
		ShadowToast.reset();
		centre.findViewById(shareId).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(target)
				.performClick();
		waitUntil("shared", () -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shareMenusAndPersonSwitch() throws Exception {
		SugarActivity sugar = menu(dataCentre(0), R.id.listView, 2, SugarActivity.class).get();
		assertEquals("分享成功", share(sugar, R.id.relativeLayout_share, R.id.qzoneShare));
		sugar.findViewById(R.id.img_right).performClick();
		assertEquals(View.GONE, sugar.findViewById(R.id.relativeLayout_bottom).getVisibility());
		((ListView) sugar.findViewById(R.id.listview)).performItemClick(null, 2, 0); // this centre: the menu closes
		assertEquals(View.GONE, sugar.findViewById(R.id.testList).getVisibility());
		assertEquals(View.VISIBLE, sugar.findViewById(R.id.relativeLayout_bottom).getVisibility());
		sugar = pickPerson(sugar, 1).get(); // dad, who has no sugar meter
		assertEquals("爸爸", BloodPressureTest.text(sugar, R.id.textView_title));

		SelfHelpTestActivity self = menu(sugar, R.id.listview, 3, SelfHelpTestActivity.class).get();
		assertEquals("爸爸", BloodPressureTest.text(self, R.id.textView_title));
		assertEquals(self.getString(R.string.noweixin), share(self, R.id.tab_yunxing_jilu, R.id.weiChatShare));
		self = pickPerson(self, 0).get(); // back to mum: her kiosk readings
		chartPoints(self.findViewById(R.id.lineview), 1);

		BloodPressureActivity bp = menu(self, R.id.list, 1, BloodPressureActivity.class).get();
		bp.findViewById(R.id.img_right).performClick();
		((ListView) bp.findViewById(R.id.listView)).performItemClick(null, 1, 0); // the pulse tab
		idle();
		assertEquals(View.GONE, bp.findViewById(R.id.relativeLayout1).getVisibility());
		assertTrue(drawn(bp.findViewById(R.id.pushview)).startsWith("客户脉搏数据 "));
		assertEquals("分享成功", share(bp, R.id.inflateViewFriend, R.id.qzoneShare));
		bp = pickPerson(bp, 1).get(); // dad has no readings yet: the doctor's advice instead of a chart
		final TextView advice = (TextView) bp.findViewById(R.id.txt_puserdesc);
		waitUntil("advice", () -> advice.getText().toString().equals("医生建议您每天测量血压1次，连续测量7次。"));
		assertEquals("爸爸", BloodPressureTest.text(bp, R.id.textView_title));
	}
}
