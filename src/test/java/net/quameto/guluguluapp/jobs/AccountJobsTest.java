/*
 * Drives the account flows end to end through the real screens against BackendServer: the
 * first-run guide, registration with profile and avatar, Weibo sign-in, two ways of resetting a
 * password, manual and automatic login, logout, and being kicked off by a login elsewhere. Each
 * test sets up its starting state over HTTP (post, newUser) or in AppPrefs, reaches each screen
 * the way a user does, and checks both the screen that follows and what the server stored. Child
 * screens that return a result are driven by hand: the child finishes, and hand() passes its
 * result to the parent with receiveResult. Camera capture is not run, so savePhoto writes the
 * picture where the app asked for it.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import com.google.gson.JsonObject;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.module.GuideActivity;
import net.quameto.guluguluapp.module.InitActivity;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.common.ExitDialogActivity;
import net.quameto.guluguluapp.module.common.InputTextActivity;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.image.CutImageActivity;
import net.quameto.guluguluapp.module.main.FindPasswordStep01Activity;
import net.quameto.guluguluapp.module.main.FindPasswordStep02Activity;
import net.quameto.guluguluapp.module.main.FindPasswordStep03Activity;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.main.RegisterStep01Activity;
import net.quameto.guluguluapp.module.main.RegisterStep02Activity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.settings.activity.AccountSettingActivity;
import net.quameto.guluguluapp.module.settings.activity.SettingMainActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.server.Store;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1–6: register, log in, third-party sign-in, password reset, log out / kick, first-run guide. */
public class AccountJobsTest extends AppTestSupport {

	/** Job 6: the first launch shows the guide; its last page's button opens the login screen, and later launches skip it. */
	@Test
	public void firstRunGuideLeadsToLogin() throws Exception {
		// loginScreen clears the preferences, so this launch is the first one and passes through
		// the guide.
		assertEquals(LoginActivity.class, loginScreen().getClass());
		// The second launch, with the preferences the first left behind, opens the login screen
		// with no guide.
		assertEquals(LoginActivity.class.getName(), nextStarted(start(launchIntent()), 5000).getComponent().getClassName());
	}

	/** Job 1: a new user registers (account, then nickname, gender, city and an uploaded avatar, then interests) and reaches the main screen. */
	@Test
	public void registerNewUser() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where the cropped avatar goes
		LoginActivity login = loginScreen();
		tap(login.findViewById(R.id.login_register_button));
		RegisterStep01Activity step1 = follow(login, 2000);
		// reg plus up to nine clock digits, so each run registers a new account.
		String account = "reg" + System.nanoTime() % 1000000000L;
		type(step1, R.id.register_user_labelEditView, account);
		type(step1, R.id.register_psw_labelEditView, "secret123");
		tap(step1.findViewById(R.id.register_next_bnt));
		// Step 1 registers the account over HTTP before moving on, so it gets 10 s.
		Intent step2Intent = nextStarted(step1, 10000);
		// Kept as a controller, so chooseCityAndAvatar can hand this same instance the crop
		// screen's intent.
		ActivityController<RegisterStep02Activity> step2c = Robolectric.buildActivity(RegisterStep02Activity.class, step2Intent).setup();
		RegisterStep02Activity step2 = step2c.get();
		ListViewWithoutScroll items = step2.findViewById(R.id.register_lvws);

		tap(items.getItemView(0)); // nickname
		// The nickname is 新用户 plus the account's last three characters.
		input(step2, "新用户" + account.substring(account.length() - 3));

		tap(items.getItemView(1)); // gender
		// First entry of the gender dialog.
		chooseInDialog(0);

		chooseCityAndAvatar(step2c);

		tap(step2.findViewById(R.id.register_ok_bnt));
		// Finishing the profile uploads the avatar, so up to 15 s.
		EditInterestActivity interests = follow(step2, 15000);
		// Checked in the server's store directly: profile marked done, city 北京, and the uploaded
		// avatar kept.
		Store.User user = BackendServer.get().store().byAccount(account);
		assertTrue(user.profileDone);
		assertEquals("北京", user.city);
		// The stored file key is the part of portraitUrl before _size: x_size200 gives x.
		assertNotNull(BackendServer.get().store().files.get(user.portraitUrl.substring(0, user.portraitUrl.indexOf("_size"))));

		GridView kinds = interests.findViewById(R.id.interest_gridView);
		// The interest kinds load in the background, so the grid is tapped only once it has items.
		waitFor(() -> kinds.getAdapter().getCount() > 0, 5000);
		tapItem(kinds, 0);
		// Tapping a kind opens a dialog of its labels; its first three are picked.
		GridView labels = ShadowDialog.getLatestDialog().findViewById(R.id.interest_gridView);
		for (int i = 0; i < 3; i++)
			tapItem(labels, i);
		tap(interests.findViewById(17)); // the title bar's "next"
		assertTrue(follow(interests, 10000) instanceof MainActivity);
		// Three labels were picked, so the server must hold exactly three for the user; the form
		// carries only v=103.
		assertEquals(3, post("user-getUserInterestLabels", session(user.id, user.token)).getAsJsonArray("data").size());
	}

	/** Job 3: a first sign-in with Tencent Weibo creates the account and asks for the rest of the profile (nickname given), then the interests. */
	@Test
	public void signInWithTencentWeiboFirstTime() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity login = loginScreen();
		// The second row of the other-login list.
		tap(((ListViewWithoutScroll) login.findViewById(R.id.login_other_login_type_lvws)).getItemView(1));
		follow(login, 2000); // the sign-in page signs the user in and closes
		// The profile step is started from the login screen once the sign-in page has closed.
		ActivityController<RegisterStep02Activity> step2c = Robolectric.buildActivity(RegisterStep02Activity.class, nextStarted(login, 10000)).setup();
		RegisterStep02Activity step2 = step2c.get();
		ListViewWithoutScroll items = step2.findViewById(R.id.register_lvws);
		// The nickname comes from the sign-in and is already filled in, so no input screen is
		// opened.
		assertNotNull(findText(items, "测试用户")); // the account's nick
		String openId = null;
		// The openId is taken from the userToken broadcast the sign-in sent; if there are several,
		// the last one wins.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("userToken".equals(sent.getAction()))
				openId = ((Token) sent.getSerializableExtra("token")).getId();
		chooseCityAndAvatar(step2c);
		tap(step2.findViewById(R.id.register_ok_bnt));
		assertTrue(follow(step2, 15000) instanceof EditInterestActivity);
		// The account is looked up by the openId the broadcast carried.
		Store.User user = BackendServer.get().store().byThirdPart(2, openId);
		assertTrue(user.profileDone);
		// The server kept the nickname from the sign-in, since none was typed.
		assertEquals("测试用户", user.nickname);
	}

	/** Job 3: a returning Sina Weibo user, whose profile was completed before, signs in through Sina and goes straight to the main screen. */
	@Test
	public void signInWithSinaWeiboReturning() throws Exception {
		// the account of the Sina sign-in stand-in (uid 1000000001), linked and given a profile at an earlier sign-in
		JsonObject link = post("account-thirdPartLogin", "", "thirdPartCode", "1", "thirdPartUsername", "1000000001", "thirdPartNickname", "测试用户");
		// The linking reply gives a username and a password; login sends the MD5 of that username
		// with the password as given.
		JsonObject user = post("account-login", "", "username", Md5Hex.md5Hex(link.get("username").getAsString()),
				"password", link.get("password").getAsString()).getAsJsonObject("user");
		// The profile is completed on the server now, so the app's sign-in has no profile step
		// left to ask for.
		post("user-registerUser", session(user.get("userId").getAsString(), user.get("token").getAsString()), "nickname", "微博老用户",
				"gender", "1", "city", "广州", "province", "广东省", "type", "1");

		LoginActivity login = loginScreen();
		// The first row of the other-login list.
		tap(((ListViewWithoutScroll) login.findViewById(R.id.login_other_login_type_lvws)).getItemView(0));
		// Straight to MainActivity, with no profile or interest screen in between.
		assertEquals(MainActivity.class.getName(), nextStarted(login, 15000).getComponent().getClassName());
	}

	/** Job 4: a user with a bound phone gets an SMS code, a wrong code shows the server's message, the right one lets a new password be set. */
	@Test
	public void resetForgottenPasswordBySmsCode() throws Exception {
		String[] u = newUser("reset");
		// A 139 number with eight clock digits: a nanoTime ending in 01234567 gives 13901234567.
		String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
		// Binds the phone: ask for a code, then send back the code BackendServer recorded as sent.
		post("billing-getVerifyCode", session(u[2], u[3]), "mobileNo", mobile, "type", "2");
		post("billing-growOrdinaryMember", session(u[2], u[3]), "mobileNo", mobile, "verifyCode", BackendServer.get().sentCode(mobile));

		LoginActivity login = loginScreen();
		tap(login.findViewById(R.id.login_forget_psw_tv));
		FindPasswordStep01Activity phone = follow(login, 2000);
		type(phone, R.id.find_password_step1_labelEditView, mobile);
		tap(phone.findViewById(R.id.find_password_step1_bnt));
		FindPasswordStep02Activity code = follow(phone, 10000);
		// Read again, because step 1 of the reset asked the server for a new code.
		String sent = BackendServer.get().sentCode(mobile);
		EditText codeInput = code.findViewById(R.id.find_password_step2_testing_code_et);
		// One extra digit makes the code wrong but keeps its form.
		codeInput.setText(sent + "0");
		// Drops any older toast, so the wait below only sees this reply's.
		clearToast();
		tap(code.findViewById(R.id.find_password_step2_ok_itBtn));
		assertTrue(waitFor(() -> "验证码错误".equals(toastText()), 5000));
		// A wrong code must not move the flow on.
		assertNull(shadowOf(code).getNextStartedActivity());
		codeInput.setText(sent);
		tap(code.findViewById(R.id.find_password_step2_ok_itBtn));
		FindPasswordStep03Activity newPassword = follow(code, 10000);
		type(newPassword, R.id.find_password_step3_labelEditView, "newpass456");
		tap(newPassword.findViewById(R.id.find_password_step3_ok_itBtn));
		assertEquals(LoginActivity.class.getName(), nextStarted(newPassword, 10000).getComponent().getClassName());
		// post asserts code 1, so this login proves the new password reached the server.
		post("account-login", "", "username", Md5Hex.md5Hex(u[0]), "password", Md5Hex.md5Hex("newpass456"));
	}

	/** Job 4: a user without a bound phone proves the account by nickname, gender and city, and sets a new password. */
	@Test
	public void resetForgottenPasswordByProfile() throws Exception {
		String account = "np" + System.nanoTime() % 1000000000L, nickname = "无手机" + account.substring(account.length() - 4);
		JsonObject reg = post("account-registerAccount", "", "username", account, "password", Md5Hex.md5Hex("secret123"));
		// The nickname, gender and city stored here are the facts the screen must be given to
		// prove the account.
		post("user-registerUser", session(reg.get("id").getAsString(), reg.get("token").getAsString()), "nickname", nickname,
				"gender", "0", "city", "北京", "province", "北京");

		LoginActivity login = loginScreen();
		tap(login.findViewById(R.id.login_forget_psw_tv));
		FindPasswordStep01Activity phone = follow(login, 2000);
		tap(phone.findViewById(R.id.find_password_step1_not_binded_tv));
		FindPasswordStep02Activity profile = follow(phone, 2000);
		ListViewWithoutScroll items = profile.findViewById(R.id.find_password_step2_lvws);
		assertFalse(profile.findViewById(R.id.find_password_step2_testing_code_et).isShown()); // no SMS code on this path
		// Items 0 to 3 are answered in order: account, nickname, gender, city.
		tap(items.getItemView(0));
		input(profile, account);
		tap(items.getItemView(1));
		input(profile, nickname);
		tap(items.getItemView(2));
		chooseInDialog(1); // female
		tap(items.getItemView(3));
		chooseBeijing(profile);
		tap(profile.findViewById(R.id.find_password_step2_ok_itBtn));
		// Matching answers lead to the new-password screen.
		FindPasswordStep03Activity newPassword = follow(profile, 10000);
		type(newPassword, R.id.find_password_step3_labelEditView, "newpass789");
		tap(newPassword.findViewById(R.id.find_password_step3_ok_itBtn));
		assertEquals(LoginActivity.class.getName(), nextStarted(newPassword, 10000).getComponent().getClassName());
		// The login with the new password asserts code 1 on the server.
		post("account-login", "", "username", Md5Hex.md5Hex(account), "password", Md5Hex.md5Hex("newpass789"));
	}

	/** Job 2: a user logs in with account and password and reaches the main screen; the next launch signs in by itself. */
	@Test
	public void logInManuallyThenAutomatically() throws Exception {
		String[] u = newUser("login");
		LoginActivity login = loginScreen();
		type(login, R.id.login_user_labelEditView, u[0]);
		type(login, R.id.login_psw_labelEditView, u[1]);
		tap(login.findViewById(R.id.login_bnt));
		// Login plus the main screen's start may take a while, so 15 s.
		assertTrue(follow(login, 15000) instanceof MainActivity);
		// Launching again with the login now stored leads to MainActivity without showing the
		// login screen.
		InitActivity init = start(launchIntent());
		assertEquals(MainActivity.class.getName(), nextStarted(init, 15000).getComponent().getClassName());
	}

	/** Job 2: a wrong password keeps the user on the login screen and shows the server's message. */
	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		String[] u = newUser("wrongpw");
		LoginActivity login = loginScreen();
		type(login, R.id.login_user_labelEditView, u[0]);
		// The prefix makes the password wrong for an account that exists.
		type(login, R.id.login_psw_labelEditView, "not-" + u[1]);
		clearToast();
		tap(login.findViewById(R.id.login_bnt));
		assertTrue(waitFor(() -> "帐号或密码错误".equals(toastText()), 5000));
		// No screen was started, so the user is still on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** Job 5: the exit button of the settings asks, logs out on the server and goes back to the login screen. */
	@Test
	public void logOutFromSettings() throws Exception {
		String[] u = newUser("logout");
		// Reaches the main screen with the stored login, without waiting for a further screen.
		MainActivity main = enter(u);
		SettingMainActivity settings = settings(main);
		tap(settings.findViewById(R.id.exit_btn));
		// The dialog has to be laid out before reach() accepts its button.
		settle(300); // the dialog is laid out on screen
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_yes));
		// The login screen is started from settings once the user confirms.
		Intent next = nextStarted(settings, 3000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Store.User user = BackendServer.get().store().byAccount(u[0]);
		// The server's copy of the token is polled, since the logout request may land after the
		// screen change.
		assertTrue("token dropped", waitFor(() -> user.token == null, 5000));
		LoginActivity login = start(next);
		type(login, R.id.login_psw_labelEditView, u[1]); // the account is filled in from the stored login
		tap(login.findViewById(R.id.login_bnt));
		// Logging in again works with the account the logout left filled in.
		assertTrue(follow(login, 15000) instanceof MainActivity);
	}

	/** Job 5: after a login on another phone, the app's next request brings up the kick dialog, whose button leaves the account. */
	@Test
	public void kickedOffByLoginElsewhere() throws Exception {
		String[] u = newUser("kick");
		SettingMainActivity settings = settings(enter(u));
		setStatic(UpdateTokenUtil.class, "lastUpdateTime", 0L); // no token refresh within the last minute (the app throttles them)
		// A login with another terminalId, done over HTTP, stands for the other phone.
		post("account-login", "", "username", Md5Hex.md5Hex(u[0]), "password", Md5Hex.md5Hex(u[1]), "terminalId", "another-phone");
		// Opening the first settings row makes the app send its next request.
		tap(((ListViewWithoutScroll) settings.findViewById(R.id.listview)).getItemView(0));
		AccountSettingActivity account = follow(settings, 2000);
		// The kick screen is started from the account screen once that request gets the server's
		// answer.
		Intent kick = nextStarted(account, 10000);
		assertEquals(ExitDialogActivity.class.getName(), kick.getComponent().getClassName());
		ExitDialogActivity dialog = start(kick);
		// The dialog shows the server's reason as its text.
		assertEquals("你的咕噜帐号在其他客户端登录", ((TextView) dialog.findViewById(R.id.txt_dialog_content)).getText().toString());
		// The confirm button, found by its text.
		tap(findText(dialog.getWindow().getDecorView(), dialog.getString(R.string.affirm)));
		assertEquals(LoginActivity.class.getName(), nextStarted(dialog, 3000).getComponent().getClassName());
		dialog.finish(); // the login screen's new task clears the old screens
	}

	// ---- helpers ----

	/** The login screen, as a user reaches it on a fresh install: the launcher, the guide's last page, its start button. */
	private static LoginActivity loginScreen() throws Exception {
		AppPrefs.getEditor().clear().commit(); // a fresh install (the app keeps its preferences in a static field)
		// On a fresh install the launcher opens the guide within 5 s.
		GuideActivity guide = follow(start(launchIntent()), 5000);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // the user swipes to the last page
		// Lets the last page lay out, so its start button is shown and can be found.
		settle(200);
		View startButton = findText(pager, guide.getString(R.string.start_use));
		assertNotNull(startButton);
		tap(startButton);
		// The guide's button starts the login screen.
		return follow(guide, 2000);
	}

	/** The settings, as a user opens them: the Me tab of the main screen, then its title bar's settings button. */
	private static SettingMainActivity settings(MainActivity main) throws Exception {
		tab(main, R.string.tap_04);
		// The fragment becomes visible only after the tab tap is handled, so its visibility is
		// polled.
		assertTrue(waitFor(() -> main.meMainFragment.isVisible(), 2000));
		tap(main.meMainFragment.getView().findViewById(16));
		return follow(main, 2000);
	}
	/** Like signIn, but stops as soon as the main screen is up (signIn waits 30 s for a further screen). */
	private MainActivity enter(String[] user) throws Exception {
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]), DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0, Md5Hex.md5Hex(user[0])));
		Activity activity = start(launchIntent());
		// Follows screens until MainActivity, with no step limit; any screen that starts nothing
		// within 15 s fails the test.
		while (!(activity instanceof MainActivity))
			activity = follow(activity, 15000);
		return (MainActivity) activity;
	}

	/** Picks Beijing in the city chooser and a cropped camera photo as the avatar, on the profile screen. */
	private static void chooseCityAndAvatar(ActivityController<RegisterStep02Activity> step2c) throws Exception {
		RegisterStep02Activity step2 = step2c.get();
		ListViewWithoutScroll items = step2.findViewById(R.id.register_lvws);
		// Third row: city.
		tap(items.getItemView(2)); // city
		chooseBeijing(step2);

		View avatar = step2.findViewById(R.id.register_avatar_layout);
		assertTrue(avatar.isShown() && avatar.getHeight() > 0);
		tap(avatar); // avatar from the camera
		chooseInDialog(0);
		// The camera intent is only recorded, never run, so the test writes the photo itself.
		Intent camera = shadowOf(step2).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The path comes from the EXTRA_OUTPUT Uri the screen put in its camera request.
		savePhoto(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()); // the camera app saves its photo where asked
		// RESULT_OK with no data: the screen reads the photo from the path it gave.
		shadowOf(step2).receiveResult(camera, Activity.RESULT_OK, null);
		CutImageActivity cut = follow(step2, 2000);
		// Time for the crop screen to load the photo and lay out before its button is tapped.
		settle(1000);
		tap(cut.findViewById(R.id.cutimage_ok_btn));
		// The crop screen answers by starting the profile screen again.
		Intent back = nextStarted(cut, 3000);
		// That intent goes to the existing step-2 instance through newIntent instead of building a
		// second one.
		step2c.newIntent(back);
	}

	/** Picks Beijing in the city chooser the screen opened, and hands the choice back. */
	private static void chooseBeijing(Activity caller) throws Exception {
		PlaceChooseActivity place = follow(caller, 2000);
		tapItem(place.findViewById(R.id.province_list), 1); // 北京
		// The first city of the province.
		tapItem(place.findViewById(R.id.city_list), 0);
		// The chooser's result goes back to the calling screen.
		hand(caller, place);
	}

	/** Types the text into the input screen the caller opened, and hands it back. */
	private static void input(Activity caller, String text) throws Exception {
		InputTextActivity input = follow(caller, 2000);
		type(input, R.id.input_labelEV, text);
		tap(input.findViewById(R.id.input_ok_btn));
		// The typed text goes back to the screen that opened the input.
		hand(caller, input);
	}

	private static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	private static void type(Activity activity, int id, String text) {
		((LabelEditView) activity.findViewById(id)).setText(text);
	}

	/** Clicks an item of the bottom dialog on screen. */
	private static void chooseInDialog(int position) throws InterruptedException {
		// The dialog the last tap opened; it must already be showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		settle(300); // laid out on screen
		ListViewWithoutScroll list = dialog.findViewById(R.id.bottom_dialog_listview);
		// Tapped through reach(), so an item laid out off screen fails.
		tap(list.getItemView(position));
		settle(100);
	}

	/** Hands the result the finished child screen set back to the screen that started it. */
	private static void hand(Activity caller, Activity child) throws InterruptedException {
		// The child must have finished itself, as it does once its result is set.
		assertTrue(child + " still open", child.isFinishing());
		// Passes on the child's own intent as the request, with the code and data it set, as the
		// system does on return.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle(100);
	}

	/** The text of the app's last toast (ToastUtil shows them in its own PopupToast window), or null. */
	private static String toastText() {
		try {
			// Reads ToastUtil's static toast field and then its textView by reflection; a missing
			// field fails the test.
			Field f = ToastUtil.class.getDeclaredField("toast");
			f.setAccessible(true);
			Object toast = f.get(null);
			// No toast shown since the last clear gives null.
			if (toast == null)
				return null;
			Field t = toast.getClass().getDeclaredField("textView");
			t.setAccessible(true);
			return ((TextView) t.get(toast)).getText().toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Forgets the last toast (earlier tests in this JVM may have left one). */
	private static void clearToast() throws Exception {
		// A null toast makes toastText() return null until the app shows a new one.
		setStatic(ToastUtil.class, "toast", null);
	}

	private static void setStatic(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		// The target is null because the field is static.
		f.set(null, value);
	}

	/** A photo saved at the path, as a camera app saves it. */
	private static void savePhoto(String path) throws Exception {
		// A plain 640×640 picture in one colour, saved as JPEG at quality 90, so the crop screen
		// has an image to cut.
		Bitmap b = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(40, 160, 220));
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
