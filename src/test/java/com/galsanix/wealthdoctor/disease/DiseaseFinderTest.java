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
	StandInServer server;

	@After
	public void tearDown() {
		TestSupport.tearDown(server);
	}

	/** Builds the screen that a started for request 211, or returns null if it started none. */
	static Activity next(Activity a, List<Intent> intents) {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		if (r == null) {
			return null;
		}
		assertEquals(FindDiseaseActivity.FINISHACTIVITY, r.requestCode);
		if (intents != null) {
			intents.add(r.intent);
		}
		return build(r.intent);
	}

	static Activity build(Intent i) {
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen's answer list (some layouts hold a second, unused list). */
	static ListView list(Activity a) {
		for (int id : new int[] { R.id.listView1, R.id.listview1, R.id.listview, R.id.list }) {
			ListView l = (ListView) a.findViewById(id);
			if (l != null && l.getAdapter() != null) {
				return l;
			}
		}
		return null;
	}

	/** Row texts as the screen's adapter shows them, with "*" on the rows whose check mark is visible. */
	static List<String> rows(Activity a) {
		ListView l = list(a);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) {
			View row = l.getAdapter().getView(i, null, l);
			TextView t = (TextView) row.findViewById(a instanceof FindDiseaseActivity ? R.id.textView_txt : R.id.textView1);
			boolean mark = !(a instanceof FindDiseaseActivity) && row.findViewById(R.id.imageView1).getVisibility() == View.VISIBLE;
			out.add(t.getText() + (mark ? "*" : ""));
		}
		return out;
	}

	static void tapRow(Activity a, int i) {
		ListView l = list(a);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		idle();
	}

	static void tapNext(Activity a) {
		View b = a.findViewById(R.id.bnt_nexts);
		(b != null ? b : a.findViewById(R.id.bnt_next)).performClick();
		idle();
	}

	/** Marks that only row i is checked. */
	static void assertMarked(Activity a, int i) {
		String r = rows(a).toString();
		assertTrue(r, r.indexOf('*') == r.lastIndexOf('*') && rows(a).get(i).endsWith("*"));
	}

	@Test
	public void jointPainFromHomeTileToAdviceThenBackHome() throws Exception {
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\",\"pwd\":\"123456\"}]}");
		MainActivity main = TestSupport.loginToHome("13800000001", "123456").get();
		shown(main).getView().findViewById(R.id.llyt11).performClick();
		Activity a = TestSupport.next(main, FindDiseaseActivity.class);
		List<Intent> intents = new ArrayList<Intent>(Arrays.asList(a.getIntent()));
		List<Activity> chain = new ArrayList<Activity>(Arrays.asList(a));
		assertEquals("疾病自查", text(a, R.id.textView_title));
		assertEquals(Arrays.asList("睡眠困难", "关节疼痛"), rows(a));

		tapRow(a, 1);
		chain.add(a = next(a, intents));
		assertEquals("关节疼痛前你是否受过外伤或做过手术？", text(a, R.id.textView1));
		assertEquals(Arrays.asList("受过外伤或做过手术*", "没有"), rows(a));
		tapRow(a, 1);
		assertEquals(Arrays.asList("受过外伤或做过手术", "没有*"), rows(a));
		tapNext(a);
		chain.add(a = next(a, intents));
		assertEquals("你的关节目前是什么情况？", text(a, R.id.textView1));
		assertMarked(a, 0);
		tapRow(a, 2);
		assertEquals("关节没有发红或发热*", rows(a).get(2));
		tapNext(a);
		chain.add(a = next(a, intents));
		assertEquals(Arrays.asList("活动时疼痛加剧*", "活动时疼痛不加剧"), rows(a));
		tapRow(a, 1);
		tapNext(a);
		chain.add(a = next(a, intents));
		assertEquals("疼痛是在几年或几个月内逐渐出现的吗？", text(a, R.id.textView1));
		tapNext(a);
		chain.add(a = next(a, intents));
		assertTrue(a instanceof FindDiseaseDealAdviserActivity);
		assertEquals("骨关节炎是引起关节疼痛和僵硬的最可能原因。", text(a, R.id.textView_desc));
		assertEquals("24小时内就医", text(a, R.id.textView_advisertxt));

		a.findViewById(R.id.bnt_next).performClick();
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
	static String label(Intent i) {
		String s = i.getComponent().getShortClassName().replaceAll(".*FindDisease(Item)?|Activity", "");
		if (i.hasExtra("position") || i.hasExtra("clickposition")) {
			s += " " + i.getStringExtra("type");
		}
		for (String k : new String[] { "position", "clickposition", "nexttype", "advisertype" }) {
			if (i.hasExtra(k)) {
				s += " " + i.getExtras().get(k);
			}
		}
		return s;
	}

	/**
	 * Taps each row of a fresh copy of the screen, then "next", and writes where each row leads ("-": nowhere, "~":
	 * the screen changes its question in place); follows every target once.
	 */
	void explore(String name, Callable<Activity> fresh, Set<String> seen, List<String> graph) throws Exception {
		if (!seen.add(name)) {
			return;
		}
		Activity a = fresh.call();
		if (a instanceof FindDiseaseDealAdviserActivity) {
			assertFalse(name, text(a, R.id.textView_desc).isEmpty());
			return;
		}
		StringBuilder line = new StringBuilder(name + ":");
		for (int i = 0, n = list(a).getCount(); i < n; i++) {
			final Activity b = i == 0 ? a : fresh.call();
			if (!(b instanceof FindDiseaseActivity)) {
				assertMarked(b, 0);
			}
			tapRow(b, i);
			Activity t = next(b, null);
			if (t == null) {
				assertMarked(b, i);
				String question = text(b, R.id.textView1);
				tapNext(b);
				ShadowActivity.IntentForResult r = shadowOf(b).getNextStartedActivityForResult();
				if (r != null) {
					assertEquals(211, r.requestCode);
					line.append(" " + i + ">" + label(r.intent));
					explore(label(r.intent), () -> build(r.intent), seen, graph);
				} else if (!question.equals(text(b, R.id.textView1))) {
					final int row = i;
					line.append(" " + i + ">~");
					explore(name + "~", () -> {
						Activity c = fresh.call();
						tapRow(c, row);
						tapNext(c);
						return c;
					}, seen, graph);
				} else {
					line.append(" " + i + ">-");
				}
			} else {
				Intent started = t.getIntent();
				line.append(" " + i + ">" + label(started));
				explore(label(started), () -> build(started), seen, graph);
			}
		}
		graph.add(line.toString());
	}

	@Test
	public void everyAnswerLeadsWhereTheRulesSay() throws Exception {
		List<String> graph = new ArrayList<String>();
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
		Activity a = Robolectric.buildActivity(FindDiseaseActivity.class).setup().get();
		tapRow(a, 1);
		a = next(a, null);
		tapNext(a);
		a = next(a, null);
		assertEquals("你受伤的关节目前是什么情况？", text(a, R.id.textView1));
	}
}
