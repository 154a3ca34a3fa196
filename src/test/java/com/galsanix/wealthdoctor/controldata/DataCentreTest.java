/*
 * Drives the data centre end to end under Robolectric: each test calls dataCentre, which seeds the
 * server through start, logs in, lets the care tab pick the first care person and opens
 * MasterDataActivity from the home tile. Tests then read what views show with texts and drawn, tap
 * charts at plot fractions with tapChart, and wait on server commands, toasts and dialogs with
 * waitUntil. The server, the home controller and the data-centre intent are fields that dataCentre
 * fills for the tests to reuse, and stop releases the server after every test. TestSupport.answer
 * is used to give the calls that follow a fixed reply.
 */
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
import android.content.Context;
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
	/**
	 * The current month as yyyy-MM, read once when the class loads; start puts it in place of
	 * every "M-" so the seeded records always fall in the month the screens open on, and the tests
	 * cut the month (substring 5) and the year (substring 0 to 4) out of it.
	 */
	static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());
	/**
	 * Today's day of the month, which recentSummaryRows divides into 100 because the seeded
	 * readings cover a single day.
	 */
	static final int DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	/**
	 * Filled by start; tests that stop it themselves set it to null before stop hands it to
	 * TestSupport.tearDown.
	 */
	StandInServer server;
	/**
	 * Kept so sideMenuToCentresAndExitHome can return to the home activity after the data centre
	 * exits.
	 */
	ActivityController<MainActivity> homeScreen;
	/**
	 * The intent that opened the first data centre, reused to build fresh MasterDataActivity
	 * instances on the same care person.
	 */
	Intent dataIntent;

	@After
	public void stop() {
		TestSupport.tearDown(server);
	}

	/** Two care people with pulse watches; mum has readings, locations and steps (extraSteps: more step records). */
	void start(String extraSteps) throws Exception {
		// Single quotes become double quotes, and "M-" becomes the current month. E100 has three
		// pulse readings one minute apart (72, 130, 65), two locations (the second with zero
		// coordinates and an empty address) and two step days: day 01 totals 100+2000+0+500 = 2600
		// and day 02 totals 300+1200+4000 = 5500. E200 has no records. extraSteps is appended
		// inside the steps array, so it must begin with a comma.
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
		final MainActivity main = homeScreen.get();
		// Opens the care tab, whose load makes the first care person current; the wait below polls
		// the saved careEdid until it is E100.
		main.findViewById(R.id.relativeLayout2).performClick();
		waitUntil("care person chosen",
				() -> "E100".equals(main.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).getString("careEdid", "")));
		// The back key returns home, and idle lets the home fragment come back before its
		// data-centre tile is tapped.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		shown(main).getView().findViewById(R.id.llyt22).performClick();
		// next builds the activity that home started, so the data centre only runs once the test
		// builds it here.
		MasterDataActivity centre = next(main, MasterDataActivity.class);
		dataIntent = centre.getIntent();
		return centre;
	}

	/** The texts a view draws (the charts and the dial draw their captions and numbers). */
	static List<String> drawn(View view) {
		final List<String> out = new ArrayList<String>();
		// Draws into a bitmap-backed canvas whose drawText(String, float, float, Paint) only
		// records the string, so out holds captions and numbers in drawing order. Math.max(1, …)
		// keeps the bitmap at least 1×1, because Bitmap.createBitmap rejects a zero width or
		// height, which a view that is not yet laid out has.
		view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}
		});
		return out;
	}

	/** A finger tap on the chart at fraction (0 to 1) across its plot (from 40dp to 12dp before the right edge). */
	static void tapChart(View view, float fraction) {
		// The plot runs from 40dp to 12dp before the right edge, so fraction 0 lands at 40dp and
		// fraction 1 at width − 12dp; with density 1 and a 400 px wide view, 0.45 gives 40 + 0.45
		// × 348 ≈ 196.6 px.
		float density = view.getResources().getDisplayMetrics().density, x = 40 * density + fraction * (view.getWidth() - 52 * density);
		long downTime = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at the same point, at half the height, make a plain tap; idle
		// afterwards lets the chart redraw before the test reads it.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2, 0));
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean dialogClosed() {
		// Only the latest dialog is checked; this is also true when no dialog has been shown at
		// all.
		return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
	}

	static List<String> screen(MasterDataActivity centre) {
		// Texts of the fragment that currently fills the data centre's container.
		return texts(centre.findViewById(R.id.fragment_container));
	}

	static void tab(MasterDataActivity centre, int id) {
		centre.findViewById(id).performClick();
		idle();
	}

	@Test
	public void pulseChartTapAndMeasureNow() throws Exception {
		MasterDataActivity centre = dataCentre("");
		assertEquals("请先在关注人列表中选择要查看的关注人", toast()); // opened before a person was chosen
		final View chart = centre.findViewById(R.id.line_view);
		// oldest first and selected
		waitUntil("pulse chart", () -> drawn(chart).containsAll(Arrays.asList("客户脉搏数据 72次/分", "测量时间:" + MONTH + "-01 00:00")));
		// The right end of the plot selects the newest reading, 65.
		tapChart(chart, 1);
		assertEquals(Arrays.asList("客户脉搏数据 65次/分", "测量时间:" + MONTH + "-01 00:02"), drawn(chart).subList(0, 2));
		// With three readings spread across the plot, 0.45 of the width lands nearest the middle
		// one, 130.
		tapChart(chart, 0.45f);
		assertEquals("客户脉搏数据 130次/分", drawn(chart).get(0));
		// The measure button sends one command for E100; the wait also needs its progress dialog
		// closed.
		centre.findViewById(R.id.text_celiangmaibo).performClick();
		waitUntil("measure command", () -> server.commands().contains("CMD E100 measure") && dialogClosed());
	}

	@Test
	public void locationListMapAndLocateNow() throws Exception {
		MasterDataActivity centre = dataCentre("");
		tab(centre, R.id.textView_weizhixinxi);
		final ListView list = (ListView) centre.findViewById(R.id.list_queue);
		// Rows fill in after the reply arrives; idle then lets the list lay out its children so
		// texts can read them.
		waitUntil("rows", () -> list.getAdapter().getCount() == 2);
		idle();
		// Rows are numbered newest first, with the time padded to seconds.
		assertEquals(Arrays.asList("1. 定位时间: 【2024-05-03 09:30:00】", "2. 定位时间: 【2024-05-02 09:30:00】"), texts(list));
		ViewGroup map = (ViewGroup) centre.findViewById(R.id.bmapView);
		// Tapping a row shows that location's window, holding the time, two newlines and the
		// address.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("2024-05-03 09:30:00\n\n北京市东城区"), texts(map));
		map.performClick(); // a tap on the marker: its window shows the address
		assertEquals(Arrays.asList("北京市东城区"), texts(map));
		map.getChildAt(0).performClick(); // a tap on the window hides it
		assertEquals(0, map.getChildCount());
		// The second location has zero coordinates and an empty address, so tapping it shows the
		// toast instead of a window.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("无位置", toast());
		// The locate button sends exactly one command, checked after its toast appears.
		centre.findViewById(R.id.bnt_dingwei).performClick();
		waitUntil("locate toast", () -> centre.getString(R.string.dingwei).equals(toast()));
		assertEquals(Arrays.asList("CMD E100 locate"), server.commands());
	}

	@Test
	public void gpsScreenFromTheLocationTab() throws Exception {
		MasterDataActivity centre = dataCentre("");
		tab(centre, R.id.textView_weizhixinxi);
		// The tab is already showing from the first tap, so this tap starts the GPS page for a
		// result.
		tab(centre, R.id.textView_weizhixinxi); // a second tap opens the full-screen location page
		// Robolectric records the started activity without running it, so the page is built here
		// from the recorded intent.
		Intent gpsIntent = shadowOf(centre).getNextStartedActivityForResult().intent;
		final GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, gpsIntent).setup().get();
		final ListView list = (ListView) gps.findViewById(R.id.main_list);
		waitUntil("rows", () -> list.getAdapter().getCount() == 2);
		idle();
		assertEquals(Arrays.asList("1. 定位时间: 【2024-05-03 09:30:00】", "2. 定位时间: 【2024-05-02 09:30:00】"), texts(list));
		assertEquals(Arrays.asList("2024-05-03 09:30:00\n\n北京市东城区"), texts(gps.findViewById(R.id.bmapView)));
		gps.findViewById(R.id.bnt_celiangmaibo).performClick();
		waitUntil("locate toast", () -> gps.getString(R.string.mycarelistlocation).equals(toast()));
		assertEquals(Arrays.asList("CMD E100 locate"), server.commands());
		// its tabs answer request 101: the data centre shows that tab
		gps.findViewById(R.id.textView_yundong).performClick();
		assertTrue(gps.isFinishing());
		shadowOf(centre).receiveResult(gpsIntent, shadowOf(gps).getResultCode(), null);
		idle();
		assertTrue(shown(centre) instanceof PassometerFragment);
	}

	/** The full-screen location page that a second tap on the location tab opens. */
	static GPSActivity gpsPage(MasterDataActivity centre) {
		// Callers tap the location tab first, so this tap is the second one that starts the page.
		tab(centre, R.id.textView_weizhixinxi);
		return Robolectric.buildActivity(GPSActivity.class, shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
	}

	/** A tap on a row of the full-screen page shows that row's window. */
	@Test
	public void gpsScreenRowShowsItsWindow() throws Exception {
		MasterDataActivity centre = dataCentre("");
		tab(centre, R.id.textView_weizhixinxi);
		GPSActivity gps = gpsPage(centre);
		final ListView list = (ListView) gps.findViewById(R.id.main_list);
		waitUntil("rows", () -> list.getAdapter().getCount() == 2);
		idle();
		// The second location has an empty address, so its window ends with the two newlines only.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(Arrays.asList("2024-05-02 09:30:00\n\n"), texts(gps.findViewById(R.id.bmapView)));
	}

	/** A location reply whose second entry lacks its keys: the tab and the page list the entry before it. */
	@Test
	public void locationEntryWithoutItsKeys() throws Exception {
		MasterDataActivity centre = dataCentre("");
		// The same two entries are given under both "data" and "rows", and the second entry is an
		// empty object while "total" still says 2.
		String rows = "[{'longtitude':'116.4','latitude':'39.9','address':'北京','receivetime':'2024-05-03 09:30:00'},{}]";
		TestSupport.answer(("{'result':1,'total':2,'data':" + rows + ",'rows':" + rows + "}").replace('\'', '"'));
		List<String> one = Arrays.asList("1. 定位时间: 【2024-05-03 09:30:00】");
		tab(centre, R.id.textView_weizhixinxi);
		final ListView list = (ListView) centre.findViewById(R.id.list_queue);
		// Only the complete entry is listed, and the wait also needs the progress dialog gone.
		waitUntil("tab", () -> list.getAdapter().getCount() == 1 && dialogClosed());
		idle();
		assertEquals(one, texts(list));
		final ListView page = (ListView) gpsPage(centre).findViewById(R.id.main_list);
		waitUntil("page", () -> page.getAdapter().getCount() == 1 && dialogClosed());
		idle();
		assertEquals(one, texts(page));
	}

	/** Replies that are not JSON (a proxy's page): the location tab, the page and its share close their dialogs. */
	@Test
	public void locationRepliesNotJson() throws Exception {
		// Mounted storage is needed for the share step below to get as far as its upload.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MasterDataActivity centre = dataCentre("");
		TestSupport.answer("<html></html>");
		tab(centre, R.id.textView_weizhixinxi);
		waitUntil("tab fails", () -> centre.getString(R.string.json_error_toast).equals(toast()) && dialogClosed());
		final GPSActivity gps = gpsPage(centre);
		waitUntil("page fails", () -> gps.getString(R.string.requestfail).equals(toast()) && dialogClosed());
		gps.findViewById(R.id.button_share).performClick();
		popup(R.id.qzoneShare).performClick();
		// Straight after the tap the share's progress dialog is open; it closes only once the
		// non-JSON reply has been handled.
		assertFalse(dialogClosed());
		waitUntil("share fails", () -> dialogClosed());
	}

	@Test
	public void stepsDayDialAndMonthChart() throws Exception {
		final MasterDataActivity centre = dataCentre("");
		tab(centre, R.id.textView_yundong);
		final View dial = centre.findViewById(R.id.passometer);
		// the newest day: its total on the dial, its date and distance (the stand-in's 0.7 m a step)
		waitUntil("dial", () -> drawn(dial).contains("5500"));
		String mm = MONTH.substring(5) + "月";
		// 5500 steps at 0.7 m each is 3850 m, shown as 3.85 km.
		assertEquals(Arrays.asList(mm + "02日", "步行了3.85公里"), screen(centre).subList(0, 2));
		// Tapping the left end of the day chart selects that day's first record, 300 steps, or 300
		// × 0.7 = 210 m = 0.21 km.
		tapChart(centre.findViewById(R.id.paint), 0);
		assertEquals("300", drawn(dial).get(0));
		assertEquals(Arrays.asList(mm + "02日", "步行了0.21公里"), screen(centre).subList(0, 2));

		centre.findViewById(R.id.textview_monthimage).performClick();
		idle();
		// The month view opens on the newest day and its 5500 steps.
		waitUntil("month", () -> screen(centre).contains("5500步"));
		assertTrue(screen(centre).containsAll(Arrays.asList(MONTH.substring(0, 4) + "年" + Integer.parseInt(MONTH.substring(5)) + "月",
				mm + "02日")));
		// The left end of the month chart selects day 01, whose total is 100 + 2000 + 0 + 500 =
		// 2600.
		tapChart(centre.findViewById(R.id.lineView), 0);
		assertTrue(screen(centre).containsAll(Arrays.asList(mm + "01日", "2600步")));
		// The day button returns to the steps fragment.
		centre.findViewById(R.id.possomter_dayimage).performClick();
		idle();
		assertTrue(shown(centre) instanceof PassometerFragment);
	}

	/** Replies without "result" (every call is answered with {}): each tab's progress closes. */
	@Test
	public void badRepliesCloseEachTabsProgress() throws Exception {
		dataCentre("");
		// The first data centre's pulse load must end before the fixed reply is set, so that only
		// the second one built below receives it.
		waitUntil("pulse loaded", () -> dialogClosed());
		TestSupport.answer("{}");
		// A second data centre on the same intent makes its pulse request get the empty reply.
		final MasterDataActivity centre = Robolectric.buildActivity(MasterDataActivity.class, dataIntent).setup().get();
		waitUntil("pulse", () -> dialogClosed());
		int[] tabs = { R.id.textView_yundong, R.id.textview_monthimage, R.id.textView_jinqijianceqingkuang };
		for (int tabId : tabs) {
			tab(centre, tabId);
			waitUntil("tab " + tabId, () -> dialogClosed());
		}
	}

	/** Month view: the requested month is padded (yyyy-MM), and the months stop at January and December. */
	@Test
	public void monthChartPagesWithinTheYear() throws Exception {
		// other is March, or April when the current month is March, so it always differs from now
		// and always has one digit, which the seeded date pads with "-0".
		int now = Integer.parseInt(MONTH.substring(5)), other = now == 3 ? 4 : 3;
		final MasterDataActivity centre = dataCentre(",{'did':'E100','date':'" + MONTH.substring(0, 4) + "-0" + other
				+ "-05','steps':[800]}");
		tab(centre, R.id.textView_yundong);
		centre.findViewById(R.id.textview_monthimage).performClick();
		idle();
		waitUntil("month", () -> screen(centre).contains("5500步"));
		// Pages one month per click toward other; for example now = 7 and other = 3 take four
		// "last month" clicks, and now = 1 and other = 3 take two "next month" clicks.
		for (int i = now; i != other; i += other < now ? -1 : 1) {
			centre.findViewById(other < now ? R.id.textview_lastmonth : R.id.textview_nextmonth).performClick();
			waitUntil("loaded", () -> dialogClosed());
		}
		assertTrue(screen(centre).containsAll(Arrays.asList("0" + other + "月05日", "800步")));
		// From other back to January takes other − 1 clicks.
		for (int i = other; i > 1; i--) {
			centre.findViewById(R.id.textview_lastmonth).performClick();
			waitUntil("loaded", () -> dialogClosed());
		}
		assertTrue(screen(centre).containsAll(Arrays.asList(MONTH.substring(0, 4) + "年1月", "此月无数据")));
		// January is the first month, so one more "last month" click only shows the limit toast.
		centre.findViewById(R.id.textview_lastmonth).performClick();
		assertEquals("月份已到上线", toast());
		// Eleven clicks page from January to December.
		for (int i = 1; i < 12; i++) {
			centre.findViewById(R.id.textview_nextmonth).performClick();
			waitUntil("loaded", () -> dialogClosed());
		}
		assertTrue(screen(centre).contains(MONTH.substring(0, 4) + "年12月"));
		centre.findViewById(R.id.textview_nextmonth).performClick();
		assertEquals("月份已到下线", toast());
	}

	/** Without the server the location tab, "locate now" and the full-screen page say so. */
	@Test
	public void locationFailuresAreToasted() throws Exception {
		final MasterDataActivity centre = dataCentre("");
		// With the server stopped every request fails; the field is cleared so stop does not stop
		// it twice.
		server.stop();
		server = null;
		tab(centre, R.id.textView_weizhixinxi);
		final String net = centre.getString(R.string.net_error);
		waitUntil("load fails", () -> net.equals(toast()) && dialogClosed());
		assertEquals(0, ((ListView) centre.findViewById(R.id.list_queue)).getAdapter().getCount());
		// The locate failure shows the same text, so toasts are cleared to make the next wait need
		// a new toast.
		ShadowToast.reset();
		centre.findViewById(R.id.bnt_dingwei).performClick();
		waitUntil("locate fails", () -> net.equals(toast()));
		// The tab is showing from the tap above, so this second tap starts the GPS page, which
		// reports its own failure.
		tab(centre, R.id.textView_weizhixinxi);
		final GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, shadowOf(centre).getNextStartedActivityForResult().intent)
				.setup().get();
		waitUntil("page fails", () -> gps.getString(R.string.mycarelistlocationserver).equals(toast()));
	}

	@Test
	public void recentSummaryRows() throws Exception {
		MasterDataActivity centre = dataCentre("");
		tab(centre, R.id.textView_jinqijianceqingkuang);
		final ListView list = (ListView) centre.findViewById(R.id.main_list);
		// Three summary rows: 100 / DAY in integer division (day 7 gives 14) for activity, 2 of 3
		// pulses normal giving 66, and the best day's 5500 steps.
		waitUntil("rows", () -> list.getAdapter().getCount() == 3);
		idle();
		// readings on 1 day of this month; 2 of 3 pulses normal; the best day's steps
		assertEquals(Arrays.asList("本月活动达标率", "" + 100 / DAY, "%", "脉搏正常率", "66", "%", "单日最高步数", "5500", "步"),
				texts(list));
	}

	@Test
	public void shareScreenshotToQQAndWeChat() throws Exception {
		// With mounted storage the screenshot is written under external storage, which the file
		// check below reads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MasterDataActivity centre = dataCentre("");
		centre.findViewById(R.id.button_share).performClick();
		popup(R.id.textView_erweima).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com/qiao/ya/img/data_1.png").length() > 0);
		waitUntil("QQ answers", () -> "分享成功".equals(toast()));
		// The second share entry goes through its own popup to the WeChat path, which ends in its
		// own toast.
		centre.findViewById(R.id.textView_share).performClick();
		popup(R.id.textView_link).performClick();
		waitUntil("WeChat answers", () -> centre.getString(R.string.json_share_weixin).equals(toast()));
		// without a mounted card the screenshot goes to the app's cache; a failed upload says so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		centre.findViewById(R.id.button_share).performClick();
		popup(R.id.textView_erweima).performClick();
		waitUntil("QQ answers", () -> "分享成功".equals(toast()));
		// Stopping the server makes the upload fail; the field is cleared so stop does not stop it
		// twice.
		server.stop();
		server = null;
		centre.findViewById(R.id.button_share).performClick();
		popup(R.id.textView_erweima).performClick();
		waitUntil("upload fails", () -> "分享失败".equals(toast()) && dialogClosed());
	}

	@Test
	public void deviceSettingsSendEachCommand() throws Exception {
		MasterDataActivity centre = dataCentre("");
		centre.findViewById(R.id.button_set).performClick();
		SetActivity settings = next(centre, SetActivity.class);
		// The one-key button sends a single command, which appears as "ALL" once the prefix is
		// stripped.
		settings.findViewById(R.id.submitBt).performClick();
		waitUntil("one-key settings", () -> server.commands().size() == 1 && dialogClosed());
		int[] tabs = { R.id.textview_sos, R.id.textview_qin, R.id.textview_mai, R.id.textview_maipin, R.id.textview_maitip,
				R.id.textview_orderpin, R.id.textview_yaotip, R.id.textview_thingtip, R.id.textview_yaotipclose,
				R.id.textview_baoan, R.id.textview_age };
		for (int tabId : tabs) {
			settings.findViewById(tabId).performClick();
			((TextView) settings.findViewById(R.id.edittext_et1)).setText("12");
			settings.findViewById(R.id.submitBt1).performClick();
			waitUntil("sent", () -> dialogClosed());
		}
		// Removes the shared command prefix so only the setting part is compared.
		List<String> sent = new ArrayList<String>();
		for (String command : server.commands())
			sent.add(command.replace("CMD E100 setting ", ""));
		// three tabs (mai, maitip, age) send nothing
		assertEquals(Arrays.asList("ALL", "T44 sos 12", "T45 call 12", "T48 minute 12", "T49 minute 12", "T50 time 12",
				"T52 time 12", "T51", "T46 safesms 12"), sent);
		// The exit button finishes the settings screen.
		settings.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void switchCarePersonDeleteAndLiveUpdate() throws Exception {
		MasterDataActivity centre = dataCentre("");
		// The title finishes the data centre and opens the care-person picker.
		centre.findViewById(R.id.textView_title).performClick();
		assertTrue(centre.isFinishing());
		final CarePersonSelectedActivity select = next(centre, CarePersonSelectedActivity.class);
		final ListView list = (ListView) select.findViewById(R.id.li_lv);
		waitUntil("people", () -> list.getAdapter().getCount() == 2);
		idle();
		assertEquals(Arrays.asList("妈妈", "删除", "爸爸", "删除"), texts(list));
		// Mum's id is read while she is still the current care person, for the update further
		// down.
		String mum = select.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).getString("careuid", "");
		// Picking the second row makes dad current: a new data centre opens with his nickname and
		// his device E200 saved.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(select.isFinishing());
		MasterDataActivity dad = next(select, MasterDataActivity.class);
		assertEquals("爸爸", ((TextView) dad.findViewById(R.id.textView_title)).getText().toString());
		assertEquals("E200", dad.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).getString("careEdid", ""));
		TestSupport.settle(500); // dad's watch has no readings yet: his chart stays empty
		assertTrue(drawn(dad.findViewById(R.id.line_view)).stream().noneMatch(text -> text.startsWith("客户脉搏数据")));

		WebServices.updateAllPeople(dad, mum, "", "妈妈", "0", "1950-1-1", "", ""); // her age shows; dad has none
		dad.findViewById(R.id.textView_title).performClick();
		final CarePersonSelectedActivity selectAgain = next(dad, CarePersonSelectedActivity.class);
		final ListView list2 = (ListView) selectAgain.findViewById(R.id.li_lv);
		waitUntil("people", () -> list2.getAdapter().getCount() == 2);
		idle();
		// The delete button on mum's row removes her; the list shrinks to dad once the request's
		// dialog closes.
		list2.getChildAt(0).findViewById(R.id.tv_item_delete).performClick();
		waitUntil("mum deleted", () -> list2.getAdapter().getCount() == 1 && dialogClosed());
		idle();
		assertEquals(Arrays.asList("爸爸", "删除"), texts(list2));
		// what the health-plan screen broadcasts when a new user finishes the questionnaire: "me" joins the top
		selectAgain.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).edit().putString("sex", "1").putString("born", "1960-1-1").commit();
		// "from" = 2 is the extra the broadcast below carries, together with the sex and birth
		// date saved just before, and it makes the list grow back to two rows.
		Bundle extras = new Bundle();
		extras.putInt("from", 2);
		selectAgain.sendBroadcast(new Intent("com.galsanix.wealthdoctor.fragment.care.CareFragment").putExtras(extras));
		idle();
		assertEquals(2, list2.getAdapter().getCount());
	}

	/** A reply that is not JSON: the care list's progress closes and the failure is shown. */
	@Test
	public void carePersonListBadReply() throws Exception {
		MasterDataActivity centre = dataCentre("");
		TestSupport.answer("<html></html>");
		centre.findViewById(R.id.textView_title).performClick();
		next(centre, CarePersonSelectedActivity.class);
		waitUntil("failure shown", () -> "网络异常，获取关注人失败".equals(toast()) && dialogClosed());
	}

	@Test
	public void sideMenuToCentresAndExitHome() throws Exception {
		MasterDataActivity centre = dataCentre("");
		Class<?>[] centres = { BloodPressureActivity.class, SugarActivity.class, SelfHelpTestActivity.class };
		// Side-menu rows 1 to 3 open centres[i − 1]; row 0, used after the loop, only closes the
		// menu.
		for (int i = 1; i <= 3; i++) {
			centre.findViewById(R.id.img_right).performClick();
			// An open side menu hides the bottom bar.
			assertEquals(View.VISIBLE, centre.findViewById(R.id.testList).getVisibility());
			assertEquals(View.GONE, centre.findViewById(R.id.relativeLayout_bottom).getVisibility());
			((ListView) centre.findViewById(R.id.listView)).performItemClick(null, i, 0);
			// Opening another centre finishes the data centre, so a fresh one is built at the end
			// of each pass.
			assertTrue(centre.isFinishing());
			Intent centreIntent = shadowOf(centre).getNextStartedActivity();
			assertEquals(centres[i - 1].getName(), centreIntent.getComponent().getClassName());
			Activity opened = Robolectric.buildActivity(centres[i - 1].asSubclass(Activity.class), centreIntent).setup().get();
			waitUntil("loaded", () -> dialogClosed());
			opened.findViewById(R.id.textView_title_exit).performClick();
			assertTrue(opened.isFinishing());
			// The opened centre's exit button finishes it with MasterDataActivity.EXIT as its
			// result code.
			assertEquals(MasterDataActivity.EXIT, shadowOf(opened).getResultCode());
			centre = Robolectric.buildActivity(MasterDataActivity.class, dataIntent).setup().get();
		}
		centre.findViewById(R.id.img_right).performClick();
		((ListView) centre.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals(View.GONE, centre.findViewById(R.id.testList).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.relativeLayout_bottom).getVisibility());
		centre.findViewById(R.id.textView_title_exit).performClick();
		assertTrue(centre.isFinishing());
		assertEquals(MasterDataActivity.EXIT, shadowOf(centre).getResultCode());
		// After the data centre exits, the home activity is still running and shows the home
		// fragment.
		MainActivity home = homeScreen.get();
		assertTrue(!home.isFinishing() && shown(home) instanceof MainFragment);
		homeScreen.pause().resume(); // home back in front: the back key asks before it exits
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		// The first text of the latest popup is the exit question, and home has not finished.
		assertEquals("确定要退出健康医生吗？", texts(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()).get(0));
	}
}
