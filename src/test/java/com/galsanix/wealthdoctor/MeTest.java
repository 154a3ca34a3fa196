/*
 * Drives the Me tab end to end. setUp starts a StandInServer with the main account and a second
 * one and wipes the avatar folder; each test then logs in through openMe and waits for the
 * profile. Screens started for a result are built with child(), and their results are handed back
 * through back(). profile() reads the stored profile from the server with the app's own request,
 * so each edit is checked both on screen and where it was saved.
 */
package com.galsanix.wealthdoctor;

import static com.galsanix.wealthdoctor.TestSupport.popup;
import static com.galsanix.wealthdoctor.TestSupport.shown;
import static com.galsanix.wealthdoctor.TestSupport.text;
import static com.galsanix.wealthdoctor.TestSupport.toast;
import static com.galsanix.wealthdoctor.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.fragment.me.AboutMeActivity;
import com.galsanix.wealthdoctor.fragment.me.DescUserQuestionActivity;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.fragment.me.PasswdEditActivity;
import com.galsanix.wealthdoctor.fragment.me.QuestionDisplayActivity;
import com.galsanix.wealthdoctor.fragment.me.UdpatePhoneActivity;
import com.galsanix.wealthdoctor.fragment.me.UpdateNickNameActivity;
import com.galsanix.wealthdoctor.fragment.me.UserQuestionActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The Me page's jobs, from MainActivity's Me tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	static final String ME = "13800000001";
	/** A 1x1 PNG, the avatar the stand-in holds at the start. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
	StandInServer server;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The main account has sex 1, shown as 女, and an icon. The second account holds only an
		// account id and serves as an already taken phone number and as a profile without an icon.
		server = TestSupport.startServer("{\"accounts\":[{\"account\":\"" + ME + "\",\"pwd\":\"123456\",\"nickname\":\"老王\","
				+ "\"sex\":1,\"icon\":\"" + PNG + "\"},{\"account\":\"13700000002\"}]}");
		// Files are deleted first because a non-empty folder cannot be deleted. listFiles gives
		// null when the folder does not exist.
		File[] old = new File(Constants.SDpath).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		new File(Constants.SDpath).delete();
	}

	@After
	public void tearDown() {
		TestSupport.tearDown(server);
	}

	/** A returning user logs in, passes the ads page and opens the Me tab; waits for the profile. */
	void openMe() throws Exception {
		openMe(ME);
	}

	void openMe(String account) throws Exception {
		main = TestSupport.loginToHome(account, "123456").get();
		main.findViewById(R.id.relativeLayout4_1).performClick();
		// The filled sex text shows that the profile reply has arrived, not just that the tab is
		// shown.
		waitUntil("profile", () -> shown(main) instanceof MineFragment && text(main, R.id.text_sex).length() > 0);
	}

	static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	/** Builds the screen the page started for a result. */
	<T extends Activity> T child(IntentForResult request, Class<T> type) {
		// Fails early if the tap started a different screen than expected.
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, request.intent).setup().get();
	}

	/** Hands the finished child's result back to MainActivity, as the system does. */
	void back(IntentForResult request, Activity screen) throws Exception {
		// The result is final only once the screen finishes, which may follow a server reply.
		// idle() then lets MainActivity handle it.
		waitUntil("child finishes", screen::isFinishing);
		shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		TestSupport.idle();
	}

	JSONObject profile() throws Exception {
		// Uses the app's own profile request, so the value checked is what the server stored.
		return new JSONObject(WebServices.addpeopleinfo(main));
	}

	@Test
	public void profileLoadedWithAvatar() throws Exception {
		openMe();
		assertEquals("老王", text(main, R.id.text_nickname));
		assertEquals("女", text(main, R.id.text_sex));
		assertEquals("已绑定" + ME, text(main, R.id.tv_service_phone));
		File avatar = new File(Constants.SDpath, "intelligentdoctorimage_" + ME);
		// The preference holding the avatar file name is written once the download is done. The
		// file's bytes are then compared with the icon given to the server.
		waitUntil("avatar downloaded",
				() -> avatar.getName().equals(SharedPreferencesUtil.getData(main, "user_cameraHead", "")));
		assertArrayEquals(Base64.getDecoder().decode(PNG), java.nio.file.Files.readAllBytes(avatar.toPath()));
	}

	@Test
	public void editNicknameSexAndPhone() throws Exception {
		openMe();
		main.findViewById(R.id.nickname_rl).performClick();
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		Activity screen = child(request, UpdateNickNameActivity.class);
		assertEquals("老王", text(screen, R.id.edit_nickname));
		// An empty nickname is refused with a toast and the screen stays. The next save succeeds
		// and returns to the Me page.
		type(screen, R.id.edit_nickname, "");
		screen.findViewById(R.id.textView_right).performClick();
		toast(screen.getString(R.string.nicknameisnull));
		type(screen, R.id.edit_nickname, "王大爷");
		screen.findViewById(R.id.textView_right).performClick();
		back(request, screen);
		assertEquals("王大爷", text(main, R.id.text_nickname));
		assertEquals("王大爷", profile().getString("nickname"));

		main.findViewById(R.id.relative_sex).performClick();
		popup(R.id.text_selectsex_man).performClick();
		waitUntil("sex shown", () -> "男".equals(text(main, R.id.text_sex)));
		// Choosing 男 stores sex 0 on the server.
		assertEquals(0, profile().getInt("sex"));

		main.findViewById(R.id.phone_rl).performClick();
		request = shadowOf(main).getNextStartedActivityForResult();
		screen = child(request, UdpatePhoneActivity.class);
		assertEquals("手机号码", text(screen, R.id.textView_title));
		assertEquals(ME, text(screen, R.id.edit_nickname));
		type(screen, R.id.edit_nickname, "13700000002");
		screen.findViewById(R.id.textView_right).performClick();
		// A number owned by the second account is refused. A free number is saved and then shown
		// as bound.
		toast("此手机已被使用");
		type(screen, R.id.edit_nickname, "13600000003");
		screen.findViewById(R.id.textView_right).performClick();
		back(request, screen);
		assertEquals("已绑定13600000003", text(main, R.id.tv_service_phone));
		assertEquals("13600000003", profile().getString("phone"));
	}

	Bitmap shownAvatar() {
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imageview_img)).getDrawable()).getBitmap();
	}

	@Test
	public void avatarFromCoverAndFromCamera() throws Exception {
		TestSupport.mediaProvider();
		openMe("13700000002");
		// The second account has no icon, so the server's icon is empty and the avatar first shown
		// is a default.
		assertEquals("", profile().getString("icon"));
		Bitmap before = shownAvatar();

		main.findViewById(R.id.relative_image).performClick();
		popup(R.id.text_guestselect).performClick();
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		PhotoActivity photos = child(request, PhotoActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.id_gridView);
		// The adapter builds row 3 directly, so no layout pass is needed before the click.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		photos.findViewById(R.id.textView_right).performClick();
		back(request, photos);
		toast("图像上传成功");
		// The chosen cover index is saved as mineimagecode; the fallback 1 applies only when the
		// key is missing.
		assertEquals(3, SharedPreferencesUtil.getData(main, "mineimagecode", 1));
		String cover = profile().getString("icon");
		// Compares object identity, so any new Bitmap object passes.
		assertNotSame("the chosen cover is shown, not the old avatar", before, shownAvatar());

		main.findViewById(R.id.imageview_img).performClick();
		popup(R.id.text_guestselect1).performClick();
		request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen reads and uploads the 8×8 bitmap written as PNG to the camera's EXTRA_OUTPUT
		// path.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream stream = new FileOutputStream(out.getPath());
		photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		toast("图像上传成功");
		// The camera upload must replace the icon that the cover upload stored.
		assertTrue(!cover.equals(profile().getString("icon")));
	}

	@Test
	public void changePasswordAndItsRules() throws Exception {
		openMe();
		main.findViewById(R.id.relative_pwd).performClick();
		Activity screen = TestSupport.next(main, PasswdEditActivity.class);
		// Each row holds the current password, the new password, the repeat, and the name of the
		// string resource expected in the toast. The cases are: empty current, new equal to
		// current, repeat not matching, and wrong current.
		String[][] refused = { { "", "a1", "a1", "passwdisnull" }, { "123456", "123456", "123456", "pwdnoupdate" },
				{ "123456", "abc1", "abc2", "passwdnoagain" }, { "654321", "abc1", "abc1", "oldPwdError" } };
		for (String[] attempt : refused) {
			type(screen, R.id.curpasswdEt, attempt[0]);
			type(screen, R.id.newpasswdEt1, attempt[1]);
			type(screen, R.id.newpasswdEt2, attempt[2]);
			screen.findViewById(R.id.submitBt).performClick();
			// getIdentifier turns the resource name into its id.
			toast(screen.getString(screen.getResources().getIdentifier(attempt[3], "string", screen.getPackageName())));
			assertTrue(!screen.isFinishing());
		}
		// Logging in with the new password must give result 3 before the change and 1 after it.
		assertEquals(3, new JSONObject(WebServices.login(ME, "abc1", screen)).getInt("result"));
		type(screen, R.id.curpasswdEt, "123456");
		type(screen, R.id.newpasswdEt1, "abc1");
		type(screen, R.id.newpasswdEt2, "abc1");
		screen.findViewById(R.id.submitBt).performClick();
		waitUntil("done", screen::isFinishing);
		assertEquals(screen.getString(R.string.updateSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new JSONObject(WebServices.login(ME, "abc1", screen)).getInt("result"));
	}

	@Test
	public void aboutFaqAndMyQuestions() throws Exception {
		openMe();
		main.findViewById(R.id.relative_aboutme).performClick();
		Activity screen = TestSupport.next(main, AboutMeActivity.class);
		assertEquals(screen.getString(R.string.aboutme), text(screen, R.id.textView_title));

		main.findViewById(R.id.relative_question).performClick();
		screen = TestSupport.next(main, UserQuestionActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		String[] problem = screen.getResources().getStringArray(R.array.problem);
		assertEquals(problem.length, list.getAdapter().getCount());
		// getView builds row 2 without layout, and the tap opens that question with its fixed
		// answer text.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Activity display = TestSupport.next(screen, QuestionDisplayActivity.class);
		assertEquals(problem[2], text(display, R.id.text_title));
		assertEquals(display.getString(R.string.doctor_from_ui_baby2), text(display, R.id.text_content));

		main.findViewById(R.id.relative_myquestion).performClick();
		screen = TestSupport.next(main, DescUserQuestionActivity.class);
		assertEquals(screen.getString(R.string.me_startconsent_btn3tit), text(screen, R.id.textView_title));
		list = (ListView) screen.findViewById(R.id.listview);
		String[] mine = screen.getResources().getStringArray(R.array.myquestion);
		assertEquals(mine.length, list.getAdapter().getCount());
		// Only the first row of the user's questions is checked against the array.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(mine[0], ((TextView) row.findViewById(R.id.txt_introduct)).getText().toString());
	}

	@Test
	public void logOut() throws Exception {
		openMe();
		main.findViewById(R.id.bnt_exit).performClick();
		popup(R.id.button_exitalert_cancle).performClick();
		assertTrue(!main.isFinishing());
		main.findViewById(R.id.bnt_exit).performClick();
		// Confirming finishes the activity and clears the stored login name and login flag.
		popup(R.id.button_exitalert_confirm).performClick();
		assertTrue(main.isFinishing());
		assertEquals("", SharedPreferencesUtil.getData(main, "loginname", ""));
		assertEquals(false, SharedPreferencesUtil.getData(main, "islogin", false));
	}
}
