package net.quameto.guluguluapp.jobs;

import net.quameto.guluguluapp.util.share.WeichatUtils;
import org.robolectric.util.ReflectionHelpers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.activity.AddVoteActivity;
import net.quameto.guluguluapp.common.send.activity.SendActivity;
import net.quameto.guluguluapp.common.send.activity.Send_PublishTopicActivity;
import net.quameto.guluguluapp.common.send.ui.CompleteBottomView;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.ShareToCircleActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.ui.faceview.FaceGridPanel;
import net.quameto.guluguluapp.util.share.ShareTypeChooseActivity;
import net.quameto.guluguluapp.util.share.ThridPartChooseActivity;
import net.quameto.guluguluapp.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Topics: publishing, replying, editing, reading, comments, votes, reports, pins and shares (jobs 19-26). */
public class TopicJobsTest extends TopicJobsSupport {

	/**
	 * Job 19: publish a new topic with a photo from the circle tab (its title-bar menu). The compose
	 * screen hands the post back through the main screen to the circle home, which queues it in the
	 * send service; the photo is uploaded, the topic created and shown in the home's feed. Another
	 * member then finds it in the circle's feed and opens it.
	 */
	@Test
	public void publishTopicWithPhoto() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b);
		String text = "Weekend hike to the north ridge, who is coming along?";

		MainActivity main = signIn(a);
		View menu = main.circleHomeFragment.getView().findViewById(16);
		assertTrue("circle home loaded", waitFor(menu::isShown, 5000));
		tap(menu);
		pick(ShadowDialog.getLatestDialog(), res().getStringArray(R.array.circle_home_normal_array)[1]);
		SendActivity send = follow(main, 2000);
		assertTrue(send instanceof Send_PublishTopicActivity);
		type(send, text);
		attachPhoto(send);
		tap(send.getTitlebar().getRightTextBnt());
		returnResult(main, send, 10000);
		assertTrue("topic created", waitFor(() -> topics(b, circleId).size() == 1, 15000));
		assertTrue("in the home's feed", waitFor(() -> shown(main, text) != null, 5000));
		JsonObject topic = topics(b, circleId).get(0).getAsJsonObject();
		assertEquals(text, topic.get("txtContent").getAsString());
		String stored = topic.get("imgUrl").getAsString().split("_size")[0];
		assertTrue("photo uploaded: " + stored, BackendServer.get().store().files.containsKey(stored));

		openTopic(signIn(b), circleId, text);
	}

	/**
	 * Jobs 20 and 22: reply with a photo in another member's topic, and read a topic and its
	 * replies. The reply goes through the send queue; the topic's author then reads it and likes it.
	 */
	@Test
	public void replyInTopicAndReadReplies() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob"), c = newUser("carol");
		String circleId = circle(a, b, c);
		String topic = "Board game night on Friday, bring your favourite game";
		String reply = "Count me in, I will bring the tile game";
		String topicId = topic(a, circleId, topic);

		TopicPostActivity read = openTopic(signIn(b), circleId, topic);
		Paint pen = ReflectionHelpers.getField(shown(read, topic), "paint");
		assertEquals("the topic's text is filled, not outlined", Paint.Style.FILL, pen.getStyle());
		sendAndReturn(read, compose(read, reply));
		assertTrue("reply sent", waitFor(() -> shown(read, reply) != null && floors(read) == 2, 15000));

		TopicPostActivity own = openTopic(signIn(a), circleId, topic);
		assertTrue("reply shown to the author", waitFor(() -> shown(own, reply) != null, 5000));
		tap(row(own, reply), "赞");
		assertTrue("liked", waitFor(() -> floor(c, topicId, 1).get("evaluateCount").getAsInt() == 1, 5000));
	}

	/**
	 * Job 23: comment on a reply in a topic. A member opens the reply's comments from the topic and
	 * writes one (then the face button still opens the face panel, where a blank cell after the last
	 * emoji changes no text); the reply's author sees it under the reply.
	 */
	@Test
	public void commentOnReply() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b);
		String topic = "Best bakery in the old town?", answer = "The one next to the fountain";
		String comment = "Agreed, their rye bread is great";
		String replyId = reply(a, topic(a, circleId, topic), answer);
		post("post-processPost", session(a[2], a[3]), "type", "8", "body",
				"<bbs type=\"12\" pid=\"" + replyId + "\"><txt>回复[bob]Sure, try it</txt></bbs>");

		TopicPostActivity read = openTopic(signIn(b), circleId, topic);
		assertTrue(waitFor(() -> shown(read, answer) != null, 5000));
		tap(row(read, answer), "评");
		TopicPostCommentActivity comments = follow(read, 2000);
		assertTrue("reply without a colon", waitFor(() -> shown(comments, "回复 bob : Sure, try it") != null, 5000));
		CompleteBottomView input = comments.findViewById(R.id.send_bottom_view);
		input.getEditText().setText(comment);
		tap(input.findViewById(R.id.send_button));
		assertTrue("comment shown", waitFor(() -> shown(comments, comment) != null, 5000));
		settle(1000); // the sent comment resets the input bar; the face button then opens the face panel
		tap(input.findViewById(R.id.emotion_imageview));
		assertTrue("face panel shown", waitFor(() -> input.findViewById(R.id.faceview).isShown(), 2000));
		// swiped to the last emoji page, a tap on a blank cell after its last emoji leaves the text as it is
		FaceGridPanel faces = (FaceGridPanel) ((ViewGroup) input.findViewById(R.id.faceview_facePage_layout)).getChildAt(0);
		List<GridView> pages = ReflectionHelpers.getField(faces, "grids");
		((ViewPager) faces.getChildAt(1)).setCurrentItem(pages.size() - 1, false);
		input.getEditText().setText(comment);
		tapItem(pages.get(pages.size() - 1), Arrays.asList(faces.getEmojicons()[pages.size() - 1]).indexOf(null));
		assertEquals(comment, input.getEditText().getText().toString());

		TopicPostActivity own = openTopic(signIn(a), circleId, topic);
		assertTrue("comment shown to the author", waitFor(() -> shown(own, comment) != null, 5000));
	}

	/**
	 * Jobs 23 and 25, a reply's comment screen: the row of members who liked it opens their list,
	 * the comment icon the list of commenters, and a comment's long-press menu reports it to the
	 * circle's host.
	 */
	@Test
	public void commentScreenListsAndReport() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob"), c = newUser("carol");
		String circleId = circle(a, b, c);
		String topic = "Who has a spare tent for the camping trip?", answer = "I have a four person tent";
		String replyId = reply(a, topic(a, circleId, topic), answer);
		post("topicPost-score", session(b[2], b[3]), "postId", replyId, "operate", "1");
		post("post-processPost", session(b[2], b[3]), "type", "8", "body",
				"<bbs type=\"12\" pid=\"" + replyId + "\"><txt>Great, can I borrow it on Saturday</txt></bbs>");

		TopicPostActivity read = openTopic(signIn(c), circleId, topic);
		assertTrue(waitFor(() -> shown(read, answer) != null, 5000));
		tap(row(read, answer), "评");
		TopicPostCommentActivity comments = follow(read, 2000);
		View likers = comments.findViewById(R.id.memberjoined_view);
		assertTrue(waitFor(() -> likers.isShown() && likers.getHeight() > 0, 5000));
		click(likers);
		Activity liked = follow(comments, 2000);
		assertTrue("likers listed", waitFor(() -> EventSupport.shownContaining(liked.getWindow().getDecorView(), "bob") != null, 5000));
		tap(comments.findViewById(R.id.comment_imageview));
		Activity commenters = follow(comments, 2000);
		assertTrue("commenters listed", waitFor(() -> EventSupport.shownContaining(commenters.getWindow().getDecorView(), "bob") != null, 5000));

		longPress(comments.findViewById(R.id.other_clicked_view));
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.tip));
		assertTrue("reported", waitFor(() -> reports(a, circleId).contains("Great, can I borrow"), 5000));
	}

	/**
	 * Jobs 19 and 24: publish a topic with a vote, and vote in it. The author adds the vote on the
	 * compose screen; another member picks an option and votes, and the count reaches the server.
	 */
	@Test
	public void voteInTopic() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob"), c = newUser("carol");
		String circleId = circle(a, b, c);
		String question = "Where should the summer picnic be held this year?";

		CircleDetailActivity page = openCircle(signIn(a), circleId);
		SendActivity send = openMenuItem(page, res().getStringArray(R.array.circle_home_normal_array)[1]);
		type(send, question);
		tap(send.getWindow().getDecorView(), res().getString(R.string.add_vote));
		AddVoteActivity options = follow(send, 2000);
		PeopleJobsSupport.tap(options.findViewById(R.id.tab01));
		ViewGroup rows = options.findViewById(R.id.vote_list);
		((TextView) rows.getChildAt(0).findViewById(R.id.et)).setText("City park");
		((TextView) rows.getChildAt(1).findViewById(R.id.et)).setText("Lake shore");
		tap(options.findViewById(R.id.complete_textview));
		returnResult(send, options, 2000);
		tap(send.getTitlebar().getRightTextBnt());
		returnResult(page, send, 5000);
		assertTrue("topic created", waitFor(() -> topics(c, circleId).size() == 1, 5000));

		TopicPostActivity read = openTopic(signIn(b), circleId, question);
		tap(read.getWindow().getDecorView(), "Lake shore");
		tap(read.getWindow().getDecorView(), res().getString(R.string.radio_vote));
		assertTrue("voted", waitFor(() -> votes(c, topics(c, circleId).get(0).getAsJsonObject().get("id").getAsString())
				.equals("[0, 1]"), 5000));
	}

	/**
	 * Job 21: edit my topic. The author changes the topic's text from its long-press menu; another
	 * member then reads the new text and finds the old one in the edit history.
	 */
	@Test
	public void editMyTopic() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b);
		String before = "Choir rehearsal moves to Tuesday evening", after = "Choir rehearsal moves to Wednesday evening at seven";
		topic(a, circleId, before);

		TopicPostActivity own = openTopic(signIn(a), circleId, before);
		longPress(shown(own, before));
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.editing));
		SendActivity edit = follow(own, 2000);
		type(edit, after);
		sendAndReturn(own, edit);
		assertTrue("edited text shown", waitFor(() -> shown(own, after) != null, 2000));

		TopicPostActivity read = openTopic(signIn(b), circleId, after);
		tap(row(read, after), res().getString(R.string.show_editor));
		Activity history = follow(read, 2000);
		assertTrue("history shows the first text", waitFor(() -> shown(history, before) != null, 5000));
	}

	/**
	 * Job 25: report and save another member's reply from its long-press menu. The circle's host
	 * finds the report in the circle's report list, a second report is refused with the server's
	 * message, and the reply shows in the member's favourites.
	 */
	@Test
	public void reportAndSaveReply() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b);
		String topic = "Lost a blue umbrella near the station", answer = "Try the lost and found office downstairs";
		String replyId = reply(a, topic(a, circleId, topic), answer);

		MainActivity main = signIn(b);
		TopicPostActivity read = openTopic(main, circleId, topic);
		longPress(shown(read, answer));
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.tip));
		assertTrue("reported", waitFor(() -> reports(a, circleId).contains(replyId), 5000));
		longPress(shown(read, answer));
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.tip));
		assertTrue("a second report is refused", waitFor(() -> "你已经举报过了".equals(toast()), 5000));
		longPress(shown(read, answer));
		clearToast();
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.collect));
		assertTrue("saved", waitFor(() -> !toast().isEmpty(), 5000));
		Activity helper = openDiscoverTile(main, 6);
		tap(helper.getWindow().getDecorView(), res().getStringArray(R.array.find_assistant)[4]);
		Activity saved = follow(helper, 2000);
		assertTrue("in favourites", waitFor(() -> shown(saved, answer) != null, 5000));
	}

	/**
	 * Job 25: pin and highlight a topic. The circle's creator opens the circle's content management
	 * and uses the topic's menu; the topic comes back pinned and featured in the circle's feed.
	 */
	@Test
	public void pinAndHighlightTopic() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob"), c = newUser("carol");
		String circleId = circle(a, b, c), topic = "Rules for the shared garden plots this season";
		topic(b, circleId, topic);

		MainActivity main = signIn(a);
		assertTrue(waitFor(() -> main.circleHomeFragment.getView().findViewById(R.id.txt_circle_fans_no).isShown(), 5000));
		click(main.circleHomeFragment.getView().findViewById(R.id.txt_circle_fans_no));
		Activity info = follow(main, 5000);
		assertTrue(waitFor(() -> shown(info, res().getString(R.string.manager_gulu)) != null, 5000));
		tap(info.getWindow().getDecorView(), res().getString(R.string.manager_gulu));
		Activity manager = follow(info, 5000);
		String content = res().getStringArray(R.array.circle_manager_public_array)[0];
		assertTrue(waitFor(() -> shown(manager, content) != null, 5000));
		tap(manager.getWindow().getDecorView(), content);
		Activity manage = follow(manager, 5000);
		assertTrue(waitFor(() -> shown(manage, topic) != null, 5000));
		for (String action : new String[] { "置顶", "加精" }) {
			View row = row(manage, topic);
			tap(row.findViewById(R.id.topic_manage_view));
			pick(popupMenu(row).getContentView(), action);
			settle(1000);
		}
		assertTrue("pinned and featured", waitFor(() -> {
			JsonObject item = topics(c, circleId).get(0).getAsJsonObject();
			return item.get("top").getAsInt() == 1 && item.get("isDigest").getAsInt() == 1;
		}, 5000));
	}

	/**
	 * Job 26: share a topic to another circle. A member picks "share" from the topic's long-press
	 * menu, then "to a circle" in the share chooser and one of their circles; the share editor
	 * sends it and the topic appears in that circle.
	 */
	@Test
	public void shareTopicToCircle() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob"), c = newUser("carol");
		String circleId = circle(a, b), target = circle(c, b);
		String topic = "Free concert in the park this Sunday afternoon, all welcome";
		topic(a, circleId, topic);

		ShareTypeChooseActivity chooser = openShareChooser(openTopic(signIn(b), circleId, topic), topic);
		tap(chooser.getWindow().getDecorView(), "分享到圈子");
		ShareToCircleActivity circles = follow(chooser, 2000);
		assertTrue(waitFor(() -> shown(circles, "Hikers" + c[2]) != null, 5000));
		tap(circles.getWindow().getDecorView(), "Hikers" + c[2]);
		SendActivity share = follow(circles, 2000);
		tap(share.getTitlebar().getRightTextBnt());
		assertTrue("shared", waitFor(() -> topics(c, target).size() == 1, 5000));
		assertEquals(topic, topics(c, target).get(0).getAsJsonObject().get("txtContent").getAsString());
		assertTrue(waitFor(share::isFinishing, 2000));
	}

	/**
	 * Job 57: share a topic to a WeChat friend through the share chooser's outside platforms. The
	 * WeChat stand-in answers, the chooser shows the success and the share's points are recorded.
	 */
	@Test
	public void shareTopicToWeChat() throws Exception {
		ReflectionHelpers.setStaticField(WeichatUtils.class, "instance", null); // the app's singleton holds the Application, new in each test
		ThridPartChooseActivity platforms = openPlatforms("Photos from the lantern festival are up in the album");
		tap(platforms.getWindow().getDecorView(), "微信");
		tap(platforms.getWindow().getDecorView(), "微信好友");
		ActivityController<WXEntryActivity> wechat = Robolectric
				.buildActivity(WXEntryActivity.class, nextStarted(platforms, 2000)).setup();
		settle(300);
		wechat.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue("success shown", waitFor(() -> res().getString(R.string.share_success).equals(toast()), 3000));
		assertTrue("points recorded", waitFor(() -> points().contains("分享到第三方平台"), 5000));
	}

	/**
	 * Job 57: share a topic to Tencent Weibo through the share chooser. With no token stored yet the
	 * app opens the Tencent Weibo sign-in page (the stand-in account), reads the account, binds it to
	 * the user on the server and posts; the chooser shows the success and the points are recorded.
	 */
	@Test
	public void shareTopicToTencentWeibo() throws Exception {
		ThridPartChooseActivity platforms = openPlatforms("Minutes of the spring meeting are on the notice board");
		tap(platforms.getWindow().getDecorView(), "腾讯微博");
		follow(platforms, 2000);
		assertTrue("success shown", waitFor(() -> res().getString(R.string.share_success).equals(toast()), 5000));
		assertTrue("points recorded", waitFor(() -> points().contains("分享到第三方平台"), 5000));
	}

	/** A member's outside platforms page for another member's topic: the topic, its share chooser, "share to outside platforms". */
	private ThridPartChooseActivity openPlatforms(String topic) throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b);
		topic(a, circleId, topic);
		ShareTypeChooseActivity chooser = openShareChooser(openTopic(signIn(b), circleId, topic), topic);
		tap(chooser.getWindow().getDecorView(), "分享到第三方平台");
		return follow(chooser, 2000);
	}

	/** Opens the share chooser from the topic's long-press menu. */
	static ShareTypeChooseActivity openShareChooser(TopicPostActivity read, String topic) throws Exception {
		longPress(shown(read, topic));
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.share));
		return follow(read, 2000);
	}
}
