/*
 * Exercises MainActivity's welcome, register, login and password-reset fragments against a local
 * server holding one account, PHONE with password 123456. Every field is reached through the
 * fragment on screen, so view(), type() and text() look ids up only there. The same id (bnt_next,
 * edit_pwd, Txt_editphone) means different fields on different screens. Activities from launch()
 * are kept in launched so tearDown destroys them before the server stops. Messages are checked as
 * toasts through tapForToast, and server effects through WebServices calls and the server's record
 * of the last SMS per phone.
 */
package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.idle;
import static com.galsanix.wealthdoctor.TestSupport.settle;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.fragment.login.AdsFragment;
import com.galsanix.wealthdoctor.fragment.login.ChongzhiFragment;
import com.galsanix.wealthdoctor.fragment.login.ForgetPwdFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.login.RegiesterFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/** Start, register, log in and forgotten password, run through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
	/**
	 * The one account in the server; its password is set in setUp.
	 */
	static final String PHONE = "13800000001";
	StandInServer server;
	/**
	 * Tests that build their own controller destroy it themselves; only launch() adds here.
	 */
	final List<ActivityController<MainActivity>> launched = new ArrayList<ActivityController<MainActivity>>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"" + PHONE + "\",\"pwd\":\"123456\"}]}");
	}

	@After
	public void tearDown() {
		for (ActivityController<MainActivity> controller : launched) {
			controller.pause().stop().destroy();
		}
		TestSupport.tearDown(server);
	}

	static View view(MainActivity main, int id) {
		// An id missing from the current fragment's view gives null, and callers then fail with a
		// NullPointerException.
		return shown(main).getView().findViewById(id);
	}

	static void type(MainActivity main, int id, String text) {
		((TextView) view(main, id)).setText(text);
	}

	static String text(MainActivity main, int id) {
		return ((TextView) view(main, id)).getText().toString();
	}

	/** Taps a view and waits for the toast it ends with. */
	static void tapForToast(MainActivity main, int id, String toast) throws Exception {
		// Clearing earlier toasts stops a message from before this tap from satisfying the wait.
		ShadowToast.reset();
		view(main, id).performClick();
		TestSupport.toast(toast);
	}

	MainActivity launch() {
		// The controller is stored, not the activity, so tearDown can destroy it.
		launched.add(Robolectric.buildActivity(MainActivity.class).setup());
		return launched.get(launched.size() - 1).get();
	}

	/** A new user's start: the welcome screen's 注册 opens the register screen. */
	MainActivity registerScreen() throws Exception {
		final MainActivity main = launch();
		// On the welcome screen bnt_next is the register button.
		view(main, R.id.bnt_next).performClick();
		waitUntil("register screen", () -> shown(main) instanceof RegiesterFragment);
		return main;
	}

	/** The welcome screen's link to the login screen. */
	MainActivity loginScreen() {
		MainActivity main = launch();
		view(main, R.id.txt_tiplogin).performClick();
		// Lets the change to the login fragment finish.
		idle();
		return main;
	}

	/** The login screen's 忘记密码. */
	MainActivity forgotScreen() throws Exception {
		final MainActivity main = loginScreen();
		view(main, R.id.textview_forget).performClick();
		waitUntil("forgot screen", () -> shown(main) instanceof ForgetPwdFragment);
		return main;
	}

	/** From the login screen: fills it in, ticks the boxes asked for, taps 登录 and waits for the intro page. */
	static void logIn(final MainActivity main, String pwd, boolean remember, boolean auto) throws Exception {
		type(main, R.id.edit_account, PHONE);
		type(main, R.id.edit_pwd, pwd);
		((CheckBox) view(main, R.id.cbk_rem)).setChecked(remember);
		((CheckBox) view(main, R.id.cbk_zddl)).setChecked(auto);
		// The boxes are set to a state, not toggled, so a login screen that opens with them ticked
		// from an earlier run still ends as asked. AdsFragment is the intro page a good login
		// leads to.
		view(main, R.id.textview_login).performClick();
		waitUntil("intro page", () -> shown(main) instanceof AdsFragment);
	}

	@Test
	public void startShowsWelcomeThenLoginThenAutoLogin() throws Exception {
		// Three launches share the saved preferences: the first remembers the login, the second
		// must fill it in without logging in, and the third must log in by itself.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(shown(controller.get()) instanceof TestFragment);
		// README's start command runs this test: it shows where the stand-in runs and what the first screen shows.
		System.out.println("Stand-in server: " + Constants.WEBIP + "\nMainActivity, first screen ("
				+ shown(controller.get()).getClass().getSimpleName() + "): " + TestSupport.texts(controller.get().getWindow().getDecorView()));
		view(controller.get(), R.id.txt_tiplogin).performClick();
		idle();
		logIn(controller.get(), "123456", true, false);
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity second = controller.get();
		assertTrue(shown(second) instanceof LoginFragment);
		assertEquals(PHONE, text(second, R.id.edit_account));
		assertEquals("123456", text(second, R.id.edit_pwd));
		// settle(300) gives an auto-login time to happen. The login screen still showing means
		// remembering alone does not log in.
		settle(300);
		assertTrue(shown(second) instanceof LoginFragment);
		// Auto-login is ticked this time, so the next launch must go straight to the intro page.
		logIn(second, "123456", true, true);
		controller.pause().stop().destroy();

		final MainActivity third = launch();
		waitUntil("auto-login", () -> shown(third) instanceof AdsFragment);
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		final MainActivity main = registerScreen();
		type(main, R.id.Txt_editphone, "13700000009");
		tapForToast(main, R.id.bnt_yzm, "验证码已发送，请注意查收");
		// lastSms returns the code the server sent to that phone.
		type(main, R.id.edit_yzm, server.lastSms("13700000009"));
		type(main, R.id.edit_pwd, "abc123");
		type(main, R.id.edit_confirmpwd, "abc123");
		tapForToast(main, R.id.bnt_register, "注册成功");
		// Registering returns to the welcome screen, and a WebServices login with the new password
		// then gives result 1.
		waitUntil("welcome again", () -> shown(main) instanceof TestFragment);
		assertEquals(1, new JSONObject(WebServices.login("13700000009", "abc123", main)).getInt("result"));
	}

	@Test
	public void registerChecksShowTheirMessages() throws Exception {
		// The checks run in order. Empty fields come first, then the phone on bnt_yzm (missing,
		// not 11 digits, already registered), then on bnt_register the password match before the
		// code, and last the code's age.
		MainActivity main = registerScreen();
		tapForToast(main, R.id.bnt_register, "输入框不能为空");
		tapForToast(main, R.id.bnt_yzm, "请输入手机号码");
		type(main, R.id.Txt_editphone, "1380000");
		tapForToast(main, R.id.bnt_yzm, "请输入11位手机号码");
		type(main, R.id.Txt_editphone, PHONE);
		tapForToast(main, R.id.bnt_yzm, "该手机号已注册，请直接登录");

		type(main, R.id.Txt_editphone, "13700000008");
		tapForToast(main, R.id.bnt_yzm, "验证码已发送，请注意查收");
		// Chooses a code that always differs from the one sent.
		type(main, R.id.edit_yzm, "000000".equals(server.lastSms("13700000008")) ? "111111" : "000000");
		type(main, R.id.edit_pwd, "abc123");
		type(main, R.id.edit_confirmpwd, "abc124");
		tapForToast(main, R.id.bnt_register, "两次输入的密码不一致");
		type(main, R.id.edit_confirmpwd, "abc123");
		tapForToast(main, R.id.bnt_register, "验证码错误");
		// The code lasts 300 s.
		type(main, R.id.edit_yzm, server.lastSms("13700000008"));
		// Advancing the main looper's clock 301 s takes the code past its 300 s life, so the right
		// code is then refused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		tapForToast(main, R.id.bnt_register, "验证码已失效，请重新获取");
		assertEquals(4, new JSONObject(WebServices.phoneNum("13700000008", main)).getInt("result"));
	}

	@Test
	public void logInThroughIntroToHome() throws Exception {
		final MainActivity main = loginScreen();
		// Empty fields and then a wrong password each get their own toast before the real login.
		tapForToast(main, R.id.textview_login, "账号或密码不能为空");
		type(main, R.id.edit_account, PHONE);
		type(main, R.id.edit_pwd, "654321");
		tapForToast(main, R.id.textview_login, "账号或密码错误");
		// The day is formatted before and after logging in so a login that crosses midnight still
		// matches one of the two keys.
		String dayBefore = DataDefine.shortFormatter.format(new Date());
		logIn(main, "123456", false, false);
		String dayAfter = DataDefine.shortFormatter.format(new Date());
		// button_IKnow leaves the intro page for home, which shows the bottom bar and has islogin
		// stored as true.
		view(main, R.id.button_IKnow).performClick();
		waitUntil("home", () -> shown(main) instanceof MainFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout_bottom).getVisibility());
		assertEquals(true, SharedPreferencesUtil.getData(main, "islogin", false));
		// The key kept after login is the one the server checks: md5(accountid + the login's day, yyyy-MM-dd).
		String id = (String) SharedPreferencesUtil.getData(main, EntityUtil.AccountID, "");
		String key = (String) SharedPreferencesUtil.getData(main, EntityUtil.AccountKEY, "");
		assertTrue(key, key.equals(CommonUtil.md5(id + dayBefore)) || key.equals(CommonUtil.md5(id + dayAfter)));
		// With the stored id and key in place, addCarePeopleList(main) gets result 1.
		assertEquals(1, new JSONObject(WebServices.addCarePeopleList(main)).getInt("result"));
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		final MainActivity main = forgotScreen();
		type(main, R.id.Txt_editphone, PHONE);
		// Sending the code also shows textView_1 on this screen.
		tapForToast(main, R.id.bnt_yzm, "获取验证码成功");
		assertEquals(View.VISIBLE, view(main, R.id.textView_1).getVisibility());
		type(main, R.id.edit_yzm, server.lastSms(PHONE));
		view(main, R.id.bnt_next).performClick();
		waitUntil("new password screen", () -> shown(main) instanceof ChongzhiFragment);
		// On the new-password screen Txt_editphone holds the new password and edit_yzm its repeat.
		type(main, R.id.Txt_editphone, "newpw1");
		type(main, R.id.edit_yzm, "newpw1");
		view(main, R.id.bnt_next).performClick();
		// Saving returns to the login screen, where only the new password is then used.
		waitUntil("login screen", () -> shown(main) instanceof LoginFragment);
		logIn(main, "newpw1", false, false);
	}

	@Test
	public void forgottenPasswordChecksShowTheirMessages() throws Exception {
		final MainActivity main = forgotScreen();
		type(main, R.id.Txt_editphone, "13700000007");
		view(main, R.id.bnt_yzm).performClick();
		// An unregistered phone shows textView_2, and the server records no SMS for it, so lastSms
		// gives null.
		waitUntil("not registered", () -> view(main, R.id.textView_2).getVisibility() == View.VISIBLE);
		assertEquals(null, server.lastSms("13700000007"));
		type(main, R.id.Txt_editphone, PHONE);
		tapForToast(main, R.id.bnt_yzm, "获取验证码成功");
		// Chooses a code that always differs from the one sent.
		type(main, R.id.edit_yzm, "000000".equals(server.lastSms(PHONE)) ? "111111" : "000000");
		tapForToast(main, R.id.bnt_next, "短信验证码错误");
		type(main, R.id.edit_yzm, server.lastSms(PHONE));
		view(main, R.id.bnt_next).performClick();
		waitUntil("new password screen", () -> shown(main) instanceof ChongzhiFragment);
		type(main, R.id.Txt_editphone, "newpw1");
		type(main, R.id.edit_yzm, "newpw2");
		tapForToast(main, R.id.bnt_next, "您两次输入的密码不一致");
		// The mismatch left the password unchanged, so logging in with newpw1 gives result 3, not
		// the 1 of a good login.
		assertEquals(3, new JSONObject(WebServices.login(PHONE, "newpw1", main)).getInt("result"));
	}
}
