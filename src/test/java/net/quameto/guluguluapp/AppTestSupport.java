package net.quameto.guluguluapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.ui.MainTabView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * What the job tests share: the backend replacement, a user signed in through the app's own start
 * (stored login, launcher, auto-login), and driving screens until the app is quiet.
 */
@RunWith(AppTestSupport.Runner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public abstract class AppTestSupport {

	/** Robolectric, with the backend replacement kept outside its sandboxes: one server for the whole JVM. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("net.quameto.guluguluapp.server").build();
		}
	}

	private static int users;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(BackendServer.DEFAULT_PORT);
	}

	/** A form POST to the backend replacement, as the app sends it; returns the reply's op object (code 1 asserted). */
	protected static JsonObject post(String endpoint, String session, String... kv) throws Exception {
		StringBuilder form = new StringBuilder("v=103");
		for (int i = 0; i < kv.length; i += 2)
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://itfs.service.example:" + BackendServer.DEFAULT_PORT
				+ "/AppMobile/" + endpoint + session).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject op = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("op");
		Assert.assertEquals(reply, 1, op.get("code").getAsInt());
		return op;
	}

	/** A user registered on the backend by another client: {account, password, id, token}. */
	protected static String[] newUser(String nickname) throws Exception {
		String account = "u" + System.nanoTime() % 100000000L + "x" + (++users), password = "secret123";
		JsonObject op = post("account-registerAccount", "", "username", account, "password", Md5Hex.md5Hex(password));
		String id = op.get("id").getAsString(), token = op.get("token").getAsString();
		// numbered by the backend (ids from 10001), which outlives a sandbox: a test in another graphics mode restarts `users`
		post("user-registerUser", session(id, token), "nickname", nickname + (Integer.parseInt(id) - 10000), "gender", "1",
				"city", "广州", "province", "广东省");
		return new String[] {account, password, id, token};
	}

	/** The `/<id>$android/<token>` path segments of a signed-in client. */
	protected static String session(String id, String token) {
		return "/" + id + "$android/" + token;
	}

	/** Signs the user in as the app does at start: the stored login, the launcher, auto-login, the main screen. */
	protected MainActivity signIn(String[] user) throws Exception {
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]),
				DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0, Md5Hex.md5Hex(user[0])));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		for (int step = 0; intent != null && step < 5 && !(activity instanceof MainActivity); step++) {
			activity = start(intent);
			intent = activity instanceof MainActivity ? null : nextStarted(activity, 30000);
		}
		Assert.assertTrue("reached " + activity, activity instanceof MainActivity);
		return (MainActivity) activity;
	}

	/** Creates, starts and shows the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		settle(2000);
		return activity;
	}

	/** Starts the next activity `from` started (within the time given), or fails. */
	protected static <T extends Activity> T follow(Activity from, long ms) throws Exception {
		Intent next = nextStarted(from, ms);
		Assert.assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		return start(next);
	}

	/** Runs the main looper, letting background threads work, until `from` starts an activity; null when none in time. */
	protected static Intent nextStarted(Activity from, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			hostServices();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	private static Application servicesOf;
	private static final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
	private static final Set<Intent> serviceStarts = Collections.newSetFromMap(new IdentityHashMap<>());

	/**
	 * The host's part in the services the app starts (Robolectric only records the requests): each service
	 * is created once, on its first start, and then handed every start command, as Android does.
	 */
	public static void hostServices() {
		Application app = RuntimeEnvironment.getApplication();
		if (app != servicesOf) { // a new test, a new application
			servicesOf = app;
			services.clear();
			serviceStarts.clear();
			app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			if (!serviceStarts.add(intent))
				continue;
			Class<? extends Service> type;
			try {
				type = Class.forName(app.getPackageManager().resolveService(intent, 0).serviceInfo.name).asSubclass(Service.class);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			ServiceController<?> service = services.get(type);
			if (service == null)
				services.put(type, service = Robolectric.buildService(type, intent).create());
			service.withIntent(intent).startCommand(0, serviceStarts.size());
		}
	}

	/** Runs the main looper until the condition holds (true) or the time is up (false). */
	protected static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			hostServices();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Runs the main looper, with background threads working, for the time given. */
	protected static void settle(long ms) throws InterruptedException {
		waitFor(() -> false, ms);
	}

	/** The shown view whose text is the given one, or null. */
	protected static View findText(View view, String text) {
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

	/** Taps the main screen's tab of the given name. */
	protected static void tab(MainActivity main, int name) throws InterruptedException {
		View tab = findText(main.getWindow().getDecorView(), main.getString(name));
		while (!(tab instanceof MainTabView))
			tab = (View) tab.getParent();
		reach(tab);
		long t = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/**
	 * The view, once a user can reach it: shown, with a width and a height, and (scrolled to, as a user
	 * scrolls) lying on its window; else the test fails.
	 */
	protected static View reach(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		Assert.assertTrue(view + " is not shown", view != null && view.isShown());
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Assert.assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
		Assert.assertTrue(view + " lies outside its window", view.getGlobalVisibleRect(new Rect()));
		return view;
	}

	/** Taps a view that a user can reach. */
	protected static void tap(View view) {
		reach(view).performClick();
	}

	/** Touches a view that a user can reach as a finger does: down and up at its middle, handed to its window. */
	protected static void touch(View view) throws InterruptedException {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		waitFor(view::isShown, 5000);
		int[] at = new int[2];
		reach(view).getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(300);
	}

	/** Presses a view that a user can reach, long. */
	protected static void longPress(View view) {
		reach(view).performLongClick();
	}

	/** Taps the list's row at the position, scrolled to as a user scrolls. */
	protected static void tapItem(AdapterView<?> list, int position) {
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View row = reach(list.getChildAt(position - list.getFirstVisiblePosition()));
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Taps the row showing the text: its first ancestor with a click listener, or else the list row. */
	protected static void tapRow(View root, String text) throws InterruptedException {
		Assert.assertTrue(text, waitFor(() -> findText(root, text) != null, 5000));
		View row = findText(root, text);
		while (!row.hasOnClickListeners() && !(row.getParent() instanceof AbsListView))
			row = (View) row.getParent();
		if (row.hasOnClickListeners()) {
			tap(row);
			return;
		}
		AbsListView list = (AbsListView) row.getParent();
		tapItem(list, list.getPositionForView(row));
	}

	/** A finger presses the top of the list and drags it down most of the screen, then lets go. */
	protected static void pullDown(View list) throws InterruptedException {
		int[] at = new int[2];
		reach(list).getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
		View root = list.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y + 40 * step, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 400, 0));
		settle(300);
	}
}
