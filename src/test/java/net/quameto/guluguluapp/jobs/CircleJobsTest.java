package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity2;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.CreateCircleStep2Activity;
import net.quameto.guluguluapp.module.circle.activity.MyManageCirclesActivity;
import net.quameto.guluguluapp.module.circle.activity.PlayCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.PrivateCircleJoininApplyActivity;
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.manager.CircleManageContentActivity;
import net.quameto.guluguluapp.module.manager.CircleManagerActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleConservatorRecruitActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.ui.UserItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9-12 and 15: discover, view, join and create circles, and approve join requests. */
public class CircleJobsTest extends CircleJobsSupport {

	/**
	 * Job 12: create a private circle from the discovery tab: name, avatar and poster (gallery and crop), a label
	 * (label editor), description, preview, create; the app returns to the play-circle screen and the server
	 * holds the circle with its uploaded pictures.
	 */
	@Test
	public void createCircle() throws Exception {
		String[] a = newUser("alice");
		MainActivity main = enter(a);
		Activity landed = createCircle(main, "Hiking Club", "We walk the hills every weekend and share the photos here.");
		assertEquals(PlayCircleActivity.class, landed.getClass());
		JsonArray mine = createdCircles(a);
		assertEquals(1, mine.size());
		JsonObject c = mine.get(0).getAsJsonObject();
		assertEquals("Hiking Club", c.get("name").getAsString());
		assertTrue(c.get("portraitUrl").getAsString().startsWith("group1/"));
		assertEquals(1, c.get("labelCount").getAsInt());
	}

	/**
	 * Jobs 9, 10, 11, 15 (and 8): Alice creates a private circle; Bob finds it by search, reads its profile and
	 * applies to join; Alice approves him in the circle's join requests; each then sees the other's topic in the
	 * circle's feed on the home tab.
	 */
	@Test
	public void twoUsersCreateAndJoinACircle() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		MainActivity mainA = enter(a);
		createCircle(mainA, "Tea Lovers", "We taste green and black teas together and share where to buy them.");
		String circleId = createdCircles(a).get(0).getAsJsonObject().get("id").getAsString();
		post("topic-create", session(a[2], a[3]), "circleId", circleId, "content", "Alice brews oolong today");

		// Bob: discovery → play circle → search → the circle page
		MainActivity mainB = enter(b);
		CircleDetailActivity page = openCircle(mainB, "Tea Lovers");
		assertTrue(waitFor(() -> findText(root(page), str(R.string.apply_join)) != null, 5000));
		// the profile: header → info page with the member count
		tapHolding(page.findViewById(R.id.txt_circle_fans_no));
		CircleDetailActivity2 info = next(page);
		assertTrue(waitFor(() -> findText(root(info), "1人") != null, 5000));
		tapHolding(info.findViewById(14)); // the title bar's back button
		// apply: the name card form, then back on the page the application is pending
		tap(root(page), str(R.string.apply_join));
		Intent cardIntent = shadowOf(page).getNextStartedActivity();
		CircleCardActivity card = open(cardIntent);
		((EditText) card.findViewById(R.id.card_edittext)).setText("Bob");
		tapHolding(card.findViewById(R.id.modify_textview));
		assertTrue(waitFor(card::isFinishing, 5000));
		shadowOf(page).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertTrue(waitFor(() -> findText(root(page), str(R.string.cancle_apply)) != null, 3000));

		// Alice: play circle → manage circles → the circle's manager → members → join requests → agree
		mainA = enter(a);
		PrivateCircleJoininApplyActivity applies = openJoinRequests(mainA, "Tea Lovers");
		assertTrue(waitFor(() -> findText(root(applies), "我是Bob") != null, 5000));
		View row = findText(root(applies), "我是Bob");
		while (!(row instanceof UserItemView)) {
			row = (View) row.getParent();
		}
		tapHolding(((UserItemView) row).getRightView());
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "同意");
		assertTrue(waitFor(() -> findText(root(applies), "我是Bob") == null, 5000));
		post("topic-create", session(b[2], b[3]), "circleId", circleId, "content", "Bob says hello");

		// each sees the other's topic in the circle's feed on the home tab
		mainA = enter(a);
		assertTrue(waitFor(feedShows(mainA, "Bob says hello"), 5000));
		mainB = enter(b);
		assertTrue(waitFor(feedShows(mainB, "Alice brews oolong today"), 5000));
	}

	/** Job 15: pulling the join requests down reloads them, and each applicant is still listed once. */
	@Test
	public void joinRequestsPulledDownListEachOnce() throws Exception {
		String[] a = newUser("alice"), b = newUser("bob");
		String circleId = apiCircle(a, "Paper Boats", 2);
		post("circleMember-joinCircle", session(b[2], b[3]), "circleId", circleId, "reason", "Bob");
		PrivateCircleJoininApplyActivity applies = openJoinRequests(enter(a), "Paper Boats");
		assertTrue(waitFor(() -> findText(root(applies), "我是Bob") != null, 5000));
		pullDown(applies.findViewById(R.id.listview));
		settle(1500);
		assertEquals(1, countText(root(applies), "我是Bob"));
	}

	/** Play circle → manage circles → the circle's manager → members → join requests. */
	private PrivateCircleJoininApplyActivity openJoinRequests(MainActivity main, String circle) throws Exception {
		PlayCircleActivity play = openPlayCircle(main);
		tap(root(play), play.getResources().getStringArray(R.array.play_circle)[1]);
		MyManageCirclesActivity managed = next(play);
		assertTrue(waitFor(() -> findText(root(managed), circle) != null, 5000));
		tap(root(managed), circle);
		CircleManagerActivity manager = next(managed);
		String membersRow = manager.getResources().getStringArray(R.array.circle_manager_private_array)[1];
		assertTrue(waitFor(() -> findText(root(manager), membersRow) != null, 5000));
		tap(root(manager), membersRow);
		CircleManageContentActivity members = next(manager);
		tap(root(members), members.getResources().getStringArray(R.array.manage_private_circle_array)[0]);
		return next(members);
	}

	/** How many shown views show the text. */
	private static int countText(View view, String text) {
		int n = findText(view, text) == view ? 1 : 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				n += countText(((ViewGroup) view).getChildAt(i), text);
		return n;
	}

	/**
	 * Jobs 9 and 17: a user in no circle sees the home's "find circles" view; from it they browse the categories
	 * and open a category's list of circles (PublicCircleActivity, the host-recruiting list), where a circle with
	 * no host offers to apply as its host.
	 */
	@Test
	public void noCircleFindsTheCircleLists() throws Exception {
		String[] nina = newUser("nina"), owner = newUser("owner");
		recruitingCircle(owner, "Lantern Makers");
		PublicCircleActivity circles = recruitingCircles(enter(nina));
		assertEquals("兴趣/兴趣·交流", circles.getTitlebar().getTitleTV().getText().toString());
		assertTrue(waitFor(() -> findText(root(circles), "Lantern Makers") != null, 5000));
		tap(root(circles), "Lantern Makers");
		CircleDetailActivity page = next(circles);
		assertTrue(waitFor(() -> findText(root(page), str(R.string.apply_gulu_owner)) != null, 5000));
		tap(root(page), str(R.string.apply_gulu_owner));
		CircleConservatorRecruitActivity recruit = next(page);
		assertTrue(recruit.findViewById(R.id.status_attestation_condition).isShown());
	}

	/**
	 * Job 12 rules: a common user who already created a private circle is over the quota, and the form offers
	 * the membership upgrade instead; a name another circle has is refused with the server's message; a name with
	 * a sensitive word is refused and the form is free again to correct it; back asks whether to save the draft.
	 */
	@Test
	public void createCircleQuotaAndTakenName() throws Exception {
		String[] carol = newUser("carol"), dave = newUser("dave");
		apiCircle(carol, "Chess Corner", 2);
		CreateCircleStep2Activity form = openCreateForm(enter(carol));
		assertNull(findText(root(form), str(R.string.next_step)));
		tap(root(form), str(R.string.update_member));
		assertEquals(MemberIntroduceActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		CreateCircleStep2Activity step2 = fillCreateForm(enter(dave), "Chess Corner", "Dave plays chess on Sundays in the park, come and join.");
		tap(root(step2), str(R.string.next_step));
		assertTrue(waitFor(() -> toastShows("该圈名已存在"), 3000));
		assertNull(shadowOf(step2).getNextStartedActivity());
		assertEquals(0, createdCircles(dave).size());

		((EditText) root(step2).findViewById(3)).setText("赌博之家");
		tap(root(step2), str(R.string.next_step));
		assertTrue(waitFor(() -> LoadingDialog.getInstance() == null || !LoadingDialog.getInstance().isShowing(), 10000));
		assertNull(shadowOf(step2).getNextStartedActivity());
		step2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		step2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNotNull(findText(dialogRoot(), "是否保存当前编辑内容？"));
		assertFalse(step2.isFinishing());
	}

	/**
	 * Job 11 gate: a common user in three private circles (the quota) who applies to a fourth is refused by the
	 * server; the app offers the membership page instead.
	 */
	@Test
	public void joinOverPrivateQuotaSendsToMembership() throws Exception {
		String[] erin = newUser("erin");
		for (int i = 0; i < 3; i++) {
			String[] owner = newUser("owner");
			String id = apiCircle(owner, "Quota Circle " + i, 2);
			post("circleMember-inviteUserJoinCircle", session(owner[2], owner[3]), "circleId", id, "buserIds", erin[2]);
			post("circleInvite-manageInvite", session(erin[2], erin[3]), "circleId", id, "type", "1");
		}
		String[] owner = newUser("owner");
		apiCircle(owner, "Quota Circle 3", 2);
		CircleDetailActivity page = openCircle(enter(erin), "Quota Circle 3");
		assertTrue(waitFor(() -> findText(root(page), str(R.string.apply_join)) != null, 5000));
		tap(root(page), str(R.string.apply_join));
		CircleCardActivity card = next(page);
		((EditText) card.findViewById(R.id.card_edittext)).setText("Erin");
		tapHolding(card.findViewById(R.id.modify_textview));
		assertTrue(waitFor(() -> findText(dialogRoot(), str(R.string.join_private_circle_member_center_hint)) != null, 5000));
		tap(dialogRoot(), str(R.string.affirm));
		assertEquals(MemberIntroduceActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}
}
