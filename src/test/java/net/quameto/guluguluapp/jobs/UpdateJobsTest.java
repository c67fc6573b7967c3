/*
 * Drives three user flows under Robolectric against BackendServer: an update found by settings,
 * downloaded and handed to the package installer; a sticker pack downloaded, listed and deleted;
 * and a partner app's sign-in consent answered by broadcast. Each test signs a user from newUser
 * in with enter, which stores a login so the launcher auto-logs in. It then moves between screens
 * by tapping and following each started activity, with waitFor running the looper until a
 * condition holds. The download tests mount storage and await connect first, and the @After method
 * resets the published version and UpdateChecker's static state for later tests.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.common.update.UpdateAppDialogActivity2;
import net.quameto.guluguluapp.common.update.UpdateChecker;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.module.facecenter.FaceDetailActivity;
import net.quameto.guluguluapp.module.facecenter.MyFaceActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.oauth.AuthActivity;
import net.quameto.guluguluapp.module.settings.activity.FindAssistantActivity;
import net.quameto.guluguluapp.module.settings.activity.SettingMainActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Jobs 79–81: the app update, background downloads, and signing a partner app in with this app's account. */
public class UpdateJobsTest extends AppTestSupport {

	/**
	 * Runs after every test, failed ones included, so no later test in the JVM meets the newer
	 * version published by the update test.
	 */
	@After
	public void withdrawNewVersion() {
		// nothing newer than the installed app again, for the tests that follow in this JVM
		BackendServer.get().publishVersion("gulu.apk", "1.0", 0, 0, "", new byte[1]);
		// These UpdateChecker fields are static and outlive the activities, so they are reset here
		// as well as the server's published version.
		UpdateChecker.latestApkInfo = null;
		UpdateChecker.updateState = 0;
	}

	/** Jobs 79, 80: the settings screen checks for a newer version and offers it; "update now" downloads it in the background and opens the installer. */
	@Test
	public void updateOfferedInSettingsIsDownloadedAndInstalled() throws Exception {
		// Set before the user signs in, so the app finds mounted external storage with free space
		// when it later writes the download there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // free space on the phone
		// A Random seeded with 7 gives the same 300 * 1024 = 307,200 bytes every run, so a failure
		// reproduces, and random content makes a reordered or truncated download show up in
		// assertArrayEquals below.
		byte[] apk = new byte[300 * 1024];
		new Random(7).nextBytes(apk);
		MainActivity main = enter(newUser("updater"));
		// The download needs the file hosts, so the test waits for them before publishing the
		// version.
		connect();
		// Published after sign-in but before settings opens, so the check that settings makes
		// finds this version.
		BackendServer.get().publishVersion("gulu.apk", "9.9", 999, 0, "修复了一些问题", apk);
		SettingMainActivity settings = settings(main);
		// The update dialog is the activity that settings starts once its check answers, allowing
		// up to 10 s.
		UpdateAppDialogActivity2 dialog = follow(settings, 10000);
		// A non-null match proves the notes text published with the version reaches the dialog.
		assertNotNull(findText(dialog.getWindow().getDecorView(), "修复了一些问题"));
		tap(dialog.findViewById(R.id.txt_dialog_yes));
		// The dialog starts the installer with no component named, so the start is caught as an
		// implicit one; 15 s allows for the 300 KB download.
		Intent install = nextImplicit(dialog, 15000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's data URI carries a file path, and reading that file back proves the
		// downloaded bytes equal the published ones exactly.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The dialog finishes itself once the installer has been started.
		assertTrue(dialog.isFinishing());
		dialog.resetShowing(); // as its onDestroy does once the system destroys the finished dialog
	}

	/**
	 * Jobs 80, 63: a free sticker pack downloads in the background; its screen follows the service and shows it as downloaded,
	 * unpacked on the phone with the icon and face list the chat's face panel loads. My stickers list it once, and deleting it
	 * there takes it off the phone, still owned.
	 */
	@Test
	public void stickerPackDownloadsInTheBackground() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		MainActivity main = enter(newUser("stickers"));
		connect();
		FaceCenterActivity store = stickerStore(main);
		// Opens the pack's detail screen by tapping the row that shows the pack's name.
		tapRow(store.getWindow().getDecorView(), "咕噜小表情");
		FaceDetailActivity detail = follow(store, 2000);
		TextView button = detail.findViewById(R.id.face_operator_textview);
		// The button must read 下载 before it is tapped; the wait gives the detail screen up to 5 s
		// to reach that state.
		assertTrue(waitFor(() -> "下载".contentEquals(button.getText()), 5000));
		tap(button);
		// 已下载 appears only after the background download has ended, which is given up to 15 s.
		assertTrue(waitFor(() -> "已下载".contentEquals(button.getText()), 15000));
		File pack = new File(StorageUtils.getFacePath(".face_basic"));
		// isDirectory is checked first, so list(), which gives null for a path that is not a
		// directory, is only reached for a real folder; a non-empty folder shows the pack was
		// unpacked.
		assertTrue(pack.isDirectory() && pack.list().length > 0);
		// what the chat's face panel loads the pack's tab from: its icon and its face list
		assertTrue(waitFor(() -> new File(pack, ".profile.txt").isFile(), 2000) && new File(pack, "icon.png").isFile());

		// Finishing the detail screen leaves the store on top, whose title bar button leads to the
		// user's own stickers.
		detail.finish();
		tap(store.titlebar.getRightTextBnt());
		MyFaceActivity mine = follow(store, 2000);
		// Only shown TextViews are counted, so a pack listed twice would give 2 and fail here.
		assertEquals(1, shownCount(mine.getWindow().getDecorView(), "咕噜小表情"));
		tap(mine.titlebar.getRightTextBnt()); // delete mode
		// Gives the list 300 ms to redraw in delete mode before the row's handle is tapped.
		settle(300);
		tap(mine.findViewById(R.id.drag_handle2));
		tap(mine.titlebar.getRightTextBnt());
		// Deleting asks for confirmation in a dialog, whose affirm button is found by its text.
		tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.affirm)));
		// After deletion the row offers 下载 again yet is still listed once: the pack is off the
		// phone but still owned.
		assertTrue(waitFor(() -> findText(mine.getWindow().getDecorView(), "下载") != null, 5000));
		assertEquals(1, shownCount(mine.getWindow().getDecorView(), "咕噜小表情"));
	}

	/**
	 * Counts the TextViews in the tree under view, view itself included, whose text equals text
	 * and which are shown; a list with one visible row and one GONE row holding the name gives 1,
	 * since isShown is false for a view inside a hidden one.
	 */
	private static int shownCount(View view, String text) {
		int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown() ? 1 : 0;
		// For a leaf view the instanceof test fails at once, so the loop body never runs.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
			n += shownCount(((android.view.ViewGroup) view).getChildAt(i), text);
		return n;
	}

	/** Job 81: a partner game asks to sign in with this app; the user allows it and the game receives a token, encrypted with its key. */
	@Test
	public void partnerAppGetsTokenAfterConsent() throws Exception {
		String[] u = newUser("player");
		MainActivity main = enter(u);
		// The receiver is registered before the launch, so an answer sent as soon as the user
		// consents cannot be missed.
		List<Intent> answers = listen("com.partner.game.AUTH");
		// This secret belongs to the app key gulu_bubble that launchForAuth sends, so the platform
		// grants a token.
		AuthActivity auth = launchForAuth(main, "gulu_bubble_secret");
		// Waits until the consent screen shows the partner app's name text before tapping allow.
		assertTrue(waitFor(() -> findText(auth.getWindow().getDecorView(), "咕噜泡泡") != null, 5000));
		tap(auth.findViewById(R.id.auth_ok_bnt));
		assertTrue(waitFor(() -> !answers.isEmpty(), 10000));
		Intent answer = answers.get(0);
		assertTrue(answer.getBooleanExtra("isSuccess", false));
		// The token arrives DES-encrypted under the partner's app key, gulu_bubble, so decrypting
		// with that key must give the plain token.
		String token = DesUtil.decrypt(answer.getStringExtra("access_token"), "gulu_bubble");
		// A plain token is 32 lowercase hex characters, the form of an MD5 hex digest; the token
		// itself is the failure message.
		assertTrue(token, token.matches("[0-9a-f]{32}"));
		assertTrue(waitFor(auth::isFinishing, 2000));
	}

	/** Job 81: with a wrong app secret the open platform refuses the token: the user is told, and the game learns it failed. */
	@Test
	public void partnerAppWithWrongSecretIsRefused() throws Exception {
		MainActivity main = enter(newUser("player"));
		List<Intent> answers = listen("com.partner.game.AUTH");
		AuthActivity auth = launchForAuth(main, "not-the-secret");
		setStatic(ToastUtil.class, "toast", null); // forget toasts of earlier tests
		tap(auth.findViewById(R.id.auth_ok_bnt));
		// equals is called on the resource string because toastText gives null until a toast
		// exists, which keeps the wait false instead of throwing.
		assertTrue(waitFor(() -> auth.getString(R.string.authorize_failed).equals(toastText()), 5000));
		// Exactly one answer is expected, so a second broadcast would make the wait fail.
		assertTrue(waitFor(() -> answers.size() == 1, 5000));
		// The default is true, so an answer with no isSuccess extra fails this assertion too.
		assertFalse(answers.get(0).getBooleanExtra("isSuccess", true));
		assertTrue(waitFor(auth::isFinishing, 2000));
	}

	// ---- helpers ----

	/** The partner app opens "guluguluapp://open/auth" with its action, key and secret; the launcher leads to the consent screen. */
	private static AuthActivity launchForAuth(Activity from, String secret) throws Exception {
		// The explicit class name sends the intent straight to the launcher activity; the data URI
		// and extras are only carried along for it to read.
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("guluguluapp://open/auth"))
				.setClassName(from, "net.quameto.guluguluapp.module.InitActivity")
				.putExtra("action", "com.partner.game.AUTH").putExtra("appKey", "gulu_bubble").putExtra("appSecret", secret);
		// Starts the launcher and follows it to the consent screen, allowing up to 5 s.
		return follow(start(launch), 5000);
	}

	/** Collects the broadcasts sent to the action, as the partner app would receive them. */
	private static List<Intent> listen(String action) {
		// Filled by onReceive as the looper delivers broadcasts; the live list is returned so
		// callers can poll it with waitFor.
		List<Intent> got = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter(action));
		return got;
	}

	/** The text of the app's last toast (ToastUtil shows them in its own PopupToast window), or null. */
	private static String toastText() {
		// Reads ToastUtil's private static toast field, then that object's textView field; if
		// either field is missing the reflection error becomes an AssertionError and fails the
		// test.
		try {
			Field f = ToastUtil.class.getDeclaredField("toast");
			f.setAccessible(true);
			Object toast = f.get(null);
			// null before any toast has been shown, or after setStatic has cleared the field.
			if (toast == null)
				return null;
			Field t = toast.getClass().getDeclaredField("textView");
			t.setAccessible(true);
			return ((TextView) t.get(toast)).getText().toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Writes a static field by reflection, passing null as the instance; private fields are opened
	 * with setAccessible first.
	 */
	private static void setStatic(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The settings, as a user opens them: the Me tab of the main screen, then its title bar's settings button. */
	private static SettingMainActivity settings(MainActivity main) throws Exception {
		tab(main, R.string.tap_04);
		// The Me tab's fragment must be visible before its view is searched for the settings
		// button.
		assertTrue(waitFor(() -> main.meMainFragment.isVisible(), 2000));
		tap(main.meMainFragment.getView().findViewById(16));
		return follow(main, 2000);
	}

	/** The sticker store, as a user opens it: the Discover tab's "Helper" tile, the hub's sticker store row. */
	private static FaceCenterActivity stickerStore(MainActivity main) throws Exception {
		tab(main, R.string.tap_03);
		assertTrue(waitFor(() -> main.discoveryMainFragment.isVisible(), 2000));
		PullToRefreshGridView grid = main.discoveryMainFragment.getView().findViewById(R.id.gridview);
		grid.getRefreshableView().setSelection(6); // scrolled down to the tile
		// The tile is found by its text, the seventh entry of find_array, the same index the grid
		// was scrolled to.
		tapRow(grid, main.getResources().getStringArray(R.array.find_array)[6]);
		FindAssistantActivity hub = follow(main, 2000);
		tap(((ListViewWithoutScroll) hub.findViewById(R.id.listview)).getItemView(2));
		return follow(hub, 2000);
	}

	/** Signs the user in through the launcher (stored login, auto-login) and stops at the main screen. */
	private MainActivity enter(String[] user) throws Exception {
		// The stored login is built from the user array: field 1's MD5 hex, that digest
		// DES-encrypted under field 0, and field 0's MD5 hex; the launcher's auto-login reads it
		// back.
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]),
				DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0, Md5Hex.md5Hex(user[0])));
		Activity activity = start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// Each screen the launcher passes through is followed to the next one until the main
		// screen appears.
		while (!(activity instanceof MainActivity))
			activity = follow(activity, 15000);
		return (MainActivity) activity;
	}

	/** The server list (file hosts), which the app's service fetches on Android's sticky connectivity broadcast. */
	private static void connect() throws InterruptedException {
		// groupMap stays null until the server list has been fetched; the test fails if that takes
		// longer than 5 s.
		assertTrue(waitFor(() -> HttpConfigurationUtil.groupMap != null, 5000));
	}

	/** Runs the main looper until `from` starts an activity by action (no component named). */
	private static Intent nextImplicit(Activity from, long ms) throws InterruptedException {
		// A one-element array lets the lambda hand out the intent it found; getNextStartedActivity
		// removes each intent from the shadow's queue as it is read.
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
		// waitFor's result is ignored here, so the message of this assertNotNull, naming the
		// activity, is what a timeout reports.
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), found[0]);
		return found[0];
	}
}
