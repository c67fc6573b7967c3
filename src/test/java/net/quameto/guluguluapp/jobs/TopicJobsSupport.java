/*
 * Gives the topic job tests a shared toolkit in three layers. HTTP calls play other clients: they
 * create circles, topics and replies and read back feeds, floors, votes, reports and points.
 * Navigation helpers drive the discovery, circle, topic, compose and album screens, and view
 * searches find, tap and pick items by their visible text. Circles are made over HTTP and their
 * names kept in a static map, because openCircle finds a circle by searching for its name. Screen
 * helpers return the activity each tap starts so callers can chain them, and results between
 * activities are handed over by hand with receiveResult.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.activity.SendActivity;
import net.quameto.guluguluapp.common.send.ui.AddTextView;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the topic job tests share: circles, topics and replies made by other clients over HTTP,
 * reading the backend's answers, and driving the circle and topic screens as a user does.
 */
abstract class TopicJobsSupport extends AppTestSupport {

	// ---- other clients and the backend ----

	/** The names of the circles made here, by id. */
	static final Map<String, String> names = new HashMap<>();

	/** A public circle created by the first user, the others joined; returns its id. */
	static String circle(String[] creator, String[]... members) throws Exception {
		// The name is "Hikers" plus creator[2], e.g. creator "u7" gives "Hikersu7"; a second
		// circle by the same creator gets the same name, which the name search cannot tell apart.
		String id = post("circle-addCircle", session(creator[2], creator[3]), "name", "Hikers" + creator[2],
				"circleType", "1", "description", "walks and hikes").get("circleId").getAsString();
		// Static, so a name kept here is still found by openCircle in any later test within the
		// same run.
		names.put(id, "Hikers" + creator[2]);
		// Each member joins with their own session; with no members the creator is alone in the
		// circle.
		for (String[] m : members)
			post("circleMember-joinCircle", session(m[2], m[3]), "circleId", id);
		return id;
	}

	/** A topic posted by the user; returns its id. */
	static String topic(String[] user, String circleId, String text) throws Exception {
		return post("topic-create", session(user[2], user[3]), "circleId", circleId, "content", text).get("topicId")
				.getAsString();
	}

	/** A reply in the topic posted by the user; returns its id. */
	static String reply(String[] user, String topicId, String text) throws Exception {
		// The reply is sent as bbs markup whose pid is the topic id; the text is spliced in
		// unescaped, so callers pass text without markup characters.
		return post("post-processPost", session(user[2], user[3]), "type", "1", "body",
				"<bbs type=\"11\" pid=\"" + topicId + "\"><txt>" + text + "</txt></bbs>").get("postId").getAsString();
	}

	/** The topics of the circle's feed as the user gets them. */
	static JsonArray topics(String[] user, String circleId) {
		// Only the first 20 topics come back, since pageSize is 20.
		return call(() -> post("circleContent-getCircleContent", session(user[2], user[3]), "circleId", circleId,
				"filterCondition", "4", "pageSize", "20")).getAsJsonArray("datalist");
	}

	/** A floor of the topic as the user gets it. */
	static JsonObject floor(String[] user, String topicId, int floor) {
		// With pageSize 1 the post list holds just the asked floor; get(0) throws when that floor
		// does not exist.
		return call(() -> post("topicPost-getPostList", session(user[2], user[3]), "topicId", topicId, "floorIndex",
				String.valueOf(floor), "pageSize", "1", "isUp", "1")).getAsJsonArray("postList").get(0).getAsJsonObject();
	}

	/** The vote counts of the topic's opening post, as the user gets them, e.g. "[0, 1]". */
	static String votes(String[] user, String topicId) {
		// One count per vote item in order; two items with 0 and 1 votes give "[0, 1]" by
		// List.toString.
		List<Integer> counts = new ArrayList<>();
		for (JsonElement item : floor(user, topicId, 0).getAsJsonObject("content").getAsJsonObject("avote")
				.getAsJsonArray("items"))
			counts.add(item.getAsJsonObject().get("voteCount").getAsInt());
		return counts.toString();
	}

	/** The circle's report list as its host gets it. */
	static String reports(String[] host, String circleId) {
		// Returned as the whole JSON text, so tests can check it with contains.
		return call(() -> post("circleContent-getCircleReportList", session(host[2], host[3]), "circleId", circleId))
				.toString();
	}

	/** The signed-in user's point records, asked with the app's own login. */
	static String points() {
		// Unlike the other calls, this uses the session the app itself holds, read through
		// XmppUtils, and not a user array's first token.
		return call(() -> post("score-getBalanceRecord", session(XmppUtils.getCurrentUserName(), XmppUtils.getToken())))
				.toString();
	}

	/**
	 * Lets the lambdas below throw checked exceptions.
	 */
	interface Call {
		JsonObject run() throws Exception;
	}

	/**
	 * Checked exceptions become RuntimeException, so these helpers can run inside waitFor lambdas
	 * without a try block.
	 */
	private static JsonObject call(Call call) {
		try {
			return call.run();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- screens ----

	/** Discover tab → browse circles → search the circle's name → the circle's page. */
	CircleDetailActivity openCircle(MainActivity main, String circleId) throws Exception {
		// Null for a circle not made through circle(), and the search below would then be for
		// null.
		String name = names.get(circleId);
		Activity play = openDiscoverTile(main, 1);
		// The search bar's child with id 19 starts the search screen followed next.
		tap(play.findViewById(R.id.searchbar).findViewById(19));
		Activity search = follow(play, 2000);
		AutoCompleteTextView edit = ((SearchBar) search.findViewById(R.id.searchbar)).getEditView();
		edit.setText(name);
		// The search runs on the keyboard's search action; there is no button to tap.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View found = search.findViewById(R.id.refreshlistview);
		assertTrue("found", waitFor(() -> shown(found, name) != null, 5000));
		tap(found, name);
		// The circle page is looked for among the activities started from the play screen, not the
		// search screen.
		CircleDetailActivity page = follow(play, 2000);
		// The title bar's right button (id 16) shows only once the circle has loaded; openMenuItem
		// taps the same view.
		assertTrue("circle loaded", waitFor(() -> homeFragment(page).getView().findViewById(16).isShown(), 5000));
		return page;
	}

	/** Discover tab → the tile at the index (of find_array); the screen it opens. */
	static <T extends Activity> T openDiscoverTile(MainActivity main, int index) throws Exception {
		tap(main.getWindow().getDecorView(), res().getString(R.string.tap_03));
		String tile = res().getStringArray(R.array.find_array)[index];
		// Waits for the tile to be shown, since the discovery fragment fills in after the tab
		// switch.
		assertTrue(waitFor(() -> shown(main.discoveryMainFragment.getView(), tile) != null, 5000));
		tap(main.discoveryMainFragment.getView(), tile);
		return follow(main, 2000);
	}

	static Fragment homeFragment(CircleDetailActivity page) {
		return page.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	/** Opens the circle page's bottom menu (its title bar's right button) and picks an item; returns the screen it starts. */
	<T extends Activity> T openMenuItem(CircleDetailActivity page, String item) throws Exception {
		// The menu opens as a dialog, the latest one, from which pick chooses the item.
		tap(homeFragment(page).getView().findViewById(16));
		pick(ShadowDialog.getLatestDialog(), item);
		return follow(page, 2000);
	}

	/** Opens the circle and, from its feed, the topic. */
	TopicPostActivity openTopic(MainActivity from, String circleId, String text) throws Exception {
		CircleDetailActivity feed = openCircle(from, circleId);
		// The feed may cut long text short; shown still matches it by its drawn prefix.
		assertTrue("in the feed", waitFor(() -> shown(feed, text) != null, 5000));
		tap(feed.getWindow().getDecorView(), text);
		TopicPostActivity read = follow(feed, 3000);
		assertTrue("topic shown", waitFor(() -> shown(read, text) != null, 5000));
		return read;
	}

	/** Floors (sent posts) the topic screen holds. */
	static int floors(TopicPostActivity read) {
		int n = 0;
		// Only items with a floor index of 0 or more count: items with indexes -1, 0 and 1 give 2.
		for (int i = 0; i < read.getAdapter().getCount(); i++)
			if (((TopicPost) read.getAdapter().getItem(i)).getFloorindex() >= 0)
				n++;
		return n;
	}

	/** Opens the reply screen from the topic's bottom bar and fills in text and a photo. */
	SendActivity compose(TopicPostActivity read, String text) throws Exception {
		tap(read.getWindow().getDecorView(), res().getString(R.string.speak));
		SendActivity send = follow(read, 2000);
		type(send, text);
		attachPhoto(send);
		return send;
	}

	/** Sends the reply or edit; the screen brings the topic back to the front (onNewIntent), which takes the post. */
	static void sendAndReturn(TopicPostActivity read, SendActivity send) throws Exception {
		// The title bar's right text button sends the post.
		tap(send.getTitlebar().getRightTextBnt());
		assertTrue(waitFor(send::isFinishing, 5000));
		// Consumes the started intent; the topic screen must be what the send screen started.
		Intent back = shadowOf(send).getNextStartedActivity();
		assertEquals(TopicPostActivity.class.getName(), back.getComponent().getClassName());
		// Robolectric does not bring the topic screen back by itself, so onNewIntent is delivered
		// by hand, and that is how it takes the new post.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(read, back);
	}

	static void type(SendActivity send, String text) {
		((AddTextView) send.findViewById(R.id.edittext_veiw_root)).getEditText().setText(text);
	}

	/** The photo file last attached. */
	File photo;

	/** Picks "photo album" on the compose screen; in the album (the device's, holding the photo) ticks the photo and confirms. */
	void attachPhoto(SendActivity send) throws Exception {
		// A unique name per call, so photos attached in one test never overwrite each other.
		photo = new File(send.getCacheDir(), "photo" + System.nanoTime() + ".png");
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		// One pixel set, so the image is not uniform.
		image.setRGB(3, 4, 0xff8800);
		ImageIO.write(image, "png", photo);
		// The album reads its pictures from PictureStore, registered next with authority "media"
		// and serving this file.
		PickerJobsTest.PictureStore.picture = photo;
		// External storage must read as mounted before the album lists pictures.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(PickerJobsTest.PictureStore.class).create("media");
		tap(send.getWindow().getDecorView(), res().getString(R.string.add_picture));
		// Item 1 of topicpost_addpictures_array is the photo album option, and it starts the album
		// for a result.
		pick(ShadowDialog.getLatestDialog(), res().getStringArray(R.array.topicpost_addpictures_array)[1]);
		// Kept as the request intent, so receiveResult below can match it.
		Intent request = shadowOf(send).getNextStartedActivityForResult().intent;
		LocalImageActivity album = start(request);
		// Opens the "Camera" folder, where PictureStore's photo appears.
		pick(album.getWindow().getDecorView(), "Camera");
		assertTrue(waitFor(() -> album.getGridFragment(0).getGridView().getChildCount() > 0, 5000));
		// Ticks the first photo's select mark; tapping the photo itself would not select it.
		tap(album.getGridFragment(0).getGridView().getChildAt(0).findViewById(R.id.select_imageview));
		tap(album.findViewById(R.id.ok_view));
		assertTrue(album.isFinishing());
		// Hands the album's result to the send screen, which attaches the photo.
		shadowOf(send).receiveResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	/** Waits for the screen to finish and hands its result to the screen that started it. */
	static void returnResult(Activity to, Activity from, long ms) throws Exception {
		assertTrue(from + " finished", waitFor(from::isFinishing, ms));
		// The result is delivered with a new intent naming the finished screen's class, built here
		// in place of the request.
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	// ---- views ----

	static Resources res() {
		return RuntimeEnvironment.getApplication().getResources();
	}

	/** The shown view with the text, also among the app's self-drawn text views (which may cut it short). */
	static View shown(Activity on, String text) {
		return shown(on.getWindow().getDecorView(), text);
	}

	static View shown(View view, String text) {
		// A hidden view and everything under it are skipped.
		if (!view.isShown())
			return null;
		if (view instanceof EndSplitTextView) {
			String drawn = drawnText((EndSplitTextView) view);
			// A self-drawn view matches if its drawn text starts the wanted text or ends with it.
			// For example, "walks and hikes" drawn as "walks and…" is stripped to "walks and",
			// which the wanted text starts with. Empty drawn text is skipped, since every text
			// starts with "".
			if (!drawn.isEmpty() && (text.startsWith(drawn) || drawn.endsWith(text)))
				return view;
		} else if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		// Children are searched depth-first and the first match wins.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The segments the view draws, joined, without a trailing ellipsis. */
	private static String drawnText(EndSplitTextView view) {
		// The view keeps its drawn segments in a private field lines, which is null before layout
		// and then gives "".
		List<List<String>> lines = ReflectionHelpers.getField(view, "lines");
		StringBuilder s = new StringBuilder();
		if (lines != null)
			for (List<String> line : lines)
				for (String segment : line)
					s.append(segment);
		// Strips one trailing "..." or "…" so that a prefix compare works.
		return s.toString().replaceAll("(\\.\\.\\.|…)$", "");
	}

	/** The list row showing the text. */
	static View row(Activity on, String text) {
		View v = shown(on, text);
		assertNotNull("not shown: " + text, v);
		// Climbs until the parent is an AdapterView; the view returned is the row itself.
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		return v;
	}

	/** Taps the shown text. */
	static void tap(View root, String text) {
		View v = shown(root, text);
		assertNotNull("not shown: " + text, v);
		click(v);
	}

	/** Clicks the view, or the nearest clickable view (or list row) holding it. */
	static void click(View v) {
		// Climbs to the nearest clickable ancestor. On reaching a list row it taps the row through
		// the list instead, because rows are handled by the list's item listener.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) { // a list row: the list handles the tap
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				tapItem(list, list.getPositionForView(v));
				return;
			}
			v = (View) v.getParent();
		}
		// With no clickable ancestor, this taps the topmost view reached.
		tap(v);
	}

	/** Picks the item with the text in the dialog. */
	static void pick(Dialog dialog, String text) throws InterruptedException {
		pick(dialog.getWindow().getDecorView(), text);
	}

	/** Picks the item with the text in the list or grid within the view (or taps it when it is no list). */
	static void pick(View root, String text) throws InterruptedException {
		// Settles before and after, so the dialog or list is laid out first and the tap's effects
		// run before returning.
		settle(200);
		AdapterView<?> list = listWith(root, text);
		// When no list holds the text, a plain tap is made, which asserts that the text is shown.
		if (list == null)
			tap(root, text);
		else
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Rows are built fresh from the adapter rather than taken from the visible
				// children, so items scrolled out of view are found too; the first match wins.
				View row = list.getAdapter().getView(i, null, list);
				if (holds(row, text)) {
					tapItem(list, i);
					break;
				}
			}
		settle(300);
	}

	private static AdapterView<?> listWith(View view, String text) {
		// Only a list with an adapter is searched, and an outer list is checked before the lists
		// nested in it.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (holds(list.getAdapter().getView(i, null, list), text))
					return list;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = listWith(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static boolean holds(View view, String text) {
		// An exact match that, unlike shown, does not ask whether the view is shown: fresh adapter
		// rows are not attached.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (holds(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** The popup menu the feed's adapter opened for the row. */
	static PopupWindow popupMenu(View row) {
		Adapter adapter = ((AdapterView<?>) row.getParent()).getAdapter();
		// Unwraps a list with headers, since the field is kept on the inner adapter.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return ReflectionHelpers.getField(adapter, "popupMenu");
	}

	/** The text of the app's last toast (its own popup toast), or "". */
	static String toast() {
		Object popup = ReflectionHelpers.getStaticField(ToastUtil.class, "toast");
		return popup == null ? "" : ((TextView) ReflectionHelpers.getField(popup, "textView")).getText().toString();
	}

	static void clearToast() {
		Object popup = ReflectionHelpers.getStaticField(ToastUtil.class, "toast");
		if (popup != null)
			((TextView) ReflectionHelpers.getField(popup, "textView")).setText("");
	}
}
