/*
 * Runs the real app start under Robolectric. BackendServer starts once for the class. Each test
 * takes the launch intent from the package manager and follows the chain of started activities,
 * settling the main looper and hosting service starts after each step, and saves a PNG of every
 * screen under target/screens/. The tests run in name order. The second one registers a user and a
 * circle over HTTP and stores the login, then expects MainActivity and a running YoYoService.
 */
package net.quameto.guluguluapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.quameto.guluguluapp.module.GuideActivity;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.YoYoService;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: the backend replacement, YoYoApplication, then the manifest's launcher
 * activity, following every activity the app starts and saving each screen to target/screens/; the services
 * the app starts are created and run as Android would (AppTestSupport.hostServices).
 * Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppLauncher {

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(BackendServer.DEFAULT_PORT);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** First use, no stored login: splash → guide (the user taps through it) → login screen. */
	@Test
	public void a_firstUse() throws Exception {
		Activity last = launch("first");
		Assert.assertEquals(LoginActivity.class, last.getClass());
	}

	/** A user with a circle, its login stored as the app stores it after signing in: auto-login → main screen, circle tab. */
	@Test
	public void b_storedLogin() throws Exception {
		// The account ends with the last five digits of the millisecond clock, so repeated runs
		// against one server don't register the same name twice.
		String account = "launcher" + System.currentTimeMillis() % 100000, password = "secret123";
		String md5Password = Md5Hex.md5Hex(password);
		JsonObject op = post("account-registerAccount", "", "username", account, "password", md5Password);
		String id = op.get("id").getAsString();
		// The session path segments the app sends: /<id>$android/<token>.
		String session = "/" + id + "$android/" + op.get("token").getAsString();
		post("user-registerUser", session, "nickname", "Launcher" + id, "gender", "1", "city", "广州", "province", "广东省");
		post("circle-addCircle", session, "name", "Circle of launcher" + id, "description", "The user's own circle");
		// The stored login holds the account, the id, the plain and MD5 passwords, DesUtil.encrypt
		// of the MD5 password with the account, 0, and the account's MD5.
		AppPrefs.saveLoginInfo(new TimedEntry(account, id, password, md5Password, DesUtil.encrypt(md5Password, account), 0,
				Md5Hex.md5Hex(account)));
		Activity last = launch("stored");
		Assert.assertEquals(MainActivity.class, last.getClass());
		// YoYoService is only created and started through hostServices() inside settle(), so this
		// shows that the app asked for it during the start.
		Assert.assertTrue(YoYoService.running);
	}

	/** Starts the launcher activity and follows the started-activity chain until it stops changing. */
	private Activity launch(String run) throws Exception {
		// The manifest's launcher intent, the one a home screen would send.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> controller = null;
		// At most ten screens are followed. The loop also ends as soon as a screen starts nothing
		// within settle()'s quiet window.
		for (int step = 1; intent != null && step <= 10; step++) {
			if (controller != null) {
				// The previous screen is paused and stopped, as the system does when the next
				// comes up, and destroyed only if it finished itself.
				controller.pause().stop();
				if (controller.get().isFinishing())
					controller.destroy();
			}
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Built with the same intent, so its extras reach the new screen through getIntent().
			controller = Robolectric.buildActivity(type, intent).setup();
			Activity activity = controller.get();
			System.out.println("[launcher] " + run + " " + step + ": " + type.getName());
			// settle() both returns the next intent and lets the screen load, which is why the
			// screenshot is taken after it.
			intent = settle(activity);
			saveScreen(activity, run + "-" + step + "-" + type.getSimpleName());
			// The guide waits for the user. When it starts nothing by itself, the test swipes to
			// the end, taps start, and settles again.
			if (intent == null && activity instanceof GuideActivity) {
				tapThroughGuide(activity);
				intent = settle(activity);
			}
		}
		System.out.println("[launcher] " + run + ": YoYoService running " + YoYoService.running);
		// The controller of the screen the chain ended on; the tests compare its class.
		return controller.get();
	}

	/** Runs the main looper (and lets background threads work) until an activity is started or all is quiet for 5 s. */
	private Intent settle(Activity activity) throws InterruptedException {
		// The chain is treated as ended after 5 s with nothing started, and the loop stops after
		// 30 s in any case.
		long quietUntil = System.currentTimeMillis() + 5000, end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs the tasks due within the next 50 ms of looper time, so delayed posts come due
			// step by step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// An intent with no component is consumed here but not followed, since no class can be
			// built from it.
			if (next != null && next.getComponent() != null) {
				// Drains what the current screen posted on its way out before the caller builds
				// the next one.
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			if (System.currentTimeMillis() > quietUntil)
				return null;
			// Turns the service starts recorded so far into created, running services.
			AppTestSupport.hostServices();
			// A real sleep, so background threads such as HTTP calls to BackendServer can progress
			// between looper turns.
			Thread.sleep(50);
		}
		return null;
	}

	/** The user's part on the guide: swipe to its last page and tap the start button there. */
	private void tapThroughGuide(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Jumps straight to the last page, where the start button is, with no scroll animation.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Found by its visible text; a hidden button with the same text is not accepted.
		View start = findText(pager, activity.getString(R.string.start_use));
		Assert.assertNotNull("guide start button", start);
		start.performClick();
	}

	private static View findText(View view, String text) {
		// Depth-first search: the first TextView whose text matches exactly and that is shown
		// wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void saveScreen(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so each is at least 1 even before the
		// first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on first use.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[launcher]   screen " + file.getPath());
	}

	/** A form POST to the backend replacement, as the app sends it; returns the reply's op object. */
	private static JsonObject post(String endpoint, String session, String... kv) throws Exception {
		// Every form starts with v=103, and kv follows as name, value, name, value, with the
		// values URL-encoded. kv must have an even length.
		StringBuilder form = new StringBuilder("v=103");
		for (int i = 0; i < kv.length; i += 2)
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		// The session goes at the end of the path: endpoint account-login with session
		// /10001$android/abc gives /AppMobile/account-login/10001$android/abc.
		HttpURLConnection c = (HttpURLConnection) new URL("http://itfs.service.example:" + BackendServer.DEFAULT_PORT
				+ "/AppMobile/" + endpoint + session).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject op = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("op");
		// Any reply whose op.code is not 1 fails the test, with the whole reply as the message.
		Assert.assertEquals(reply, 1, op.get("code").getAsInt());
		return op;
	}
}
