package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.activity.SendActivity;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules posting rests on: what the compose screen refuses, who may post, what the send queue
 * cannot deliver, and that a saved comment is laid out for the width it is shown in.
 */
public class TopicRulesJobsTest extends TopicJobsSupport {
	/**
	 * Job 19, the compose screen's rules: a topic shorter than 15 words is refused with a hint, and
	 * one holding a blocked word is refused after the server's check; neither is sent.
	 */
	@Test
	public void composeRefusesShortOrBlockedText() throws Exception {
		String[] a = newUser("alice"), c = newUser("carol");
		String circleId = circle(a, c);
		CircleDetailActivity page = openCircle(signIn(a), circleId);
		SendActivity send = openMenuItem(page, res().getStringArray(R.array.circle_home_normal_array)[1]);

		type(send, "Hello there");
		tap(send.getTitlebar().getRightTextBnt());
		assertEquals(String.format(res().getString(R.string.at_least_n_words_format), 15), toast());

		type(send, "Cheap tickets for the 赌博 night, message me for details");
		tap(send.getTitlebar().getRightTextBnt());
		assertTrue(waitFor(() -> res().getString(R.string.modify_contain_sensitive_content).equals(toast()), 5000));
		settle(500);
		assertNull("spinner hidden", LoadingDialog.getInstance());
		assertFalse(send.isFinishing());
		assertEquals(0, topics(c, circleId).size());
	}

	/**
	 * Jobs 19 and 20, who may post: a visitor who is not a member is asked to join instead of
	 * getting the compose screen; a muted member is told how long the mute lasts when replying.
	 */
	@Test
	public void nonMembersAndMutedMembersCannotPost() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob"), v = newUser("vera");
		String circleId = circle(a, b), topic = "Swap your old books here every Saturday morning";
		topic(a, circleId, topic);
		post("circleMember-silenceNormalMember", session(a[2], a[3]), "circleId", circleId, "buserId", b[2], "day", "3");

		CircleDetailActivity page = openCircle(signIn(v), circleId);
		tap(homeFragment(page).getView().findViewById(16));
		pick(ShadowDialog.getLatestDialog(), res().getStringArray(R.array.circle_home_normal_array)[1]);
		assertNull(nextStarted(page, 500));
		assertNotNull("join prompt", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				res().getString(R.string.not_gulu_member_to)));

		TopicPostActivity read = openTopic(signIn(b), circleId, topic);
		tap(read.getWindow().getDecorView(), res().getString(R.string.speak));
		assertNull(nextStarted(read, 500));
		assertEquals(String.format(res().getString(R.string.you_be_banned_cannot_talk_n_day_format), 3), toast());
	}

	/**
	 * Job 20, replies the send queue cannot deliver: one whose photo is gone before the upload stays
	 * in the topic marked as failed (for a resend); one to a topic deleted meanwhile is refused by
	 * the server and dropped from the topic.
	 */
	@Test
	public void queuedRepliesThatCannotBeDelivered() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b), topic = "Carpool to the conference next week?";
		String topicId = topic(a, circleId, topic);
		String lost = "Here is a photo of the meeting point", late = "I have two free seats from the centre";

		TopicPostActivity read = openTopic(signIn(b), circleId, topic);
		SendActivity send = compose(read, lost);
		assertTrue(photo.delete());
		sendAndReturn(read, send);
		assertTrue("marked failed", waitFor(() -> shown(row(read, lost), res().getString(R.string.upload_hint_fail)) != null, 10000));
		assertEquals(res().getString(R.string.file_no_found), toast());

		post("topic-delete", session(a[2], a[3]), "topicId", topicId);
		sendAndReturn(read, compose(read, late));
		assertTrue("queued", waitFor(() -> shown(read, late) != null, 2000));
		assertTrue("dropped", waitFor(() -> shown(read, late) == null, 10000));
	}

	/**
	 * Job 25, a comment saved from a reply's comment screen: the favourites show it in their own,
	 * wider width, on one line, rather than with the line breaks of the narrower comment screen.
	 */
	@Test
	public void savedCommentIsLaidOutForTheFavouritesWidth() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = circle(a, b);
		String topic = "Spring clean-up day in the park", answer = "Count me in";
		String comment = String.join(" ", Collections.nCopies(11, "I can bring a ladder, two rakes and some bags."));
		String replyId = reply(a, topic(a, circleId, topic), answer);
		post("post-processPost", session(a[2], a[3]), "type", "8", "body",
				"<bbs type=\"12\" pid=\"" + replyId + "\"><txt>" + comment + "</txt></bbs>");

		MainActivity main = signIn(b);
		TopicPostActivity read = openTopic(main, circleId, topic);
		assertTrue(waitFor(() -> shown(read, answer) != null, 5000));
		tap(row(read, answer), "评");
		TopicPostCommentActivity comments = follow(read, 2000);
		assertTrue(waitFor(() -> shown(comments, comment) != null, 5000));
		assertEquals("two lines in the comment screen", 2, lines(shown(comments, comment)));
		longPress(comments.findViewById(R.id.other_clicked_view));
		pick(ShadowDialog.getLatestDialog(), res().getString(R.string.collect));
		assertTrue("saved", waitFor(() -> !toast().isEmpty(), 5000));

		Activity helper = openDiscoverTile(main, 6);
		tap(helper.getWindow().getDecorView(), res().getStringArray(R.array.find_assistant)[4]);
		Activity saved = follow(helper, 2000);
		assertTrue("in favourites", waitFor(() -> shown(saved, comment) != null, 5000));
		assertEquals("one line in the favourites", 1, lines(shown(saved, comment)));
	}

	/** The number of lines the app's self-drawn text view draws. */
	private static int lines(View view) {
		return ((List<?>) ReflectionHelpers.getField(view, "lines")).size();
	}
}
