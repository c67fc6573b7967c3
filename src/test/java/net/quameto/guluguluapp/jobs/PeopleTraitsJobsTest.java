package net.quameto.guluguluapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.qrcode.CaptureActivity;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.activity.AddImpressionActivity;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.friend.activity.FindFriendActivity;
import net.quameto.guluguluapp.module.friend.activity.HaveImpressionFriendListActivity;
import net.quameto.guluguluapp.module.friend.activity.ImpressionActivity;
import net.quameto.guluguluapp.module.friend.activity.ModifyPersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.MyQuickMarkActivity;
import net.quameto.guluguluapp.module.friend.activity.MyTestResultActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalImpressionActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalInfoActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalInterestActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.activity.TestActivity;
import net.quameto.guluguluapp.module.friend.activity.TestConnectionsResultActivity;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.FindAssistantActivity;
import net.quameto.guluguluapp.ui.ImpressionView;
import net.quameto.guluguluapp.ui.InterestEditDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.cocos2dx.cpp.CocosFateNFriendTestActivity;
import org.cocos2dx.cpp.CocosInterestActivity;
import org.cocos2dx.cpp.CocosRelationTestActivity;
import org.junit.Assert;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** People jobs 51–53, 56: interest labels, impressions, the fate and relationship tests, QR business cards. */
public class PeopleTraitsJobsTest extends PeopleJobsSupport {

	/**
	 * Jobs 51 and 50: manage my interest labels: pick one in the editor, it is saved and listed on my interest and info pages.
	 * No shown view starts my own info page (my zone's cover opens the profile editor instead), so it is started here.
	 */
	@Test
	public void editInterestLabels() throws Exception {
		String[] me = newUser("curious");
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openMyZone(main);
		touch(zone.findViewById(R.id.zone_top_action_btn_interest));
		PersonalInterestActivity interests = follow(zone, 2000);
		tap(interests.findViewById(16));
		EditInterestActivity edit = follow(interests, 2000);
		GridView kinds = edit.findViewById(R.id.interest_gridView);
		Assert.assertTrue(waitFor(() -> kinds.getAdapter().getCount() > 0, 5000));
		tapItem(kinds, 0);
		InterestEditDialog popup = (InterestEditDialog) ShadowDialog.getLatestDialog();
		InterestItem label = popup.getItem(0);
		tapItem(popup.getGridView(), 0);
		tap(edit.findViewById(17));
		Assert.assertTrue(waitFor(edit::isFinishing, 5000));
		Assert.assertTrue(asObserver("user-getUserInterestLabels", "userId", me[2]).contains(label.getName()));
		GridView mine = interests.findViewById(R.id.interest_gridView);
		Assert.assertTrue(waitFor(() -> row(mine, label.getName()) >= 0, 5000));

		// my read-only info page lists them too
		PersonalInfoActivity.start(main, XmppUtils.getCurrentUser());
		PersonalInfoActivity info = follow(main, 2000);
		Assert.assertTrue(waitFor(() -> findText(info.findViewById(R.id.listview), label.getName()) != null, 5000));
	}

	/** Job 52: give a friend an impression from the impression menu, then see it counted on their impression page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab pictures are scaled to the screen density, as on a device
	public void giveAndSeeImpression() throws Exception {
		String[] me = newUser("judge"), friend = newUser("mate");
		post("relationship-makeFriends", session(friend[2], friend[3]), "friendUserId", me[2]);
		MainActivity main = signIn(me);
		FindFriendActivity find = openTile(main, 5);
		tap(((ListViewWithoutScroll) find.findViewById(R.id.listview)).getItemView(3));
		ImpressionActivity menu = follow(find, 2000);
		ListViewWithoutScroll counts = menu.findViewById(R.id.listview);
		Assert.assertTrue(waitFor(() -> findText(counts.getItemView(2), "1人") != null, 5000)); // one friend without my impression

		tap(counts.getItemView(2));
		HaveImpressionFriendListActivity friends = follow(menu, 2000);
		ExpandableListView tree = findFirst(friends.findViewById(R.id.friend_impression_refreshlistview), ExpandableListView.class);
		Assert.assertTrue(waitFor(() -> tree.getExpandableListAdapter().getGroupCount() > 0, 5000));
		tapRow(tree, nickname(friend));
		PersonalImpressionActivity page = follow(friends, 2000);
		Assert.assertTrue(waitFor(() -> page.findViewById(R.id.personal_impression_add_btn).getVisibility() == View.VISIBLE, 5000));
		tap(page.findViewById(R.id.personal_impression_add_btn));
		AddImpressionActivity add = follow(page, 2000);
		GridView labels = findFirst(add.findViewById(R.id.add_impression_add_viewPager), GridView.class);
		Assert.assertTrue(waitFor(() -> labels != null && labels.getAdapter().getCount() > 0, 5000));
		ImpressionItem label = (ImpressionItem) labels.getAdapter().getItem(0);
		tap(labels.getChildAt(0));
		tap(add.findViewById(17));
		Assert.assertTrue(waitFor(() -> asObserver("impression-getImpressionCounts", "userId", friend[2]).contains(label.getName()), 5000));
		TextView countText = page.findViewById(R.id.personal_impression_count_tv);
		Assert.assertTrue(waitFor(() -> countText.getText().toString().startsWith("1个家人"), 5000));
		ImpressionView tabs = page.findViewById(R.id.personal_impression_impressionView);
		float name = 4 * 17 * tabs.getResources().getDisplayMetrics().density; // a four-character name at the view's 17dp: centred on its tab, it must end before the count and fit its height
		Assert.assertTrue(waitFor(() -> tabs.isShown() && (tabs.getWidth() + name) / 2 < 0.82f * tabs.getWidth() && tabs.getHeight() > name / 4, 5000));
	}

	/** Job 52: a stranger's impression page: adding one is refused until we are family. */
	@Test
	public void impressionOnlyForFamily() throws Exception {
		String[] me = newUser("nosy"), other = newUser("stranger");
		MainActivity main = signIn(me);
		PersonalZoneActivity zone = openZone(main, nickname(other));
		touch(zone.findViewById(R.id.zone_top_action_btn_impression));
		PersonalImpressionActivity page = follow(zone, 2000);
		View add = page.findViewById(R.id.personal_impression_add_btn);
		Assert.assertTrue(waitFor(() -> add.getVisibility() == View.VISIBLE, 5000));
		tap(add);
		Assert.assertEquals(String.format(page.getString(R.string.cannot_add_impression_before_be_family), "他"), toastText());
		Assert.assertNull(nextStarted(page, 500));
	}

	/**
	 * Jobs 46 and 53: interest matching hands random users to the interest scene; the scene (no engine here)
	 * picks one through its Java entry (goToUserTestActivity), which opens the fate test. Without a birthday
	 * the test asks for one: "Add birthday" leads to my profile, where I save it, and back on the test it goes
	 * on; its score goes to the fate scene and the test is kept in my history (a page only the hidden zone menu starts).
	 */
	@Test
	public void interestMatchLeadsToFateTest() throws Exception {
		String[] me = newUser("romantic"), other = newUser("match");
		String label = post("user-getAllLabels", session(me[2], me[3]), "type", "1").getAsJsonArray("data").get(0).getAsJsonObject()
				.getAsJsonArray("child").get(0).getAsJsonObject().get("id").getAsString();
		for (String[] u : new String[][] { me, other })
			post("user-addUserLabel", session(u[2], u[3]), "labelId", label);
		String nick = nickname(other);
		MainActivity main = signIn(me);
		FindFriendActivity find = openTile(main, 5);
		tap(((ListViewWithoutScroll) find.findViewById(R.id.listview)).getItemView(2));
		CocosInterestActivity interest = follow(find, 5000);
		Assert.assertTrue(CocosInterestActivity.getFriendJson().contains(other[2]));

		CocosInterestActivity.goToUserTestActivity(other[2], nick, null, 1, true);
		closeScene(interest);
		TestActivity test = follow(interest, 2000);
		Button action = test.findViewById(R.id.friend_test_button1);
		tap(action);
		Assert.assertTrue(waitFor(() -> test.getString(R.string.add_birthday).contentEquals(action.getText()), 5000));
		Assert.assertEquals("请先填写你的生日", ((TextView) test.findViewById(R.id.friend_test_hint)).getText().toString());
		tap(action);
		ModifyPersonalInfoActivity profile = follow(test, 2000);
		tap(((ListViewWithoutScroll) profile.findViewById(R.id.modify_personal_info_info_lvws)).getItemView(3));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_ok_btn));
		Assert.assertTrue("the signed-in user has it", waitFor(() -> XmppUtils.getCurrentUser().getBirthday() != null, 5000));
		tap(profile.findViewById(14));
		returnResult(test, profile);
		tap(action);
		CocosFateNFriendTestActivity fate = follow(test, 5000);
		Assert.assertTrue(fate.getIntent().getIntExtra("fateScore", 0) > 0);
		String sceneJson = CocosFateNFriendTestActivity.getFateTestJson();
		Assert.assertTrue(sceneJson.contains("\"fateScore\""));
		// the scene renders its result picture and hands it back to be uploaded (sendType 1)
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fate.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		String testId = JsonParser.parseString(sceneJson).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
		CocosFateNFriendTestActivity.sendFateTestResult(testId, 2, 1, picture.getPath());
		Assert.assertTrue(waitFor(() -> asSignedIn("user-getTestRecord", "type", "2").contains("\"resultImgType\":2"), 5000));

		Intent history = new Intent(main, MyTestResultActivity.class).putExtra("type", 2);
		MyTestResultActivity records = start(history);
		Assert.assertTrue(waitFor(() -> row(records.getListView(), nick) >= 0, 5000));
		// the record's row shows the fate score the test gave
		String score = "缘分指数：" + fate.getIntent().getIntExtra("fateScore", 0) + "%";
		Assert.assertTrue(score, waitFor(() -> findText(records.getWindow().getDecorView(), score) != null, 2000));
	}

	/**
	 * Job 53: the relationship test finds the chain through a shared friend. The zone's test menu is hidden
	 * (GONE) in the code, so TestActivity is started as its item listener does. The relation scene has no
	 * engine: its delayed native push (pushBalloonJson) fails with UnsatisfiedLinkError; the scene's own
	 * Java entry (goToRelationTestResultActivity) then opens the result list.
	 */
	@Test
	public void relationshipTestFindsChain() throws Exception {
		String[] me = newUser("seeker"), middle = newUser("link"), target = newUser("far");
		post("relationship-makeFriends", session(middle[2], middle[3]), "friendUserId", me[2]);
		post("relationship-makeFriends", session(middle[2], middle[3]), "friendUserId", target[2]);
		String linkNick = nickname(middle);
		MainActivity main = signIn(me);
		TestActivity.start(main, userItem(target), true, false);
		TestActivity test = follow(main, 2000);
		tap(test.findViewById(R.id.friend_test_button1));
		Intent sceneIntent = nextStarted(test, 5000);
		Assert.assertTrue(test.isFinishing());
		CocosRelationTestActivity scene = Robolectric.buildActivity(CocosRelationTestActivity.class, sceneIntent).setup().get();
		try {
			settle(2500);
			Assert.fail("the relation scene's native push ran");
		} catch (UnsatisfiedLinkError expected) {
			// no engine library: the scene would now show the balloons
		}
		CocosRelationTestActivity.goToRelationTestResultActivity();
		closeScene(scene);
		TestConnectionsResultActivity result = follow(scene, 2000);
		Assert.assertTrue(waitFor(() -> row(findFirst(result.findViewById(R.id.test_result_refreshListView), ListView.class), linkNick) >= 0, 5000));
	}

	/**
	 * Job 56: my QR business card encodes my zone; the scanner reads a picture of it (an album pick) with
	 * zxing and opens my zone, while a picture without a code leaves it scanning.
	 */
	@Test
	public void qrCardScannedOpensZone() throws Exception {
		String[] me = newUser("carded");
		MainActivity main = signIn(me);
		tab(main, R.string.tap_04);
		ImageView qr = findFirst(main.meMainFragment.getView(), Titlebar.class).getLeftBtn();
		Assert.assertEquals(R.drawable.woerweima, shadowOf(qr.getDrawable()).getCreatedFromResId());
		touch(qr);
		MyQuickMarkActivity card = follow(main, 2000);
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.my_quickmack_quickmack)).getDrawable()).getBitmap();
		File photo = picture("card.png", code), blank = picture("blank.png", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));

		FindAssistantActivity hub = openTile(main, 6);
		touch(findText(hub.getWindow().getDecorView(), hub.getResources().getStringArray(R.array.find_assistant)[5]));
		CaptureActivity scanner = follow(hub, 2000);
		pickFromAlbum(scanner, blank);
		Assert.assertEquals(scanner.getString(R.string.cannot_find_qrcode_toast), toastText());
		Assert.assertFalse(scanner.isFinishing());
		pickFromAlbum(scanner, photo);
		Intent zone = nextStarted(scanner, 2000);
		Assert.assertEquals(PersonalZoneActivity.class.getName(), zone.getComponent().getClassName());
		Assert.assertEquals(me[2], userNameOf(zone));
		Assert.assertTrue(scanner.isFinishing());
	}

}
