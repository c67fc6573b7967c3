/*
 * Gives the event job tests a shared base: a @Before step mounts a storage card with free space,
 * and enter stores a login and walks the launch chain to the main screen. Static helpers create
 * circles and events as other clients through post requests, then find, tap and read the event
 * screens. Every tap, long press and row tap first runs frames over the whole window, so pagers
 * finish their scrolls before the touch lands. Lookups walk view trees depth first and return the
 * first match. Text is also read from an EndSplitTextView's drawn segments and from the ToastUtil
 * popup, both by reflection.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.huodong.activity.FindHuodongActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.ui.IconTextButton;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** What the event job tests share: circles and events set up by other clients, and driving the event screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class EventSupport extends AppTestSupport {

	/**
	 * Values are in milliseconds: HOUR is 3,600,000 and DAY is 86,400,000. They place the event
	 * start, end and sign-up closing times.
	 */
	static final long HOUR = 3600_000L, DAY = 24 * HOUR;

	/**
	 * Counts the circles newCircle makes in this JVM. The count is appended to each name, so two
	 * circles differ even when their nanoTime digits repeat.
	 */
	private static int circles;

	/** A phone with its storage card in and room on it, as the crop screen and the voice recorder need. */
	@Before
	public void storageMounted() {
		// Runs before every test of the subclasses, so each test starts with the card mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers stats for the card's directory: 1,048,576 blocks, with 524,288 free and
		// 524,288 available. Half the card is free, so free-space checks pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
	}

	/** signIn, stopping as soon as the main screen is up (stored login, launcher, auto-login, main screen). */
	MainActivity enter(String[] user) throws Exception {
		// Stores a login before the launch so the first screens sign in by themselves. Entries 0,
		// 1 and 2 go in raw. The other fields are MD5 digests of entries 0 and 1, plus entry 1's
		// digest run through DesUtil.encrypt with entry 0.
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]), DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0, Md5Hex.md5Hex(user[0])));
		// Gets this package's launcher intent, the one tapping the app icon gives. If the package
		// declares none, the result is null, the loop never runs and the assertion fails.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// Starts at most five screens. Each screen that is not the main screen hands over the
		// intent it started next, within 30000 ms. The loop ends on the main screen, on a null
		// intent, or after five hops.
		for (int step = 0; intent != null && step < 5 && !(activity instanceof MainActivity); step++) {
			activity = start(intent);
			if (!(activity instanceof MainActivity)) {
				intent = nextStarted(activity, 30000);
			}
		}
		// The message names the last activity reached, or null, so a stall in the launch chain
		// shows where it stopped.
		assertTrue("reached " + activity, activity instanceof MainActivity);
		return (MainActivity) activity;
	}

	/** A public circle created by the user over HTTP, the others given joining it; returns its id. */
	static String newCircle(String[] owner, String[]... members) throws Exception {
		// The name joins a fixed prefix, the last five digits of nanoTime and the counter. For
		// example, nanoTime ending 12345 on the third circle gives the prefix plus 123453. The
		// owner's entries 2 and 3 make the session, and the id comes from the response's circleId.
		String id = post("circle-addCircle", session(owner[2], owner[3]), "name", "活动圈" + System.nanoTime() % 100000 + (++circles),
				"circleType", "1", "description", "一起出去玩").get("circleId").getAsString();
		for (String[] m : members) {
			// Each member joins with its own session; the responses are not checked.
			post("circleMember-joinCircle", session(m[2], m[3]), "circleId", id);
		}
		return id;
	}

	/**
	 * An event created by another client as ActivitySendTask sends it: starting in a day, two hours
	 * long, sign-up closing an hour before; signUpType 1 open, 2 by invitation; fee 0 is free.
	 */
	static String newEvent(String[] creator, String circleId, String title, int signUpType, int fee) throws Exception {
		// Creates the same event with the city fixed to the default one.
		return newEvent(creator, circleId, title, signUpType, fee, "广州");
	}

	static String newEvent(String[] creator, String circleId, String title, int signUpType, int fee, String city) throws Exception {
		// Example with now = T: start is T + 86,400,000 and end is start + 7,200,000. Sign-up
		// closes at start − 3,600,000, 23 hours from now, so sign-up is still open while the test
		// runs.
		long start = System.currentTimeMillis() + DAY;
		// All times are sent as decimal millisecond strings. isFree is "1" only when fee is 0, so
		// fee 30 sends isFree "0" and fee "30". The new event's id is read from the response's
		// data field.
		return post("activity-addActivity", session(creator[2], creator[3]), "circleId", circleId, "title", title,
				"detail", "早上八点集合，自带午餐", "startTime", "" + start, "endTime", "" + (start + 2 * HOUR), "signUpType", "" + signUpType,
				"city", city, "address", "白云山南门广场", "addressLocationX", "0.0", "addressLocationY", "0.0",
				"signUpEndTime", "" + (start - HOUR), "isLimitMemberCount", "0", "memberCount", "0", "isFree", fee == 0 ? "1" : "0",
				"fee", "" + fee).get("data").getAsString();
	}

	/** The organiser moves the event's times (another client's updateActivity), e.g. into the past to end it. */
	static void moveEvent(String[] organiser, String id, String circleId, String title, long start, long end) throws Exception {
		// Besides the new times, every other field is sent again with fixed values: open sign-up,
		// free, fee 0, and the default city and address. This also resets those fields. Sign-up
		// again closes an hour before start, so moving start into the past closes sign-up too.
		post("activity-updateActivity", session(organiser[2], organiser[3]), "id", id, "circleId", circleId, "title", title,
				"detail", "早上八点集合，自带午餐", "startTime", "" + start, "endTime", "" + end, "signUpType", "1", "city", "广州",
				"address", "白云山南门广场", "signUpEndTime", "" + (start - HOUR), "isLimitMemberCount", "0", "memberCount", "0",
				"isFree", "1", "fee", "0");
	}

	/** The event's start as the lists show it (date and time), from another client's detail request. */
	static String startTime(String[] user, String id) throws Exception {
		// Reads startTime as epoch milliseconds from the detail response.
		long start = post("activity-getActivityById", session(user[2], user[3]), "activityId", id).get("startTime").getAsLong();
		// Formats in the JVM's default time zone, to the minute with zero padding, so the result
		// can be compared with the list text.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start));
	}

	/** The circle tab of the main screen: the feed of the user's circle. */
	static View home(MainActivity main) {
		// Returns null while the fragment has no view yet; callers pass the result on to row
		// searches.
		return main.circleHomeFragment.getView();
	}

	/** The event's card in the circle tab's feed, once shown. */
	static View eventCard(MainActivity main, String title) throws InterruptedException {
		// Polls up to 5000 ms for the card. The row is looked up again after the wait because the
		// lambda's result is not kept.
		assertTrue("no card " + title, waitFor(() -> CircleJobsSupport.feedRow(home(main), title) != null, 5000));
		return CircleJobsSupport.feedRow(home(main), title);
	}

	/**
	 * Opens the event by a tap on its card in the circle tab's feed, once loaded: on its details, or
	 * for an event under way or over on its discussion.
	 */
	static HuodongDetailActivity openEvent(MainActivity main, String title) throws Exception {
		// The card's tap goes through CircleJobsSupport, and the detail screen it starts is taken
		// up within 5000 ms.
		CircleJobsSupport.tap(eventCard(main, title));
		HuodongDetailActivity detail = follow(main, 5000);
		TextView circleName = ((Titlebar) detail.findViewById(R.id.huodong_detail_title_bar)).getTitleTV();
		// The title bar's text filling in marks the event as loaded. On a timeout, the message
		// carries the current app toast to show why.
		assertTrue("event not shown: " + toast(), waitFor(() -> circleName.getText().length() > 0, 5000));
		return detail;
	}

	/** The main screen's Discover tab, then its "Find events" tile. */
	static FindHuodongActivity findEvents(MainActivity main) throws Exception {
		// Finds the tab by its label, R.string.tap_03, and taps it through the text tap below, so
		// frames run first.
		tap(main, main.getString(R.string.tap_03));
		// Taps the tile whose label is index 2 of find_array; the screen it starts is awaited up
		// to 2000 ms.
		CircleJobsSupport.tap(main.discoveryMainFragment.getView(), main.getResources().getStringArray(R.array.find_array)[2]);
		return follow(main, 2000);
	}

	/**
	 * A pager scrolls to the page a tab (or the app) chose over the frames Android draws; Robolectric
	 * draws none, so before each tap the pagers in the window are given their frames until they rest.
	 */
	static void frames(View v) {
		if (v instanceof ViewPager) {
			// ViewPager keeps its scroll state in the private mScroller field, which is read by
			// reflection.
			Scroller scroller = ReflectionHelpers.getField(v, "mScroller");
			// Each pass advances the main looper by 16 ms, about one frame, and lets the pager
			// apply the scroller's position. After 100 passes, 1.6 s of simulated time, it stops
			// even if the scroll is unfinished.
			for (int i = 0; i < 100 && !scroller.isFinished(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				v.computeScroll();
			}
			// One more call, made once the scroller has finished, lets the pager complete the
			// scroll on its page.
			v.computeScroll();
		}
		// Recurses into every child, so pagers nested inside other views are handled too.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			frames(((ViewGroup) v).getChildAt(i));
		}
	}

	/** AppTestSupport's tap, long press and list-row tap, on the window as a user sees it after those frames. */
	protected static void tap(View view) {
		// Runs frames from the root, so pagers anywhere in the window settle, not only those above
		// the view. These statics hide the base class's, so calls in subclasses of this class come
		// here.
		frames(view.getRootView());
		AppTestSupport.tap(view);
	}

	/**
	 * Same order as tap: frames over the list's window first, then the base class's row tap.
	 */
	protected static void tapItem(AdapterView<?> list, int position) {
		frames(list.getRootView());
		AppTestSupport.tapItem(list, position);
	}

	protected static void longPress(View view) {
		frames(view.getRootView());
		AppTestSupport.longPress(view);
	}

	/** The text of the detail page's left or right bottom button (R.id.left_btn / right_btn). */
	static String button(Activity detail, int id) {
		// Casts without a check, so the id must name an IconTextButton in the activity or this
		// throws.
		return ((IconTextButton) detail.findViewById(id)).getText();
	}

	/** The inner list of a pull-to-refresh list. */
	static ListView list(Activity activity, int id) {
		// The id must name a RefreshListView; its wrapped ListView holds the adapter the row
		// helpers read.
		return ((RefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The position of the list's first row showing the text, or -1. */
	static int rowWith(ListView list, String text) {
		// A null adapter gives -1.
		ListAdapter ad = list.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Rows are built fresh from the adapter with no recycled view, so rows scrolled off
			// screen are checked too. The first match wins, so with duplicates the lowest position
			// is returned.
			View row = ad.getView(i, null, list);
			if (row != null && containsText(row, text)) {
				return i;
			}
		}
		return -1;
	}

	/** The first list under the view with a row showing the text, or null. */
	static ListView listWith(View v, String text) {
		// Only shown lists count. The list itself is checked before its children, in order, so the
		// outermost and earliest match is returned.
		if (v instanceof ListView && v.isShown() && rowWith((ListView) v, text) >= 0) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView f = listWith(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Clicks the row of the list showing the text. */
	static void clickRow(AdapterView<?> list, String text) throws Exception {
		// Rows are built fresh as in rowWith, and the first one containing the text is tapped,
		// followed by 300 ms to settle. With no match the error gives the row count, for example
		// "no row X in 0" for an empty list.
		ListAdapter ad = (ListAdapter) list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, (ViewGroup) list);
			if (row != null && containsText(row, text)) {
				tapItem(list, i);
				settle(300);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + ad.getCount());
	}

	static boolean containsText(View v, String text) {
		// Matches a substring of the raw text; visibility is not checked, unlike in
		// shownContaining.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (containsText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Clicks the shown view with the text (or its clickable parent). */
	static void tap(Activity activity, String text) throws Exception {
		tap(decor(activity), text);
	}

	static void tap(View root, String text) throws Exception {
		// Tries an exact findText match first, then any shown text view containing the text.
		View v = findText(root, text);
		if (v == null) {
			v = shownContaining(root, text);
		}
		assertNotNull("no " + text, v);
		// Labels usually sit inside clickable rows or buttons, so this climbs to the nearest
		// clickable ancestor. If there is none, it stops at the top view, whose parent is not a
		// View, and taps that.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		tap(v);
		// Allows 300 ms for whatever the tap started to run.
		settle(300);
	}

	/** The shown text view whose text contains the text, or null. */
	static View shownContaining(View v, String text) {
		// The text is tested before visibility; EndSplitTextView text is read from its drawn
		// segments through shownText.
		if (v instanceof TextView && shownText((TextView) v).contains(text) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shownContaining(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The text a text view shows; a post's EndSplitTextView draws its text in segments of its own. */
	static String shownText(TextView v) {
		// Ordinary text views give their text directly.
		if (!(v instanceof EndSplitTextView)) {
			return v.getText().toString();
		}
		StringBuilder s = new StringBuilder();
		// The private lines field holds one list of segments per drawn line; if it is null, the
		// result is an empty string.
		List<List<String>> lines = ReflectionHelpers.getField(v, "lines");
		for (int i = 0; lines != null && i < lines.size(); i++) {
			// Segments are joined with no separator, so lines [[ab, c], [d]] give abcd, and a
			// phrase broken across lines still matches.
			for (String segment : lines.get(i)) {
				s.append(segment);
			}
		}
		return s.toString();
	}

	static View decor(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Clicks the dialog's yes button ("确认"/"确定"/"加入"...) of the YesNoDialog shown last. */
	static void confirm(String yes) throws Exception {
		// Uses the last dialog ShadowDialog recorded, with its decor view as the root for the text
		// tap.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yes);
	}

	/** Clicks the row at the position in the list dialog (BottomDialog) shown last. */
	static void clickDialogItem(int position) throws Exception {
		// Takes the row by position from the dialog's ListViewWithoutScroll and taps it after
		// frames; 300 ms then let the choice take effect.
		tap(((ListViewWithoutScroll) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_listview)).getItemView(position));
		settle(300);
	}

	/** Picks the item with the given text in the bottom menu dialog (BottomMenuDialog) shown last. */
	static void clickMenuItem(String text) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		// Takes the first AdapterView that has an adapter in the dialog's window as the menu grid.
		AdapterView<?> grid = findAdapterView(d.getWindow().getDecorView());
		assertNotNull("no menu", grid);
		ListAdapter ad = (ListAdapter) grid.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// Skips items that are not BottomMenuItem; the label must equal the text exactly, not
			// merely contain it.
			if (ad.getItem(i) instanceof BottomMenuItem && text.equals(((BottomMenuItem) ad.getItem(i)).getText())) {
				tapItem(grid, i);
				settle(300);
				return;
			}
		}
		// The error gives the item count, so an empty menu reads "in 0".
		throw new AssertionError("no " + text + " in " + ad.getCount());
	}

	private static AdapterView<?> findAdapterView(View v) {
		// Views without an adapter are passed over, so an empty AdapterView ahead of the grid does
		// not hide it.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> f = findAdapterView(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The text of the app's own toast (ToastUtil's popup) showing now. */
	static String toast() {
		try {
			// ToastUtil's static toast field holds the popup; it is read by reflection with access
			// forced.
			Field f = ToastUtil.class.getDeclaredField("toast");
			f.setAccessible(true);
			Object popup = f.get(null);
			// Gives an empty string when no popup has been created yet.
			if (popup == null) {
				return "";
			}
			// The popup's own textView field carries the message text.
			Field t = popup.getClass().getDeclaredField("textView");
			t.setAccessible(true);
			return ((TextView) t.get(popup)).getText().toString();
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test at once rather than reading as no toast.
			throw new AssertionError(e);
		}
	}

	/** Waits until the app's toast shows the text. */
	static boolean toastIs(String text) throws InterruptedException {
		// Requires an exact match, polled for up to 5000 ms.
		return waitFor(() -> text.equals(toast()), 5000);
	}

	/** A small PNG on the phone, as the album holds it. */
	static String picture() throws Exception {
		// nanoTime in the name makes each picture a new file in the app's external files
		// directory, which the mounted card provides.
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "poster" + System.nanoTime() + ".png");
		// Creates the directory if it is missing; the result is not checked.
		f.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 240; y++) {
				// Each pixel gets 7x + 3y masked to 24 bits; for example x 10, y 20 gives
				// 0x000082. The largest value, at (319, 239), is 2950 = 0x000B86, so red stays 0
				// and the image is an uneven gradient.
				img.setRGB(x, y, (x * 7 + y * 3) & 0xffffff);
			}
		}
		ImageIO.write(img, "png", f);
		// Returns the absolute path, as a picker hands a file back.
		return f.getAbsolutePath();
	}
}
