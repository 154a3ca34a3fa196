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
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.carefirst.activity.AddCarePeopleInfoListActivity;
import com.galsanix.wealthdoctor.carefirst.activity.BaseCarePeopleInfoActivity;
import com.galsanix.wealthdoctor.carefirst.activity.CareFirstActivity;
import com.galsanix.wealthdoctor.carefirst.activity.CarePeopleSelectInfoActivity;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;
import com.galsanix.wealthdoctor.carelist.activity.CarePeopleInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.ConfirmServiceActivity;
import com.galsanix.wealthdoctor.fragment.me.PasswdEditActivity;
import com.galsanix.wealthdoctor.carelist.activity.PeopleInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.ServiceInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import standin.StandInServer;

/** The care tab and a care person's screens, run as a user runs them against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
	static final String RED_PNG = "89504e470d0a1a0a0000000d4948445200000002000000020802000000fdd49a730000001049444154789c"
			+ "63f8cfc000440c100a001fee03fd8b5f14d40000000049454e44ae426082";
	static final byte[] RED_PNG_BYTES = java.util.Arrays.copyOfRange(
			new java.math.BigInteger("01" + RED_PNG, 16).toByteArray(), 1, RED_PNG.length() / 2 + 1);
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"13800000001\",\"pwd\":\"123456\",\"care\":"
				+ "[\"13900000002\",\"13900000003\"]},{\"account\":\"13900000002\",\"truename\":\"王芳\",\"nickname\":"
				+ "\"妈妈\",\"born\":\"1950-3-8\",\"sex\":1,\"icon\":\"" + RED_PNG + "\"},{\"account\":\"13900000003\","
				+ "\"truename\":\"李强\",\"nickname\":\"爸爸\",\"born\":\"1948-1-1\"},{\"account\":\"13900000004\","
				+ "\"pwd\":\"654321\",\"born\":\"1960-5-1\"}],"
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

	static MainActivity careTab(int people) throws Exception {
		return careTabController(people).get();
	}

	/** Logs in and opens the care tab; waits for the list. */
	static ActivityController<MainActivity> careTabController(int people) throws Exception {
		ActivityController<MainActivity> c = TestSupport.loginToHome("13800000001", "123456");
		final MainActivity a = c.get();
		a.findViewById(R.id.relativeLayout2).performClick();
		idle();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitUntil("care list", () -> list.getAdapter().getCount() == people);
		idle();
		return c;
	}

	static View row(ListView list, String nickname) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.nickname)).getText().toString().equals(nickname))
				return list.getChildAt(i);
		throw new AssertionError("no row " + nickname);
	}

	/** Taps a row that opens the field editor, checks its title, types text and saves it back to the caller. */
	static void edit(Activity caller, int row, String title, String text) {
		caller.findViewById(row).performClick();
		ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		EditTextActivity e = Robolectric.buildActivity(EditTextActivity.class, req.intent).setup().get();
		assertEquals(title, ((TextView) e.findViewById(R.id.textView_title)).getText().toString());
		((TextView) e.findViewById(R.id.edit_nickname)).setText(text);
		e.findViewById(R.id.textView_right).performClick();
		assertTrue(e.isFinishing());
		shadowOf(caller).receiveResult(req.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	@Test
	public void addCarePersonWithNewAccount() throws Exception {
		ActivityController<MainActivity> c = careTabController(2);
		MainActivity a = c.get();
		popup().getContentView().findViewById(R.id.knowbutton).performClick();
		popup().getContentView().findViewById(R.id.knownbutton).performClick();
		CarePeopleSelectInfoActivity select = next(a, CarePeopleSelectInfoActivity.class);
		select.findViewById(R.id.bnt_openservice).performClick();
		final BaseCarePeopleInfoActivity base = next(select, BaseCarePeopleInfoActivity.class);
		edit(base, R.id.relativeLayout_nickname, "关系", "奶奶");
		edit(base, R.id.relativeLayout4, "姓名", "赵兰");
		edit(base, R.id.relativeLayout5, "手机号码", "13900000009");
		base.findViewById(R.id.bnt_addrequestpwd).performClick();
		waitUntil("account", () -> !base.getSharedPreferences("save_file_name", 0).getString("uid", "").isEmpty());
		base.findViewById(R.id.bnt_nextinfo).performClick();
		QuestionnaireActivity q = next(base, QuestionnaireActivity.class);
		QuestionnaireTest.answerAll(q).findViewById(R.id.textView_stop).performClick();
		final WealthDealWayActivity w = next(q, WealthDealWayActivity.class);
		final TextView head = (TextView) w.findViewById(R.id.medical_titletv1);
		waitUntil("plan", () -> head.getText().length() > 0);
		assertTrue(head.getText().toString(), head.getText().toString().contains("30岁，BMI 25.7"));
		w.findViewById(R.id.textView_title_exit).performClick();
		idle();
		assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		c.pause().resume();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitUntil("new person listed", () -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		assertEquals("30岁", ((TextView) row(list, "奶奶").findViewById(R.id.age)).getText().toString());
		assertEquals("赵兰", ((TextView) row(list, "奶奶").findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void addExistingCarePerson() throws Exception {
		ActivityController<MainActivity> c = careTabController(2);
		MainActivity a = c.get();
		popup().getContentView().findViewById(R.id.knowbutton).performClick();
		popup().getContentView().findViewById(R.id.knownbutton).performClick();
		CarePeopleSelectInfoActivity select = next(a, CarePeopleSelectInfoActivity.class);
		select.findViewById(R.id.bnt_selectcare).performClick();
		AddCarePeopleInfoListActivity add = next(select, AddCarePeopleInfoListActivity.class);
		edit(add, R.id.relativeLayout_nickname, "昵称", "舅舅");
		edit(add, R.id.relativeLayout_truename, "姓名", "孙明");
		edit(add, R.id.relativeLayout_account, "帐号", "13900000004");
		edit(add, R.id.relativeLayout_mima, "密码", "654321");
		add.findViewById(R.id.relativeLayout_head).performClick();
		popup().getContentView().findViewById(R.id.txt_cameraphoto).performClick();
		takePhoto(add);
		add.findViewById(R.id.bnt_exit).performClick();
		waitUntil("added", () -> shadowOf(add).peekNextStartedActivity() != null);
		CareFirstActivity done = next(add, CareFirstActivity.class);
		assertEquals("添加关注人成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		c.pause().resume();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		waitUntil("listed with avatar", () -> list.getChildCount() == 3 && shadowOf(((BitmapDrawable) ((ImageView)
				row(list, "舅舅").findViewById(R.id.icon)).getDrawable()).getBitmap()).getDescription().contains("intelligentdoctorimage_"));
		assertEquals("孙明", ((TextView) row(list, "舅舅").findViewById(R.id.username)).getText().toString());
	}

	/** Chooses a person on the care list and opens a row of their menu. */
	static Intent menuRow(MainActivity a, String nickname, int item) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		View r = row(list, nickname);
		list.performItemClick(r, list.getPositionForView(r), 0);
		PeopleInfoActivity p = next(a, PeopleInfoActivity.class);
		ListView menu = (ListView) p.findViewById(R.id.pending_list);
		idle();
		menu.performItemClick(menu.getChildAt(item), item, 0);
		return shadowOf(p).getNextStartedActivity();
	}

	static String rowText(Activity a, int item) {
		idle();
		ListView rows = (ListView) a.findViewById(R.id.pending_list);
		return ((TextView) rows.getChildAt(item).findViewById(R.id.txt_introductdesc)).getText().toString();
	}

	static void loaded() throws Exception {
		waitUntil("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void servicesAndBindDevice() throws Exception {
		MainActivity a = careTab(2);
		ActivityController<ServiceInfoActivity> sc = Robolectric.buildActivity(ServiceInfoActivity.class,
				menuRow(a, "妈妈", 0)).setup();
		ServiceInfoActivity s = sc.get();
		loaded();
		assertEquals("绑定服务", rowText(s, 0));
		assertEquals("已绑定", rowText(s, 1));
		ListView rows = (ListView) s.findViewById(R.id.pending_list);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ConfirmServiceActivity confirm = next(s, ConfirmServiceActivity.class);
		((TextView) confirm.findViewById(R.id.passwdedit_did)).setText("E200");
		confirm.findViewById(R.id.bnt_next).performClick();
		waitUntil("bound", () -> popup().getContentView().findViewById(R.id.desc) != null);
		assertEquals("设备绑定成功", ((TextView) popup().getContentView().findViewById(R.id.desc)).getText().toString());
		popup().getContentView().findViewById(R.id.confirmbutton).performClick();
		confirm.findViewById(R.id.top_text_exit).performClick();
		sc.pause().stop().restart().start().resume();
		loaded();
		assertEquals("已绑定", rowText(s, 0));
		assertEquals("E200", s.getSharedPreferences("save_file_name", 0).getString("careEdid", ""));
	}

	/** Takes a photo with the camera the screen starts: writes the picture where it asks and returns RESULT_OK. */
	static void takePhoto(Activity a) throws Exception {
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		FileOutputStream photo = new FileOutputStream(
				((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.write(RED_PNG_BYTES);
		photo.close();
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	static void toast(String text) throws Exception {
		waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void editProfileAvatarAndServicePassword() throws Exception {
		ActivityController<MainActivity> c = careTabController(2);
		final CarePeopleInfoActivity info = Robolectric.buildActivity(CarePeopleInfoActivity.class,
				menuRow(c.get(), "妈妈", 1)).setup().get();
		edit(info, R.id.rl_nickname, "昵称", "老妈");
		edit(info, R.id.rl_name, "姓名", "王芳芳");
		edit(info, R.id.rl_born, "出生日期", "1952-6-1");
		edit(info, R.id.rl_phone, "手机号码", "13700000000");
		edit(info, R.id.rl_address, "地址", "北京市");
		assertEquals("1952年6月1日", ((TextView) info.findViewById(R.id.tv_born)).getText().toString());
		info.findViewById(R.id.rl_sex).performClick();
		popup().getContentView().findViewById(R.id.tv_man).performClick();

		info.findViewById(R.id.rl_headimage).performClick();
		popup().getContentView().findViewById(R.id.btn_selectrelation).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		PhotoActivity covers = Robolectric.buildActivity(PhotoActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) covers.findViewById(R.id.id_gridView);
		idle();
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		covers.findViewById(R.id.textView_right).performClick();
		shadowOf(info).receiveResult(pick.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
		toast("修改头像成功");
		info.findViewById(R.id.rl_headimage).performClick();
		popup().getContentView().findViewById(R.id.btn_select3).performClick();
		takePhoto(info);
		toast("修改头像成功");

		info.findViewById(R.id.rl_password).performClick();
		PasswdEditActivity pwd = next(info, PasswdEditActivity.class);
		((TextView) pwd.findViewById(R.id.curpasswdEt)).setText("123456");
		((TextView) pwd.findViewById(R.id.newpasswdEt1)).setText("888888");
		((TextView) pwd.findViewById(R.id.newpasswdEt2)).setText("888888");
		pwd.findViewById(R.id.submitBt).performClick();
		toast("服务密码修改成功");

		info.findViewById(R.id.btn_exit).performClick();
		toast("修改成功");
		assertTrue(info.isFinishing());
		c.pause().resume();
		final ListView list = (ListView) c.get().findViewById(R.id.listview);
		waitUntil("list", () -> list.getChildCount() == 2 && ((TextView) list.getChildAt(0).findViewById(R.id.nickname))
				.getText().toString().equals("老妈"));
		assertEquals("王芳芳", ((TextView) row(list, "老妈").findViewById(R.id.username)).getText().toString());
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1952) + "岁",
				((TextView) row(list, "老妈").findViewById(R.id.age)).getText().toString());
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
