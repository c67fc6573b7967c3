package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.time.Duration;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.common.send.activity.SendActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongExtendActivity;
import net.quameto.guluguluapp.common.send.ui.AddTextView;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.ui.ActivityPromotionDisplayView;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongEndSubmitActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongManagerActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 32–37: running, ending, rating, discussing, promoting an event and its e-ticket, through the app's screens. */
public class EventRunJobsTest extends EventSupport {

	/**
	 * Jobs 32, 33: the organiser opens the event's management, closes sign-up now, confirms the
	 * event, then cancels it with a reason from the member tab; a member then finds it cancelled by
	 * the organiser.
	 */
	@Test
	public void organiseThenCancel() throws Exception {
		String[] a = newUser("组织者"), b = newUser("成员");
		String title = "周日徒步" + System.nanoTime() % 1000;
		String id = newEvent(a, newCircle(a, b), title, 1, 0);
		post("activity-signUp", session(b[2], b[3]), "activityId", id);

		HuodongDetailActivity detail = openEvent(signIn(a), title);
		tap(detail.findViewById(R.id.right_btn)); // 管理活动
		HuodongManagerActivity manage = follow(detail, 2000);
		Button action = manage.findViewById(R.id.huodong_btn);
		assertTrue(waitFor(() -> action.isShown() && "现在截止报名".equals(action.getText().toString()), 5000));
		tap(action);
		confirm(manage.getString(R.string.affirm));
		assertTrue(waitFor(() -> action.isShown() && "确认活动如期举行".equals(action.getText().toString()), 5000));
		tap(action);
		confirm(manage.getString(R.string.affirm));
		assertTrue(waitFor(() -> !action.isShown(), 5000));

		tap(manage, "Members"); // once confirmed, the title bar has no menu: the organiser's own row ends it
		ListView members = list(manage, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> shownContaining(members, "终止活动") != null, 5000));
		tap(members, "终止活动");
		HuodongEndSubmitActivity end = follow(manage, 2000);
		((EditText) end.findViewById(R.id.end_huodong_edittext)).setText("天气预报周日有暴雨，为了大家的安全只能取消这次活动");
		tap(end.findViewById(R.id.end_huodong_btn));
		confirm("确认");
		assertTrue(waitFor(end::isFinishing, 5000));

		detail = openEvent(signIn(b), title);
		tap(detail, "Details"); // a cancelled event opens on its discussion
		TextView note = detail.findViewById(R.id.note_content);
		assertTrue(waitFor(() -> note.isShown() && note.getText().toString().startsWith("组织者"), 5000));
	}

	/**
	 * Job 34: after the event, a member rates it (stars and a comment) and the page shows the rating;
	 * the organiser rates the member from the management's member list.
	 */
	@Test
	public void rateEventAndMember() throws Exception {
		String[] a = newUser("组织者"), b = newUser("成员");
		String[][] others = {newUser("队员"), newUser("队员"), newUser("队员"), newUser("队员"), b}; // b signs up last: first in the list
		String title = "读书会" + System.nanoTime() % 1000, circleId = newCircle(a, others);
		String id = newEvent(a, circleId, title, 1, 0);
		for (String[] m : others) {
			post("activity-signUp", session(m[2], m[3]), "activityId", id);
		}
		long now = System.currentTimeMillis();
		moveEvent(a, id, circleId, title, now - 3 * HOUR, now - HOUR); // it took place

		HuodongDetailActivity detail = openEvent(signIn(b), title);
		tap(detail, "Details");
		assertEquals("评分", button(detail, R.id.right_btn));
		tap(detail.findViewById(R.id.right_btn));
		Intent scoreIntent = nextStarted(detail, 2000);
		Activity score = start(scoreIntent);
		tap(score.findViewById(R.id.star_four));
		((EditText) score.findViewById(R.id.huodong_reply)).setText("组织得很好，下次还来");
		tap(score.findViewById(R.id.submit_layout));
		assertTrue(waitFor(score::isFinishing, 5000));
		shadowOf(detail).receiveResult(scoreIntent, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
		TextView total = detail.findViewById(R.id.total_score_text);
		assertTrue(waitFor(() -> "4.0分".equals(total.getText().toString()), 5000));

		detail = openEvent(signIn(a), title);
		tap(detail, "Details");
		tap(detail.findViewById(R.id.right_btn)); // 管理活动
		HuodongManagerActivity manage = follow(detail, 2000);
		Button action = manage.findViewById(R.id.huodong_btn);
		assertTrue(waitFor(() -> action.isShown() && "成员评分".equals(action.getText().toString()), 5000));
		tap(action);
		ListView members = list(manage, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> inRow(members, "成员", R.id.green_txt) != null, 5000));
		tap(inRow(members, "成员", R.id.green_txt));
		Activity memberScore = follow(manage, 2000);
		tap(memberScore.findViewById(R.id.star_five));
		tap(memberScore.findViewById(R.id.submit_layout));
		assertTrue(waitFor(memberScore::isFinishing, 5000));
		assertTrue(waitFor(() -> shownContaining(members, "+5分") != null, 5000)); // the member list shows the score given
		swipeUp(members); // the rows scrolled in, in the rated member's reused row among them, are still to rate
		assertNull(shownContaining(members, "+5分"));
		assertNotNull(shownContaining(members, manage.getString(R.string.pingfen)));
	}

	/**
	 * Job 32, members: the organiser accepts a request to join an invitation-only event from the
	 * members tab's sign-up list and makes a member an organiser; a member's full member list
	 * (filtered to men) shows them all.
	 */
	@Test
	public void manageMembers() throws Exception {
		String[] a = newUser("组织者"), b = newUser("成员"), c = newUser("申请人");
		String title = "家庭聚会" + System.nanoTime() % 1000;
		String id = newEvent(a, newCircle(a, b, c), title, 2, 0);
		post("activity-inviteUser", session(a[2], a[3]), "activityId", id, "userIds", b[2]);
		post("activity-receiveInvitation", session(b[2], b[3]), "activityId", id);
		post("activity-signUp", session(c[2], c[3]), "activityId", id);

		HuodongDetailActivity detail = openEvent(signIn(a), title);
		tap(detail.findViewById(R.id.right_btn)); // 管理活动
		HuodongManagerActivity manage = follow(detail, 2000);
		tap(manage, "Members");
		ListView members = list(manage, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(members, "报名的人") >= 0, 5000));
		clickRow(members, "报名的人");
		Activity requests = follow(manage, 2000);
		ListView applicants = list(requests, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> inRow(applicants, "申请人", R.id.guanli_icon) != null, 5000));
		memberMenu(applicants, "申请人", "同意");
		assertTrue(waitFor(() -> discussion(b, id).contains("申请人"), 5000)); // a notice of the new member

		tap(manage, "Members");
		members.setSelection(members.getAdapter().getCount() - 1);
		assertTrue(waitFor(() -> inRow(members, "成员", R.id.guanli_icon) != null, 5000));
		memberMenu(members, "成员", "设为组织者");
		confirm("确认");
		assertTrue(waitFor(() -> shownContaining(members, "撤销权限") != null, 5000));

		HuodongDetailActivity seen = openEvent(signIn(b), title);
		tap(seen, "Members");
		ListView tab = list(seen, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(tab, "申请人") >= 0, 5000));
		tap(((Titlebar) seen.findViewById(R.id.huodong_detail_title_bar)).getRightBtn());
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomMenuDialog, 2000));
		clickMenuItem("Men");
		Activity all = follow(seen, 2000);
		ListView everyone = list(all, R.id.fragment_member_lv);
		assertTrue(waitFor(() -> rowWith(everyone, "申请人") >= 0 && rowWith(everyone, "成员") >= 0, 5000));
	}

	/** Opens the manage menu of the member's row and picks the item. */
	private static void memberMenu(ListView list, String member, String item) throws Exception {
		tap(inRow(list, member, R.id.guanli_icon));
		Object adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TopicJobsSupport.pick(((PopupWindow) ReflectionHelpers.getField(adapter, "menuWindow")).getContentView(), item);
	}

	/**
	 * Jobs 35, 37: a member posts in the event's discussion (the compose screen, the send service);
	 * the organiser reads it there, opens the event's notice timeline and from the event's first
	 * notice the e-ticket.
	 */
	@Test
	public void discussThenShowTicket() throws Exception {
		String[] a = newUser("组织者"), b = newUser("成员");
		String title = "露营之夜" + System.nanoTime() % 1000;
		String id = newEvent(a, newCircle(a, b), title, 1, 0);
		post("activity-signUp", session(b[2], b[3]), "activityId", id);
		String[] reader = newUser("旁观者"); // another client, reading the discussion
		String text = "我带帐篷和睡袋，还缺一个烧烤架";

		HuodongDetailActivity detail = openEvent(signIn(b), title);
		tap(detail, "Discussion");
		longPress(((Titlebar) detail.findViewById(R.id.huodong_detail_title_bar)).getRightBtn()); // text only
		Intent sendIntent = nextStarted(detail, 2000);
		SendActivity send = start(sendIntent);
		((AddTextView) send.findViewById(R.id.edittext_veiw_root)).getEditText().setText(text);
		tap(send.getTitlebar().getRightTextBnt());
		assertTrue(waitFor(send::isFinishing, 5000));
		shadowOf(detail).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		assertTrue(waitFor(() -> discussion(reader, id).contains(text), 10000));

		detail = openEvent(signIn(a), title);
		tap(detail, "Discussion");
		HuodongDetailActivity organiser = detail;
		assertTrue(waitFor(() -> shownContaining(decor(organiser), text) != null, 5000));
		tap(detail, "报名参加了活动"); // the latest notice, above the discussion
		Activity notices = follow(detail, 2000);
		assertTrue(waitFor(() -> shownContaining(decor(notices), "发起了活动") != null, 5000));
		tap(notices, "发起了活动");
		Activity ticket = follow(notices, 2000);
		TextView ticketTitle = ticket.findViewById(R.id.certification_text);
		assertTrue(waitFor(() -> title.equals(ticketTitle.getText().toString()), 5000));
		assertTrue(((TextView) ticket.findViewById(R.id.huodong_pingzheng_id)).getText().toString().startsWith("ID：" + id));
	}

	/**
	 * Job 36: the organiser signs in and goes straight to the event's promotion topic in the circle, with
	 * its voice slogan entry and the event's start time; "Edit" in the post's menu opens the slogan
	 * screen, where a slogan is recorded and the post updated with it; opened again, the topic shows the
	 * slogan's length and a tap plays it.
	 */
	@Test
	public void promoteWithVoiceSlogan() throws Exception {
		String[] a = newUser("组织者"), reader = newUser("旁观者");
		String title = "亲子运动会" + System.nanoTime() % 1000, circleId = newCircle(a), text = "快来参加" + title;
		String id = newEvent(a, circleId, title, 1, 0);
		String topicId = post("topic-create", session(a[2], a[3]), "circleId", circleId, "content",
				"<bbs type=\"21\" pid=\"\" aid=\"" + id + "\"><txt>" + text + "</txt></bbs>").get("topicId").getAsString();

		String start = startTime(reader, id);

		MainActivity main = signIn(a);
		TopicPostActivity topic = openPromotion(main, title);
		tap(voiceEntry(topic)); // no slogan yet: nothing to play
		assertNotNull("start time " + start, shownContaining(decor(topic), start));
		longPress(find(decor(topic), ActivityPromotionDisplayView.class));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), topic.getString(R.string.editing));
		HuodongExtendActivity extend = follow(topic, 2000);
		assertTrue(waitFor(() -> shownContaining(decor(extend), title) != null, 5000));
		assertNotNull("start time " + start, shownContaining(decor(extend), start));
		record(extend.findViewById(R.id.huodong_extend_voice), 6);
		tap(((Titlebar) extend.findViewById(R.id.huodong_extend_titlebar)).getRightTextBnt()); // 完成
		assertTrue(toast(), waitFor(extend::isFinishing, 10000));
		JsonObject opening = post("topicPost-getPostList", session(reader[2], reader[3]), "topicId", topicId, "floorIndex", "0", "type", "1",
				"pageSize", "1");
		String len = opening.getAsJsonArray("postList").get(0).getAsJsonObject().getAsJsonObject("content").getAsJsonObject("vic").get("len").getAsString();

		PlayVoiceView2 slogan = voiceEntry(openPromotion(main, title)); // opened again: the slogan and its length
		assertTrue(waitFor(() -> len.equals(((TextView) slogan.findViewById(52)).getText().toString()), 5000));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0)); // the phone's decoder
		assertTrue(waitFor(() -> HttpConfigurationUtil.groupMap != null, 5000));
		tap(slogan);
		assertTrue(waitFor(() -> PlayVoiceView2.player != null && PlayVoiceView2.player.isPlaying(), 5000));
	}

	/** The circle tab → the promotion topic, tapped in its feed (by its author, below the circle's owner). */
	private static TopicPostActivity openPromotion(MainActivity main, String title) throws Exception {
		assertTrue("in the feed", waitFor(() -> shownContaining(home(main), title) != null, 5000));
		tap(lastShowing(home(main), "组织者"), "组织者");
		return follow(main, 3000);
	}

	private static View lastShowing(View v, String text) {
		View last = v instanceof TextView && v.isShown() && shownText((TextView) v).contains(text) ? v : null;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = lastShowing(((ViewGroup) v).getChildAt(i), text);
			last = f != null ? f : last;
		}
		return last;
	}

	/** The voice slogan's entry in the topic's promotion card, once shown. */
	private static PlayVoiceView2 voiceEntry(Activity topic) throws InterruptedException {
		PlayVoiceView2[] found = new PlayVoiceView2[1];
		waitFor(() -> (found[0] = find(decor(topic), PlayVoiceView2.class)) != null && found[0].isShown(), 5000);
		return found[0];
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown())
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * Job 33, reasons: stopping needs a reason of at least fifteen characters, so does reporting (both
	 * say so and send nothing); the circle's owner reports the event from its card's menu in the circle
	 * tab, with a full reason it is sent and the event is listed as reported.
	 */
	@Test
	public void stopAndReportNeedAReason() throws Exception {
		String[] a = newUser("组织者"), host = newUser("圈主"), reader = newUser("旁观者");
		String title = "羽毛球赛" + System.nanoTime() % 1000;
		String id = newEvent(a, newCircle(host, a, reader), title, 1, 0);

		HuodongDetailActivity detail = openEvent(signIn(a), title);
		tap(detail.findViewById(R.id.right_btn)); // 管理活动
		HuodongManagerActivity manage = follow(detail, 2000);
		settle(1000);
		tap(((Titlebar) manage.findViewById(R.id.huodong_manage_title_bar)).getRightBtn());
		clickDialogItem(1); // 终止活动
		HuodongEndSubmitActivity end = follow(manage, 2000);
		((EditText) end.findViewById(R.id.end_huodong_edittext)).setText("下雨取消");
		tap(end.findViewById(R.id.end_huodong_btn));
		assertEquals(end.getString(R.string.end_huodong_reason_min), toast());
		assertTrue(!end.isFinishing() && post("activity-getActivityById", session(reader[2], reader[3]), "activityId", id).get("status").getAsInt() == 1);

		MainActivity main = signIn(host);
		View card = eventCard(main, title);
		longPress(card); // the event card's menu, for the circle's managers
		TopicJobsSupport.pick(TopicJobsSupport.popupMenu(card).getContentView(), "举报");
		HuodongEndSubmitActivity reporting = follow(main, 2000);
		((EditText) reporting.findViewById(R.id.end_huodong_edittext)).setText("广告");
		tap(reporting.findViewById(R.id.end_huodong_btn));
		assertEquals(reporting.getString(R.string.jubao_huodong_reason_min), toast());
		((EditText) reporting.findViewById(R.id.end_huodong_edittext)).setText("这个活动是在拉人去推销保健品，不是真正的羽毛球比赛");
		tap(reporting.findViewById(R.id.end_huodong_btn));
		assertTrue(waitFor(reporting::isFinishing, 5000));
		assertTrue(post("activity-getAllActivity", session(reader[2], reader[3]), "activityTitle", title).toString().contains("\"isreport\":1"));
	}

	// ---- helpers ----

	/** The view with the id in the shown row of the list that shows the text, or null. */
	private static View inRow(ListView list, String text, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shownContaining(row, text) != null && row.findViewById(id) != null && row.findViewById(id).isShown()) {
				return row.findViewById(id);
			}
		}
		return null;
	}

	/** A finger drags the list up by most of its height and lets go, scrolling to the rows below. */
	private static void swipeUp(ListView list) throws InterruptedException {
		int[] at = new int[2];
		reach(list).getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		for (int step = 0; step <= 10; step++) {
			list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, step == 0 ? MotionEvent.ACTION_DOWN
					: step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - 80 * step, 0));
		}
		settle(500);
	}

	/** The texts of the event's discussion as another client reads them. */
	private static String discussion(String[] user, String id) {
		try {
			return post("activity-getActivityNoticeAndPosts", session(user[2], user[3]), "activityId", id, "pageSize", "8").toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Holds the record button for the seconds given. Robolectric's recorder writes nothing, so the
	 * test stands in for the microphone, adding sound to the file the recorder was given.
	 */
	private static void record(View button, int seconds) throws Exception {
		reach(button);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) { // the file grows between any two of the recorder's checks
			String path = ReflectionHelpers.getField(button, "outputPath");
			if (path != null) {
				try (FileOutputStream out = new FileOutputStream(path, true)) {
					out.write(new byte[320]);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		settle(300);
	}
}
