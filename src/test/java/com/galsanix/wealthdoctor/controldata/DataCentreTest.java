package com.galsanix.wealthdoctor.controldata;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.next;
import static com.galsanix.wealthdoctor.TestSupport.popup;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.texts;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.fragment.controldata.*;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.gps.GPSActivity;
import com.galsanix.wealthdoctor.net.WebServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import standin.StandInServer;

/** The data centre (home → data-centre tile) and the screens it opens, run as a user runs them against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataCentreTest {
	static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());
	static final int DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	StandInServer server;
	ActivityController<MainActivity> homeScreen;
	Intent dataIntent;

	@After
	public void stop() {
		TestSupport.tearDown(server);
	}

	/** Two care people with pulse watches; mum has readings, locations and steps (extraSteps: more step records). */
	void start(String extraSteps) throws Exception {
		server = TestSupport.startServer(("{'accounts':[{'account':'13800000001','pwd':'123456','care':['13900000002',"
				+ "'13900000003']},{'account':'13900000002','nickname':'妈妈'},{'account':'13900000003','nickname':'爸爸'}],"
				+ "'devices':[{'did':'E100','account':'13900000002','dname':'E脉监测'},{'did':'E200','account':'13900000003',"
				+ "'dname':'E脉监测'}],'readings':[{'did':'E100','time':'M-01 00:00','heartrate':72},{'did':'E100',"
				+ "'time':'M-01 00:01','heartrate':130},{'did':'E100','time':'M-01 00:02','heartrate':65}],'locations':"
				+ "[{'did':'E100','time':'2024-05-03 09:30','lat':39.9,'lon':116.4,'address':'北京市东城区'},{'did':'E100',"
				+ "'time':'2024-05-02 09:30','lat':0,'lon':0,'address':''}],"
				+ "'steps':[{'did':'E100','date':'M-01','steps':[100,2000,0,500]},{'did':'E100','date':'M-02','steps':"
				+ "[300,1200,4000]}" + extraSteps + "]}").replace('\'', '"').replace("M-", MONTH + "-"));
	}

	/** Logs in, lets the care tab make the first care person current, goes home and taps the data-centre tile. */
	MasterDataActivity dataCentre(String extraSteps) throws Exception {
		start(extraSteps);
		homeScreen = TestSupport.loginToHome("13800000001", "123456");
		final MainActivity a = homeScreen.get();
		a.findViewById(R.id.relativeLayout2).performClick();
		waitUntil("care person chosen",
				() -> "E100".equals(a.getSharedPreferences("save_file_name", 0).getString("careEdid", "")));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		shown(a).getView().findViewById(R.id.llyt22).performClick();
		MasterDataActivity m = next(a, MasterDataActivity.class);
		dataIntent = m.getIntent();
		return m;
	}

	/** The texts a view draws (the charts and the dial draw their captions and numbers). */
	static List<String> drawn(View v) {
		final List<String> out = new ArrayList<String>();
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}
		});
		return out;
	}

	/** A finger tap on the chart at f (0 to 1) across its plot (from 40dp to 12dp before the right edge). */
	static void tapChart(View v, float f) {
		float d = v.getResources().getDisplayMetrics().density, x = 40 * d + f * (v.getWidth() - 52 * d);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2, 0));
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean dialogClosed() {
		return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
	}

	static List<String> screen(MasterDataActivity m) {
		return texts(m.findViewById(R.id.fragment_container));
	}

	static void tab(MasterDataActivity m, int id) {
		m.findViewById(id).performClick();
		idle();
	}

	@Test
	public void pulseChartTapAndMeasureNow() throws Exception {
		MasterDataActivity m = dataCentre("");
		assertEquals("请先在关注人列表中选择要查看的关注人", toast()); // opened before a person was chosen
		final View chart = m.findViewById(R.id.line_view);
		// oldest first and selected
		waitUntil("pulse chart", () -> drawn(chart).containsAll(Arrays.asList("客户脉搏数据 72次/分", "测量时间:" + MONTH + "-01 00:00")));
		tapChart(chart, 1);
		assertEquals(Arrays.asList("客户脉搏数据 65次/分", "测量时间:" + MONTH + "-01 00:02"), drawn(chart).subList(0, 2));
		tapChart(chart, 0.45f);
		assertEquals("客户脉搏数据 130次/分", drawn(chart).get(0));
		m.findViewById(R.id.text_celiangmaibo).performClick();
		waitUntil("measure command", () -> server.commands().contains("CMD E100 measure") && dialogClosed());
	}

	@Test
	public void locationListMapAndLocateNow() throws Exception {
		MasterDataActivity m = dataCentre("");
		tab(m, R.id.textView_weizhixinxi);
		final ListView list = (ListView) m.findViewById(R.id.list_queue);
		waitUntil("rows", () -> list.getAdapter().getCount() == 2);
		idle();
		assertEquals(Arrays.asList("1. 定位时间: 【2024-05-03 09:30:00】", "2. 定位时间: 【2024-05-02 09:30:00】"), texts(list));
		ViewGroup map = (ViewGroup) m.findViewById(R.id.bmapView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("2024-05-03 09:30:00\n\n北京市东城区"), texts(map));
		map.performClick(); // a tap on the marker: its window shows the address
		assertEquals(Arrays.asList("北京市东城区"), texts(map));
		map.getChildAt(0).performClick(); // a tap on the window hides it
		assertEquals(0, map.getChildCount());
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("无位置", toast());
		m.findViewById(R.id.bnt_dingwei).performClick();
		waitUntil("locate toast", () -> m.getString(R.string.dingwei).equals(toast()));
		assertEquals(Arrays.asList("CMD E100 locate"), server.commands());
	}

	@Test
	public void gpsScreenFromTheLocationTab() throws Exception {
		MasterDataActivity m = dataCentre("");
		tab(m, R.id.textView_weizhixinxi);
		tab(m, R.id.textView_weizhixinxi); // a second tap opens the full-screen location page
		Intent gi = shadowOf(m).getNextStartedActivityForResult().intent;
		final GPSActivity g = Robolectric.buildActivity(GPSActivity.class, gi).setup().get();
		final ListView list = (ListView) g.findViewById(R.id.main_list);
		waitUntil("rows", () -> list.getAdapter().getCount() == 2);
		idle();
		assertEquals(Arrays.asList("1. 定位时间: 【2024-05-03 09:30:00】", "2. 定位时间: 【2024-05-02 09:30:00】"), texts(list));
		assertEquals(Arrays.asList("2024-05-03 09:30:00\n\n北京市东城区"), texts(g.findViewById(R.id.bmapView)));
		g.findViewById(R.id.bnt_celiangmaibo).performClick();
		waitUntil("locate toast", () -> g.getString(R.string.mycarelistlocation).equals(toast()));
		assertEquals(Arrays.asList("CMD E100 locate"), server.commands());
		// its tabs answer request 101: the data centre shows that tab
		g.findViewById(R.id.textView_yundong).performClick();
		assertTrue(g.isFinishing());
		shadowOf(m).receiveResult(gi, shadowOf(g).getResultCode(), null);
		idle();
		assertTrue(shown(m) instanceof PassometerFragment);
	}

	/** The full-screen location page that a second tap on the location tab opens. */
	static GPSActivity gpsPage(MasterDataActivity m) {
		tab(m, R.id.textView_weizhixinxi);
		return Robolectric.buildActivity(GPSActivity.class, shadowOf(m).getNextStartedActivityForResult().intent).setup().get();
	}

	/** A tap on a row of the full-screen page shows that row's window. */
	@Test
	public void gpsScreenRowShowsItsWindow() throws Exception {
		MasterDataActivity m = dataCentre("");
		tab(m, R.id.textView_weizhixinxi);
		GPSActivity g = gpsPage(m);
		final ListView list = (ListView) g.findViewById(R.id.main_list);
		waitUntil("rows", () -> list.getAdapter().getCount() == 2);
		idle();
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(Arrays.asList("2024-05-02 09:30:00\n\n"), texts(g.findViewById(R.id.bmapView)));
	}

	/** A location reply whose second entry lacks its keys: the tab and the page list the entry before it. */
	@Test
	public void locationEntryWithoutItsKeys() throws Exception {
		MasterDataActivity m = dataCentre("");
		String rows = "[{'longtitude':'116.4','latitude':'39.9','address':'北京','receivetime':'2024-05-03 09:30:00'},{}]";
		TestSupport.answer(("{'result':1,'total':2,'data':" + rows + ",'rows':" + rows + "}").replace('\'', '"'));
		List<String> one = Arrays.asList("1. 定位时间: 【2024-05-03 09:30:00】");
		tab(m, R.id.textView_weizhixinxi);
		final ListView list = (ListView) m.findViewById(R.id.list_queue);
		waitUntil("tab", () -> list.getAdapter().getCount() == 1 && dialogClosed());
		idle();
		assertEquals(one, texts(list));
		final ListView page = (ListView) gpsPage(m).findViewById(R.id.main_list);
		waitUntil("page", () -> page.getAdapter().getCount() == 1 && dialogClosed());
		idle();
		assertEquals(one, texts(page));
	}

	/** Replies that are not JSON (a proxy's page): the location tab, the page and its share close their dialogs. */
	@Test
	public void locationRepliesNotJson() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MasterDataActivity m = dataCentre("");
		TestSupport.answer("<html></html>");
		tab(m, R.id.textView_weizhixinxi);
		waitUntil("tab fails", () -> m.getString(R.string.json_error_toast).equals(toast()) && dialogClosed());
		final GPSActivity g = gpsPage(m);
		waitUntil("page fails", () -> g.getString(R.string.requestfail).equals(toast()) && dialogClosed());
		g.findViewById(R.id.button_share).performClick();
		popup(R.id.qzoneShare).performClick();
		assertFalse(dialogClosed());
		waitUntil("share fails", () -> dialogClosed());
	}

	@Test
	public void stepsDayDialAndMonthChart() throws Exception {
		final MasterDataActivity m = dataCentre("");
		tab(m, R.id.textView_yundong);
		final View dial = m.findViewById(R.id.passometer);
		// the newest day: its total on the dial, its date and distance (the stand-in's 0.7 m a step)
		waitUntil("dial", () -> drawn(dial).contains("5500"));
		String mm = MONTH.substring(5) + "月";
		assertEquals(Arrays.asList(mm + "02日", "步行了3.85公里"), screen(m).subList(0, 2));
		tapChart(m.findViewById(R.id.paint), 0);
		assertEquals("300", drawn(dial).get(0));
		assertEquals(Arrays.asList(mm + "02日", "步行了0.21公里"), screen(m).subList(0, 2));

		m.findViewById(R.id.textview_monthimage).performClick();
		idle();
		waitUntil("month", () -> screen(m).contains("5500步"));
		assertTrue(screen(m).containsAll(Arrays.asList(MONTH.substring(0, 4) + "年" + Integer.parseInt(MONTH.substring(5)) + "月",
				mm + "02日")));
		tapChart(m.findViewById(R.id.lineView), 0);
		assertTrue(screen(m).containsAll(Arrays.asList(mm + "01日", "2600步")));
		m.findViewById(R.id.possomter_dayimage).performClick();
		idle();
		assertTrue(shown(m) instanceof PassometerFragment);
	}

	/** Replies without "result" (every call is answered with {}): each tab's progress closes. */
	@Test
	public void badRepliesCloseEachTabsProgress() throws Exception {
		dataCentre("");
		waitUntil("pulse loaded", () -> dialogClosed());
		TestSupport.answer("{}");
		final MasterDataActivity m = Robolectric.buildActivity(MasterDataActivity.class, dataIntent).setup().get();
		waitUntil("pulse", () -> dialogClosed());
		int[] tabs = { R.id.textView_yundong, R.id.textview_monthimage, R.id.textView_jinqijianceqingkuang };
		for (int t : tabs) {
			tab(m, t);
			waitUntil("tab " + t, () -> dialogClosed());
		}
	}

	/** Month view: the requested month is padded (yyyy-MM), and the months stop at January and December. */
	@Test
	public void monthChartPagesWithinTheYear() throws Exception {
		int now = Integer.parseInt(MONTH.substring(5)), other = now == 3 ? 4 : 3;
		final MasterDataActivity m = dataCentre(",{'did':'E100','date':'" + MONTH.substring(0, 4) + "-0" + other
				+ "-05','steps':[800]}");
		tab(m, R.id.textView_yundong);
		m.findViewById(R.id.textview_monthimage).performClick();
		idle();
		waitUntil("month", () -> screen(m).contains("5500步"));
		for (int i = now; i != other; i += other < now ? -1 : 1) {
			m.findViewById(other < now ? R.id.textview_lastmonth : R.id.textview_nextmonth).performClick();
			waitUntil("loaded", () -> dialogClosed());
		}
		assertTrue(screen(m).containsAll(Arrays.asList("0" + other + "月05日", "800步")));
		for (int i = other; i > 1; i--) {
			m.findViewById(R.id.textview_lastmonth).performClick();
			waitUntil("loaded", () -> dialogClosed());
		}
		assertTrue(screen(m).containsAll(Arrays.asList(MONTH.substring(0, 4) + "年1月", "此月无数据")));
		m.findViewById(R.id.textview_lastmonth).performClick();
		assertEquals("月份已到上线", toast());
		for (int i = 1; i < 12; i++) {
			m.findViewById(R.id.textview_nextmonth).performClick();
			waitUntil("loaded", () -> dialogClosed());
		}
		assertTrue(screen(m).contains(MONTH.substring(0, 4) + "年12月"));
		m.findViewById(R.id.textview_nextmonth).performClick();
		assertEquals("月份已到下线", toast());
	}

	/** Without the server the location tab, "locate now" and the full-screen page say so. */
	@Test
	public void locationFailuresAreToasted() throws Exception {
		final MasterDataActivity m = dataCentre("");
		server.stop();
		server = null;
		tab(m, R.id.textView_weizhixinxi);
		final String net = m.getString(R.string.net_error);
		waitUntil("load fails", () -> net.equals(toast()) && dialogClosed());
		assertEquals(0, ((ListView) m.findViewById(R.id.list_queue)).getAdapter().getCount());
		ShadowToast.reset();
		m.findViewById(R.id.bnt_dingwei).performClick();
		waitUntil("locate fails", () -> net.equals(toast()));
		tab(m, R.id.textView_weizhixinxi);
		final GPSActivity g = Robolectric.buildActivity(GPSActivity.class, shadowOf(m).getNextStartedActivityForResult().intent)
				.setup().get();
		waitUntil("page fails", () -> g.getString(R.string.mycarelistlocationserver).equals(toast()));
	}

	@Test
	public void recentSummaryRows() throws Exception {
		MasterDataActivity m = dataCentre("");
		tab(m, R.id.textView_jinqijianceqingkuang);
		final ListView list = (ListView) m.findViewById(R.id.main_list);
		waitUntil("rows", () -> list.getAdapter().getCount() == 3);
		idle();
		// readings on 1 day of this month; 2 of 3 pulses normal; the best day's steps
		assertEquals(Arrays.asList("本月活动达标率", "" + 100 / DAY, "%", "脉搏正常率", "66", "%", "单日最高步数", "5500", "步"),
				texts(list));
	}

	@Test
	public void shareScreenshotToQQAndWeChat() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MasterDataActivity m = dataCentre("");
		m.findViewById(R.id.button_share).performClick();
		popup(R.id.textView_erweima).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com/qiao/ya/img/data_1.png").length() > 0);
		waitUntil("QQ answers", () -> "分享成功".equals(toast()));
		m.findViewById(R.id.textView_share).performClick();
		popup(R.id.textView_link).performClick();
		waitUntil("WeChat answers", () -> m.getString(R.string.json_share_weixin).equals(toast()));
		// without a mounted card the screenshot goes to the app's cache; a failed upload says so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		m.findViewById(R.id.button_share).performClick();
		popup(R.id.textView_erweima).performClick();
		waitUntil("QQ answers", () -> "分享成功".equals(toast()));
		server.stop();
		server = null;
		m.findViewById(R.id.button_share).performClick();
		popup(R.id.textView_erweima).performClick();
		waitUntil("upload fails", () -> "分享失败".equals(toast()) && dialogClosed());
	}

	@Test
	public void deviceSettingsSendEachCommand() throws Exception {
		MasterDataActivity m = dataCentre("");
		m.findViewById(R.id.button_set).performClick();
		SetActivity s = next(m, SetActivity.class);
		s.findViewById(R.id.submitBt).performClick();
		waitUntil("one-key settings", () -> server.commands().size() == 1 && dialogClosed());
		int[] tabs = { R.id.textview_sos, R.id.textview_qin, R.id.textview_mai, R.id.textview_maipin, R.id.textview_maitip,
				R.id.textview_orderpin, R.id.textview_yaotip, R.id.textview_thingtip, R.id.textview_yaotipclose,
				R.id.textview_baoan, R.id.textview_age };
		for (int t : tabs) {
			s.findViewById(t).performClick();
			((TextView) s.findViewById(R.id.edittext_et1)).setText("12");
			s.findViewById(R.id.submitBt1).performClick();
			waitUntil("sent", () -> dialogClosed());
		}
		List<String> sent = new ArrayList<String>();
		for (String c : server.commands())
			sent.add(c.replace("CMD E100 setting ", ""));
		// three tabs (mai, maitip, age) send nothing
		assertEquals(Arrays.asList("ALL", "T44 sos 12", "T45 call 12", "T48 minute 12", "T49 minute 12", "T50 time 12",
				"T52 time 12", "T51", "T46 safesms 12"), sent);
		s.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void switchCarePersonDeleteAndLiveUpdate() throws Exception {
		MasterDataActivity m = dataCentre("");
		m.findViewById(R.id.textView_title).performClick();
		assertTrue(m.isFinishing());
		final CarePersonSelectedActivity c = next(m, CarePersonSelectedActivity.class);
		final ListView list = (ListView) c.findViewById(R.id.li_lv);
		waitUntil("people", () -> list.getAdapter().getCount() == 2);
		idle();
		assertEquals(Arrays.asList("妈妈", "删除", "爸爸", "删除"), texts(list));
		String mum = c.getSharedPreferences("save_file_name", 0).getString("careuid", "");
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(c.isFinishing());
		MasterDataActivity dad = next(c, MasterDataActivity.class);
		assertEquals("爸爸", ((TextView) dad.findViewById(R.id.textView_title)).getText().toString());
		assertEquals("E200", dad.getSharedPreferences("save_file_name", 0).getString("careEdid", ""));
		TestSupport.settle(500); // dad's watch has no readings yet: his chart stays empty
		assertTrue(drawn(dad.findViewById(R.id.line_view)).stream().noneMatch(t -> t.startsWith("客户脉搏数据")));

		WebServices.updateAllPeople(dad, mum, "", "妈妈", "0", "1950-1-1", "", ""); // her age shows; dad has none
		dad.findViewById(R.id.textView_title).performClick();
		final CarePersonSelectedActivity c2 = next(dad, CarePersonSelectedActivity.class);
		final ListView list2 = (ListView) c2.findViewById(R.id.li_lv);
		waitUntil("people", () -> list2.getAdapter().getCount() == 2);
		idle();
		list2.getChildAt(0).findViewById(R.id.tv_item_delete).performClick();
		waitUntil("mum deleted", () -> list2.getAdapter().getCount() == 1 && dialogClosed());
		idle();
		assertEquals(Arrays.asList("爸爸", "删除"), texts(list2));
		// what the health-plan screen broadcasts when a new user finishes the questionnaire: "me" joins the top
		c2.getSharedPreferences("save_file_name", 0).edit().putString("sex", "1").putString("born", "1960-1-1").commit();
		Bundle b = new Bundle();
		b.putInt("from", 2);
		c2.sendBroadcast(new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment").putExtras(b));
		idle();
		assertEquals(2, list2.getAdapter().getCount());
	}

	/** A reply that is not JSON: the care list's progress closes and the failure is shown. */
	@Test
	public void carePersonListBadReply() throws Exception {
		MasterDataActivity m = dataCentre("");
		TestSupport.answer("<html></html>");
		m.findViewById(R.id.textView_title).performClick();
		next(m, CarePersonSelectedActivity.class);
		waitUntil("failure shown", () -> "网络异常，获取关注人失败".equals(toast()) && dialogClosed());
	}

	@Test
	public void sideMenuToCentresAndExitHome() throws Exception {
		MasterDataActivity m = dataCentre("");
		Class<?>[] centres = { BloodPressureActivity.class, SugarActivity.class, SelfHelpTestActivity.class };
		for (int i = 1; i <= 3; i++) {
			m.findViewById(R.id.img_right).performClick();
			assertEquals(View.VISIBLE, m.findViewById(R.id.testList).getVisibility());
			assertEquals(View.GONE, m.findViewById(R.id.relativeLayout_bottom).getVisibility());
			((ListView) m.findViewById(R.id.listView)).performItemClick(null, i, 0);
			assertTrue(m.isFinishing());
			Intent ci = shadowOf(m).getNextStartedActivity();
			assertEquals(centres[i - 1].getName(), ci.getComponent().getClassName());
			Activity c = (Activity) Robolectric.buildActivity(centres[i - 1].asSubclass(Activity.class), ci).setup().get();
			waitUntil("loaded", () -> dialogClosed());
			c.findViewById(R.id.textView_title_exit).performClick();
			assertTrue(c.isFinishing());
			assertEquals(MasterDataActivity.EXIT, shadowOf(c).getResultCode());
			m = Robolectric.buildActivity(MasterDataActivity.class, dataIntent).setup().get();
		}
		m.findViewById(R.id.img_right).performClick();
		((ListView) m.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals(View.GONE, m.findViewById(R.id.testList).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.relativeLayout_bottom).getVisibility());
		m.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(m.isFinishing());
		assertEquals(MasterDataActivity.EXIT, shadowOf(m).getResultCode());
		MainActivity home = homeScreen.get();
		assertTrue(!home.isFinishing() && shown(home) instanceof MainFragment);
		homeScreen.pause().resume(); // home back in front: the back key asks before it exits
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		assertEquals("确定要退出健康医生吗？", texts(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()).get(0));
	}
}
