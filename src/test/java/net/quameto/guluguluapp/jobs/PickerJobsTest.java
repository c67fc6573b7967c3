package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationActivity;
import net.quameto.guluguluapp.module.common.TakePhotoTransferActivity;
import net.quameto.guluguluapp.module.friend.activity.ChangeCoverActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.activity.SingleChatActivity;
import net.quameto.guluguluapp.module.image.CutImageActivity;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.video.NetworkVideoActivity2;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.module.video.PlayUrlMakerActivity;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.MainTabView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 76–78: the pickers other jobs use: crop a picture, pick and play a web video, pick a city or a place. */
public class PickerJobsTest extends AppTestSupport {

	/** The text of the app's last toast ("" when none). */
	private static String toast() throws Exception {
		Field f = net.quameto.guluguluapp.util.ToastUtil.class.getDeclaredField("toast");
		f.setAccessible(true);
		Object popup = f.get(null);
		if (popup == null)
			return "";
		Field t = popup.getClass().getDeclaredField("textView");
		t.setAccessible(true);
		return ((android.widget.TextView) t.get(popup)).getText().toString();
	}

	/** Clicks the list row (of a list or a ListViewWithoutScroll) showing the text. */
	private static void clickListRow(View root, String text) throws InterruptedException {
		assertTrue(text, waitFor(() -> findText(root, text) != null, 5000));
		View row = findText(root, text);
		while (!(row.getParent() instanceof AbsListView || row.getParent() instanceof ListViewWithoutScroll))
			row = (View) row.getParent();
		if (row.getParent() instanceof ListViewWithoutScroll) {
			tap(row);
			return;
		}
		AbsListView list = (AbsListView) row.getParent();
		tapItem(list, list.getPositionForView(row));
	}

	/** A fake device picture store: one album ("Camera") holding one picture, the file given. */
	public static class PictureStore extends ContentProvider {
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = projection[i].equals("_data") ? picture.getAbsolutePath()
						: projection[i].equals("bucket_display_name") ? "Camera" : projection[i].startsWith("date") ? 0 : 1;
			c.addRow(row);
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A finger tap at (x, y) on the view. */
	private static void tap(View view, float x, float y) {
		reach(view);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The title and back button of a screen's title bar: the title shows, and back closes the screen. */
	private static void titledAndBack(Activity screen, String title) {
		Titlebar bar = screen.findViewById(R.id.titlebar);
		assertNotNull(findText(bar, title));
		tap(bar.findViewById(14));
		assertTrue(screen.isFinishing());
	}

	/**
	 * Job 76: from my zone's cover (Me tab, my header, long press on the cover), web pictures open with their title
	 * and back; the photo album lists the device's album, and its picture is cropped and handed back as the new cover.
	 */
	@Test
	public void cropPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = signIn(newUser("crop"));
		PictureStore.picture = new File(main.getCacheDir(), "picked.png");
		BufferedImage picture = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = picture.createGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 600, 400);
		g.dispose();
		ImageIO.write(picture, "png", PictureStore.picture);
		Robolectric.buildContentProvider(PictureStore.class).create("media");

		PersonalZoneActivity zone = openMyZone(main);
		longPress(zone.findViewById(R.id.zone_top_bg));
		ChangeCoverActivity cover = follow(zone, 2000);

		clickListRow(cover.getWindow().getDecorView(), "Web images");
		titledAndBack(follow(cover, 2000), main.getString(R.string.network_image));
		clickListRow(cover.getWindow().getDecorView(), "Photo album");
		LocalImageActivity album = follow(cover, 2000);
		assertNotNull(findText(album.findViewById(R.id.titlebar), main.getString(R.string.photos)));
		clickListRow(album.getWindow().getDecorView(), "Camera");
		assertTrue(waitFor(() -> album.getGridFragment(0).getGridView().getChildCount() > 0, 5000));
		tap(album.getGridFragment(0).getGridView().getChildAt(0));
		Intent picked = nextStarted(album, 2000);
		assertEquals(ChangeCoverActivity.class.getName(), picked.getComponent().getClassName());
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(cover, picked);

		CutImageActivity cut = follow(cover, 2000);
		Field ready = CutImageActivity.class.getDeclaredField("cropReady");
		ready.setAccessible(true);
		assertTrue(toast(), waitFor(() -> {
			try {
				return ready.getBoolean(cut);
			} catch (IllegalAccessException e) {
				return false;
			}
		}, 5000));
		tap(cut.findViewById(R.id.cutimage_ok_btn));
		Intent back = nextStarted(cut, 3000);
		assertEquals(ChangeCoverActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(cut.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(cover, back);
		assertTrue(cover.isFinishing());
		String path = shadowOf(cover).getResultIntent().getStringExtra("path");
		assertNotNull(toast(), path);
		assertNotNull(BitmapFactory.decodeFile(path));
	}

	/**
	 * Job 76, the camera: the relay screen opens the camera; when Android recreates the relay while the camera is
	 * open (low memory), the photo taken is still handed back, not reported as cancelled.
	 */
	@Test
	public void cameraRelaySurvivesRecreation() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		TakePhotoTransferActivity.launch(caller, Uri.fromFile(new File(caller.getCacheDir(), "photo.jpg")), 200, MediaStore.ACTION_IMAGE_CAPTURE);
		ActivityController<TakePhotoTransferActivity> relay = Robolectric.buildActivity(TakePhotoTransferActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(relay.get()).getNextStartedActivity().getAction());
		relay.recreate();
		assertFalse(relay.get().isFinishing());
		shadowOf(relay.get()).callOnActivityResult(200, Activity.RESULT_OK, null);
		assertTrue(relay.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(relay.get()).getResultCode());
	}

	/** Job 76, the video recorder: the relay hands back the recording's result also when started with a code other than 200. */
	@Test
	public void videoRelayHandsBackResult() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		TakePhotoTransferActivity.launch(caller, Uri.fromFile(new File(caller.getCacheDir(), "clip.mp4")), 300, MediaStore.ACTION_VIDEO_CAPTURE);
		TakePhotoTransferActivity relay = Robolectric.buildActivity(TakePhotoTransferActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		shadowOf(relay).callOnActivityResult(300, Activity.RESULT_OK, null);
		assertTrue(relay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(relay).getResultCode());
	}

	/** A friend of a new viewer posts the web video (title, url); the viewer's chat opens the web video picker and searches the keyword. */
	private NetworkVideoActivity2 searchWebVideos(String title, String keyword, String url) throws Exception {
		String[] a = newUser("viewer"), b = newUser("poster");
		post("relationship-makeFriends", session(b[2], b[3]), "friendUserId", a[2]);
		String circleId = post("circle-addCircle", session(b[2], b[3]), "name", "视频圈" + b[2], "circleType", "1", "description", "看视频")
				.get("circleId").getAsString();
		post("topic-create", session(b[2], b[3]), "circleId", circleId, "content",
				"<msg><txt>" + title + "</txt><vdo url=\"" + url + "\" thm=\"\" desc=\"猫咪\" dur=\"01:30\" src=\"咕噜\"/></msg>");
		NetworkVideoActivity2 videos = start(attach(openChat(signIn(a)), "Web videos"));
		SearchBar search = videos.findViewById(R.id.search_bar);
		search.getEditView().setText(keyword);
		tap(search.getSearchButton());
		return videos;
	}

	/** Job 77: the web video picker finds the videos users posted and hands the chosen one back; playing resolves its address. */
	@Test
	public void pickAndPlayWebVideo() throws Exception {
		String url = "http://video.example/cat" + System.nanoTime() + ".html";
		NetworkVideoActivity2 videos = searchWebVideos("猫咪视频合集", "猫咪", url);
		View row = waitForText(videos.getWindow().getDecorView(), "猫咪视频合集");
		while (row.findViewById(R.id.videoimg) == null)
			row = (View) row.getParent();
		tap(row.findViewById(R.id.videoimg));
		PlayUrlMakerActivity maker = follow(videos, 2000);
		assertTrue(waitFor(() -> maker.isFinishing(), 5000));
		Intent play = shadowOf(maker).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(url, play.getDataString());

		clickListRow(videos.getWindow().getDecorView(), "猫咪视频合集");
		assertTrue(videos.isFinishing());
		assertEquals(10002, shadowOf(videos).getResultCode());
		NetworkVideoItemModel picked = (NetworkVideoItemModel) shadowOf(videos).getResultIntent()
				.getSerializableExtra(CircleConstants.selectedVideoKey());
		assertEquals(url, picked.getPlayurl());
	}

	/** Job 77: the first tab's found videos stay listed when the user opens the second tab. */
	@Test
	public void webVideoTabsKeepTheirLists() throws Exception {
		String title = "狗狗视频" + System.nanoTime();
		NetworkVideoActivity2 videos = searchWebVideos(title, title, "http://video.example/dog" + System.nanoTime() + ".html");
		View pager = videos.findViewById(R.id.tabpageview);
		waitForText(pager, title);
		tapRow(pager, "热门");
		assertTrue(waitFor(() -> countText(pager, title) == 2, 5000)); // the first tab's row and the second's
	}

	/** Job 78: the city picker goes from a province to one of its cities and hands both back. */
	@Test
	public void pickCity() throws Exception {
		PersonalZoneActivity zone = openMyZone(signIn(newUser("city")));
		tap(zone.findViewById(R.id.zone_top_portrait));
		Activity info = follow(zone, 2000);
		clickListRow(info.getWindow().getDecorView(), "Home city");
		PlaceChooseActivity places = follow(info, 2000);
		clickListRow(places.findViewById(R.id.province_list), "广东");
		clickListRow(places.findViewById(R.id.city_list), "深圳");
		assertTrue(places.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		assertEquals("深圳", shadowOf(places).getResultIntent().getStringExtra("city"));
		assertEquals("广东", shadowOf(places).getResultIntent().getStringExtra("province"));
	}

	/**
	 * Job 78: with location on, the city picker (a new event's city, from the circle tab's menu) offers the located
	 * city, and tapping it hands it back.
	 */
	@Test
	public void pickLocatedCity() throws Exception {
		String[] a = newUser("located");
		post("circle-addCircle", session(a[2], a[3]), "name", "同城圈" + a[2], "circleType", "1", "description", "同城活动");
		MainActivity main = signIn(a);
		View menu = main.circleHomeFragment.getView().findViewById(16);
		assertTrue(waitFor(menu::isShown, 5000));
		tap(menu);
		TopicJobsSupport.pick(ShadowDialog.getLatestDialog(), main.getResources().getStringArray(R.array.circle_home_normal_array)[2]);
		Activity create = follow(main, 5000);
		PeopleJobsSupport.tap(create.findViewById(R.id.huodong_city_layout));
		PlaceChooseActivity places = follow(create, 2000);
		View located = places.findViewById(R.id.province_list).findViewById(R.id.place_name);
		assertTrue(waitFor(() -> "北京".equals(((android.widget.TextView) located).getText().toString()), 5000));
		tap(located);
		assertTrue(places.isFinishing());
		assertEquals("北京", shadowOf(places).getResultIntent().getStringExtra("city"));
	}

	/**
	 * Job 78: in a chat with a friend (chat tab → contacts → the friend), the input bar's more button → Location opens
	 * the place picker; a tap on the map picks the point under it, a tap on its address sends it into the chat,
	 * which shows it and hands it to the friend's queue.
	 */
	@Test
	public void pickPlaceOnMap() throws Exception {
		String[] a = newUser("place"), b = newUser("friend");
		post("relationship-makeFriends", session(b[2], b[3]), "friendUserId", a[2]);
		SingleChatActivity chat = openChat(signIn(a));
		Intent pick = attach(chat, "Location");
		LocationActivity map = start(pick);

		View view = map.findViewById(R.id.bmapView);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		tap(view, x + 100, y - 100);
		settle(300);
		// the address bubble stands 28 dp over the picked point, which the map now centres
		tap(view, x, y - 30 * map.getResources().getDisplayMetrics().density);
		assertTrue(map.isFinishing());
		Intent result = shadowOf(map).getResultIntent();
		double latitude = result.getDoubleExtra("addresslocationx", 0), longitude = result.getDoubleExtra("addresslocationy", 0);
		assertTrue(latitude > 39.9087 && latitude < 39.92);
		assertTrue(longitude > 116.3975 && longitude < 116.41);
		String address = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
		shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), result);
		waitForText(chat.getWindow().getDecorView(), address); // the chat shows the location message
		String[] got = {""};
		assertTrue(got[0], waitFor(() -> {
			try {
				return (got[0] = post("chat-retrieveMessage", session(b[2], b[3])).getAsJsonArray("suc").toString())
						.contains("\"loc\":{\"address\":\"" + address);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000));
	}

	/** Me tab → my header: my zone. */
	private static PersonalZoneActivity openMyZone(MainActivity main) throws Exception {
		View tab = findText(main.getWindow().getDecorView(), main.getString(R.string.tap_04));
		while (!(tab instanceof MainTabView))
			tab = (View) tab.getParent();
		tap(tab, 5, 5);
		assertTrue(waitFor(() -> main.meMainFragment.isVisible(), 2000));
		tap(main.findViewById(R.id.me_main_header_content_layout));
		return follow(main, 2000);
	}

	/** Chat tab → contacts → the user's (only) friend: the chat with the friend. */
	private static SingleChatActivity openChat(MainActivity main) throws Exception {
		String friend = post("relationship-getFriendsByFilter", session(XmppUtils.getCurrentUserName(), XmppUtils.getToken())).getAsJsonArray("data").get(0)
				.getAsJsonObject().get("nickname").getAsString();
		View tab = findText(main.getWindow().getDecorView(), main.getString(R.string.tap_02));
		while (!(tab instanceof MainTabView))
			tab = (View) tab.getParent();
		tap(tab, 5, 5);
		tap(main.findViewById(R.id.tempchat_btns_contact));
		Activity contacts = follow(main, 5000);
		View row = waitForText(contacts.getWindow().getDecorView(), friend);
		while (!row.hasOnClickListeners())
			row = (View) row.getParent();
		tap(row);
		return follow(contacts, 5000);
	}

	/** The chat input bar's more button, then the named attach item; the picker the chat starts. */
	private static Intent attach(SingleChatActivity chat, String item) throws Exception {
		tap(chat.findViewById(R.id.pv_more));
		settle(300);
		tap(((View) waitForText(chat.getWindow().getDecorView(), item).getParent()).findViewById(R.id.chat_way_item_image));
		return nextStarted(chat, 2000);
	}

	/** How many shown views have the text. */
	private static int countText(View view, String text) {
		int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown() ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			n += countText(((ViewGroup) view).getChildAt(i), text);
		return n;
	}

	/** The shown view with the text, once shown (within 5 s). */
	private static View waitForText(View root, String text) throws InterruptedException {
		assertTrue(text, waitFor(() -> findText(root, text) != null, 5000));
		return findText(root, text);
	}
}
