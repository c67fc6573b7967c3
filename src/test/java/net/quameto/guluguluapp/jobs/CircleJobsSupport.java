/*
 * Test helpers shared by the circle job tests: they find a view by its text and tap it as a user
 * would, turn each started intent into the next activity, and answer the album, crop and label
 * screens the create form opens. They also sign a stored user in through the launcher and create
 * data on the server with post. Under Robolectric a started activity is only recorded, so every
 * step pairs nextStarted with open. Results go back either through receiveResult or through
 * callActivityOnNewIntent, depending on how the screen answers. Most helpers end with settle, so
 * that posted work runs before the caller's next check.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.CreateCircleStep2Activity;
import net.quameto.guluguluapp.module.circle.activity.CreateCircleStep3Activity;
import net.quameto.guluguluapp.module.circle.activity.PlayCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.common.SearchBarActivity;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.image.CutImageActivity;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.InterestEditDialog;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What the circle job tests share: taps on the app's views, the image and label pickers answered, sign-in of
 * one user after another, and the circle screens reached as the app reaches them.
 */
public abstract class CircleJobsSupport extends AppTestSupport {

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Taps the shown view with this text: the nearest view with a click listener, or the list row it is in (item click). */
	static void tap(View root, String text) throws Exception {
		// A missing view fails with the searched text in the message instead of a
		// NullPointerException inside tapHolding.
		View v = findText(root, text);
		assertNotNull("no view shows \"" + text + "\"", v);
		tapHolding(v);
	}

	/**
	 * Walks up from v until it meets either a view with a click listener, which it clicks, or a
	 * list, whose item at v's row position it clicks; for example, a TextView inside a ListView
	 * row with no listeners gets an item click for that row.
	 */
	static void tapHolding(View v) throws Exception {
		for (View cur = v; cur != null; ) {
			ViewParent parent = cur.getParent();
			// The listener check comes before the list check, so a child of a row with its own
			// listener takes the click instead of the row.
			if (cur.hasOnClickListeners()) {
				tap(cur);
				settle(300);
				return;
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				tapItem(list, list.getPositionForView(cur));
				settle(300);
				return;
			}
			// The walk ends at the root, whose parent is not a View, and then fails.
			cur = parent instanceof View ? (View) parent : null;
		}
		throw new AssertionError("nothing to tap at " + v);
	}


	/** A finger swipe from right to left across the view, dispatched from its window's root. */
	static void swipeLeft(View v) throws Exception {
		// Window coordinates are needed because the events are dispatched from the root view
		// rather than from v itself.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// Sends six events 20 ms apart at mid-height, with x at 0.9 minus 0.16 times i of the
		// width: DOWN at 0.90, MOVEs at 0.74, 0.58, 0.42 and 0.26, and UP at 0.10.
		for (int i = 0; i <= 5; i++)
			v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == 5 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, at[0] + v.getWidth() * (0.9f - 0.16f * i), y, 0));
		settle(500);
	}

	/** Creates, starts and shows the activity the intent names, as the system would; waits only briefly (see waitFor). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// Throws if the intent names no component, or names a class that is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through creation, start and resume until it is visible, as a
		// real launch would.
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		settle(300);
		return activity;
	}

	/** Opens the next activity `from` started (within 5 s), or fails. */
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = nextStarted(from, 5000);
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		return open(intent);
	}

	/** Whether the app's toast (its own window, see util/PopupToast) shows this text now. */
	static boolean toastShows(String text) {
		// The toast is its own window, so it is searched among the window manager's views rather
		// than inside any activity.
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (hasText(v, text))
				return true;
		return false;
	}

	private static boolean hasText(View v, String text) {
		// contentEquals compares the text's characters, so styled text matches a plain string with
		// the same content.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static View dialogRoot() {
		// Fails when no dialog has been shown at all.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d.getWindow().getDecorView();
	}

	/**
	 * The app's album, which `from` just opened, over the device's picture store (PickerJobsTest.PictureStore, one
	 * picture in the album "Camera"): the album, then its picture (one to pick: the album brings `from` back with it)
	 * or the picture's mark and OK (several to pick: the album answers `from`).
	 */
	static void pickFromAlbum(Activity from, String name) throws Exception {
		// Writes a blank 600 by 400 PNG into the cache, marks storage mounted and registers
		// PictureStore under the authority media, so the album's queries find exactly that one
		// picture.
		PickerJobsTest.PictureStore.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", PickerJobsTest.PictureStore.picture);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(PickerJobsTest.PictureStore.class).create("media");
		Intent albumIntent = nextStarted(from, 5000);
		assertEquals(LocalImageActivity.class.getName(), albumIntent.getComponent().getClassName());
		LocalImageActivity album = open(albumIntent);
		assertTrue(waitFor(() -> findText(root(album), "Camera") != null, 5000));
		tap(root(album), "Camera");
		GridView grid = album.getGridFragment(0).getGridView();
		assertTrue(waitFor(() -> grid.getChildCount() > 0, 5000));
		// In single pick the album starts `from` again with the picture, which is delivered as a
		// new intent; in multi pick the marked picture and OK finish the album, and its result is
		// handed back instead.
		if (!album.isMulti()) {
			tapHolding(grid.getChildAt(0));
			Intent back = nextStarted(album, 3000);
			assertEquals(from.getClass().getName(), back.getComponent().getClassName());
			InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(from, back);
			return;
		}
		tapHolding(grid.getChildAt(0).findViewById(R.id.select_imageview));
		tapHolding(album.findViewById(R.id.ok_view));
		assertTrue(album.isFinishing());
		// The album's own intent is passed as the request the result answers.
		shadowOf(from).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	/** Picks an image in the create form's row (avatar or poster): the album, then OK on the crop screen. */
	static void pickImage(CreateCircleStep2Activity step2, String rowLabel, String name) throws Exception {
		tap(root(step2), rowLabel);
		// The second choose_image option is the one that leads to the album pickFromAlbum expects.
		tap(dialogRoot(), RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.choose_image)[1]);
		pickFromAlbum(step2, name);
		Intent cropIntent = nextStarted(step2, 5000);
		CutImageActivity crop = open(cropIntent);
		// The crop screen must have loaded its image before OK is tapped.
		assertTrue(waitFor(() -> ((ImageView) crop.findViewById(R.id.cutimage_image)).getDrawable() != null, 5000));
		tapHolding(crop.findViewById(R.id.cutimage_ok_btn));
		assertTrue(crop.isFinishing());
		// The crop answers in both ways, so both are delivered: its new intent back to the form,
		// then its result.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(step2, nextStarted(crop, 3000)); // back to the form
		shadowOf(step2).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		settle(200);
	}

	/**
	 * Signs the user in as AppTestSupport.signIn does (stored login, launcher, auto-login), stopping at the main
	 * screen instead of waiting there for a next screen; the app's new session token replaces the user's.
	 */
	MainActivity enter(String[] user) throws Exception {
		// A saved login built from the user's fields, so the launcher takes the auto-login path
		// instead of showing a sign-in form.
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]), DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0,
				Md5Hex.md5Hex(user[0])));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = open(intent);
		// Follows at most four hand-offs after the launcher, waiting up to 30 s for each, and
		// stops as soon as the main screen is reached.
		for (int step = 0; !(activity instanceof MainActivity) && step < 4; step++) {
			Intent following = nextStarted(activity, 30000);
			assertNotNull("no screen after " + activity, following);
			activity = open(following);
		}
		settle(1000); // the main screen's first loads
		assertTrue("reached " + activity, activity instanceof MainActivity);
		// The app's session token is copied back so that later posts for this user use the session
		// the app now holds.
		user[3] = XmppUtils.getToken();
		return (MainActivity) activity;
	}

	/** The circles the user created, by the server (a second client asking for the user). */
	static JsonArray createdCircles(String[] user) throws Exception {
		// Only the first page is asked for, at 20 per page, so a user with more circles gets a
		// partial list.
		return post("circle-getCircleList", session(user[2], user[3]), "type", "14", "currentPage", "1", "pageSize", "20")
				.getAsJsonArray("data");
	}

	/** Discovery tab → "玩圈圈" tile → the play-circle screen. */
	PlayCircleActivity openPlayCircle(MainActivity main) throws Exception {
		tap(root(main), str(R.string.tap_03));
		tap(main.discoveryMainFragment.getView(), main.getResources().getStringArray(R.array.find_array)[1]);
		return next(main);
	}

	/** Discovery tab → play circle → "create": the create form of a private circle. */
	CreateCircleStep2Activity openCreateForm(MainActivity main) throws Exception {
		PlayCircleActivity play = openPlayCircle(main);
		settle(1000); // the create quota arrives; the create row does nothing before it
		tap(root(play), play.getResources().getStringArray(R.array.play_circle)[0]);
		return next(play);
	}

	/** Fills the create form: name, avatar and poster (gallery and crop), one label (label editor), description. */
	CreateCircleStep2Activity fillCreateForm(MainActivity main, String name, String desc) throws Exception {
		CreateCircleStep2Activity step2 = openCreateForm(main);
		((EditText) root(step2).findViewById(3)).setText(name);
		pickImage(step2, str(R.string.head), "avatar");
		pickImage(step2, str(R.string.poster), "poster");
		tap(root(step2), str(R.string.gulu_label));
		// Taking the started intent here keeps it as the request that the label screen's result
		// answers.
		Intent labelIntent = shadowOf(step2).getNextStartedActivity();
		EditInterestActivity labels = open(labelIntent);
		waitFor(() -> ((GridView) labels.findViewById(R.id.interest_gridView)).getCount() > 0, 5000);
		tapItem((GridView) labels.findViewById(R.id.interest_gridView), 0);
		// Choosing the first interest opens a dialog, and the first entry of that dialog's grid is
		// chosen too.
		tapItem(((InterestEditDialog) ShadowDialog.getLatestDialog()).getGridView(), 0);
		tapHolding(labels.findViewById(14)); // the title bar's back button
		// The result must be delivered for the chosen label to reach the form.
		shadowOf(step2).receiveResult(labelIntent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
		((EditText) root(step2).findViewById(20)).setText(desc);
		return step2;
	}

	/** Creates a private circle through the create screens, from the discovery tab; returns the screen the app lands on. */
	Activity createCircle(MainActivity main, String name, String desc) throws Exception {
		CreateCircleStep2Activity step2 = fillCreateForm(main, name, desc);
		tap(root(step2), str(R.string.next_step));
		CreateCircleStep3Activity step3 = next(step2);
		tapHolding(step3.findViewById(R.id.complete_create_textview));
		// Returns whatever screen the completed step starts, without checking its type.
		return next(step3);
	}

	/** Play-circle screen → its search bar → the search screen: types the word and searches; returns the search screen. */
	SearchBarActivity searchCircles(PlayCircleActivity play, String word, String hit) throws Exception {
		tapHolding(play.findViewById(R.id.searchbar).findViewById(19));
		SearchBarActivity search = next(play);
		AutoCompleteTextView edit = ((SearchBar) search.findViewById(R.id.searchbar)).getEditView();
		edit.setText(word);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(() -> findText(root(search), hit) != null, 5000));
		return search;
	}

	/** Discovery tab → play circle → search for the name's first word → the circle's row: the circle's page. */
	CircleDetailActivity openCircle(MainActivity main, String name) throws Exception {
		PlayCircleActivity play = openPlayCircle(main);
		// Only the first word is typed, so "Film Club" searches for "Film", and the full name must
		// appear among the results before its row is tapped.
		tap(root(searchCircles(play, name.split(" ")[0], name)), name);
		// The circle's page is taken from the play-circle screen's started intents.
		return next(play);
	}

	/** A user in no circle: the home's "find circles" → 兴趣 → 兴趣·交流, the list of circles that recruit hosts. */
	PublicCircleActivity recruitingCircles(MainActivity main) throws Exception {
		View find = main.circleHomeFragment.getView().findViewById(R.id.find_circle_textview);
		assertTrue("find circles shown", waitFor(find::isShown, 5000));
		tapHolding(find);
		Activity categories = next(main);
		// Each category level loads before it can be tapped, hence the wait before each tap.
		assertTrue(waitFor(() -> findText(root(categories), "兴趣") != null, 5000));
		tap(root(categories), "兴趣");
		assertTrue(waitFor(() -> findText(root(categories), "兴趣·交流") != null, 5000));
		tap(root(categories), "兴趣·交流");
		return next(categories);
	}

	/** Whether the home tab's circle feed lists a topic with this text (the rows draw it themselves, not as a TextView's text). */
	static java.util.function.BooleanSupplier feedShows(MainActivity main, String text) {
		// A supplier rather than a value, so each poll of waitFor searches the fragment's current
		// view again.
		return () -> feedHas(main.circleHomeFragment.getView(), text);
	}

	static boolean feedHas(View v, String text) {
		// Every adapter item of a shown list is checked, including items scrolled out of view, by
		// comparing the model's txtContent exactly.
		if (v instanceof AdapterView && v.isShown()) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++)
				if (list.getItemAtPosition(i) instanceof CircleMainModel
						&& text.equals(((CircleMainModel) list.getItemAtPosition(i)).txtContent))
					return true;
		}
		// An AdapterView is also a ViewGroup, so the search carries on into its rows and into any
		// nested lists.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (feedHas(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The shown feed row of the topic with this text, or null. */
	static View feedRow(View v, String text) {
		if (v instanceof AdapterView && v.isShown()) {
			AdapterView<?> list = (AdapterView<?>) v;
			// Only visible positions have child views, so the child index is offset by the first
			// visible one; with the first visible at 2, item 4 is child 2.
			for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++)
				if (list.getItemAtPosition(i) instanceof CircleMainModel
						&& text.equals(((CircleMainModel) list.getItemAtPosition(i)).txtContent))
					return list.getChildAt(i - list.getFirstVisiblePosition());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View row = feedRow(((ViewGroup) v).getChildAt(i), text);
				if (row != null)
					return row;
			}
		return null;
	}

	/** A circle made by another client of the user: {@code type} 1 public, 2 private; returns its id. */
	static String apiCircle(String[] user, String name, int type) throws Exception {
		// The labels and categoryId are fixed, and type is sent as text, for example "2" for a
		// private circle.
		return post("circle-addCircle", session(user[2], user[3]), "name", name, "circleType", String.valueOf(type),
				"description", "A circle about " + name + " for everyone who likes it.", "labels", "2", "categoryId", "2")
				.get("circleId").getAsString();
	}

	/** A public circle (interest · exchange) whose host resigned, so it recruits a host; returns its id. */
	static String recruitingCircle(String[] owner, String name) throws Exception {
		// This is the same request as apiCircle with a different category, followed by the owner
		// resigning as host so the circle has none.
		String id = post("circle-addCircle", session(owner[2], owner[3]), "name", name, "circleType", "1", "description",
				"A circle about " + name + " for everyone who likes it.", "labels", "2", "categoryId", "1011").get("circleId").getAsString();
		post("circleMember-hostResign", session(owner[2], owner[3]), "circleId", id);
		return id;
	}
}
