package net.quameto.guluguluapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.activity.Send_DynamicShareActivity;
import net.quameto.guluguluapp.common.send.ui.AddTextView;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.YoYoService;
import net.quameto.guluguluapp.module.friend.activity.AddFriendByTraversingActivity;
import net.quameto.guluguluapp.module.friend.activity.ChangeCoverActivity;
import net.quameto.guluguluapp.module.friend.activity.FindFriendActivity;
import net.quameto.guluguluapp.module.friend.activity.FriendCircleActivity;
import net.quameto.guluguluapp.module.friend.activity.InputSignatureActivity;
import net.quameto.guluguluapp.module.friend.activity.ModifyPersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.OnlinePeopleActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalJoinedObjectActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.activity.RelatedOfMeActivity;
import net.quameto.guluguluapp.module.friend.activity.SayHiActivity;
import net.quameto.guluguluapp.module.friend.activity.VisitorActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.MessageReceiveCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenu;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** People jobs 46–50, 54, 55: find friends, someone's zone, my space, the friends' feed, my profile, visitors, joined topics and events. */
public class PeopleJobsTest extends PeopleJobsSupport {

	/**
	 * Job 46: find new friends by nickname and among the people nearby (whose filter "women only" drops him), then
	 * open one's zone; on the "through time" map I throw my avatar and someone who pressed the button nearby lately comes on.
	 */
	@Test
	public void findFriendByNicknameAndNearby() throws Exception {
		String[] me = newUser("finder"), other = newUser("Zebra");
		post("user-updateUserLocation", session(other[2], other[3]), "locationX", "116.40", "locationY", "39.91");
		String nick = nickname(other);
		XmppUtils.disconnect(); // the XMPP session an earlier test left open
		MainActivity main = signIn(me);
		FindFriendActivity find = openTile(main, 5);

		// search by nickname: the search bar opens the search screen, the typed word goes to findByNickname
		Intent zone = searchZone(find, nick);
		Assert.assertEquals(PersonalZoneActivity.class.getName(), zone.getComponent().getClassName());
		Assert.assertEquals(other[2], userNameOf(zone));

		// the people nearby: the first menu row, located by the GPS stand-in
		tap(((ListViewWithoutScroll) find.findViewById(R.id.listview)).getItemView(0));
		OnlinePeopleActivity nearby = follow(find, 2000);
		Assert.assertTrue(waitFor(() -> row(nearby.getListView(), nick) >= 0, 5000));
		tap(findFirst(nearby.getWindow().getDecorView(), Titlebar.class).getRightBtn());
		ListViewWithoutScroll filters = findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListViewWithoutScroll.class);
		tap(filters.getItemView(1)); // 只看女生
		Assert.assertTrue(waitFor(() -> row(nearby.getListView(), nick) < 0, 5000));

		// the "through time" map: the second menu row; the user leaves it (back) and the system destroys it
		touch(((ListViewWithoutScroll) find.findViewById(R.id.listview)).getItemView(1));
		Intent open = nextStarted(find, 2000);
		Assert.assertNotNull(open);
		ActivityController<AddFriendByTraversingActivity> map = Robolectric.buildActivity(AddFriendByTraversingActivity.class, open).setup();
		settle(500);
		Assert.assertNotNull(findText(map.get().getWindow().getDecorView(), map.get().getString(R.string.add_friend_by_through)));
		// he pressed the button nearby lately; I throw my avatar to the right edge: getUserByButtomStatus brings him onto my map
		post("user-setButtonStatus", session(other[2], other[3]), "locationX", "116.40", "locationY", "39.91");
		listenForPushes(me);
		throwToRightEdge(map.get().findViewById(R.id.add_friend_by_traversing_self_avatar));
		Assert.assertTrue(waitFor(() -> findText(map.get().getWindow().getDecorView(), nick) != null, 5000));
		touch(findFirst(map.get().getWindow().getDecorView(), Titlebar.class).getLeftBtn());
		Assert.assertTrue(map.get().isFinishing());
		map.pause().stop().destroy();
	}

	/** Waits for the app's XMPP login as the user and runs the service the app started, which listens for the pushes. */
	private static void listenForPushes(String[] user) throws InterruptedException {
		Assert.assertTrue(waitFor(() -> XmppUtils.isConnected() && XmppUtils.getConnection().getUser().startsWith(user[2] + "@"), 15000));
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (YoYoService.class.getName().equals(service.getComponent().getClassName()))
				Robolectric.buildService(YoYoService.class, service).create();
	}

	/** A finger presses the view and throws it to the right edge of the screen, half way up. */
	private static void throwToRightEdge(View v) throws InterruptedException {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		Assert.assertTrue("not on screen: " + v, v.isShown() && v.getWidth() > 0 && y < root.getHeight());
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE,
					x + (root.getWidth() - 1 - x) * step / 5, y - y / 2 * step / 5, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, root.getWidth() - 1, y / 2, 0));
		settle(300);
	}

	/** Job 47: open someone's zone, follow them and say hi. */
	@Test
	public void zoneFollowAndSayHi() throws Exception {
		String[] me = newUser("visitor"), other = newUser("Owner");
		String nick = nickname(other);
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openZone(main, nick);
		Assert.assertTrue(waitFor(() -> findText(zone.getWindow().getDecorView(), nick) != null, 5000));

		// follow: the button under the cover
		TextView hint = zone.findViewById(R.id.zone_top_who_lookat_me_hint);
		Assert.assertEquals(zone.getString(R.string.follow), hint.getText().toString());
		touch(zone.findViewById(R.id.zone_top_who_lookat_me_layout));
		Assert.assertTrue(waitFor(() -> zone.getString(R.string.cancle_follow).equals(hint.getText().toString()), 5000));
		Assert.assertTrue(post("relationship-getFansByFilter", session(other[2], other[3])).toString().contains(me[2]));

		// say hi: the title bar's right button, as they are no friend yet
		tap(zone.findViewById(16));
		SayHiActivity hi = follow(zone, 2000);
		((LabelEditView) hi.findViewById(R.id.sayhi_editview)).getEditText().setText("hello there");
		tap(hi.findViewById(R.id.sayhi_sent_btn));
		Assert.assertTrue(waitFor(hi::isFinishing, 20000));
		Assert.assertTrue(post("chat-retrieveMessage", session(other[2], other[3])).toString().contains("hello there"));
	}

	/** Job 47: someone's cover opens their info page. */
	@Test
	public void zoneCoverOpensInfo() throws Exception {
		String[] me = newUser("onlooker"), other = newUser("covered");
		String nick = nickname(other);
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openZone(main, nick);
		Assert.assertTrue(waitFor(() -> findText(zone.getWindow().getDecorView(), nick) != null, 5000));
		touch(zone.findViewById(R.id.zone_top_bg));
		PersonalInfoActivity info = follow(zone, 2000);
		Assert.assertEquals(other[2], ((UserItem) info.getIntent().getParcelableExtra("UserItem")).getUsername());
	}

	/** Job 47: someone who blacklisted me: following fails with the server's message and no say-hi is offered. */
	@Test
	public void followRefusedWhenBlacklisted() throws Exception {
		String[] me = newUser("pest"), other = newUser("private");
		post("relationship-putUserToBlacklist", session(other[2], other[3]), "forbiddenUserId", me[2]);
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openZone(main, nickname(other));
		TextView hint = zone.findViewById(R.id.zone_top_who_lookat_me_hint);
		Assert.assertTrue(waitFor(() -> hint.isShown(), 5000));
		touch(zone.findViewById(R.id.zone_top_who_lookat_me_layout));
		Assert.assertTrue(waitFor(() -> "对方已把你加入黑名单".equals(toastText()), 5000));
		Assert.assertEquals(zone.getString(R.string.follow), hint.getText().toString());
		Assert.assertEquals(View.GONE, findFirst(zone.getWindow().getDecorView(), Titlebar.class).getRightBtn().getVisibility());
		Assert.assertFalse(asSignedIn("relationship-getConcernsByFilter").contains(other[2]));
	}

	/**
	 * Job 48: my zone (Me tab, my header) lays out my earlier post, also when opened again; I post to my personal
	 * space and the post shows in my zone and on the server.
	 */
	@Test
	public void postToMySpace() throws Exception {
		String[] me = newUser("poster");
		for (String body : new String[] { "an earlier post", "another post", "a third post" })
			post("post-processPost", session(me[2], me[3]), "type", "3", "body", body);
		MainActivity main = signIn(me);
		tap(findFirst(myZone(main).getWindow().getDecorView(), Titlebar.class).getLeftBtn());
		PersonalZoneActivity zone = myZone(main);
		longPress(zone.findViewById(R.id.share_headerview_release_ib));
		Send_DynamicShareActivity send = follow(zone, 2000);
		((AddTextView) send.findViewById(R.id.edittext_veiw_root)).getEditText().setText("my first zone post");
		tap(send.findViewById(17));
		Assert.assertTrue(waitFor(() -> asObserver("sharing-getUserSharingPost", "userId", me[2]).contains("my first zone post"), 8000));
		// the send screen brings the zone back to the front (single top) with the sent post
		reorderToFront(send, zone);
		Assert.assertTrue(row(zone.getListView(), "my first zone post") >= 0);
	}

	/** Opens my zone from the Me tab's header; its list lays out a row of my posts. */
	private static PersonalZoneActivity myZone(MainActivity main) throws Exception {
		PersonalZoneActivity zone = openMyZone(main);
		Assert.assertTrue(waitFor(() -> findFirst(zone.getListView(), TopicPostItemView.class) != null, 5000));
		return zone;
	}

	/** Job 49: read the friends' feed; a friend's comment on my post shows as "related to me", and opens the post's comments. */
	@Test
	public void friendFeedAndRepliesToMe() throws Exception {
		String[] me = newUser("reader"), friend = newUser("pal");
		post("relationship-makeFriends", session(friend[2], friend[3]), "friendUserId", me[2]);
		post("post-processPost", session(friend[2], friend[3]), "type", "3", "body", "news from my pal");
		String myPost = post("post-processPost", session(me[2], me[3]), "type", "3", "body", "my own news").get("postId").getAsString();
		MainActivity main = signIn(me);
		tab(main, R.string.tap_02);
		touch(main.findViewById(R.id.tempchat_btns_family_dynamic));
		FriendCircleActivity feed = follow(main, 2000);
		Assert.assertTrue(waitFor(() -> row(feed.getListView(), "news from my pal") >= 0, 5000));
		Assert.assertTrue(row(feed.getListView(), "my own news") >= 0);

		// the friend comments on my post; the app pulls its notices (as on a push) and shows the count
		post("post-processPost", session(friend[2], friend[3]), "body", "<msg type=\"32\" pid=\"" + myPost + "\"><txt>nice one</txt></msg>");
		MessageReceiveCenter.receiveMsg();
		View related = feed.findViewById(R.id.friend_circle_header_related_layout);
		Assert.assertTrue(waitFor(() -> related.getVisibility() == View.VISIBLE, 5000));
		Assert.assertEquals("1", ((TextView) feed.findViewById(R.id.friend_circle_header_related_count)).getText().toString());
		tap(related);
		RelatedOfMeActivity replies = follow(feed, 2000);
		Assert.assertTrue(waitFor(() -> row(replies.getListView(), "nice one") >= 0, 5000));
		clickRow(replies.getListView(), "nice one");
		Assert.assertEquals(TopicPostCommentActivity.class.getName(), nextStarted(replies, 5000).getComponent().getClassName());
	}

	/** Job 50: edit my profile: the avatar (camera, cut), the signature (its own screen) and the birthday (date dialog) reach the server. */
	@Test
	public void editProfile() throws Exception {
		String[] me = newUser("editor");
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openMyZone(main);
		touch(zone.findViewById(R.id.zone_top_bg)); // my cover
		ModifyPersonalInfoActivity modify = follow(zone, 2000);
		ListViewWithoutScroll rows = modify.findViewById(R.id.modify_personal_info_info_lvws);

		// the avatar: its row → take a photo → the camera's picture, cut to size → uploaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		touch(modify.findViewById(R.id.modify_personal_info_avatar_layout));
		touch(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), modify.getString(R.string.takePhoto)));
		Intent camera = shadowOf(modify).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		shadowOf(modify).receiveResult(camera, Activity.RESULT_OK, null);
		Activity cut = follow(modify, 2000);
		touch(cut.findViewById(R.id.cutimage_ok_btn));
		reorderToFront(cut, modify);
		Assert.assertTrue(waitFor(() -> asObserver("user-getUserProfile", "userId", me[2]).contains("portraitUrl"), 5000));
		reach(rows.getItemView(rows.getAdapter().getCount() - 1)); // the new avatar keeps its size: the last row stays on screen
		touch(modify.findViewById(R.id.modify_personal_info_avatar_layout)); // the row beside the picture: the photo sheet again
		Assert.assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), modify.getString(R.string.takePhoto)));
		ShadowDialog.getLatestDialog().dismiss();

		tap(rows.getItemView(5));
		InputSignatureActivity signature = follow(modify, 2000);
		((EditText) signature.findViewById(R.id.edittextview)).setText("sunny days");
		tap(signature.findViewById(17));
		returnResult(modify, signature);
		Assert.assertTrue(waitFor(() -> asObserver("user-getUserProfile", "userId", me[2]).contains("sunny days"), 5000));
		Assert.assertNotNull(findText(rows, "sunny days"));
		tap(rows.getItemView(5)); // its editor again starts from the saved signature
		InputSignatureActivity again = follow(modify, 2000);
		Assert.assertEquals("sunny days", ((EditText) again.findViewById(R.id.edittextview)).getText().toString());

		tap(rows.getItemView(3));
		DateDialog birthday = (DateDialog) ShadowDialog.getLatestDialog();
		birthday.setDateString("1990-05-20");
		tap(birthday.findViewById(R.id.date_dialog_ok_btn));
		Assert.assertTrue(waitFor(() -> asObserver("user-getUserProfile", "userId", me[2]).contains("1990-05-20"), 5000));
		tap(rows.getItemView(3)); // the 31st, then a month on: June has no 31st, so its last day is kept
		birthday = (DateDialog) ShadowDialog.getLatestDialog();
		birthday.setDateString("1990-05-31");
		tap(birthday.findViewById(R.id.date_dialog_month).findViewById(R.id.down_imageview));
		settle(1000);
		tap(birthday.findViewById(R.id.date_dialog_ok_btn));
		Assert.assertTrue(waitFor(() -> asObserver("user-getUserProfile", "userId", me[2]).contains("1990-06-30"), 5000));

		touch(modify.findViewById(R.id.modify_personal_info_bg_layout)); // the cover row opens the cover picker
		Assert.assertEquals(ChangeCoverActivity.class.getName(), nextStarted(modify, 2000).getComponent().getClassName());
	}

	/** Job 54: see who visited my zone; the filter "women" keeps only the women among them. */
	@Test
	public void visitorsOfMyZone() throws Exception {
		String[] me = newUser("host"), woman = newUser("lady"), man = newUser("gent");
		post("user-updateUserProfile", session(woman[2], woman[3]), "gender", "0");
		for (String[] u : new String[][] { woman, man })
			post("user-getZoneData", session(u[2], u[3]), "userId", me[2]);
		String lady = nickname(woman), gent = nickname(man);
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openMyZone(main);
		TextView hint = zone.findViewById(R.id.zone_top_who_lookat_me_hint);
		Assert.assertTrue(waitFor(() -> "2人看过我".contentEquals(hint.getText()), 5000));
		touch(zone.findViewById(R.id.zone_top_who_lookat_me_layout));
		VisitorActivity visitors = follow(zone, 2000);
		Assert.assertTrue(waitFor(() -> row(visitors.getListView(), lady) >= 0 && row(visitors.getListView(), gent) >= 0, 5000));

		tap(findFirst(visitors.getWindow().getDecorView(), Titlebar.class).getRightBtn());
		BottomMenu filters = findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BottomMenu.class);
		Assert.assertTrue(waitFor(() -> findFirst(filters, GridView.class) != null, 2000)); // the pager lays out its page
		tapItem(findFirst(filters, GridView.class), 0); // the first cell of the menu's grid: women
		Assert.assertTrue(waitFor(() -> row(visitors.getListView(), gent) < 0, 5000));
		clickRow(visitors.getListView(), lady);
		Intent ladyZone = nextStarted(visitors, 2000);
		Assert.assertEquals(woman[2], userNameOf(ladyZone));
	}

	/** Job 55: from someone's zone, see the topics and the events they joined. */
	@Test
	public void joinedTopicsAndEvents() throws Exception {
		String[] me = newUser("looker"), other = newUser("joiner");
		String o = session(other[2], other[3]);
		String circle = post("circle-addCircle", o, "name", "hikers" + System.nanoTime() % 100000, "description", "walks").get("circleId").getAsString();
		post("topic-create", o, "circleId", circle, "content", "best trails nearby");
		long start = System.currentTimeMillis() + 86_400_000L;
		post("activity-addActivity", o, "circleId", circle, "title", "sunday hike", "startTime", "" + start, "endTime", "" + (start + 3_600_000L));
		String nick = nickname(other);
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openZone(main, nick);
		Assert.assertTrue(waitFor(() -> findText(zone.getWindow().getDecorView(), nick) != null, 5000));

		touch(zone.findViewById(R.id.zone_top_action_btn_topic));
		PersonalJoinedObjectActivity topics = follow(zone, 2000);
		Assert.assertTrue(waitFor(() -> row(topics.getListView(), "best trails nearby") >= 0, 5000));
		touch(zone.findViewById(R.id.zone_top_action_btn_huodong));
		PersonalJoinedObjectActivity events = follow(zone, 2000);
		Assert.assertTrue(waitFor(() -> row(events.getListView(), "sunday hike") >= 0, 5000));
	}
}
