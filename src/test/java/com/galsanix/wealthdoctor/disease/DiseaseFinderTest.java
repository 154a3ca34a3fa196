/*
 * Walks the disease finder as a chain of activities: each screen starts the next for a result with
 * request 211, and the tests build every started screen from its intent with build. list finds
 * whichever answer list a screen holds, and rows, tapRow, tapNext and assertMarked read and drive
 * it. One test follows the joint-pain path to its advice and then passes each screen's result back
 * up the chain to home. explore crawls every answer of every screen depth first, recording where
 * each leads, and the whole graph is compared line for line; the seen set makes each labelled
 * screen visited once.
 */
package com.galsanix.wealthdoctor.disease;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.TestSupport;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The disease finder: home tile, categories, question pages, advice, and the 201 chain back home. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseFinderTest {
	/**
	 * Only the home-tile test starts a server; the other tests build the finder directly.
	 */
	StandInServer server;

	@After
	public void tearDown() {
		TestSupport.tearDown(server);
	}

	/** Builds the screen that screen started for request 211, or returns null if it started none. */
	static Activity next(Activity screen, List<Intent> intents) {
		// Each call takes the next recorded start, so a second call returns the one after it, or
		// null when none is left.
		ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
		if (forResult == null) {
			return null;
		}
		assertEquals(FindDiseaseActivity.FINISHACTIVITY, forResult.requestCode);
		// A null list skips recording the intent.
		if (intents != null) {
			intents.add(forResult.intent);
		}
		return build(forResult.intent);
	}

	static Activity build(Intent intent) {
		try {
			// Resolves the class named in the intent and runs the full lifecycle; a class that
			// cannot be found fails the test through AssertionError.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen's answer list (some layouts hold a second, unused list). */
	static ListView list(Activity screen) {
		// Ids are tried in this order, and the first list that has an adapter wins, so an unused
		// list without one is skipped; null when none has an adapter.
		for (int id : new int[] { R.id.listView1, R.id.listview1, R.id.listview, R.id.list }) {
			ListView listView = (ListView) screen.findViewById(id);
			if (listView != null && listView.getAdapter() != null) {
				return listView;
			}
		}
		return null;
	}

	/** Row texts as the screen's adapter shows them, with "*" on the rows whose check mark is visible. */
	static List<String> rows(Activity screen) {
		ListView listView = list(screen);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < listView.getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so every row counts
			// whether or not the list has laid it out.
			View row = listView.getAdapter().getView(i, null, listView);
			// Finder rows use textView_txt and never get a check mark; the other screens use
			// textView1 and imageView1.
			TextView rowText = (TextView) row.findViewById(screen instanceof FindDiseaseActivity ? R.id.textView_txt : R.id.textView1);
			boolean mark = !(screen instanceof FindDiseaseActivity) && row.findViewById(R.id.imageView1).getVisibility() == View.VISIBLE;
			out.add(rowText.getText() + (mark ? "*" : ""));
		}
		return out;
	}

	static void tapRow(Activity screen, int i) {
		ListView listView = list(screen);
		// Passes a fresh row view, with i as both position and id.
		listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
		idle();
	}

	static void tapNext(Activity screen) {
		View button = screen.findViewById(R.id.bnt_nexts);
		(button != null ? button : screen.findViewById(R.id.bnt_next)).performClick();
		idle();
	}

	/** Marks that only row i is checked. */
	static void assertMarked(Activity screen, int i) {
		String rowsText = rows(screen).toString();
		// Equal first and last '*' means at most one mark, and the endsWith check makes it row
		// i's, which rules out none.
		assertTrue(rowsText, rowsText.indexOf('*') == rowsText.lastIndexOf('*') && rows(screen).get(i).endsWith("*"));
	}

	@Test
	public void jointPainFromHomeTileToAdviceThenBackHome() throws Exception {
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\",\"pwd\":\"123456\"}]}");
		MainActivity main = TestSupport.loginToHome("13800000001", "123456").get();
		shown(main).getView().findViewById(R.id.llyt11).performClick();
		Activity screen = TestSupport.next(main, FindDiseaseActivity.class);
		// intents stays aligned with chain, so intents.get(k) is the intent that chain k − 1 used
		// to start chain k.
		List<Intent> intents = new ArrayList<Intent>(Arrays.asList(screen.getIntent()));
		List<Activity> chain = new ArrayList<Activity>(Arrays.asList(screen));
		assertEquals("疾病自查", text(screen, R.id.textView_title));
		assertEquals(Arrays.asList("睡眠困难", "关节疼痛"), rows(screen));

		tapRow(screen, 1);
		chain.add(screen = next(screen, intents));
		assertEquals("关节疼痛前你是否受过外伤或做过手术？", text(screen, R.id.textView1));
		// The first answer starts checked, and a tap moves the mark without starting a screen.
		assertEquals(Arrays.asList("受过外伤或做过手术*", "没有"), rows(screen));
		tapRow(screen, 1);
		assertEquals(Arrays.asList("受过外伤或做过手术", "没有*"), rows(screen));
		tapNext(screen);
		chain.add(screen = next(screen, intents));
		assertEquals("你的关节目前是什么情况？", text(screen, R.id.textView1));
		assertMarked(screen, 0);
		tapRow(screen, 2);
		assertEquals("关节没有发红或发热*", rows(screen).get(2));
		tapNext(screen);
		chain.add(screen = next(screen, intents));
		assertEquals(Arrays.asList("活动时疼痛加剧*", "活动时疼痛不加剧"), rows(screen));
		tapRow(screen, 1);
		tapNext(screen);
		chain.add(screen = next(screen, intents));
		assertEquals("疼痛是在几年或几个月内逐渐出现的吗？", text(screen, R.id.textView1));
		// Next is tapped without a change, so the default first answer decides.
		tapNext(screen);
		chain.add(screen = next(screen, intents));
		assertTrue(screen instanceof FindDiseaseDealAdviserActivity);
		assertEquals("骨关节炎是引起关节疼痛和僵硬的最可能原因。", text(screen, R.id.textView_desc));
		assertEquals("24小时内就医", text(screen, R.id.textView_advisertxt));

		// The advice screen's button finishes it; the loop then hands each child's result code and
		// intent to its parent, last to first, and each parent finishes in turn, which the next
		// pass checks.
		screen.findViewById(R.id.bnt_next).performClick();
		for (int k = chain.size() - 1; k > 0; k--) {
			Activity child = chain.get(k);
			assertTrue(child.getClass().getSimpleName(), child.isFinishing());
			shadowOf(chain.get(k - 1)).receiveResult(intents.get(k), shadowOf(child).getResultCode(),
					shadowOf(child).getResultIntent());
		}
		assertTrue(chain.get(0).isFinishing());
		assertFalse(main.isFinishing());
		assertTrue(shown(main) instanceof MainFragment);
	}

	/** A short name for a screen and the extras that choose its question. */
	static String label(Intent intent) {
		// Strips everything up to "FindDisease" or "FindDiseaseItem", and "Activity", from the
		// short class name, so FindDiseaseDealAdviserActivity becomes "DealAdviser"; "type" is
		// added only when "position" or "clickposition" is present, then any of the four extras in
		// fixed order.
		String name = intent.getComponent().getShortClassName().replaceAll(".*FindDisease(Item)?|Activity", "");
		if (intent.hasExtra("position") || intent.hasExtra("clickposition")) {
			name += " " + intent.getStringExtra("type");
		}
		for (String extra : new String[] { "position", "clickposition", "nexttype", "advisertype" }) {
			if (intent.hasExtra(extra)) {
				name += " " + intent.getExtras().get(extra);
			}
		}
		return name;
	}

	/**
	 * Taps each row of a fresh copy of the screen, then "next", and writes where each row leads ("-": nowhere, "~":
	 * the screen changes its question in place); follows every target once.
	 */
	void explore(String name, Callable<Activity> fresh, Set<String> seen, List<String> graph) throws Exception {
		// A label already in seen returns at once, so shared targets get a single line and loops
		// end.
		if (!seen.add(name)) {
			return;
		}
		// A new copy per row matters because a tap may start a screen or change the question,
		// which would spoil the next row.
		Activity screen = fresh.call();
		// Advice screens are leaves: only their text is checked, and they add no line.
		if (screen instanceof FindDiseaseDealAdviserActivity) {
			assertFalse(name, text(screen, R.id.textView_desc).isEmpty());
			return;
		}
		StringBuilder line = new StringBuilder(name + ":");
		for (int i = 0, n = list(screen).getCount(); i < n; i++) {
			final Activity copy = i == 0 ? screen : fresh.call();
			if (!(copy instanceof FindDiseaseActivity)) {
				assertMarked(copy, 0);
			}
			tapRow(copy, i);
			// A row that starts a screen at once leads there; otherwise the row only moves the
			// mark and next decides.
			Activity target = next(copy, null);
			if (target == null) {
				assertMarked(copy, i);
				String question = text(copy, R.id.textView1);
				tapNext(copy);
				ShadowActivity.IntentForResult forResult = shadowOf(copy).getNextStartedActivityForResult();
				if (forResult != null) {
					assertEquals(211, forResult.requestCode);
					line.append(" " + i + ">" + label(forResult.intent));
					explore(label(forResult.intent), () -> build(forResult.intent), seen, graph);
				} else if (!question.equals(text(copy, R.id.textView1))) {
					final int row = i;
					line.append(" " + i + ">~");
					explore(name + "~", () -> {
						Activity again = fresh.call();
						tapRow(again, row);
						tapNext(again);
						return again;
					}, seen, graph);
				} else {
					line.append(" " + i + ">-");
				}
			} else {
				Intent started = target.getIntent();
				line.append(" " + i + ">" + label(started));
				explore(label(started), () -> build(started), seen, graph);
			}
		}
		// The line is added after its targets have been explored, so each screen's line comes
		// after the lines of the screens it leads to.
		graph.add(line.toString());
	}

	@Test
	public void everyAnswerLeadsWhereTheRulesSay() throws Exception {
		List<String> graph = new ArrayList<String>();
		// The finder is built without an intent and named "Finder".
		explore("Finder", () -> Robolectric.buildActivity(FindDiseaseActivity.class).setup().get(),
				new HashSet<String>(), graph);
		String[] expected = { // the sleep branch, then joint pain; each screen after the screens it leads to
				"Desc8 non_day_one_sleep: 0>DealAdviser day_jing_zuo 1>DealAdviser non_day_jing_zuo",
				"Desc7 non_day_one_sleep: 0>DealAdviser day_one_sleep 1>DealAdviser day_one_sleep 2>Desc8 non_day_one_sleep",
				"Desc6 no_shibupin: 0>DealAdviser day_one_sleep 1>DealAdviser day_one_sleep 2>Desc7 non_day_one_sleep",
				"Desc5 non-nojizhong: 0>DealAdviser shibupin 1>Desc6 no_shibupin 2>DealAdviser morecoffer",
				"Desc4 no_morecoffer: 0>DealAdviser nojizhong 1>DealAdviser nojizhong 2>Desc5 non-nojizhong",
				"Desc3 sleep_nothoer: 0>DealAdviser morecoffer 1>DealAdviser morecoffer 2>DealAdviser morecoffer 3>Desc4 no_morecoffer",
				"Desc2 nosleep: 0>DealAdviser changqianmianyao 1>DealAdviser stopmianyao 2>Desc3 sleep_nothoer",
				"Desc2 easysleep~: 0>DealAdviser changqianmianyao 1>DealAdviser stopmianyao 2>Desc3 sleep_nothoer",
				"Desc2 easysleep: 0>~ 1>~",
				"Desc1 sleep 1: 0>Desc2 easysleep 1>Desc2 easysleep",
				"StartDesc1 sleep 0: 0>Desc2 nosleep 1>Desc1 sleep 1",
				"Desc1 shoushang 0: 0>DealAdviser nohuodongguanjie 1>DealAdviser nohuodongguanjie 2>DealAdviser nobothhuodongguanjie",
				"Desc3 yigeyishangguanjie: 0>DealAdviser youpizhen 1>DealAdviser meiyoupizhen 2>DealAdviser pizhendoubushi",
				"Desc2 guanjiefare: 0>DealAdviser guanjiefare 1>Desc3 yigeyishangguanjie",
				"Desc4 zhouguanjie: 0>DealAdviser shiersuiyixia 1>DealAdviser shiersuiyishang",
				"Desc3 tengtongjiaju: 0>Desc4 zhouguanjie 1>DealAdviser jianguanjie 2>DealAdviser shitengtongbujiaju 3>DealAdviser qitaguanjie",
				"Desc3 tengtongbujiaju: 0>DealAdviser shitengtongbujiaju 1>DealAdviser bushitengtongbujiaju",
				"Desc2 noguanjiefare: 0>Desc3 tengtongjiaju 1>Desc3 tengtongbujiaju",
				"Desc1 shoushang 1: 0>Desc2 guanjiefare 1>Desc2 guanjiefare 2>Desc2 noguanjiefare",
				"StartDesc1 shoushang 1: 0>Desc1 shoushang 0 1>Desc1 shoushang 1",
				"Finder: 0>StartDesc1 sleep 0 1>StartDesc1 shoushang 1" };
		assertEquals(String.join("\n", expected), String.join("\n", graph));
	}

	/** After an injury the joint question is the one for an injured joint. */
	@Test
	public void injuredJointHasItsOwnQuestion() throws Exception {
		Activity screen = Robolectric.buildActivity(FindDiseaseActivity.class).setup().get();
		// Row 1 is joint pain, which starts its first question at once.
		tapRow(screen, 1);
		screen = next(screen, null);
		// Next keeps the first answer, the injury one, so the following screen asks about the
		// injured joint.
		tapNext(screen);
		screen = next(screen, null);
		assertEquals("你受伤的关节目前是什么情况？", text(screen, R.id.textView1));
	}
}
