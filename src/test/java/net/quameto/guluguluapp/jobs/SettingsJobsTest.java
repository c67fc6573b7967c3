/*
 * End-to-end Robolectric tests drive the app's settings, assistant hub, member centre and Me
 * screens through real taps, and check the results on the in-process backend's store or over its
 * HTTP endpoints. Each test creates fresh users and seeds state over HTTP with the user's first
 * session token. It then signs in through the launcher with enter. From then on, backend calls go
 * through call or tryCall, which read the session token the app's sign-in left on the server.
 * Screens are reached by opening the next activity from the intent the previous one started, so
 * each step waits on the one before.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.module.friend.activity.FriendCircleActivity;
import net.quameto.guluguluapp.module.friend.activity.MyQuickMarkActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.settings.activity.AboutCircleActivity;
import net.quameto.guluguluapp.module.settings.activity.AccountSettingActivity;
import net.quameto.guluguluapp.module.settings.activity.ChatBgTypeActivity;
import net.quameto.guluguluapp.module.settings.activity.DisplaySettingActivity;
import net.quameto.guluguluapp.module.settings.activity.FansLianghaoSettleAccounts;
import net.quameto.guluguluapp.module.settings.activity.FindAssistantActivity;
import net.quameto.guluguluapp.module.settings.activity.HelpExtendedListViewActivity;
import net.quameto.guluguluapp.module.settings.activity.IntegralSeeActivity;
import net.quameto.guluguluapp.module.settings.activity.IntegralTimeAxisActivity;
import net.quameto.guluguluapp.module.settings.activity.MeCollectActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.module.settings.activity.PurchaseSetmealActivity;
import net.quameto.guluguluapp.module.settings.activity.SelectFanLiangActivity;
import net.quameto.guluguluapp.module.settings.activity.SelectFansLianghaoActivity;
import net.quameto.guluguluapp.module.settings.activity.SeniorMemberExpensesActivity;
import net.quameto.guluguluapp.module.settings.activity.SeniorMemberSetmealGroupbuyingPreferentialActivity;
import net.quameto.guluguluapp.module.settings.activity.SettingMainActivity;
import net.quameto.guluguluapp.module.settings.activity.StatusAttestationActivity;
import net.quameto.guluguluapp.module.settings.activity.StatusAttestationDatumActivity;
import net.quameto.guluguluapp.module.settings.activity.StatusAttestationSuccessActivity;
import net.quameto.guluguluapp.module.settings.activity.BindingPhoneActivity;
import net.quameto.guluguluapp.module.settings.activity.BindingPhoneIdentifyingCodeActivity;
import net.quameto.guluguluapp.module.settings.activity.BindingPhoneSucceedActivity;
import net.quameto.guluguluapp.module.settings.activity.BlacklistActivity;
import net.quameto.guluguluapp.module.settings.activity.ChangePasswordActivity;
import net.quameto.guluguluapp.module.settings.activity.MessageRemindsActivity;
import net.quameto.guluguluapp.module.settings.activity.PrivacySettingActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.server.Store;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** Jobs 65–75: account, phone, notifications and privacy, display, about, membership, identity, points, favourites, pretty numbers, the Me tab. */
public class SettingsJobsTest extends AppTestSupport {

	/** As AppTestSupport.signIn (stored login, launcher, auto-login), but done once the main screen is up. */
	private static MainActivity enter(String[] user) throws Exception {
		// The string array comes from newUser. user[2] keys the server's users map and its
		// sessions, user[1] is the password (changePassword expects the stored password to be
		// md5Hex(a[1])), and user[3] is the token valid before the app signs in.
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]), DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0, Md5Hex.md5Hex(user[0])));
		// Starts from the package's launch intent, so whatever entry screens the app has come
		// first.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// Follows at most five started screens. For example, a launcher that starts a second
		// screen, which starts MainActivity, ends the loop at step 2. A screen that starts nothing
		// leaves intent null and stops the loop early.
		for (int step = 0; intent != null && step < 5 && !(activity instanceof MainActivity); step++) {
			activity = start(intent);
			// Screens other than MainActivity get up to 30 s to start their successor; auto-login
			// may wait on the backend.
			if (!(activity instanceof MainActivity))
				intent = nextStarted(activity, 30000);
		}
		// The message names the last screen reached, so a stall is visible in the failure.
		assertTrue("reached " + activity, activity instanceof MainActivity);
		return (MainActivity) activity;
	}

	/**
	 * Looks the user up by user[2]; a user the store does not hold gives null, and callers then
	 * fail on the field access.
	 */
	private static Store.User serverUser(String[] user) {
		return BackendServer.get().store().users.get(user[2]);
	}

	/** A call to the backend with the user's current session (the app's sign-in replaced the first token). */
	private static JsonObject call(String[] user, String endpoint, String... kv) throws Exception {
		// The token is read at call time, so this works only after enter has run; earlier seeding
		// posts use user[3] directly.
		return post(endpoint, session(user[2], serverUser(user).token), kv);
	}

	/** As call, for a request the server may refuse: the reply's op object, whatever its code. */
	private static JsonObject tryCall(String[] user, String endpoint, String... kv) throws Exception {
		// The form body always starts with the fixed v field; the pairs follow in order. For
		// example, kv ("orderNo", "A 1") gives "v=103&orderNo=A+1", because URLEncoder turns a
		// space into '+'.
		StringBuilder form = new StringBuilder("v=103");
		// kv is read as key, value pairs, so an odd length throws on the last key.
		for (int i = 0; i < kv.length; i += 2)
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		// The session part is appended straight after the endpoint in the path, the same as for
		// call.
		HttpURLConnection c = (HttpURLConnection) new URL("http://itfs.service.example:" + BackendServer.DEFAULT_PORT
				+ "/AppMobile/" + endpoint + session(user[2], serverUser(user).token)).openConnection();
		// Output must be enabled before getOutputStream, which also makes the request a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		// Unlike call, no check is made on the reply's code: the "op" object is returned as is, so
		// a refusal's msg can be asserted.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonObject("op");
	}

	/**
	 * Lets a check throw checked exceptions, which the lambda given to waitFor cannot.
	 */
	private interface Check {
		boolean holds() throws Exception;
	}

	/** Runs the app until the check (e.g. on the server's state) holds; false after 5 s. */
	private static boolean eventually(Check check) throws InterruptedException {
		return waitFor(() -> {
			try {
				return check.holds();
			} catch (Exception | AssertionError e) {
				return false;
			}
		}, 5000);
	}

	/** The text of the app's last toast ("" when none). */
	private static String toast() throws Exception {
		// Reads ToastUtil's private static field by reflection; a renamed field makes this throw
		// NoSuchFieldException.
		Field f = ToastUtil.class.getDeclaredField("toast");
		f.setAccessible(true);
		// The static field is read with a null receiver.
		Object popup = f.get(null);
		// No toast shown yet gives the empty string. Once one has been shown, its text stays
		// readable, so this returns the last toast, not only one still on screen.
		if (popup == null)
			return "";
		// The text is taken from the popup's own textView field, looked up on the popup's runtime
		// class.
		Field t = popup.getClass().getDeclaredField("textView");
		t.setAccessible(true);
		return ((TextView) t.get(popup)).getText().toString();
	}

	/**
	 * Polls toast() until the text matches exactly or ms elapse; reflection failures count as a
	 * mismatch and do not end the wait.
	 */
	private static boolean toastIs(String text, long ms) throws Exception {
		return waitFor(() -> {
			try {
				return text.equals(toast());
			} catch (Exception e) {
				return false;
			}
		}, ms);
	}

	/**
	 * Flattens a view tree depth-first into bracketed texts, for example "[OK][Cancel(hidden)]",
	 * marking views not shown. The tests use it as failure messages and for substring checks.
	 */
	private static String dump(View v) {
		StringBuilder b = new StringBuilder();
		// EditTexts and Buttons are TextViews, so their texts appear too.
		if (v instanceof TextView)
			b.append('[').append(((TextView) v).getText()).append(v.isShown() ? "" : "(hidden)").append(']');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Clicks the shown view of the latest dialog whose text is the given one. */
	private static void clickInDialog(String text) {
		// Only the most recent dialog is searched, and it must still be showing.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		View button = findText(dialog.getWindow().getDecorView(), text);
		// On failure the message lists every text of the dialog.
		assertNotNull(text + " in " + dump(dialog.getWindow().getDecorView()), button);
		tap(button);
	}

	/**
	 * Waits up to 5 s for the text to appear anywhere in the activity's window.
	 */
	private static boolean shows(Activity activity, String text) throws InterruptedException {
		return waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null, 5000);
	}

	/** Binds a phone number over HTTP (code texted, then entered), as another client of the user would. */
	private static void bindPhoneOnServer(String[] user) throws Exception {
		// Builds an 11-digit number from the clock. For example, a nanoTime ending in 123456789
		// gives 23456789 after the modulo, and so "13723456789". The other tests use other
		// prefixes.
		String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		// Uses user[3], the pre-sign-in token, so this must run before enter replaces it.
		post("billing-getVerifyCode", session(user[2], user[3]), "mobileNo", mobile, "type", "2");
		// The verification code is read from the backend's record of what it sent to that number,
		// in place of a real text message.
		post("billing-growOrdinaryMember", session(user[2], user[3]), "mobileNo", mobile, "verifyCode", BackendServer.get().sentCode(mobile));
	}

	/** The shown text view whose text contains the given one, or null. */
	private static View containing(View view, String text) {
		// Matches a substring, and only on a view that is shown; the first match in depth-first
		// order wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown())
			return view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				// The search stops at the first child subtree that holds a match.
				View found = containing(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the list row showing the text. */
	private static void clickListRow(ListView list, String text) throws InterruptedException {
		// Waits up to 5 s for the row's text to be laid out before searching.
		assertTrue(text, waitFor(() -> findText(list, text) != null, 5000));
		View row = findText(list, text);
		// Climbs from the text view to the list's direct child, because getPositionForView needs a
		// row view.
		while (row.getParent() != list)
			row = (View) row.getParent();
		// Taps by adapter position, so the list's item-click handling runs rather than a click on
		// the text view.
		tapItem(list, list.getPositionForView(row));
	}

	private static void clickRow(Activity activity, int row) {
		// Only for screens whose R.id.listview is a ListViewWithoutScroll; the row index counts
		// from 0.
		tap(((ListViewWithoutScroll) activity.findViewById(R.id.listview)).getItemView(row));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the Me tab; returns the tab's view once shown. */
	private static View meTab(MainActivity main) throws InterruptedException {
		// tap_04 is the tab's label resource.
		tab(main, R.string.tap_04);
		// The fragment must be visible before its view is used, or getView would describe a tab
		// not on screen.
		assertTrue(waitFor(() -> main.meMainFragment.isVisible(), 2000));
		return main.meMainFragment.getView();
	}

	/** The settings, as a user opens them: the Me tab, then its title bar's settings button. */
	private static SettingMainActivity settings(MainActivity main) throws Exception {
		// The settings button is looked up on the Me tab's view and must be shown before it is
		// tapped.
		View button = meTab(main).findViewById(16);
		assertTrue(button.isShown());
		tap(button);
		// follow returns the screen that the tap started, cast to the declared return type.
		return follow(main, 2000);
	}

	/** The assistant hub, as a user opens it: the Discover tab, then its "Helper" tile (scrolled to). */
	private static FindAssistantActivity hub(MainActivity main) throws Exception {
		tab(main, R.string.tap_03);
		assertTrue(waitFor(() -> main.discoveryMainFragment.isVisible(), 2000));
		PullToRefreshGridView grid = main.discoveryMainFragment.getView().findViewById(R.id.gridview);
		// Scrolling to position 6 brings the seventh tile into the layout before it is searched
		// for.
		grid.getRefreshableView().setSelection(6);
		// The tile's label comes from the same array the grid shows, at the same index 6, so the
		// lookup follows the resource text.
		String name = main.getResources().getStringArray(R.array.find_array)[6];
		assertTrue(waitFor(() -> findText(grid, name) != null, 2000));
		View tile = findText(grid, name);
		// Climbs from the label to the nearest ancestor with a click listener, which is the tile
		// itself.
		while (!tile.hasOnClickListeners())
			tile = (View) tile.getParent();
		tap(tile);
		return follow(main, 2000);
	}

	/** The member centre: the hub's first row. */
	private static MemberIntroduceActivity memberCentre(MainActivity main) throws Exception {
		// Row 0 of the hub must open MemberIntroduceActivity, or the cast in follow fails.
		return openRow(hub(main), 0);
	}

	/** Taps a row of the screen's settings list; returns the screen it opens. */
	private static <T extends Activity> T openRow(Activity activity, int row) throws Exception {
		// The generic return type is not checked here; a wrong expected type fails with
		// ClassCastException where the result is assigned.
		clickRow(activity, row);
		return follow(activity, 2000);
	}

	/** Job 65: change the login password from account settings; the server takes the new one. */
	@Test
	public void changePassword() throws Exception {
		// The prefix only labels the new user.
		String[] a = newUser("pwd");
		AccountSettingActivity account = openRow(settings(enter(a)), 0);
		// Waits for the not-bound label before opening the next row, and dumps the screen if it
		// never shows.
		assertTrue(dump(account.getWindow().getDecorView()), waitFor(() -> findText(account.getWindow().getDecorView(), account.getString(R.string.not_binding)) != null, 5000));
		ChangePasswordActivity change = openRow(account, 2);
		type(change, R.id.input_oldpassword, a[1]);
		type(change, R.id.input_newpassword, "newpass99");
		tap(change.findViewById(R.id.affirm_change_bnt));
		// After success, the screen starts the account settings again.
		Intent back = nextStarted(change, 5000);
		assertEquals(AccountSettingActivity.class.getName(), back.getComponent().getClassName());
		// The server stores the MD5 hex of the new password.
		assertEquals(Md5Hex.md5Hex("newpass99"), serverUser(a).password);
	}

	/** Job 65: a wrong old password shows the server's message and keeps the password. */
	@Test
	public void changePasswordWrongOldPassword() throws Exception {
		String[] a = newUser("pwd");
		// Row 0 of settings is account, and row 2 of account is the password screen.
		ChangePasswordActivity change = openRow(openRow(settings(enter(a)), 0), 2);
		type(change, R.id.input_oldpassword, "notmine99");
		type(change, R.id.input_newpassword, "newpass99");
		tap(change.findViewById(R.id.affirm_change_bnt));
		// The toast text is the server's message for a wrong old password; the current toast is
		// given as the failure message.
		assertTrue(toast(), toastIs("原密码错误", 5000));
		// Nothing may be started within 200 ms, so the screen stays open.
		assertNull(nextStarted(change, 200));
		// The stored hash is still that of the original password.
		assertEquals(Md5Hex.md5Hex(a[1]), serverUser(a).password);
	}

	/** Phone binding, as a user without a phone reaches it: settings, account, the phone row, the real-name hint's button. */
	private static BindingPhoneActivity bindingPhone(MainActivity main) throws Exception {
		AccountSettingActivity account = openRow(settings(main), 0);
		// Only a user without a phone shows the not-bound label, which precondition this path
		// relies on.
		assertTrue(shows(account, account.getString(R.string.not_binding)));
		clickRow(account, 0);
		// The phone row first shows a real-name hint dialog; its button leads on to the binding
		// screen.
		clickInDialog(account.getString(R.string.I_know));
		return follow(account, 2000);
	}

	/** Types the number, then the texted code, tapping next on each screen; returns the code screen. */
	private static BindingPhoneIdentifyingCodeActivity enterNumberAndCode(BindingPhoneActivity bind, String mobile) throws Exception {
		type(bind, R.id.edit_text, mobile);
		tap(bind.findViewById(R.id.next_textview));
		// The code screen gets up to 5 s, because it starts only after the server has sent the
		// code.
		BindingPhoneIdentifyingCodeActivity code = follow(bind, 5000);
		// Reads the code the backend sent to that number, so the test always enters the right one.
		type(code, R.id.edit_text, BackendServer.get().sentCode(mobile));
		tap(code.findViewById(R.id.next_textview));
		return code;
	}

	/** Job 66: bind a phone number with the texted code; the user becomes a registered member. */
	@Test
	public void bindPhone() throws Exception {
		String[] a = newUser("phone");
		BindingPhoneActivity bind = bindingPhone(enter(a));
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		BindingPhoneIdentifyingCodeActivity code = enterNumberAndCode(bind, mobile);
		Intent done = nextStarted(code, 5000);
		assertEquals(BindingPhoneSucceedActivity.class.getName(), done.getComponent().getClassName());
		// The number is bound on the server only after the code is accepted.
		assertEquals(mobile, serverUser(a).mobile);
		// The server now gives the user grade 2; a new user starts at 1, as bindPhoneWrongCode
		// checks.
		assertEquals(2, serverUser(a).memberGrade);
	}

	/** Job 66: a wrong code shows the server's message and binds nothing. */
	@Test
	public void bindPhoneWrongCode() throws Exception {
		String[] a = newUser("phone");
		BindingPhoneActivity bind = bindingPhone(enter(a));
		String mobile = "138" + String.format("%08d", System.nanoTime() % 100000000L);
		type(bind, R.id.edit_text, mobile);
		tap(bind.findViewById(R.id.next_textview));
		BindingPhoneIdentifyingCodeActivity code = follow(bind, 5000);
		// The code that was really sent is read only so that a different one can be entered.
		String right = BackendServer.get().sentCode(mobile);
		// Always enters a wrong code: "111111" when the right one is "000000", otherwise "000000".
		type(code, R.id.edit_text, right.equals("000000") ? "111111" : "000000");
		tap(code.findViewById(R.id.next_textview));
		assertTrue(toast(), toastIs("验证码错误", 5000));
		assertNull(nextStarted(code, 200));
		// A rejected code binds no number and leaves the grade at 1.
		assertNull(serverUser(a).mobile);
		assertEquals(1, serverUser(a).memberGrade);
	}

	/** Job 67: switching off the sound reminder saves it on the server. */
	@Test
	public void messageReminderSwitch() throws Exception {
		String[] a = newUser("remind");
		// Row 1 of settings opens the reminder screen.
		MessageRemindsActivity reminds = openRow(settings(enter(a)), 1);
		// A new user starts with reminders on (1).
		assertEquals(1, serverUser(a).canRemind);
		clickRow(reminds, 1);
		// The switch is saved asynchronously, so the server's field is polled rather than read at
		// once.
		assertTrue(waitFor(() -> serverUser(a).canRemind == 0, 5000));
	}

	/** Job 67: privacy shows the blacklist count, switches impressions off, and the blacklist screen unblocks a user. */
	@Test
	public void privacyAndBlacklist() throws Exception {
		String[] a = newUser("priv"), b = newUser("blocked");
		// Seeds the blacklist before sign-in, hence the first token in a[3].
		post("relationship-putUserToBlacklist", session(a[2], a[3]), "forbiddenUserId", b[2]);
		PrivacySettingActivity privacy = openRow(settings(enter(a)), 2);
		// The count is shown as the number followed by the ren string, so one blocked user gives
		// "1" plus that text.
		assertTrue(dump(privacy.getWindow().getDecorView()), waitFor(() -> findText(privacy.getWindow().getDecorView(), "1" + privacy.getString(R.string.ren)) != null, 5000));
		clickRow(privacy, 1);
		// Reads the setting back over HTTP with the session created by the app's sign-in.
		assertTrue(eventually(() -> call(a, "setting-getSettingInfo").get("isDisplayImpression").getAsInt() == 0));
		clickRow(privacy, 0);
		BlacklistActivity blacklist = follow(privacy, 2000);
		View decor = blacklist.getWindow().getDecorView();
		String nick = serverUser(b).nickname;
		assertTrue(waitFor(() -> findText(decor, nick) != null, 5000));
		// The right title button switches the list into edit mode; settle lets the rows redraw.
		tap(blacklist.titlebar.getRightTextBnt());
		settle(200);
		View row = findText(decor, nick);
		// Climbs to the list's direct child, the row the edit mode selects on tap.
		while (!(row.getParent() instanceof android.widget.AbsListView))
			row = (View) row.getParent();
		tap(row);
		// The same button, tapped again, commits the unblocking.
		tap(blacklist.titlebar.getRightTextBnt());
		assertTrue(eventually(() -> call(a, "relationship-getBlacklistByUserId").getAsJsonArray("data").size() == 0));
	}

	/** Job 68: "mark all as read" in the chat display settings reaches the server, and the screen tells the app. */
	@Test
	public void displayMarkAllRead() throws Exception {
		String[] a = newUser("display"), b = newUser("friend");
		// The friendship gives user a a dynamic notice, which the mark-all step can then mark as
		// read.
		post("relationship-makeFriends", session(b[2], b[3]), "friendUserId", a[2]);
		DisplaySettingActivity display = openRow(settings(enter(a)), 3);
		clickRow(display, 1);
		clickInDialog(display.getString(R.string.yes));
		// The first notice's isRead flag must turn true on the server.
		assertTrue(eventually(() -> call(a, "user-getUserDynamicNotice").getAsJsonArray("data").get(0).getAsJsonObject().get("isRead").getAsBoolean()));
		// Robolectric records every broadcast the application sends; one must carry the
		// mark-all-read action.
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> BroadcastActions.getAllMessageMarkToRead().equals(i.getAction())), 2000));
		clickRow(display, 0);
		// Row 0 of the display settings opens the chat background screen.
		assertEquals(ChatBgTypeActivity.class.getName(), nextStarted(display, 2000).getComponent().getClassName());
	}

	/** Job 69: about the app opens the help list, loaded from the server. */
	@Test
	public void aboutAndHelp() throws Exception {
		// Row 5 of settings is the about screen.
		AboutCircleActivity about = openRow(settings(enter(newUser("about"))), 5);
		clickRow(about, 1);
		HelpExtendedListViewActivity help = follow(about, 2000);
		// The help entry's text is served by the backend, so its showing proves the list was
		// loaded.
		assertTrue(dump(help.getWindow().getDecorView()), shows(help, "1.怎样注册咕噜帐号？"));
	}

	/** Job 70: a plain user sees the member centre, is sent to bind a phone, and back there shows as a member. */
	@Test
	public void memberCentreForPlainUser() throws Exception {
		MemberIntroduceActivity member = memberCentre(enter(newUser("member")));
		// A new user without a phone sees the not-member text.
		assertTrue(shows(member, member.getString(R.string.not_member2)));
		tap(member.findViewById(R.id.upgrade_btn));
		clickInDialog(member.getString(R.string.I_know));
		Intent next = nextStarted(member, 2000);
		assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records started intents, so the binding screen is created here by hand
		// from the recorded one.
		BindingPhoneActivity bind = start(next);
		String mobile = "136" + String.format("%08d", System.nanoTime() % 100000000L);
		BindingPhoneIdentifyingCodeActivity code = enterNumberAndCode(bind, mobile);
		BindingPhoneSucceedActivity done = follow(code, 5000);
		// The back tap restarts the member centre, which the test then delivers to the existing
		// screen.
		tap(done.findViewById(14)); // the title bar's back button: to the member centre (clear top, single top)
		Intent back = nextStarted(done, 2000);
		assertEquals(MemberIntroduceActivity.class.getName(), back.getComponent().getClassName());
		// Pause, new intent, then resume copies what the system does for a single-top activity, so
		// the existing screen refreshes instead of a new one being made.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(member);
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(member, back);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(member);
		// After binding, the member text replaces the not-member text.
		assertTrue(dump(member.getWindow().getDecorView()), shows(member, member.getString(R.string.create_circle_normal_member)));
		assertNull(findText(member.getWindow().getDecorView(), member.getString(R.string.not_member2)));
	}

	/** Jobs 70, 64: buying a membership package makes an order, but the payment never completes: the order stays unpaid and the grade stays. */
	@Test
	public void memberPackagePurchaseStaysUnpaid() throws Exception {
		String[] a = newUser("buyer");
		// Sets the grade on the server's user record before sign-in, so the member centre offers
		// the upgrade path.
		serverUser(a).memberGrade = 3;
		MemberIntroduceActivity member = memberCentre(enter(a));
		assertTrue(shows(member, member.getString(R.string.member_upgrade)));
		tap(member.findViewById(R.id.upgrade_btn));
		SeniorMemberExpensesActivity expenses = follow(member, 2000);
		// The package row is found by its set_meal label.
		tapRow(expenses.findViewById(R.id.senior_member_item), expenses.getString(R.string.set_meal));
		SeniorMemberSetmealGroupbuyingPreferentialActivity packages = follow(expenses, 2000);
		assertTrue(shows(packages, "荣誉会员1个月"));
		tap(((ListViewWithoutScroll) packages.findViewById(R.id.setmeal_groupbuying_preferential)).getItemView(0));
		PurchaseSetmealActivity purchase = follow(packages, 2000);
		// Waits until the price text contains 10.0, which shows the package's data has arrived.
		assertTrue(waitFor(() -> ((TextView) purchase.findViewById(R.id.settmeal_price_text)).getText().toString().contains("10.0"), 5000));
		tap(purchase.findViewById(R.id.setmeal_btn));
		// The payment step fails, and the pay_fail toast is expected.
		assertTrue(toast(), toastIs(purchase.getString(R.string.pay_fail), 5000));
		assertNull(nextStarted(purchase, 200));
		// The newest order is at index 0 of the purchase list.
		JsonObject order = call(a, "billing-getPurchase").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("荣誉会员1个月", order.get("objectName").getAsString());
		assertEquals("订单未支付", order.get("description").getAsString());
		// Submitting the unpaid order is refused, so tryCall is used to read the refusal message.
		assertEquals("订单未支付", tryCall(a, "billing-submitOrderByAndroid", "orderNo", order.get("id").getAsString()).get("msg").getAsString());
		// The grade stays at the 3 set above.
		assertEquals(3, serverUser(a).memberGrade);
	}

	/** Job 71: identity verification lists the member conditions with the user's progress and holds while they are not met. */
	@Test
	public void identityConditionsNotMet() throws Exception {
		String[] a = newUser("ident");
		// Binding the phone first makes the user a grade 2 member, which this screen needs.
		bindPhoneOnServer(a);
		MemberIntroduceActivity member = memberCentre(enter(a));
		assertTrue(shows(member, member.getString(R.string.create_circle_normal_member)));
		PeopleJobsSupport.tap(member.findViewById(R.id.member_promotion_item_relativeLayout_RL01));
		StatusAttestationActivity status = follow(member, 2000);
		// With no friends yet, the progress reads 0/20.
		assertTrue(dump(status.getWindow().getDecorView()), shows(status, "0/20"));
		tap(status.findViewById(R.id.status_attestation_condition));
		// Unmet conditions give a toast, and nothing else is started.
		assertTrue(toastIs(status.getString(R.string.requirement_in_the_rough), 2000));
		assertNull(nextStarted(status, 200));
		assertEquals(2, serverUser(a).memberGrade);
	}

	/** Job 71: with the conditions met, the identity data step sends the birthday and the user becomes an identified member. */
	@Test
	public void identityDataPasses() throws Exception {
		String[] a = newUser("ident");
		bindPhoneOnServer(a);
		// Seven friends with three impressions each give 21, which passes the 20 needed; all 20
		// friends count toward the friend condition.
		for (int i = 0; i < 20; i++) { // the conditions: 20 friends, 20 impressions given (3 a friend), a private circle, 2 shares
			String[] f = newUser("friend");
			post("relationship-makeFriends", session(f[2], f[3]), "friendUserId", a[2]);
			if (i < 7)
				post("impression-setFriendImpressions", session(a[2], a[3]), "friendUserId", f[2], "impressionId", "301,302,303");
		}
		// circleType 2 is what this test uses for the private circle.
		post("circle-addCircle", session(a[2], a[3]), "name", "认证圈" + a[2], "circleType", "2", "description", "私密圈");
		post("user-sharePlatform", session(a[2], a[3]));
		post("user-sharePlatform", session(a[2], a[3]));
		MemberIntroduceActivity member = memberCentre(enter(a));
		assertTrue(shows(member, member.getString(R.string.create_circle_normal_member)));
		PeopleJobsSupport.tap(member.findViewById(R.id.member_promotion_item_relativeLayout_RL01));
		StatusAttestationActivity status = follow(member, 2000);
		// Waits for 2/2 on the share condition, which shows that both shares above were counted.
		assertTrue(dump(status.getWindow().getDecorView()), shows(status, "2/2"));
		tap(status.findViewById(R.id.status_attestation_condition));
		StatusAttestationDatumActivity datum = follow(status, 2000);
		PeopleJobsSupport.tap(datum.findViewById(R.id.status_attestation_datum_birthday_layout));
		// Confirms the date dialog with its default date.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_ok_btn));
		String birthday = ((TextView) datum.findViewById(R.id.status_attestation_datum_birthday_input)).getText().toString();
		// The birthday is shown as yyyy-MM-dd, for example 1990-01-31.
		assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
		tap(datum.findViewById(R.id.status_attestation_datum_btn));
		assertEquals(StatusAttestationSuccessActivity.class.getName(), nextStarted(datum, 5000).getComponent().getClassName());
		assertEquals(3, serverUser(a).memberGrade);
		// The server stores exactly the text that was shown.
		assertEquals(birthday, serverUser(a).birthday);
	}

	/** Job 72: the points screen shows the server's balance per kind and opens the records of one kind. */
	@Test
	public void pointsAndRecords() throws Exception {
		String[] a = newUser("points");
		// Creates a circle so that one kind of points has a balance and a record.
		post("circle-addCircle", session(a[2], a[3]), "name", "积分圈" + a[2], "circleType", "1", "description", "为了积分");
		// Row 3 of the hub is the points screen.
		IntegralSeeActivity points = openRow(hub(enter(a)), 3);
		ListViewWithoutScroll rows = points.findViewById(R.id.integral_listview_scroll);
		// Rows are built after the server replies, so the test waits for row 2 to exist.
		assertTrue(waitFor(() -> rows.getItemView(2) != null, 5000));
		// The test expects row 2 to show 10 after one circle has been created.
		assertEquals("10", ((TextView) rows.getItemView(2).findViewById(R.id.integral_vlaue)).getText().toString());
		tap(rows.getItemView(2));
		IntegralTimeAxisActivity records = follow(points, 2000);
		assertTrue(dump(records.getWindow().getDecorView()), waitFor(() -> dump(records.getWindow().getDecorView()).contains("创建圈子"), 5000));
		// Uses the device's current date, so the record is expected to cover only today.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertTrue(dump(records.getWindow().getDecorView()).contains(today + "至" + today)); // the record's period
	}

	/** Job 73: my favourites list what I saved, and deleting one removes it on the server. */
	@Test
	public void favouritesDelete() throws Exception {
		String[] a = newUser("fav");
		// Seeds a favourite over HTTP before sign-in.
		post("userFavorite-addUserFavorite", session(a[2], a[3]), "content", "值得收藏的一句话", "objectType", "0");
		MeCollectActivity collect = openRow(hub(enter(a)), 4);
		assertTrue(shows(collect, serverUser(a).nickname));
		// The right title button enters edit mode, which shows the selection icons.
		tap(collect.titlebar.getRightTextBnt());
		settle(200);
		// findViewById on the list returns the first choose icon, so the first favourite is
		// selected.
		tap(collect.getListView().findViewById(R.id.choose_imageview));
		tap(collect.titlebar.getRightTextBnt());
		// Deleting asks for confirmation first.
		clickInDialog(collect.getString(R.string.affirm));
		// The server's favourite list must end empty.
		assertTrue(eventually(() -> call(a, "userFavorite-findUserFavorite").getAsJsonArray("data").size() == 0));
	}

	/**
	 * Jobs 74, 64: a pretty fans number for my circle goes to an order, but the payment never completes and the order stays unpaid.
	 * Its circle list is started by hand: only the shop screen (YOYOShopActivity), which nothing starts, opens it.
	 */
	@Test
	public void prettyNumberPurchaseStaysUnpaid() throws Exception {
		String[] a = newUser("pretty");
		String name = "靓号圈" + a[2];
		post("circle-addCircle", session(a[2], a[3]), "name", name, "circleType", "1", "description", "有靓号");
		MainActivity main = enter(a);
		// The screen is started directly from an intent built on the main screen.
		SelectFanLiangActivity circles = start(new Intent(main, SelectFanLiangActivity.class));
		assertTrue(waitFor(() -> containing(circles.getListView(), name) != null, 5000));
		View row = containing(circles.getListView(), name);
		// Climbs from the matching text to its CircleItemView row.
		while (!(row instanceof CircleItemView))
			row = (View) row.getParent();
		// The row's state text opens the pretty-number list.
		tap(((CircleItemView) row).getStateTextView());
		SelectFansLianghaoActivity numbers = follow(circles, 2000);
		// Picks the first row whose text is exactly 888.
		clickListRow(numbers.getListView(), "888");
		FansLianghaoSettleAccounts settle = follow(numbers, 2000);
		tap(settle.findViewById(R.id.buy_number_btn));
		assertTrue(toast(), toastIs(settle.getString(R.string.pay_fail), 5000));
		assertNull(nextStarted(settle, 200));
		JsonObject order = call(a, "billing-getPurchase").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("订单未支付", order.get("description").getAsString());
		// The order's amount is 18.0, within 0.001.
		assertEquals(18.0, order.get("amount").getAsDouble(), 0.001);
	}

	/** Job 75: the Me tab lists my notices from the server, and its title bar's left button opens my QR card. */
	@Test
	public void meTabNotices() throws Exception {
		String[] a = newUser("me"), b = newUser("newfriend");
		// The new friendship creates a notice for user a.
		post("relationship-makeFriends", session(b[2], b[3]), "friendUserId", a[2]);
		MainActivity main = enter(a);
		View me = meTab(main);
		// The notice text is b's nickname followed by the fixed suffix.
		String notice = serverUser(b).nickname + "和你成为了好友";
		// Polls the dumped tab until the notice appears, and dumps the tab on failure.
		assertTrue(dump(main.meMainFragment.getView()), waitFor(() -> dump(main.meMainFragment.getView()).contains(notice), 5000));
		tap(me.findViewById(14)); // the title bar's left button: my QR card
		assertEquals(MyQuickMarkActivity.class.getName(), nextStarted(main, 2000).getComponent().getClassName());
	}

	/** Job 49: the friends' feed (a list screen), opened from the chat tab, closes with its title bar's back button. */
	@Test
	public void friendFeedBackButtonCloses() throws Exception {
		MainActivity main = enter(newUser("feed"));
		tab(main, R.string.tap_02);
		// The button is checked for null first, since the chat tab's view may not be laid out yet.
		assertTrue(waitFor(() -> main.findViewById(R.id.tempchat_btns_family_dynamic) != null && main.findViewById(R.id.tempchat_btns_family_dynamic).isShown(), 2000));
		tap(main.findViewById(R.id.tempchat_btns_family_dynamic));
		FriendCircleActivity feed = follow(main, 2000);
		tap(feed.getTitlebar().getLeftBtn());
		// The back button finishes the feed; no new screen is started.
		assertTrue(feed.isFinishing());
	}
}
