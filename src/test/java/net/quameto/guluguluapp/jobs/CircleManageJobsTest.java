package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.activity.ApplyMasterMembersActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleAlbumActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity2;
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.RecruitCentralityIndividualInfoActivityNoEditable;
import net.quameto.guluguluapp.module.circle.activity.RetirementApplyActivity;
import net.quameto.guluguluapp.module.circle.activity.SelectHeirActivity;
import net.quameto.guluguluapp.module.circle.activity.UpdateCircleDesInfoActivity;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.friend.activity.InviteFriendToJoinCircleActivity;
import net.quameto.guluguluapp.module.manager.CircleManageContentActivity;
import net.quameto.guluguluapp.module.manager.CircleManagerActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleConservatorApplyForRuleActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleConservatorRecruitActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleCreatorAuthorityActivity;
import net.quameto.guluguluapp.module.settings.activity.RecruitCentralityIndividualInfoActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.UserItemView;

import org.junit.Test;

/** Jobs 13, 14 and 16: the name card in a circle, managing a circle, and inviting friends into it. */
public class CircleManageJobsTest extends CircleJobsSupport {

	private static String nickname(String[] user) throws Exception {
		return post("user-getUserProfile", session(user[2], user[3])).get("nickname").getAsString();
	}

	/** Whether the user is a member of the circle, by the server. */
	private static boolean member(String[] user, String circleId) {
		try {
			return post("circle-getCircleDetail", session(user[2], user[3]), "circleId", circleId).get("memberType").getAsInt() > 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Home tab → the circle header → the circle's info page. */
	private CircleDetailActivity2 openInfo(MainActivity main, String circleName) throws Exception {
		assertTrue(waitFor(() -> findText(main.circleHomeFragment.getView(), circleName) != null, 5000));
		tapHolding(main.circleHomeFragment.getView().findViewById(R.id.txt_circle_fans_no));
		CircleDetailActivity2 info = next(main);
		assertTrue(waitFor(() -> info.findViewById(R.id.bottom_view).isShown(), 5000));
		return info;
	}

	/** Info page → "manage circle" → the row of the management list → its page. */
	private CircleManageContentActivity openManagement(CircleDetailActivity2 info, int row) throws Exception {
		tap(root(info), str(R.string.manager_gulu));
		CircleManagerActivity manager = next(info);
		String[] rows = manager.getResources().getStringArray(R.array.circle_manager_public_array);
		assertTrue(waitFor(() -> findText(root(manager), rows[row]) != null, 5000));
		tap(root(manager), rows[row]);
		return next(manager);
	}

	/** The member row's manage button (a row of the member lists) for the user shown with this name. */
	private static View manageButton(View root, String name) {
		View row = findText(root, name);
		while (!(row instanceof UserItemView))
			row = (View) row.getParent();
		return ((UserItemView) row).getRightView();
	}

	/** Job 13: a member sets the name card in a private circle from its info page; a one-letter card is refused. */
	@Test
	public void setTheNameCardInACircle() throws Exception {
		String[] owner = newUser("owner"), ivy = newUser("ivy");
		String circle = apiCircle(owner, "Knit Club", 2);
		post("circleMember-inviteUserJoinCircle", session(owner[2], owner[3]), "circleId", circle, "buserIds", ivy[2]);
		post("circleInvite-manageInvite", session(ivy[2], ivy[3]), "circleId", circle, "type", "1");
		CircleDetailActivity2 info = openInfo(enter(ivy), "Knit Club");

		tap(root(info), str(R.string.gulu_card));
		Intent cardIntent = shadowOf(info).getNextStartedActivity();
		CircleCardActivity card = open(cardIntent);
		EditText edit = (EditText) card.findViewById(R.id.card_edittext);
		edit.setText("K");
		tapHolding(card.findViewById(R.id.modify_textview));
		assertTrue(waitFor(() -> toastShows(str(R.string.input_1_5_word)), 2000));
		assertFalse(card.isFinishing());

		edit.setText("Ivy K");
		tapHolding(card.findViewById(R.id.modify_textview));
		assertTrue(waitFor(card::isFinishing, 5000));
		shadowOf(info).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertTrue(waitFor(() -> findText(root(info), "Ivy K") != null, 3000));
		assertEquals("Ivy K", post("circle-getCircleDetail", session(ivy[2], ivy[3]), "circleId", circle).get("userAlias").getAsString());
	}

	/**
	 * Job 14: the creator of a private circle opens its management from the info page and kicks a member out
	 * from the member list; the server then refuses the member's application to rejoin, and the app shows its
	 * message.
	 */
	@Test
	public void kickAMemberWhoCannotRejoin() throws Exception {
		String[] jo = newUser("jo"), kim = newUser("kim");
		String circle = apiCircle(jo, "Run Crew", 2);
		post("circleMember-inviteUserJoinCircle", session(jo[2], jo[3]), "circleId", circle, "buserIds", kim[2]);
		post("circleInvite-manageInvite", session(kim[2], kim[3]), "circleId", circle, "type", "1");
		String kimName = nickname(kim);
		CircleManageContentActivity members = openManagement(openInfo(enter(jo), "Run Crew"), 1);
		assertTrue(waitFor(() -> findText(root(members), kimName) != null, 5000));
		tapHolding(manageButton(root(members), kimName));
		tap(shadowOf(members.getApplication()).getLatestPopupWindow().getContentView(), "踢出");
		tapHolding(dialogRoot().findViewById(R.id.txt_dialog_yes));
		assertTrue(waitFor(() -> findText(root(members), kimName) == null, 5000));
		assertFalse(member(kim, circle));

		CircleDetailActivity page = openCircle(enter(kim), "Run Crew");
		assertTrue(waitFor(() -> findText(root(page), str(R.string.apply_join)) != null, 5000));
		tap(root(page), str(R.string.apply_join));
		CircleCardActivity card = next(page);
		((EditText) card.findViewById(R.id.card_edittext)).setText("Kim");
		tapHolding(card.findViewById(R.id.modify_textview));
		assertTrue(waitFor(() -> toastShows("你已被移出该圈子，不能再加入"), 5000));
		assertFalse(member(kim, circle));
	}

	/** Job 10: the info page's member list shows every member. */
	@Test
	public void memberList() throws Exception {
		String[] jo = newUser("jo"), kim = newUser("kim");
		String circle = apiCircle(jo, "Bee Keepers", 1);
		post("circleMember-joinCircle", session(kim[2], kim[3]), "circleId", circle);
		String kimName = nickname(kim);
		CircleDetailActivity2 info = openInfo(enter(jo), "Bee Keepers");
		tap(root(info), info.getResources().getStringArray(R.array.circledetail_all_content_array)[2]);
		Activity members = next(info);
		assertTrue(waitFor(() -> findText(root(members), kimName) != null, 5000));
	}

	/**
	 * Job 14: the creator opens a reported post from the management's reports page; its manage menu
	 * silences the author for three days, then deletes the post, which closes the report.
	 */
	@Test
	public void handleAReportedPost() throws Exception {
		String[] jo = newUser("jo"), kim = newUser("kim");
		String circle = apiCircle(jo, "Wax Works", 1);
		post("circleMember-joinCircle", session(kim[2], kim[3]), "circleId", circle);
		String postId = post("topic-create", session(kim[2], kim[3]), "circleId", circle, "content", "Cheap candles").get("postId").getAsString();
		post("topicPost-report", session(jo[2], jo[3]), "postId", postId, "type", "1");
		CircleManageContentActivity reports = openManagement(openInfo(enter(jo), "Wax Works"), 2);
		assertTrue(waitFor(() -> findText(root(reports), "话题发言  1人举报") != null, 5000));
		tap(root(reports), "话题发言  1人举报");
		Activity tip = next(reports);
		View manage = root(tip).findViewById(24); // the post's manage button
		assertTrue(waitFor(manage::isShown, 5000));
		tapHolding(manage);
		tap(shadowOf(tip.getApplication()).getLatestPopupWindow().getContentView(), "禁言");
		tap(dialogRoot(), "禁言3天");
		assertTrue(waitFor(() -> memberList(jo, circle).contains("\"isSilenced\":1"), 5000));
		tapHolding(manage);
		tap(shadowOf(tip.getApplication()).getLatestPopupWindow().getContentView(), "删除");
		assertTrue(waitFor(tip::isFinishing, 5000));
		assertEquals(0, post("circleContent-getCircleReportList", session(jo[2], jo[3]), "circleId", circle).getAsJsonArray("data").size());
		assertFalse(post("circleContent-getCircleContent", session(jo[2], jo[3]), "circleId", circle).toString().contains("Cheap candles"));
	}

	private static String memberList(String[] user, String circleId) {
		try {
			return post("circleMember-getCircleMemberList", session(user[2], user[3]), "circleId", circleId).toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Job 14: the creator deletes a picture in the management's album; back there, the members row keeps its count. */
	@Test
	public void deleteAnAlbumPictureKeepsTheMemberCount() throws Exception {
		String[] jo = newUser("jo"), kim = newUser("kim"), lou = newUser("lou");
		String circle = apiCircle(jo, "Clay Pots", 1);
		post("circleMember-joinCircle", session(kim[2], kim[3]), "circleId", circle);
		post("circleMember-joinCircle", session(lou[2], lou[3]), "circleId", circle);
		post("topic-create", session(jo[2], jo[3]), "circleId", circle, "content",
				"<msg><txt>A new bowl</txt><img url=\"http://pic.example/bowl.png\" thm=\"\"/></msg>");
		CircleDetailActivity2 info = openInfo(enter(jo), "Clay Pots");
		tap(root(info), str(R.string.manager_gulu));
		CircleManagerActivity manager = next(info);
		assertTrue(waitFor(() -> findText(root(manager), "3") != null, 5000)); // the members row
		tap(root(manager), manager.getResources().getStringArray(R.array.circle_manager_public_array)[4]);
		Intent albumIntent = shadowOf(manager).getNextStartedActivity();
		CircleAlbumActivity album = open(albumIntent);
		GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.abslistview)).getRefreshableView();
		assertTrue(waitFor(() -> grid.getChildCount() > 0, 5000));
		tapHolding(grid.getChildAt(0).findViewById(R.id.select_imageview));
		tap(root(album), "删除");
		tap(dialogRoot(), str(R.string.affirm));
		assertTrue(waitFor(() -> grid.getChildCount() == 0, 5000));
		tapHolding(album.findViewById(14)); // the title bar's back button
		assertTrue(album.isFinishing());
		shadowOf(manager).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		settle(300);
		assertTrue(findText(root(manager), "3") != null);
	}

	/**
	 * Job 14: the creator edits the circle's description on its info page in the management; the
	 * page shows the circle's description, the editor returns the new one, and sending it updates
	 * the circle on the server.
	 */
	@Test
	public void editTheCircleDescription() throws Exception {
		String[] lee = newUser("lee");
		String circle = apiCircle(lee, "Book Nook", 2);
		String text = "We read one novel a month and meet on the last Friday to talk it over.";
		CircleManageContentActivity page = openManagement(openInfo(enter(lee), "Book Nook"), 3);
		assertTrue(waitFor(() -> findText(root(page), "A circle about Book Nook for everyone who likes it.") != null, 5000));
		tap(root(page), "A circle about Book Nook for everyone who likes it.");
		Intent editIntent = shadowOf(page).getNextStartedActivity();
		UpdateCircleDesInfoActivity edit = open(editIntent);
		((EditText) edit.findViewById(R.id.description_edittext)).setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back returns the text
		assertTrue(edit.isFinishing());
		shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		tapHolding(page.findViewById(R.id.labels_view)); // the circle's tags open the tag editor
		assertEquals(EditInterestActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		tapHolding(page.findViewById(17));
		assertTrue(waitFor(() -> {
			try {
				return text.equals(post("circle-getCircleDetail", session(lee[2], lee[3]), "circleId", circle).get("description").getAsString());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
	}

	/** Job 14: a description with a reply to someone after other text shows that text and the name. */
	@Test
	public void showADescriptionWithAReply() throws Exception {
		String[] lee = newUser("lee");
		post("circle-addCircle", session(lee[2], lee[3]), "name", "Reading Room", "circleType", "2",
				"description", "[书] 欢迎回复[lee]", "labels", "2", "categoryId", "2");
		CircleManageContentActivity page = openManagement(openInfo(enter(lee), "Reading Room"), 3);
		assertTrue(waitFor(() -> findText(root(page), "[书] 欢迎回复  lee") != null, 5000));
	}

	/**
	 * Job 17, creator side: the creator of a circle with no recruitment going on taps "Appoint owner" in the
	 * circle's rights, picks a member in the picker of the new owner and appoints them; the member hosts the circle.
	 */
	@Test
	public void appointOwnerOpens() throws Exception {
		String[] ray = newUser("ray"), sam = newUser("sam");
		String circle = apiCircle(ray, "Kite Flyers", 1);
		post("circleMember-joinCircle", session(sam[2], sam[3]), "circleId", circle);
		String samName = nickname(sam);
		CircleDetailActivity2 info = openInfo(enter(ray), "Kite Flyers");
		tap(root(info), "权限");
		CircleCreatorAuthorityActivity rights = next(info);
		tap(root(rights), str(R.string.commission_master));
		RetirementApplyActivity appoint = next(rights);
		assertTrue(findText(root(appoint), str(R.string.choose_new_group_owner)) != null);
		tapHolding(appoint.findViewById(1));
		Intent pickIntent = shadowOf(appoint).getNextStartedActivity();
		SelectHeirActivity pick = open(pickIntent);
		assertTrue(waitFor(() -> findText(root(pick), samName) != null, 5000));
		tapHolding(manageButton(root(pick), samName));
		tap(root(pick), str(R.string.affirm));
		assertTrue(pick.isFinishing());
		shadowOf(appoint).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertTrue(waitFor(() -> findText(root(appoint), samName) != null, 3000));
		assertEquals(str(R.string.resign), appoint.tuixiuView.submitButton.getText().toString());
		tapHolding(appoint.tuixiuView.submitButton);
		assertTrue(waitFor(() -> {
			try {
				return sam[2].equals(post("circle-getCircleDetail", session(sam[2], sam[3]), "circleId", circle).get("hostId").getAsString());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
	}

	/**
	 * Jobs 16 and 11: the creator of a private circle invites a friend from its member management; the
	 * friend's page of the circle offers the invitation, and accepting it makes the friend a member.
	 */
	@Test
	public void inviteAFriendWhoAccepts() throws Exception {
		String[] lee = newUser("lee"), mo = newUser("mo");
		post("relationship-makeFriends", session(lee[2], lee[3]), "friendUserId", mo[2]);
		String circle = apiCircle(lee, "Book Swap", 2);
		String moName = nickname(mo);
		CircleManageContentActivity members = openManagement(openInfo(enter(lee), "Book Swap"), 1);
		tap(root(members), members.getResources().getStringArray(R.array.manage_private_circle_array)[1]);
		InviteFriendToJoinCircleActivity chooser = next(members);
		assertTrue(waitFor(() -> findText(root(chooser), moName) != null, 5000));
		tap(root(chooser), moName);
		tapHolding(chooser.findViewById(R.id.choose_organization_ok_button));
		assertTrue(waitFor(chooser::isFinishing, 5000));

		CircleDetailActivity page = openCircle(enter(mo), "Book Swap");
		assertTrue(waitFor(() -> findText(root(page), str(R.string.agree_invite)) != null, 5000));
		tap(root(page), str(R.string.agree_invite));
		assertTrue(waitFor(() -> member(mo, circle), 5000));
	}

	/** Job 16 gate: a private circle at its member limit cannot take an invited friend; the app offers the upgrade card. */
	@Test
	public void inviteOverTheMemberLimitOffersTheUpgrade() throws Exception {
		String[] nia = newUser("nia"), friend = newUser("friend");
		post("relationship-makeFriends", session(nia[2], nia[3]), "friendUserId", friend[2]);
		String circle = apiCircle(nia, "Full House", 2);
		for (int i = 0; i < 49; i++) {
			String[] m = newUser("m");
			post("circleMember-inviteUserJoinCircle", session(nia[2], nia[3]), "circleId", circle, "buserIds", m[2]);
			post("circleInvite-manageInvite", session(m[2], m[3]), "circleId", circle, "type", "1");
		}
		String friendName = nickname(friend);
		CircleManageContentActivity members = openManagement(openInfo(enter(nia), "Full House"), 1);
		tap(root(members), members.getResources().getStringArray(R.array.manage_private_circle_array)[1]);
		InviteFriendToJoinCircleActivity chooser = next(members);
		assertTrue(waitFor(() -> findText(root(chooser), friendName) != null, 5000));
		tap(root(chooser), friendName);
		tapHolding(chooser.findViewById(R.id.choose_organization_ok_button));
		tapHolding(dialogRoot().findViewById(R.id.txt_dialog_yes));
		assertEquals(PrivilegeDetailActivity.class.getName(), nextStarted(chooser, 3000).getComponent().getClassName());
		assertFalse(member(friend, circle));
		assertTrue(post("circleInvite-getInviteUserList", session(nia[2], nia[3]), "circleId", circle).getAsJsonArray("data")
				.toString().indexOf("\"" + friend[2] + "\"") < 0);
	}

	/**
	 * Job 17: a circle whose host resigned recruits a new one. A user with a bound phone must accept the host
	 * rules before applying (leaving them by the back button does not), fills the application (a photo, e-mail, reason) and sends it; the creator opens the
	 * applicants from the circle's info page and appoints the applicant, who then hosts the circle.
	 */
	@Test
	public void applyToHostAndBeAppointed() throws Exception {
		String[] quin = newUser("quin"), pat = newUser("pat");
		String circle = recruitingCircle(quin, "Bird Watch");
		String mobile = "139" + (10000000 + System.nanoTime() % 80000000L);
		post("billing-getVerifyCode", session(pat[2], pat[3]), "mobileNo", mobile, "type", "2");
		post("billing-growOrdinaryMember", session(pat[2], pat[3]), "mobileNo", mobile, "verifyCode",
				BackendServer.get().sentCode(mobile));

		// pat: the recruiting list → the circle page → apply → the rules, agreed → the application
		PublicCircleActivity circles = recruitingCircles(enter(pat));
		assertTrue(waitFor(() -> findText(root(circles), "Bird Watch") != null, 5000));
		tap(root(circles), "Bird Watch");
		CircleDetailActivity page = next(circles);
		assertTrue(waitFor(() -> findText(root(page), str(R.string.apply_gulu_owner)) != null, 5000));
		tap(root(page), str(R.string.apply_gulu_owner));
		CircleConservatorRecruitActivity recruit = next(page);
		String rules = recruit.getResources().getStringArray(R.array.circle_conservator_recruit)[6];
		tap(root(recruit), rules);
		Intent rulesIntent = shadowOf(recruit).getNextStartedActivity();
		CircleConservatorApplyForRuleActivity rulePage = open(rulesIntent);
		tapHolding(rulePage.findViewById(14)); // back, not agreeing: no application yet
		assertTrue(rulePage.isFinishing());
		shadowOf(recruit).receiveResult(rulesIntent, shadowOf(rulePage).getResultCode(), shadowOf(rulePage).getResultIntent());
		tapHolding(recruit.findViewById(R.id.status_attestation_condition));
		assertTrue(waitFor(() -> toastShows(str(R.string.agree_circle_manage_guize)), 2000));
		assertEquals(null, shadowOf(recruit).getNextStartedActivity());
		tap(root(recruit), rules);
		rulesIntent = shadowOf(recruit).getNextStartedActivity();
		rulePage = open(rulesIntent);
		tap(root(rulePage), str(R.string.consent));
		shadowOf(recruit).receiveResult(rulesIntent, shadowOf(rulePage).getResultCode(), shadowOf(rulePage).getResultIntent());
		tapHolding(recruit.findViewById(R.id.status_attestation_condition));
		RecruitCentralityIndividualInfoActivity form = next(recruit);

		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.recruit_centrality_info_gridview);
		tapItem(grid, 0);
		tap(dialogRoot(), form.getResources().getStringArray(R.array.topicpost_addpictures_array2)[1]);
		pickFromAlbum(form, "badge");
		((EditText) form.findViewById(R.id.mail_edit)).setText("pat@example.com");
		((EditText) form.findViewById(R.id.reason_edit)).setText("I watch birds every morning and know them all.");
		tapHolding(form.findViewById(R.id.recruit_centrality_info_btn));
		assertEquals(CircleDetailActivity.class.getName(), nextStarted(form, 10000).getComponent().getClassName());

		// quin: info page → creator rights → the applicants → the application → appoint
		CircleDetailActivity2 info = openInfo(enter(quin), "Bird Watch");
		tap(root(info), "权限");
		CircleCreatorAuthorityActivity rights = next(info);
		ListViewWithoutScroll rows = (ListViewWithoutScroll) rights.findViewById(R.id.creator_authority_listview);
		tapHolding(rows.getItemView(1));
		ApplyMasterMembersActivity applicants = next(rights);
		String patName = nickname(pat);
		assertTrue(waitFor(() -> findText(root(applicants), patName) != null, 5000));
		tap(root(applicants), patName);
		RecruitCentralityIndividualInfoActivityNoEditable application = next(applicants);
		assertTrue(waitFor(() -> findText(root(application), "pat@example.com") != null, 5000));
		tapHolding(application.findViewById(R.id.recruit_centrality_info_btn));
		assertTrue(waitFor(() -> {
			try {
				return pat[2].equals(post("circle-getCircleDetail", session(quin[2], quin[3]), "circleId", circle).get("hostId").getAsString());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
	}
}
