package net.quameto.guluguluapp.jobs;

import net.quameto.guluguluapp.util.share.WeichatUtils;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.activity.ChatBaseActivity;
import net.quameto.guluguluapp.module.friend.activity.ChatRoomLimitedHintActivity;
import net.quameto.guluguluapp.module.friend.activity.ChatRoomListActivity;
import net.quameto.guluguluapp.module.friend.activity.GroupChatActivity;
import net.quameto.guluguluapp.module.friend.activity.InitiateChatActivity;
import net.quameto.guluguluapp.module.friend.activity.SingleChatActivity;
import net.quameto.guluguluapp.module.friend.activity.StrangerActivity;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.fragment.ChooseOrganizationFragment;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.MainTabView;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.chatview.ShareLayout;
import net.quameto.guluguluapp.util.ReloginManager;
import net.quameto.guluguluapp.wxapi.WXEntryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

/** Chat: conversations, one-to-one and room chat over the backend's queues and the XMPP F01 push. */
public class ChatJobsTest extends AppTestSupport {

	private static long lastXmppLogin;

	/**
	 * Jobs 38, 39: another user's text and picture reach the conversation list and the chat screen through
	 * the F01 push and chat-retrieveMessage; the reply, typed on a German phone, lands in the sender's queue with
	 * a decimal-point order number, and with delivery and read marks.
	 */
	@Test
	public void oneToOneChat() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙");
		String bs = session(b[2], b[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);

		send(bs, "m-b-1", "suc", a[2], "S01", "\"txt\":\"你好甲\"");
		Assert.assertTrue("text in the list", waitFor(() -> findText(root, "你好甲") != null, 15000));
		String pic = uploadPicture(bs);
		send(bs, "m-b-2", "suc", a[2], "S04", "\"img\":{\"url\":\"" + pic + "\",\"thm\":\"" + pic + "\"}");
		Assert.assertTrue("picture in the list", waitFor(() -> findText(root, "[图片]") != null, 15000));

		SingleChatActivity chat = openConversation(main);
		View screen = chat.getWindow().getDecorView();
		Assert.assertNotNull(findText(screen, "你好甲"));
		Assert.assertTrue("picture shown", waitFor(() -> shownPicture(screen) != null, 10000));

		Locale.setDefault(Locale.GERMANY); // a phone set to German writes decimals with a comma
		((TextView) chat.findViewById(R.id.pv_edittext)).setText("你好乙");
		touch(chat.findViewById(R.id.pv_send));
		JsonObject got = waitForQueue(bs, "suc", 10000);
		JsonObject reply = got.getAsJsonArray("suc").get(0).getAsJsonObject();
		Assert.assertEquals("你好乙", reply.get("txt").getAsString());
		Assert.assertTrue(reply.toString(), reply.get("odn").getAsString().matches("\\d+#\\d+\\.\\d+"));
		Assert.assertEquals(a[2], reply.get("sender").getAsString());
		String marks = got.getAsJsonArray("ntf").toString();
		Assert.assertTrue(marks, marks.contains("{\"code\":\"S01\",\"rpt\":\"m-b-1\"}") && marks.contains("m-b-2"));
		Assert.assertTrue(marks, marks.contains("{\"code\":\"S02\",\"rpt\":\"m-b-1,m-b-2\"}"));
	}

	/** Job 40: the user picks two friends, the room is created, and messages go both ways between the members. */
	@Test
	public void groupChat() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙"), c = newUser("丙");
		String bs = session(b[2], b[3]), cs = session(c[2], c[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		post("relationship-makeFriends", cs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		openTab(main, R.string.tap_02);
		touch(main.findViewById(R.id.tempchat_btns_contact));
		Activity contacts = follow(main, 5000);
		touch(((Titlebar) contacts.findViewById(R.id.contact_titlebar)).getRightBtn());
		InitiateChatActivity picker = follow(contacts, 5000);
		ChooseOrganizationFragment list = (ChooseOrganizationFragment) picker.getSupportFragmentManager()
				.findFragmentById(R.id.choose_organization_fragment_layout);
		Assert.assertTrue("friends listed", waitFor(() -> list.contactAdapter.getItems().size() == 2, 10000));
		tap(waitForRow(picker.getWindow().getDecorView(), b[2]));
		tap(waitForRow(picker.getWindow().getDecorView(), c[2]));
		tap(picker.findViewById(R.id.choose_organization_ok_button));
		GroupChatActivity room = follow(picker, 10000);
		View screen = room.getWindow().getDecorView();
		touch(room.findViewById(R.id.pv_voice)); // to talking and back to typing: the keyboard opens again
		touch(room.findViewById(R.id.pv_voice));
		InputMethodManager ime = (InputMethodManager) room.getSystemService(Context.INPUT_METHOD_SERVICE);
		Assert.assertTrue("keyboard shown", waitFor(() -> shadowOf(ime).isSoftInputVisible(), 2000));

		((TextView) room.findViewById(R.id.pv_edittext)).setText("大家好");
		touch(room.findViewById(R.id.pv_send));
		for (String s : new String[] {bs, cs}) {
			JsonArray muc = waitForQueue(s, "muc", 10000).getAsJsonArray("muc");
			Assert.assertTrue(muc.toString(), muc.toString().contains("\"txt\":\"大家好\""));
		}
		String roomId = muc(bs).get("roomid").getAsString();
		send(bs, "m-room-1", "muc", roomId, "M01", "\"txt\":\"乙来了\"");
		Assert.assertTrue("member's message shown", waitFor(() -> findText(screen, "乙来了") != null, 15000));
	}

	/**
	 * Job 41: the chat tab's search finds a message in the local history by a keyword, also by one with a bracket,
	 * and by two words that the message holds only as one run, whose row then draws.
	 */
	@Test
	public void searchChatHistory() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙"), c = newUser("丙");
		String bs = session(b[2], b[3]), cs = session(c[2], c[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		post("relationship-makeFriends", cs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		send(bs, "m-s-1", "suc", a[2], "S01", "\"txt\":\"周六去春游吧\"");
		Assert.assertTrue(waitFor(() -> findText(root, "周六去春游吧") != null, 15000));
		send(cs, "m-s-2", "suc", a[2], "S01", "\"txt\":\"周六去(春游)吧\"");
		Assert.assertTrue(waitFor(() -> findText(root, "周六去(春游)吧") != null, 15000));

		tap(((Titlebar) main.findViewById(R.id.tempchat_titlebar)).getRightBtn());
		Activity history = follow(main, 5000);
		history.getWindow().getCallback().onWindowFocusChanged(true); // the window gets focus once shown
		Activity search = follow(history, 5000);
		((TextView) search.findViewById(R.id.search_key_edit)).setText("春游");
		tap(search.findViewById(R.id.do_search_btn));
		View results = search.getWindow().getDecorView();
		Assert.assertTrue("found", waitFor(() -> findText(results, "周六去春游吧") != null, 5000));
		((TextView) search.findViewById(R.id.search_key_edit)).setText("春游)");
		tap(search.findViewById(R.id.do_search_btn));
		Assert.assertTrue("found with the bracket", waitFor(() -> findText(results, "周六去(春游)吧") != null
				&& findText(results, "周六去春游吧") == null, 5000));
		((TextView) search.findViewById(R.id.search_key_edit)).setText("春 游");
		tap(search.findViewById(R.id.do_search_btn));
		Assert.assertTrue("found by two words", waitFor(() -> findText(results, "周六去春游吧") != null, 5000));
		results.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Job 42: a stranger's message waits under "new friends"; the user blacklists the stranger there, and the
	 * stranger's next message is refused.
	 */
	@Test
	public void blacklistStranger() throws Exception {
		String[] a = newUser("甲"), c = newUser("丙");
		String cs = session(c[2], c[3]);
		MainActivity main = signInWithPush(a);
		openTab(main, R.string.tap_02);
		send(cs, "m-x-1", "suc", a[2], "S01", "\"txt\":\"加个好友吧\"");
		Assert.assertTrue(waitFor(() -> main.findViewById(R.id.tempchat_newfriend_redpoint).isShown(), 15000));
		touch(main.findViewById(R.id.tempchat_btns_new_friend));
		StrangerActivity strangers = follow(main, 5000);
		View screen = strangers.getWindow().getDecorView();
		Assert.assertTrue(waitFor(() -> findText(screen, "加个好友吧") != null, 5000));
		longPressRow(screen, "加个好友吧");
		tapText(latestDialog(), "加入黑名单");
		tapText(latestDialog(), strangers.getString(R.string.yes));
		JsonObject refused = waitForRefusal(cs, a[2], 5000);
		Assert.assertEquals(refused.toString(), 0, refused.get("status").getAsInt());
	}

	/** Long-presses the list row that shows the text. */
	private static void longPressRow(View root, String text) {
		View row = findText(root, text);
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, reach(row), position, position);
	}

	/** Job 38: a friend's picture-and-text message with a source line shows its picture at the tall size. */
	@Test
	public void pictureAndTextWithSource() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙");
		String bs = session(b[2], b[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		send(bs, "m-r-1", "suc", a[2], "S12", "\"rtx\":{\"pos\":0,\"rnd\":0,\"desc\":\"春季新品上市\",\"src\":\"乙的小店\"}");
		Assert.assertTrue(waitFor(() -> findText(root, "春季新品上市") != null, 15000));
		SingleChatActivity chat = openConversation(main);
		View[] source = {null};
		Assert.assertTrue(waitFor(() -> (source[0] = findText(chat.getWindow().getDecorView(), "乙的小店")) != null, 10000));
		ShareLayout card = (ShareLayout) source[0].getParent();
		Assert.assertEquals((int) chat.getResources().getDimension(R.dimen.a_196), card.getImageView().getLayoutParams().height);
	}

	/** Job 38: a conversation is muted from its long-press menu, and the menu then offers to unmute it. */
	@Test
	public void muteAndUnmuteConversation() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙");
		String bs = session(b[2], b[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		send(bs, "m-m-1", "suc", a[2], "S01", "\"txt\":\"吵不吵\"");
		Assert.assertTrue(waitFor(() -> findText(root, "吵不吵") != null, 15000));
		java.util.Set<String> banned = BackendServer.get().store().users.get(a[2]).bannedFriends;
		for (String action : new String[] {"屏蔽", "取消屏蔽"}) {
			longPressRow(root, "吵不吵");
			tapText(latestDialog(), action);
			Assert.assertTrue(action, waitFor(() -> banned.contains(b[2]) == "屏蔽".equals(action), 5000));
			settle(500);
		}
	}

	/**
	 * Job 43: the chat tab's header opens the contacts, which list the friend under the nickname's letter, and a touch
	 * on that letter in the side index brings its group to the top; the user gives the friend an alias (long press →
	 * alias screen); the backend keeps it.
	 */
	@Test
	public void aliasForFriend() throws Exception {
		String[] a = newUser("甲"), b = newUser("Bob");
		for (String[] f : new String[][] {newUser("Amy"), b, newUser("Cat"), newUser("Cat"), newUser("Cat"), newUser("Cat"),
				newUser("Cat"), newUser("Cat"), newUser("Cat"), newUser("Cat")})
			post("relationship-makeFriends", session(f[2], f[3]), "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		String as = session(a[2], XmppUtils.getToken()); // the app's own login
		openTab(main, R.string.tap_02);
		touch(main.findViewById(R.id.tempchat_btns_contact));
		Activity contacts = follow(main, 5000);
		View screen = contacts.getWindow().getDecorView();
		waitForRow(screen, b[2]);
		Assert.assertNotNull("letter B", findText(screen, "B"));
		touch(contacts.findViewById(R.id.contact_sideBar)); // the index's middle: B, between A and C
		Assert.assertNotNull("B on top", findText(((PHExpandableListView) contacts.findViewById(R.id.contact_expandableListView))
				.getExpandableListView().getChildAt(0), "B"));
		longPress(waitForRow(screen, b[2]));
		tapText(latestDialog(), "备注名");
		Activity modify = follow(contacts, 5000);
		((LabelEditView) modify.findViewById(R.id.modify_new_editview)).getEditText().setText("老乙");
		tap(modify.findViewById(R.id.modify_bnt));
		Assert.assertTrue(waitFor(() -> {
			try {
				return post("relationship-getFriendsByFilter", as).toString().contains("\"alias\":\"老乙\"");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
	}

	/**
	 * Job 44: a received picture opens full screen and its chat album lists it; chat settings → chat background →
	 * the backend's backgrounds, and the pick is kept for that chat.
	 */
	@Test
	public void chatAlbumAndBackground() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙");
		String bs = session(b[2], b[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		String pic = uploadPicture(bs);
		send(bs, "m-p-1", "suc", a[2], "S04", "\"img\":{\"url\":\"" + pic + "\",\"thm\":\"" + pic + "\"}");
		Assert.assertTrue(waitFor(() -> findText(root, "[图片]") != null, 15000));
		SingleChatActivity chat = openConversation(main);
		View[] picture = {null};
		Assert.assertTrue(waitFor(() -> (picture[0] = shownPicture(chat.getWindow().getDecorView())) != null, 10000));
		View bubble = picture[0];
		while (!bubble.hasOnClickListeners())
			bubble = (View) bubble.getParent();
		tap(bubble);
		Activity viewer = follow(chat, 5000);
		// the viewer zooms the picture in while the screen draws its frames, then shows the album button
		View viewed = viewer.getWindow().getDecorView();
		Canvas frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		Assert.assertTrue("album button", waitFor(() -> {
			viewed.draw(frame);
			return clickableWith(viewed, "SaveClickListener") != null;
		}, 5000));
		tap(clickableWith(viewed, "SaveClickListener"));
		Activity album = follow(viewer, 5000);
		Assert.assertTrue("album lists the picture", waitFor(() -> findText(album.getWindow().getDecorView(), "本周") != null, 5000));

		touch(((Titlebar) chat.findViewById(R.id.base_chat_titlebar)).getRightBtn());
		Activity members = follow(chat, 5000);
		touch(((Titlebar) members.findViewById(R.id.chat_members_titlebar)).getRightBtn());
		Activity settings = follow(members, 5000);
		tapText(settings.getWindow().getDecorView(), "Chat background");
		Activity bg = follow(settings, 5000);
		tapText(bg.getWindow().getDecorView(), "Default covers");
		Intent pickIntent = nextStarted(bg, 5000);
		Activity picker = start(pickIntent);
		GridView grid = picker.findViewById(R.id.gridview);
		Assert.assertTrue(waitFor(() -> grid.getChildCount() > 1, 5000));
		tap(grid.getChildAt(1).findViewById(R.id.backgrounds_item_iv)); // the backend's first one
		Assert.assertTrue("picked", waitFor(picker::isFinishing, 5000));
		String url = shadowOf(picker).getResultIntent().getStringExtra("url");
		Assert.assertNotNull(url);
		shadowOf(bg).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Intent back = nextStarted(bg, 3000);
		Assert.assertEquals(SingleChatActivity.class.getName(), back.getComponent().getClassName());
		Assert.assertEquals(url, ChatSettingsDb.queryChatBackground(b[2]));
	}

	/** Job 45: a received message is forwarded (long press → forward) to another friend, whose queue gets it. */
	@Test
	public void forwardMessage() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙"), c = newUser("丙");
		String bs = session(b[2], b[3]), cs = session(c[2], c[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		post("relationship-makeFriends", cs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		send(bs, "m-f-1", "suc", a[2], "S01", "\"txt\":\"好消息\"");
		Assert.assertTrue(waitFor(() -> findText(root, "好消息") != null, 15000));
		SingleChatActivity chat = openConversation(main);
		View bubble = findText(chat.getWindow().getDecorView(), "好消息");
		while (!bubble.isLongClickable())
			bubble = (View) bubble.getParent();
		longPress(bubble);
		tapText(latestDialog(), "转发");
		Activity share = follow(chat, 5000);
		tap(waitForRow(share.getWindow().getDecorView(), c[2]));
		tapText(latestDialog(), share.getString(R.string.yes1));
		JsonArray got = waitForQueue(cs, "suc", 10000).getAsJsonArray("suc");
		Assert.assertEquals("好消息", got.get(0).getAsJsonObject().get("txt").getAsString());
		Assert.assertEquals(a[2], got.get(0).getAsJsonObject().get("sender").getAsString());
	}

	/**
	 * Job 57: an event is shared to WeChat friends from its page (Me → my zone → my events); the WeChat stand-in answers
	 * and the app reports success.
	 */
	@Test
	public void shareEventToWeChat() throws Exception {
		ReflectionHelpers.setStaticField(WeichatUtils.class, "instance", null); // the app's singleton holds the Application, new in each test
		String[] a = newUser("甲");
		String as = session(a[2], a[3]);
		String circle = post("circle-addCircle", as, "name", "分享圈" + System.nanoTime() % 100000, "circleType", "1",
				"description", "一起玩").get("circleId").getAsString();
		long start = System.currentTimeMillis() + 86400000L;
		post("activity-addActivity", as, "circleId", circle, "title", "周末烧烤", "detail", "带上肉",
				"startTime", String.valueOf(start), "endTime", String.valueOf(start + 3600000L), "city", "广州",
				"address", "江边");
		MainActivity main = signInWithPush(a);
		openTab(main, R.string.tap_04);
		tap(main.findViewById(R.id.me_main_header_content_layout));
		Activity zone = follow(main, 5000);
		tap(zone.findViewById(R.id.zone_top_action_btn_huodong));
		Activity events = follow(zone, 5000);
		Assert.assertTrue(waitFor(() -> findText(events.getWindow().getDecorView(), "江边") != null, 5000));
		View row = findText(events.getWindow().getDecorView(), "江边"); // the event's address
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		tapItem(list, list.getPositionForView(row));
		HuodongDetailActivity detail = follow(events, 5000);
		View share = ((Titlebar) detail.findViewById(R.id.huodong_detail_title_bar)).getRightBtn();
		Assert.assertTrue("share button", waitFor(share::isShown, 5000));
		tap(share);
		settle(300);
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.haoyou_layout));
		Intent wx = nextStarted(detail, 3000);
		Assert.assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		ActivityController<WXEntryActivity> wechat = Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
		Intent[] answer = new Intent[1];
		Assert.assertTrue("WeChat answered", waitFor(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
		wechat.newIntent(answer[0]);
		Assert.assertTrue(wechat.get().isFinishing());
		boolean told = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			told |= "share_success".equals(i.getAction());
		Assert.assertTrue("share_success broadcast", told);
	}

	/** Job 39: a message to a user who blacklisted the sender is refused by the backend and shown as failed. */
	@Test
	public void messageToBlockerFails() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙");
		String bs = session(b[2], b[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		send(bs, "m-k-1", "suc", a[2], "S01", "\"txt\":\"别再找我\"");
		Assert.assertTrue(waitFor(() -> findText(root, "别再找我") != null, 15000));
		post("relationship-putUserToBlacklist", bs, "forbiddenUserId", a[2]);
		SingleChatActivity chat = openConversation(main);
		((TextView) chat.findViewById(R.id.pv_edittext)).setText("为什么");
		touch(chat.findViewById(R.id.pv_send));
		View list = chat.findViewById(R.id.base_chat_rlv);
		Assert.assertTrue("send failed", waitFor(() -> list.findViewById(21) != null && list.findViewById(21).isShown(), 10000));
		Assert.assertEquals(0, post("chat-retrieveMessage", bs).getAsJsonArray("suc").size());
	}

	/**
	 * Job 40: a room another member creates reaches the user's conversations; when its owner removes the user,
	 * the open room screen closes.
	 */
	@Test
	public void removedFromRoom() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙"), c = newUser("丙");
		String bs = session(b[2], b[3]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		String roomId = post("muc-createMucRoom", bs, "subject", "周末小组", "type", "1", "ids", a[2] + "," + c[2])
				.get("roomId").getAsString();
		Assert.assertTrue("room listed", waitFor(() -> findText(root, "周末小组") != null, 15000));
		GroupChatActivity room = openConversation(main);
		post("muc-kickMucMember", bs, "roomId", roomId, "userId", a[2]);
		Assert.assertTrue("room closed", waitFor(room::isFinishing, 15000));
	}

	/**
	 * Job 40: in the group chat list a room over its limit offers leaving; once the user picks that, the
	 * rooms' buttons read "退出", and the room's button, confirmed, takes the user out of the room.
	 */
	@Test
	public void leaveRoomFromGroupList() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙"), c = newUser("丙");
		String bs = session(b[2], b[3]);
		String roomId = post("muc-createMucRoom", bs, "subject", "超员小组", "type", "1", "ids", a[2] + "," + c[2])
				.get("roomId").getAsString();
		post("muc-updateMucRoomIsLimited", bs, "roomId", roomId, "isLimited", "1");
		MainActivity main = signInWithPush(a);
		openTab(main, R.string.tap_02);
		touch(main.findViewById(R.id.tempchat_btns_contact));
		Activity contacts = follow(main, 5000);
		tapRow(contacts.getWindow().getDecorView(), contacts.getResources().getStringArray(R.array.freind_online_contant_type_array)[2]);
		ChatRoomListActivity rooms = follow(contacts, 5000);
		View screen = rooms.getWindow().getDecorView();
		Assert.assertTrue("limited room listed", waitFor(() -> findText(screen, "超限") != null, 10000));
		tap(findText(screen, "超限"));
		ChatRoomLimitedHintActivity hint = follow(rooms, 5000);
		tapRow(hint.getWindow().getDecorView(), hint.getResources().getStringArray(R.array.chat_room_liminted_hint_array)[1]);
		Assert.assertTrue(hint.isFinishing());
		shadowOf(rooms).receiveResult(hint.getIntent(), shadowOf(hint).getResultCode(), shadowOf(hint).getResultIntent());
		settle(300);
		tap(findText(screen, "退出"));
		tapText(latestDialog(), rooms.getString(R.string.affirm));
		Assert.assertTrue("left the room", waitFor(() -> {
			try {
				return !post("muc-getMucRoomMembers", bs, "roomId", roomId).toString().contains(a[2]);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
		Assert.assertEquals(1, post("muc-getMucRoomById", bs, "roomId", roomId).get("isLimited").getAsInt());
	}

	/**
	 * Job 38: the push connection drops; the friend's next message, sent before my reply, reaches the open
	 * chat only when I come back to the app, and is shown above my reply.
	 */
	@Test
	public void lateMessageShownInTimeOrder() throws Exception {
		String[] a = newUser("甲"), b = newUser("乙");
		String bs = session(b[2], b[3]);
		post("relationship-makeFriends", bs, "friendUserId", a[2]);
		MainActivity main = signInWithPush(a);
		View root = main.getWindow().getDecorView();
		openTab(main, R.string.tap_02);
		send(bs, "m-t-1", "suc", a[2], "S01", "\"txt\":\"晚上吃什么\"");
		Assert.assertTrue(waitFor(() -> findText(root, "晚上吃什么") != null, 15000));
		SingleChatActivity chat = openConversation(main);
		View screen = chat.getWindow().getDecorView();
		XmppUtils.disconnect();
		send(bs, "m-t-2", "suc", a[2], "S01", "\"txt\":\"还是吃饭\"");
		settle(2000); // a while later I reply
		((TextView) chat.findViewById(R.id.pv_edittext)).setText("吃面吧");
		touch(chat.findViewById(R.id.pv_send));
		Assert.assertNull(findText(screen, "还是吃饭"));
		homeAndBack(chat);
		Assert.assertTrue("late message shown", waitFor(() -> findText(screen, "还是吃饭") != null, 15000));
		// the app's requests while disconnected started an XMPP relogin: the next test's login waits for it
		Assert.assertTrue(waitFor(() -> !ReloginManager.loginInProgress, 15000));
		lastXmppLogin = System.currentTimeMillis();
		int[] late = new int[2], reply = new int[2];
		findText(screen, "还是吃饭").getLocationOnScreen(late);
		findText(screen, "吃面吧").getLocationOnScreen(reply);
		Assert.assertTrue("older message above the reply", late[1] < reply[1]);
	}

	/** The user goes to the home screen, the system then counting the app as in the background, and comes back to the screen. */
	private static void homeAndBack(Activity screen) throws InterruptedException {
		RunningAppProcessInfo app = new RunningAppProcessInfo(screen.getPackageName(), Process.myPid(), new String[] {screen.getPackageName()});
		app.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		ShadowActivityManager system = shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE));
		system.setProcesses(List.of(app));
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnStop(screen);
		settle(300);
		app.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		system.setProcesses(List.of(app));
		instrumentation.callActivityOnRestart(screen);
		instrumentation.callActivityOnStart(screen);
		instrumentation.callActivityOnResume(screen);
		settle(300);
	}

	/**
	 * Ends the XMPP session an earlier test in this JVM left open, and waits out the app's 9 s spacing of XMPP
	 * logins (the app's statics outlive its Application).
	 */
	@Before
	public void leaveEarlierSession() throws InterruptedException {
		XmppUtils.disconnect();
		long wait = lastXmppLogin + 9500 - System.currentTimeMillis();
		if (wait > 0)
			Thread.sleep(wait);
	}

	// ---- helpers ----

	/**
	 * Signs in and waits for the app's XMPP login.
	 */
	private MainActivity signInWithPush(String[] user) throws Exception {
		MainActivity main = signIn(user);
		Assert.assertTrue("xmpp login", waitFor(() -> XmppUtils.isConnected()
				&& XmppUtils.getConnection().getUser().startsWith(user[2] + "@"), 15000));
		lastXmppLogin = System.currentTimeMillis();
		settle(500);
		return main;
	}

	private static void openTab(MainActivity main, int label) throws Exception {
		View tab = findText(main.getWindow().getDecorView(), main.getString(label));
		while (!(tab instanceof MainTabView))
			tab = (View) tab.getParent();
		tap(tab);
		settle(300);
	}

	/** Taps the conversation in the chat tab's list; the chat screen it opens. */
	private static <T extends ChatBaseActivity> T openConversation(MainActivity main) throws Exception {
		ListView list = main.findViewById(R.id.tempchat_listview);
		int row = 0;
		while (!(list.getItemAtPosition(row) instanceof ChatMessage))
			row++;
		tapItem(list, row);
		return follow(main, 5000);
	}

	/** The row of the contact list (an expandable list in the screen) that shows the user, once listed. */
	private static View waitForRow(View root, String userId) throws Exception {
		View[] row = {null};
		waitFor(() -> (row[0] = contactRow(root, userId)) != null, 5000);
		Assert.assertNotNull("not listed: " + userId, row[0]);
		return row[0];
	}

	private static View contactRow(View v, String userId) {
		if (v instanceof ExpandableListView && v.isShown()) {
			ExpandableListView view = (ExpandableListView) v;
			for (int i = 0; i < view.getChildCount(); i++) {
				long packed = view.getExpandableListPosition(view.getFirstVisiblePosition() + i);
				if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
						&& userId.equals(((UserItem) view.getExpandableListAdapter().getChild(ExpandableListView.getPackedPositionGroup(packed),
								ExpandableListView.getPackedPositionChild(packed))).getUsername()))
					return view.getChildAt(i);
			}
		}
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = contactRow(((android.view.ViewGroup) v).getChildAt(i), userId);
				if (found != null)
					return found;
			}
		return null;
	}


	/** The shown dialog's window. */
	private static View latestDialog() throws Exception {
		settle(300);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Clicks the view showing the text, or the nearest of its parents that takes clicks. */
	private static void tapText(View root, String text) throws Exception {
		View v = findText(root, text);
		Assert.assertNotNull("no " + text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View)
			v = (View) v.getParent();
		tap(v);
		settle(300);
	}

	/** Sends as the other client until the backend refuses (status other than 2) or the time is up; the last state. */
	private static JsonObject waitForRefusal(String session, String to, long ms) throws Exception {
		JsonObject[] state = {null};
		waitFor(() -> {
			try {
				state[0] = post("chat-sendMessage", session, "nickname", "x", "message", "[{\"msgid\":\"r" + System.nanoTime()
						+ "\",\"type\":\"suc\",\"receiver\":\"" + to + "\",\"code\":\"S01\",\"txt\":\"在吗\"}]")
						.getAsJsonArray("data").get(0).getAsJsonObject();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return state[0].get("status").getAsInt() != 2;
		}, ms);
		return state[0];
	}

	/** A second client's chat-sendMessage of one message (the JSON payload members given). */
	private static void send(String session, String msgid, String type, String to, String code, String payload) throws Exception {
		post("chat-sendMessage", session, "nickname", "x", "message", "[{\"msgid\":\"" + msgid + "\",\"type\":\"" + type
				+ "\",\"receiver\":\"" + to + "\",\"code\":\"" + code + "\",\"odn\":\"1#1.000000\"," + payload + "}]");
	}

	/** Polls the other client's chat-retrieveMessage until the list named is not empty. */
	private static JsonObject waitForQueue(String session, String kind, long ms) throws Exception {
		JsonObject[] got = {null};
		waitFor(() -> {
			try {
				got[0] = post("chat-retrieveMessage", session);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return got[0].getAsJsonArray(kind).size() > 0;
		}, ms);
		Assert.assertTrue(kind + " queued: " + got[0], got[0].getAsJsonArray(kind).size() > 0);
		return got[0];
	}

	private static JsonObject muc(String session) throws Exception {
		for (JsonElement e : post("chat-retrieveMessage", session).getAsJsonArray("muc"))
			return e.getAsJsonObject();
		throw new AssertionError("no room message");
	}

	/** The image view in a chat row that shows the uploaded 40×30 picture, or null. */
	private static View shownPicture(View v) {
		if (v instanceof ImageView && v.isShown() && v.getClass().getSimpleName().equals("ScaleImageView"))
			return ((ImageView) v).getDrawable() != null && ((ImageView) v).getDrawable().getIntrinsicWidth() == 40 ? v : null;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = shownPicture(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The shown view whose click listener is of the named class, or null. */
	private static View clickableWith(View v, String listener) {
		View.OnClickListener l = shadowOf(v).getOnClickListener();
		if (v.isShown() && l != null && l.getClass().getSimpleName().equals(listener))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = clickableWith(((android.view.ViewGroup) v).getChildAt(i), listener);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Uploads a small PNG as the given client does (one block, then the join); returns the app's image string. */
	private static String uploadPicture(String session) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		String key = "k" + System.nanoTime(), boundary = "----b" + key;
		HttpURLConnection c = (HttpURLConnection) new URL("http://itfs.service.example:" + BackendServer.DEFAULT_PORT
				+ "/AppMobile/uploadFile" + session + "?fileKey=" + key + "&index=0&size=" + png.size()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = c.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"newFileName\"\r\n"
				+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		png.writeTo(out);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		Assert.assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").startsWith("{\"code\":1"));
		JsonObject op = post("getUnionFile", session, "fileKey", key, "indexCount", "1", "fileSuffix", "png", "isUploadThm", "0");
		return op.get("url").getAsString() + ".png_size40x30";
	}
}
