/*
 * Gives the people job tests a shared base. Requests are made either as a lazily created bystander
 * or with the signed-in app's own session. Some hand-offs between screens are done in the system's
 * place: a single-top new intent, an activity result, an album pick, a scene's pause. Other
 * helpers navigate to the main tabs, the Discovery tiles and zones. Row lookups match a row's view
 * texts or the Gson JSON of its adapter item, and the request helpers wrap checked exceptions in
 * AssertionError so they work inside waitFor lambdas.
 */
package net.quameto.guluguluapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.common.SearchBarActivity;
import net.quameto.guluguluapp.module.friend.activity.FindFriendActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.MainTabView;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.ui.searchbar.SearchBaseView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the people job tests share: requests as other users, list rows, results between screens, the app's toasts. */
public abstract class PeopleJobsSupport extends AppTestSupport {

	/**
	 * Created on first use and kept static, so one bystander serves every test in the JVM.
	 */
	private static String[] observer;

	/** A request by a user who takes no part in the job (the signed-in user's token is the app's own). */
	protected static String asObserver(String endpoint, String... kv) {
		try {
			// The user named observer is created on the first call only.
			if (observer == null)
				observer = newUser("observer");
			// Any failure, including a failed newUser, becomes an AssertionError, so the call fits
			// inside lambdas that cannot throw checked exceptions. The JSON is returned in its
			// string form.
			return post(endpoint, session(observer[2], observer[3]), kv).toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String nickname(String[] user) {
		// Sends entry 2 of the user array as userId and reads the profile's nickname field as a
		// string.
		return JsonParser.parseString(asObserver("user-getUserProfile", "userId", user[2])).getAsJsonObject().get("nickname").getAsString();
	}

	protected static String userNameOf(Intent zone) {
		// Screens pass the zone's user either as a userName extra or inside a UserItem parcel. The
		// string extra wins when both are present; with neither, the null parcel makes this throw.
		if (zone.hasExtra("userName"))
			return zone.getStringExtra("userName");
		return ((UserItem) zone.getParcelableExtra("userItem")).getUsername();
	}

	/** Delivers the intent `from` started to the running `target`, as the system does for a single-top screen. */
	protected static void reorderToFront(Activity from, Activity target) throws Exception {
		// Takes the intent from's screen started within 5000 ms and checks that it targets
		// target's class with FLAG_ACTIVITY_SINGLE_TOP. For example, flags 0x20000000 pass and 0
		// fails.
		Intent intent = nextStarted(from, 5000);
		Assert.assertNotNull(intent);
		Assert.assertEquals(target.getClass().getName(), intent.getComponent().getClassName());
		Assert.assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		// Calls onNewIntent directly on the running target, then allows 500 ms for the screen to
		// refresh.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(target, intent);
		settle(500);
	}

	/** Hands the finished child's result to the parent that started it for a result. */
	protected static void returnResult(Activity parent, Activity child) throws InterruptedException {
		// Requires the child to be finishing, since only then has it settled its result.
		Assert.assertTrue(child.isFinishing());
		// The child's own intent identifies the request it answers; the result code and data are
		// the ones the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle(300);
	}

	/** A request with the signed-in app's own session. */
	protected static String asSignedIn(String endpoint, String... kv) {
		try {
			// The current user name and token come from XmppUtils, so this acts as whoever the app
			// is signed in as.
			return post(endpoint, session(XmppUtils.getCurrentUserName(), XmppUtils.getToken()), kv).toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the app's toast (a PopupToast: a view added to the window manager) now shown, or null. */
	protected static String toastText() {
		// The toast is a window, so the window manager's added views are searched.
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windows.getViews();
		// Going from the last added view back, the first view holding any TextView gives its text;
		// if no window has one, the result is null.
		for (int i = views.size() - 1; i >= 0; i--) {
			TextView text = findFirst(views.get(i), TextView.class);
			if (text != null)
				return text.getText().toString();
		}
		return null;
	}

	/** A photo of the picture as a screen shows it: its transparent parts light. */
	protected static File picture(String name, Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// getPixels fills a row-major array with stride w.
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < pixels.length; i++)
			image.setRGB(i % w, i / w, (pixels[i] >>> 24) < 128 ? 0xffffff : pixels[i] & 0xffffff);
		// Writes into the cache directory under the given name, replacing any file of that name.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(image, "png", file);
		return file;
	}

	/** The scanner's album button, and the album handing back the picture. */
	protected static void pickFromAlbum(Activity scanner, File picture) throws InterruptedException {
		// Finds the album button by its label and taps it through the base class's tap.
		tap(findText(scanner.getWindow().getDecorView(), "相册"));
		// The picker is not run: the request it would answer is taken and answered with RESULT_OK
		// and the file's URI as data.
		Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
		shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		settle(300);
	}

	/** A UserItem of a registered user, as the app's lists hand them on. */
	protected static UserItem userItem(String[] user) throws Exception {
		// No userId is sent, so the profile is the session owner's; Gson maps its fields onto
		// UserItem.
		return new Gson().fromJson(post("user-getUserProfile", session(user[2], user[3])), UserItem.class);
	}

	/** Taps the main screen's tab of the given name. */
	protected static void tab(MainActivity main, int name) throws InterruptedException {
		View tab = findText(main.getWindow().getDecorView(), main.getString(name));
		// The label's text view sits inside the tab, so this climbs to the MainTabView ancestor.
		// It throws if the label is missing or has no such ancestor.
		while (!(tab instanceof MainTabView))
			tab = (View) tab.getParent();
		touch(tab);
	}

	/** Discovery tab → the tile of the given slot (scrolled to): the screen it opens. */
	protected static <T extends Activity> T openTile(MainActivity main, int slot) throws Exception {
		tab(main, R.string.tap_03);
		// Selecting the slot in the grid scrolls the tile into layout before its label is looked
		// up; 300 ms then let it settle.
		View tiles = main.discoveryMainFragment.getView();
		((PullToRefreshGridView) tiles.findViewById(R.id.gridview)).getRefreshableView().setSelection(slot);
		settle(300);
		// The label is the find_array entry at the same slot, so slot and label must line up.
		touch(findText(tiles, main.getResources().getStringArray(R.array.find_array)[slot]));
		return follow(main, 2000);
	}

	/** Me tab → my header: my zone. */
	protected static PersonalZoneActivity openMyZone(MainActivity main) throws Exception {
		// The Me tab is tapped only when its fragment is not already showing.
		if (!main.meMainFragment.isVisible())
			tab(main, R.string.tap_04);
		touch(main.findViewById(R.id.me_main_header_content_layout));
		return follow(main, 2000);
	}

	/** Find friends → the search bar → the nickname searched: the zone its result row starts. */
	protected static Intent searchZone(FindFriendActivity find, String nick) throws Exception {
		// The search bar's move view opens the search screen.
		tap(find.findViewById(SearchBaseView.ID_MOVEVIEW_IV));
		SearchBarActivity search = follow(find, 3000);
		((SearchBar) search.findViewById(R.id.searchbar)).getEditView().setText(nick);
		tap(search.findViewById(R.id.do_search_btn));
		// Search results load asynchronously, so this allows up to 5000 ms for a row with the
		// nickname.
		Assert.assertTrue(waitFor(() -> row(search.getListView(), nick) >= 0, 5000));
		clickRow(search.getListView(), nick);
		// The zone intent is taken as started from find, within 2000 ms.
		return nextStarted(find, 2000);
	}

	/** Someone's zone, as a user finds it: Discovery → Find friends → search by nickname → the result row. */
	protected static PersonalZoneActivity openZone(MainActivity main, String nick) throws Exception {
		// Slot 5 is the Find friends tile; the zone is started from the intent the search result
		// produced.
		return start(searchZone(openTile(main, 5), nick));
	}


	/** The scene closed itself (closeCocosScene): the system pauses it, and its go() starts what follows. */
	protected static void closeScene(Activity scene) throws InterruptedException {
		// The scene must be finishing within 2000 ms. onPause is then invoked directly, since the
		// test stands in for the system here.
		Assert.assertTrue(waitFor(scene::isFinishing, 2000));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(scene);
	}

	/** The adapter position of the list row whose views or bean show the text, or -1 (post texts are drawn, not set). */
	protected static int row(AdapterView<?> list, String text) {
		// A null list or a null adapter gives -1.
		Adapter adapter = list == null ? null : list.getAdapter();
		if (adapter == null)
			return -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			// Read as (view present and containing the text) or the bean matching, so the bean is
			// still checked when getView returns null.
			if (v != null && contains(v, text) || beanHas(adapter.getItem(i), text))
				return i;
		}
		return -1;
	}

	protected static void clickRow(AdapterView<?> list, String text) {
		// Fails with the text when no row matches. Otherwise the base class's tapItem taps the
		// row, with no settling time added.
		int i = row(list, text);
		Assert.assertTrue("no row " + text, i >= 0);
		tapItem(list, i);
	}

	/** The first view of the type in the tree, or null. */
	protected static <T extends View> T findFirst(View v, Class<T> type) {
		// The view itself counts; children are searched depth first, in order.
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = findFirst(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static boolean beanHas(Object bean, String text) {
		try {
			return bean != null && new Gson().toJson(bean).contains(text);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Matches a substring anywhere in the tree, visible or not.
	 */
	protected static boolean contains(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (contains(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
