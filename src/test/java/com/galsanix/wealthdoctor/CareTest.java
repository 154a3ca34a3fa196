/*
 * Drives the care tab end to end under Robolectric. Each test starts a StandInServer holding one
 * caring account, two cared-for accounts and a spare account, then logs in and opens the care tab.
 * Helpers replay what the system would do: they build started screens from their intents and hand
 * results back with receiveResult. garbled() switches every request to a non-JSON answer to reach
 * the error branches. Tests check both what the screens show and what the list shows once it is
 * loaded again.
 */
package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.next;
import static com.galsanix.wealthdoctor.TestSupport.popup;
import static com.galsanix.wealthdoctor.TestSupport.toast;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.carefirst.activity.*;
import com.galsanix.wealthdoctor.carelist.activity.*;
import com.galsanix.wealthdoctor.fragment.me.PasswdEditActivity;
import com.galsanix.wealthdoctor.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import standin.StandInServer;

/** The care tab and a care person's screens, run as a user runs them against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
	/**
	 * Hex text with two digits per byte. takePhoto() writes it as a file, and the server data uses
	 * it as an avatar icon.
	 */
	static final String PNG = "89504e470d0a1a0a0000000d4948445200000002000000020802000000fdd49a730000001049444154789c"
			+ "63f8cfc000440c100a001fee03fd8b5f14d40000000049454e44ae426082";
	/**
	 * Ages are asserted as this year minus the birth year, so the expected text follows the test
	 * machine's clock.
	 */
	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	StandInServer server;
	ActivityController<MainActivity> main;
	ListView list;

	@Before
	public void start() throws Exception {
		TestSupport.mediaProvider();
		// The JSON is written with single quotes and turned into double quotes afterwards, so no
		// value in it may contain an apostrophe. 'apk' gives the server the file it serves on the
		// download path that garbled() points at.
		server = TestSupport.startServer(("{'accounts':[{'account':'13800000001','care':['13900000002','13900000003']},"
				+ "{'account':'13900000002','truename':'王芳','nickname':'妈妈','born':'1950-3-8','sex':1,'icon':'" + PNG
				+ "'},{'account':'13900000003','truename':'李强','nickname':'爸爸','born':'1948-1'},"
				+ "{'account':'13900000004','pwd':'654321'}],"
				+ "'devices':[{'did':'B100','account':'13900000002','dname':'血压测量'}],"
				+ "'apk':'src/test/resources/robolectric.properties'}").replace('\'', '"'));
		main = TestSupport.loginToHome("13800000001", "123456");
		// Opens the care tab. The list loads off the main thread, so the test waits until both
		// cared-for accounts are laid out.
		main.get().findViewById(R.id.relativeLayout2).performClick();
		idle();
		list = (ListView) main.get().findViewById(R.id.listview);
		waitUntil("care list", () -> list.getChildCount() == 2);
	}

	@After
	public void stop() {
		TestSupport.tearDown(server);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	View find(String nickname) {
		// Only laid-out children are searched, so a row scrolled off screen counts as missing.
		// Null means no match.
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.nickname).equals(nickname))
				return list.getChildAt(i);
		return null;
	}

	View row(String nickname) {
		// find() runs twice because the assertion needs its result and the caller needs the view.
		assertTrue("no row " + nickname, find(nickname) != null);
		return find(nickname);
	}

	boolean avatarShown(String nickname) {
		ImageView icon = (ImageView) row(nickname).findViewById(R.id.icon);
		// Robolectric records where a bitmap was decoded from. A source containing the avatar file
		// prefix means the row shows a downloaded avatar rather than a default picture.
		return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getDescription().contains("intelligentdoctorimage_");
	}

	/** Points the app at the stand-in's download (on), whose answer to every call is not JSON, or back (off). */
	static void garbled(boolean on) {
		// Turning it off when it is already off does nothing, because replace finds no match. Each
		// on must be paired with an off, since WEBIP is a static that every later request reads.
		Constants.WEBIP = on ? Constants.WEBIP + "wealthdoctor.apk" : Constants.WEBIP.replace("wealthdoctor.apk", "");
	}

	/** Taps a row that opens the field editor, checks its title, types text and saves it back to the caller. */
	static void edit(Activity caller, int row, String title, String text) {
		caller.findViewById(row).performClick();
		// The editor is built from the exact request intent so its extras match what the caller
		// sent. Its result is then fed back the way the system would deliver it.
		IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, req.intent).setup().get();
		assertEquals(title, text(editor.getWindow().getDecorView(), R.id.textView_title));
		((TextView) editor.findViewById(R.id.edit_nickname)).setText(text);
		editor.findViewById(R.id.textView_right).performClick();
		shadowOf(caller).receiveResult(req.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** The camera the screen starts: writes a picture where it is asked to and returns RESULT_OK. */
	static void takePhoto(Activity screen) throws Exception {
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// The screen supplies a file Uri in EXTRA_OUTPUT and reads the picture from that path, so
		// the result intent can be null.
		FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		for (int i = 0; i < PNG.length(); i += 2)
			out.write(Integer.parseInt(PNG.substring(i, i + 2), 16));
		out.close();
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** The first-use guide's two popups, which end on the screen that adds a care person. */
	CarePeopleSelectInfoActivity guide() {
		popup(R.id.knowbutton).performClick();
		popup(R.id.knownbutton).performClick();
		return next(main.get(), CarePeopleSelectInfoActivity.class);
	}

	/** Chooses a person on the care list and opens a row of their menu. */
	Intent menuRow(String nickname, int item) {
		// performItemClick needs both the row view and its adapter position. The screen it starts
		// is then built by next().
		list.performItemClick(row(nickname), list.getPositionForView(row(nickname)), 0);
		PeopleInfoActivity person = next(main.get(), PeopleInfoActivity.class);
		assertEquals(nickname, text(person.getWindow().getDecorView(), R.id.top_text));
		ListView menu = (ListView) person.findViewById(R.id.pending_list);
		// Lets the menu lay out its rows; otherwise getChildAt returns null. The menu rows used
		// here are: 0 opens the services screen, 1 the profile screen and 2 the plan screen.
		idle();
		menu.performItemClick(menu.getChildAt(item), item, 0);
		// Only the intent is returned. Each test builds the screen itself, so it can wrap the
		// start, as servicesAndBindDevice does.
		return shadowOf(person).getNextStartedActivity();
	}

	/** Back on the care tab: the list is loaded again and shows the person. */
	void reloaded(int people, String nickname) throws Exception {
		// Pausing and resuming the home screen runs its resume path, which fetches the list again.
		// The wait also needs the named person, so a stale list with the right count does not
		// pass.
		main.pause().resume();
		waitUntil(nickname + " listed", () -> list.getChildCount() == people && find(nickname) != null);
	}

	@Test
	public void careListGuideChooseAndDelete() throws Exception {
		guide();
		// Only year parts are compared, so an account born without a day in its date still gets an
		// age.
		assertEquals((YEAR - 1950) + "岁", text(row("妈妈"), R.id.age));
		assertEquals((YEAR - 1948) + "岁", text(row("爸爸"), R.id.age));
		waitUntil("avatar", () -> avatarShown("妈妈"));
		menuRow("妈妈", 0);
		// Opening the services row stores the device id that the server data binds to the first
		// account.
		assertEquals("B100", main.get().getSharedPreferences("save_file_name", Context.MODE_PRIVATE).getString("careBdid", ""));
		CarePeopleInfoActivity info = Robolectric.buildActivity(CarePeopleInfoActivity.class, menuRow("爸爸", 1)).setup().get();
		assertEquals("1948-1", TestSupport.text(info, R.id.tv_born)); // a birth date without its day

		View dad = row("爸爸");
		// The drag starts 20 px from the list's right edge at the row's vertical centre. It moves
		// 200 px left over four events in 60 ms.
		int y = dad.getTop() + dad.getHeight() / 2, x = list.getWidth() - 20;
		long downTime = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 40, MotionEvent.ACTION_MOVE, x - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
		// 300 ms of main-looper time lets the slide finish. A positive scrollX means the row moved
		// aside to reveal its delete button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(dad.getScrollX() > 0);
		dad.findViewById(R.id.delete_item).performClick();
		// Both the adapter count and the child count must drop to 1, so the wait covers the server
		// call and the relayout.
		waitUntil("list reloaded", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals("妈妈", text(list.getChildAt(0), R.id.nickname));
	}

	@Test
	public void addCarePersonWithNewAccount() throws Exception {
		CarePeopleSelectInfoActivity select = guide();
		select.findViewById(R.id.bnt_openservice).performClick();
		final BaseCarePeopleInfoActivity base = next(select, BaseCarePeopleInfoActivity.class);
		edit(base, R.id.relativeLayout_nickname, "关系", "奶奶");
		edit(base, R.id.relativeLayout4, "姓名", "赵兰");
		edit(base, R.id.relativeLayout5, "手机号码", "13900000009");
		// The first request gets a non-JSON answer and must show the HTTP error toast without
		// storing a uid. The retry reaches the server, and a uid appears in preferences once the
		// account exists.
		garbled(true);
		base.findViewById(R.id.bnt_addrequestpwd).performClick();
		toast(base.getString(R.string.http_error));
		garbled(false);
		base.findViewById(R.id.bnt_addrequestpwd).performClick();
		waitUntil("account", () -> !base.getSharedPreferences("save_file_name", Context.MODE_PRIVATE).getString("uid", "").isEmpty());
		// The dialog shows the new account and the password returned for it. Its button must close
		// it before the screen moves on.
		View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("13900000009", text(shown, R.id.textView_data));
		assertEquals("123456", text(shown, R.id.textView_pwd));
		shown.findViewById(R.id.button_submit).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		base.findViewById(R.id.bnt_nextinfo).performClick();
		QuestionnaireActivity questionnaire = next(base, QuestionnaireActivity.class);
		// answerAll fills in the questionnaire. The plan title then shows the age and BMI those
		// answers produce.
		QuestionnaireTest.answerAll(questionnaire).findViewById(R.id.textView_stop).performClick();
		final WealthDealWayActivity planScreen = next(questionnaire, WealthDealWayActivity.class);
		final View plan = planScreen.getWindow().getDecorView();
		// The plan text loads after the screen opens, so the wait ends when the title is
		// non-empty.
		waitUntil("plan", () -> text(plan, R.id.medical_titletv1).length() > 0);
		assertTrue(text(plan, R.id.medical_titletv1), text(plan, R.id.medical_titletv1).contains("30岁，BMI 22.9"));
		planScreen.findViewById(R.id.textView_title_exit).performClick();
		idle();
		// Leaving the plan returns to the home screen, where the new person is the third row.
		assertEquals(MainActivity.class.getName(), shadowOf(planScreen).getNextStartedActivity().getComponent().getClassName());
		reloaded(3, "奶奶");
		assertEquals("30岁", text(row("奶奶"), R.id.age));
		assertEquals("赵兰", text(row("奶奶"), R.id.username));
	}

	@Test
	public void addExistingCarePerson() throws Exception {
		CarePeopleSelectInfoActivity select = guide();
		select.findViewById(R.id.bnt_selectcare).performClick();
		final AddCarePeopleInfoListActivity add = next(select, AddCarePeopleInfoListActivity.class);
		edit(add, R.id.relativeLayout_nickname, "昵称", "舅舅");
		edit(add, R.id.relativeLayout_truename, "姓名", "孙明");
		edit(add, R.id.relativeLayout_account, "帐号", "13900000004");
		edit(add, R.id.relativeLayout_mima, "密码", "654321");
		add.findViewById(R.id.relativeLayout_head).performClick();
		popup(R.id.txt_cameraphoto).performClick();
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null); // a camera that kept no picture
		garbled(true); // and an answer that is not JSON
		// The save with the missing picture and the non-JSON answer must show the network error
		// toast and stay on the screen.
		add.findViewById(R.id.bnt_exit).performClick();
		toast(add.getString(R.string.networkexception));
		garbled(false);
		add.findViewById(R.id.relativeLayout_head).performClick();
		popup(R.id.txt_cameraphoto).performClick();
		takePhoto(add);
		add.findViewById(R.id.bnt_exit).performClick();
		// Saving runs off the main thread, and the next started activity appears only when it
		// finishes.
		waitUntil("added", () -> shadowOf(add).peekNextStartedActivity().getComponent() != null);
		CareFirstActivity done = next(add, CareFirstActivity.class);
		assertEquals("添加关注人成功", ShadowToast.getTextOfLatestToast());
		// The success screen goes on to the home screen, which then lists three people, with the
		// new avatar downloaded.
		assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		reloaded(3, "舅舅");
		assertEquals("孙明", text(row("舅舅"), R.id.username));
		waitUntil("avatar", () -> avatarShown("舅舅"));
	}

	@Test
	public void servicesAndBindDevice() throws Exception {
		Intent services = menuRow("妈妈", 0);
		ActivityController<ServiceInfoActivity> controller;
		Dialog first;
		synchronized (server) { // the stand-in answers after the screen's second start
			// The screen is started, stopped and started again inside the block. The loading
			// dialogs from both starts must be closed once the reply arrives.
			controller = Robolectric.buildActivity(ServiceInfoActivity.class, services).setup();
			first = ShadowDialog.getLatestDialog();
			controller.pause().stop().restart().start().resume();
		}
		final ListView rows = (ListView) controller.get().findViewById(R.id.pending_list);
		waitUntil("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(first.isShowing());
		// Row 0 is an unbound service, and row 1 is the one the server data already binds.
		assertEquals("绑定服务", text(rows.getChildAt(0), R.id.txt_introductdesc));
		assertEquals("已绑定", text(rows.getChildAt(1), R.id.txt_introductdesc));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ConfirmServiceActivity confirm = next(controller.get(), ConfirmServiceActivity.class);
		((TextView) confirm.findViewById(R.id.passwdedit_did)).setText("E200");
		// A non-JSON bind answer shows the server error text in a popup, which must be confirmed
		// before the retry.
		garbled(true);
		confirm.findViewById(R.id.bnt_next).performClick();
		waitUntil("not bound", () -> popup(R.id.desc) != null);
		assertEquals(confirm.getString(R.string.server_error_zero), ((TextView) popup(R.id.desc)).getText().toString());
		popup(R.id.confirmbutton).performClick();
		garbled(false);
		confirm.findViewById(R.id.bnt_next).performClick();
		waitUntil("bound", () -> popup(R.id.desc).isShown());
		assertEquals("设备绑定成功", ((TextView) popup(R.id.desc)).getText().toString());
		popup(R.id.confirmbutton).performClick();
		confirm.findViewById(R.id.top_text_exit).performClick();
		// Restarting the screen reloads its rows, and the first row now shows as bound.
		controller.pause().stop().restart().start().resume();
		waitUntil("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		idle();
		assertEquals("已绑定", text(rows.getChildAt(0), R.id.txt_introductdesc));
		garbled(true);
		// A non-JSON reload must show the error toast and still close the loading dialog.
		controller.pause().stop().restart().start().resume();
		toast(controller.get().getString(R.string.server_error_zero));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void planWithoutAnswersOrPerson() throws Exception {
		Intent plan = menuRow("妈妈", 2);
		for (int i = 0; i < 2; i++) { // she has no answers yet; then an answer that is not JSON
			// On the first pass, switching off is harmless. Both passes must show the session
			// error toast and close the loading dialog.
			garbled(i == 1);
			Robolectric.buildActivity(WealthDealWayActivity.class, plan).setup();
			toast(main.get().getString(R.string.error_cause_by_session));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		garbled(false);
		// Without the stored origin, and with the extra from=1, the plan screen finds no UID and
		// reports it in a toast.
		main.get().getSharedPreferences("save_file_name", Context.MODE_PRIVATE).edit().remove("wealth_deal_way_activity_from").commit();
		Robolectric.buildActivity(WealthDealWayActivity.class, new Intent().putExtra("from", 1)).setup();
		waitUntil("no uid", () -> ShadowToast.showedToast("没有得到UID"));
	}

	@Test
	public void editProfileAvatarAndServicePassword() throws Exception {
		CarePeopleInfoActivity info = Robolectric.buildActivity(CarePeopleInfoActivity.class, menuRow("妈妈", 1))
				.setup().get();
		edit(info, R.id.rl_nickname, "昵称", "老妈");
		edit(info, R.id.rl_name, "姓名", "王芳芳");
		edit(info, R.id.rl_born, "出生日期", "1952-6-1");
		edit(info, R.id.rl_phone, "手机号码", "13700000000");
		edit(info, R.id.rl_address, "地址", "北京市");
		// The typed year-month-day date is shown reformatted with 年, 月 and 日. The row's age later
		// becomes this year minus the new birth year.
		assertEquals("1952年6月1日", text(info.getWindow().getDecorView(), R.id.tv_born));
		info.findViewById(R.id.rl_sex).performClick();
		popup(R.id.tv_man).performClick();

		// The avatar is changed twice: once from the cover grid and once from the camera. Each
		// upload must show the success toast.
		info.findViewById(R.id.rl_headimage).performClick();
		popup(R.id.btn_selectrelation).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		PhotoActivity covers = Robolectric.buildActivity(PhotoActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) covers.findViewById(R.id.id_gridView);
		idle();
		// Item 3 is chosen; the idle() before it lays the grid out so getChildAt finds the cell.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		covers.findViewById(R.id.textView_right).performClick();
		shadowOf(info).receiveResult(pick.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
		toast("修改头像成功");
		info.findViewById(R.id.rl_headimage).performClick();
		popup(R.id.btn_select3).performClick();
		takePhoto(info);
		toast("修改头像成功");

		// The service password is changed through PasswdEditActivity, starting from the account's
		// current password.
		info.findViewById(R.id.rl_password).performClick();
		PasswdEditActivity pwd = next(info, PasswdEditActivity.class);
		((TextView) pwd.findViewById(R.id.curpasswdEt)).setText("123456");
		((TextView) pwd.findViewById(R.id.newpasswdEt1)).setText("888888");
		((TextView) pwd.findViewById(R.id.newpasswdEt2)).setText("888888");
		pwd.findViewById(R.id.submitBt).performClick();
		toast("服务密码修改成功");

		// The first save gets a non-JSON answer and must show the request error toast without
		// finishing. The second save succeeds and finishes the screen.
		garbled(true);
		info.findViewById(R.id.btn_exit).performClick();
		toast(info.getString(R.string.request_server_error));
		garbled(false);
		info.findViewById(R.id.btn_exit).performClick();
		toast("修改成功");
		assertTrue(info.isFinishing());
		// The list still holds two people, now with the new nickname, name and age.
		reloaded(2, "老妈");
		assertEquals("王芳芳", text(row("老妈"), R.id.username));
		assertEquals((YEAR - 1952) + "岁", text(row("老妈"), R.id.age));
	}
}
