package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.huodong.activity.FindHuodongActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateResultActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBaseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 27–31: finding, viewing, joining, inviting to and creating events, through the app's event screens. */
public class EventJobsTest extends EventSupport {

	/**
	 * Jobs 31, 27, 28, 29: a circle member creates an event from the circle's menu (two steps, poster
	 * from the album through the crop screen, preview, ActivitySendTask uploading the poster and sending
	 * addActivity); another member finds it by its title, opens it and signs up; each sees the other in
	 * the event's member tab.
	 */
	@Test
	public void twoUsersCreateAnEventAndSignUp() throws Exception {
		String[] a = newUser("发起人"), b = newUser("报名人"), reader = newUser("旁观者");
		newCircle(a, b);
		String title = "周末爬白云山" + System.nanoTime() % 1000;

		MainActivity main = enter(a);
		String id = createEvent(main, title);
		JsonObject event = post("activity-getActivityById", session(reader[2], reader[3]), "activityId", id);
		assertEquals(event.get("startTime").getAsLong() - 3 * DAY, event.get("signUpEndTime").getAsLong());
		String poster = event.get("posterUrl").getAsString();
		assertTrue("poster uploaded: " + poster, BackendServer.get().store().files.containsKey(poster.split("#")[0].split("_size")[0]));

		main = enter(b);
		HuodongDetailActivity detail = searchAndOpen(findEvents(main), title);
		assertEquals("报名(1)", button(detail, R.id.right_btn)); // the creator takes part
		tap(detail.findViewById(R.id.right_btn));
		// the page reloads: a member has no sign-up button, and the member tab lists both
		View bottom = detail.findViewById(R.id.activity_bottom_layout);
		assertTrue(waitFor(() -> !bottom.isShown(), 5000));
		tap(detail, "Members");
		ListView seen = list(detail, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(seen, "发起人") >= 0 && rowWith(seen, "报名人") >= 0, 5000));

		main = enter(a);
		detail = openEvent(main, title);
		assertEquals("管理活动", button(detail, R.id.right_btn));
		tap(detail, "Members");
		ListView members = list(detail, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(members, "报名人") >= 0, 5000));
	}

	/**
	 * Job 29: a circle member follows an event, then signs up, then withdraws from the member tab
	 * (exitActivity); the page offers following and signing up again.
	 */
	@Test
	public void followSignUpAndWithdraw() throws Exception {
		String[] a = newUser("组织者"), b = newUser("关注者");
		String title = "湖边骑行" + System.nanoTime() % 1000;
		String circleId = newCircle(a, b), id = newEvent(a, circleId, title, 1, 0);
		long start = System.currentTimeMillis() + DAY + 30000;
		moveEvent(a, id, circleId, title, start, start + 2 * HOUR);

		HuodongDetailActivity detail = openEvent(enter(b), title);
		assertEquals("关注(0)", button(detail, R.id.left_btn));
		// the countdown goes from one day to 23:59:59
		TextView days = detail.findViewById(R.id.day_right_text), minutes = detail.findViewById(R.id.minute_left_text);
		assertTrue(waitFor(() -> "0".equals(days.getText().toString()), 60000));
		assertEquals("5", minutes.getText().toString());
		tap(detail.findViewById(R.id.left_btn));
		// a follower is offered signing up only
		View follow = detail.findViewById(R.id.left_btn);
		assertTrue(waitFor(() -> !follow.isShown(), 5000));
		tap(detail.findViewById(R.id.right_btn));
		View bottom = detail.findViewById(R.id.activity_bottom_layout);
		assertTrue(waitFor(() -> !bottom.isShown(), 5000));

		tap(detail, "Members");
		ListView members = list(detail, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(members, "退出活动") >= 0, 5000));
		tap(members, "退出活动");
		confirm("确认");
		tap(detail, "Details");
		assertTrue(waitFor(() -> bottom.isShown() && button(detail, R.id.left_btn).startsWith("关注")
				&& "报名(1)".equals(button(detail, R.id.right_btn)), 5000));
	}

	/**
	 * Job 29, the followers' list: a follower asks to join an invitation-only event and sees
	 * cancelling the request on their own row; once the organiser accepts and the list is pulled
	 * down, the row offers withdrawing from the event instead, and withdrawing leaves them following.
	 */
	@Test
	public void acceptedFollowerWithdrawsFromTheFollowersList() throws Exception {
		String[] a = newUser("组织者"), b = newUser("关注者");
		String title = "湖边野餐" + System.nanoTime() % 1000;
		String id = newEvent(a, newCircle(a, b), title, 2, 0);
		post("activity-concern", session(b[2], b[3]), "activityId", id);
		post("activity-signUp", session(b[2], b[3]), "activityId", id); // invitation-only: waits for the organiser

		HuodongDetailActivity detail = openEvent(enter(b), title);
		tap(detail, "Members");
		ListView tab = list(detail, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(tab, "关注活动") >= 0, 5000));
		clickRow(tab, "关注活动");
		Activity followers = follow(detail, 2000);
		ListView list = list(followers, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> shownContaining(list, "取消报名") != null, 5000));
		post("activity-receiveSignUp", session(a[2], a[3]), "activityId", id, "userId", b[2]);
		pullDown(list);
		assertTrue(waitFor(() -> shownContaining(list, "退出活动") != null, 5000));
		tap(followers, "退出活动");
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否退出本次活动？"));
		confirm("确认");
		assertTrue(waitFor(() -> shownContaining(list, "取消关注") != null, 5000)); // out of the event, still following it
	}

	/**
	 * Jobs 30, 29: the organiser of an invitation-only event invites a friend (the friend chooser,
	 * inviteUser); the friend is offered accepting the invitation and, accepting, takes part.
	 */
	@Test
	public void inviteAFriendWhoAccepts() throws Exception {
		String[] a = newUser("邀请人"), c = newUser("好友");
		post("relationship-makeFriends", session(a[2], a[3]), "friendUserId", c[2]);
		String title = "家庭烧烤" + System.nanoTime() % 1000;
		newEvent(a, newCircle(a, c), title, 2, 0);

		HuodongDetailActivity detail = openEvent(enter(a), title);
		assertEquals("邀请家人", button(detail, R.id.left_btn));
		tap(detail.findViewById(R.id.left_btn));
		Intent chooseIntent = nextStarted(detail, 5000);
		assertNotNull("no friend chooser", chooseIntent);
		Activity chooser = start(chooseIntent);
		assertTrue(waitFor(() -> listWith(decor(chooser), "好友") != null, 5000));
		tap(listWith(decor(chooser), "好友"), "好友");
		tap(chooser.findViewById(R.id.choose_organization_ok_button));
		assertTrue(waitFor(chooser::isFinishing, 5000));
		shadowOf(detail).receiveResult(chooseIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		settle(1000);

		detail = openEvent(enter(c), title);
		assertEquals("接受邀请", button(detail, R.id.right_btn));
		tap(detail.findViewById(R.id.right_btn));
		View bottom = detail.findViewById(R.id.activity_bottom_layout);
		assertTrue(waitFor(() -> !bottom.isShown(), 5000));
		tap(detail, "Members");
		ListView members = list(detail, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(members, "好友") >= 0, 5000));
	}

	/**
	 * Job 29, refusals: a paid event asks for membership (the membership screen opens, nothing is
	 * bought, the user stays out); after the organiser closed sign-up the server's message is shown;
	 * outside the circle the user is asked to join it (the circle card opens).
	 */
	@Test
	public void signUpRefusals() throws Exception {
		String[] a = newUser("组织者"), b = newUser("报名人");
		String own = newCircle(a), shared = newCircle(a, b);
		newEvent(a, own, "圈外活动", 1, 0);
		newEvent(a, shared, "收费活动", 1, 50);
		String closing = newEvent(a, shared, "即将截止", 1, 0);
		MainActivity main = enter(b);

		HuodongDetailActivity detail = openEvent(main, "收费活动");
		tap(detail.findViewById(R.id.right_btn));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
		confirm("确定");
		assertEquals(MemberIntroduceActivity.class.getName(), nextStarted(detail, 2000).getComponent().getClassName());
		assertEquals("报名(1)", button(detail, R.id.right_btn));

		detail = openEvent(main, "即将截止");
		post("activity-nowSignUpEnd", session(a[2], a[3]), "activityId", closing);
		tap(detail.findViewById(R.id.right_btn));
		assertTrue(toastIs("报名已经截止"));

		detail = searchAndOpen(findEvents(main), "圈外活动"); // not in the user's circle: found by the event search
		tap(detail.findViewById(R.id.right_btn));
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		confirm("加入");
		assertEquals(CircleCardActivity.class.getName(), nextStarted(detail, 2000).getComponent().getClassName());
	}

	/**
	 * Job 31, quota: a member who already runs as many events as the grade allows is shown the
	 * upgrade dialog instead of the create screen, and its button opens the membership screen.
	 */
	@Test
	public void creatingBeyondTheQuotaAsksForAnUpgrade() throws Exception {
		String[] a = newUser("活跃者");
		String circleId = newCircle(a);
		for (int i = 0; i < 3; i++) {
			newEvent(a, circleId, "周末活动" + i, 1, 0);
		}
		MainActivity main = enter(a);
		openMenu(main, "New event");
		assertTrue(waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发起活动需要注册会员权限，请先升级会员") != null, 5000));
		confirm("确认");
		assertEquals(MemberIntroduceActivity.class.getName(), nextStarted(main, 2000).getComponent().getClassName());
	}

	/**
	 * Job 27, the lists: "events in my city" lists the events of the phone's city (Beijing, as the
	 * location service reports it) and not another city's; "my events" lists the one signed up for.
	 * Both show the start time as a date and time.
	 */
	@Test
	public void findEventsInMyCityAndMine() throws Exception {
		String[] a = newUser("组织者"), b = newUser("找活动");
		String circleId = newCircle(a, b), tag = "" + System.nanoTime() % 1000;
		String beijing = newEvent(a, circleId, "北京夜跑" + tag, 1, 0, "北京");
		String guangzhou = newEvent(a, circleId, "广州早茶" + tag, 1, 0, "广州");
		post("activity-signUp", session(b[2], b[3]), "activityId", guangzhou);
		String beijingStart = startTime(b, beijing), guangzhouStart = startTime(b, guangzhou);

		MainActivity main = enter(b);
		FindHuodongActivity find = findEvents(main);
		ListViewWithoutScroll menu = find.findViewById(R.id.listview);
		tap(menu.getItemView(0)); // Events in my city
		Activity city = follow(find, 2000);
		assertTrue(waitFor(() -> shownContaining(decor(city), "北京夜跑" + tag) != null, 5000));
		assertNull(shownContaining(decor(city), "广州早茶" + tag));
		assertNotNull(shownContaining(decor(city), beijingStart));

		tap(menu.getItemView(2)); // My events
		Activity mine = follow(find, 2000);
		assertTrue(waitFor(() -> shownContaining(decor(mine), "广州早茶" + tag) != null, 5000));
		assertNotNull(shownContaining(decor(mine), "我报名的活动"));
		assertNotNull(shownContaining(decor(mine), guangzhouStart));
	}

	// ---- helpers ----

	/** The circle tab's title-bar menu, then the item with the text. */
	private static void openMenu(MainActivity main, String item) throws Exception {
		tap(((Titlebar) home(main).findViewById(R.id.title_bar)).getRightBtn());
		settle(300);
		clickMenuItem(item);
	}

	/** From the circle tab: menu → "New event", both steps, preview, submit; returns the new event's id. */
	private static String createEvent(MainActivity main, String title) throws Exception {
		openMenu(main, "New event");
		Intent createIntent = nextStarted(main, 5000);
		assertNotNull("no create screen: " + toast(), createIntent);
		ActivityController<HuodongCreateActivity> cc = Robolectric.buildActivity(HuodongCreateActivity.class, createIntent).setup();
		HuodongCreateActivity create = cc.get();
		settle(500);
		// step one: title, times, city, address, poster
		((EditText) create.findViewById(R.id.huodong_title_edit)).setText(title);
		tap(create.findViewById(R.id.huodong_start_time_layout));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_month).findViewById(R.id.down_imageview)); // a month on
		settle(500);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_ok_btn));
		assertTrue(((TextView) create.findViewById(R.id.huodong_begin_time_btn)).getText().length() > 0);
		tap(create.findViewById(R.id.huodong_end_layout));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_ok_btn));
		tap(create.findViewById(R.id.huodong_create_next)); // no city yet: refused
		assertTrue("city not asked for: " + toast(), toastIs(create.getString(R.string.choose_huodong_city)));
		tap(create.findViewById(R.id.huodong_city_layout));
		Intent placeIntent = nextStarted(create, 2000);
		Activity place = start(placeIntent);
		clickRow(place.findViewById(R.id.province_list), "广东");
		if (!place.isFinishing()) {
			clickRow(place.findViewById(R.id.city_list), "广州");
		}
		shadowOf(create).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		((EditText) create.findViewById(R.id.huodong_locate_edit)).setText("白云山南门广场");
		PickerJobsTest.PictureStore.picture = new File(picture()); // the phone's album holds a picture
		Robolectric.buildContentProvider(PickerJobsTest.PictureStore.class).create("media");
		tap(create.findViewById(R.id.huodong_add_text));
		clickDialogItem(1); // a picture from the phone
		LocalImageActivity album = follow(create, 2000);
		CircleJobsSupport.tap(decor(album), "Camera");
		assertTrue(waitFor(() -> album.getGridFragment(0).getGridView().getChildCount() > 0, 5000));
		tap(album.getGridFragment(0).getGridView().getChildAt(0));
		cc.newIntent(nextStarted(album, 2000)); // the album hands the picture back to the screen that opened it
		Intent cutIntent = nextStarted(create, 2000);
		assertNotNull("no crop screen", cutIntent);
		Activity cut = start(cutIntent);
		tap(cut.findViewById(R.id.cutimage_ok_btn));
		Intent back = nextStarted(cut, 3000);
		assertNotNull("crop failed: " + toast(), back);
		cc.newIntent(back);
		settle(300);
		tap(create.findViewById(R.id.huodong_create_next));
		settle(300);
		// step two: sign-up ends 3 days before the start; the other defaults (open sign-up, free, no limit), the agreement, next
		tap(create.findViewById(R.id.signup_end_layout));
		Intent endIntent = nextStarted(create, 2000);
		Activity ends = start(endIntent);
		assertEquals(0, rowWith((ListView) ends.findViewById(R.id.time_list), "1 hour before the start"));
		clickRow(ends.findViewById(R.id.time_list), "3 days before the start");
		shadowOf(create).receiveResult(endIntent, shadowOf(ends).getResultCode(), shadowOf(ends).getResultIntent());
		assertEquals("3 days before the start", ((TextView) create.findViewById(R.id.huodong_signup_end_btn)).getText().toString());
		tap(create.findViewById(R.id.huodong_protocal_box));
		((EditText) create.findViewById(R.id.huodong_detail_edit)).setText("早上八点集合，自带午餐");
		// a fee that is not a whole number is refused with a message; back to free
		tap(create.findViewById(R.id.huodong_signup_fare_btn));
		((EditText) create.findViewById(R.id.fare_limit_edit)).setText("5.5");
		tap(create.findViewById(R.id.huodong_create_next_two));
		assertTrue("fee not refused: " + toast(), toastIs(create.getString(R.string.play_input_ok_number)));
		tap(create.findViewById(R.id.huodong_signup_fare_btn));
		tap(create.findViewById(R.id.huodong_create_next_two));
		HuodongCreateResultActivity preview = follow(create, 2000);
		tap(preview.findViewById(R.id.submit_huodong_btn));
		Intent done = nextStarted(preview, 15000);
		assertNotNull("not sent: " + toast(), done);
		assertEquals(MainActivity.class.getName(), done.getComponent().getClassName());
		return done.getStringExtra("huodong_id");
	}

	/** Searches the event list by title and opens the result: the search screen, its result row, the event. */
	private static HuodongDetailActivity searchAndOpen(FindHuodongActivity find, String title) throws Exception {
		tap(find.findViewById(R.id.searchbar).findViewById(SearchBaseView.ID_MOVEVIEW_IV));
		Intent searchIntent = nextStarted(find, 3000);
		assertNotNull("no search screen", searchIntent);
		Activity search = start(searchIntent);
		EditText key = search.findViewById(R.id.search_key_edit);
		key.setText(title);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = list(search, R.id.refreshlistview);
		assertTrue(waitFor(() -> rowWith(results, title) >= 0, 5000));
		clickRow(results, title);
		HuodongDetailActivity detail = follow(find, 5000);
		assertTrue(waitFor(() -> findText(decor(detail), title) != null, 5000));
		return detail;
	}
}
