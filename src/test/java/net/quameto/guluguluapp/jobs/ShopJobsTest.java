/*
 * Drives the app under Robolectric from a stored login to the main screen, then walks the
 * discovery tab's assistant hub into the privilege shop, sticker store, game centre and membership
 * group buying, tapping views as a user would. Each test checks two things: the screen it reached,
 * and the backend's state, read back over HTTP with the user's current server-side token. The
 * purchase tests tap the final pay button. They then expect a toast reporting no payment, an order
 * on the server with a given type, name and description, and nothing granted to anyone. The
 * helpers keep no instance state, and toast text is read by reflection from ToastUtil's static
 * popup.
 */
package net.quameto.guluguluapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import net.quameto.guluguluapp.AppTestSupport;
import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.InitActivity;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.discovery.activity.ChooseUserToBuyActivity;
import net.quameto.guluguluapp.module.discovery.activity.FacePurchaseUpgradeActivity;
import net.quameto.guluguluapp.module.discovery.activity.GameCenterActivity;
import net.quameto.guluguluapp.module.discovery.activity.GameDetailActivity;
import net.quameto.guluguluapp.module.discovery.activity.MyAuthorityActivity;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeShopActivity;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.module.facecenter.FaceDetailActivity;
import net.quameto.guluguluapp.module.facecenter.MyFaceActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.settings.activity.FindAssistantActivity;
import net.quameto.guluguluapp.module.settings.activity.SeniorMemberSpecialPreferentialActivity;
import net.quameto.guluguluapp.server.BackendServer;
import net.quameto.guluguluapp.server.Store;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 58–61, 63, 64, 70: the assistant hub, privilege cards, gifts, partner games, sticker packs, and payment (never completes). */
public class ShopJobsTest extends AppTestSupport {

	/** As AppTestSupport.signIn (stored login, launcher, auto-login), but done once the main screen is up. */
	private static MainActivity enter(String[] user) throws Exception {
		// user[1] is hashed with Md5Hex, and that hash also serves as the DesUtil key for
		// encrypting user[0], so the stored record matches what an auto-login reads back without
		// the login screen.
		AppPrefs.saveLoginInfo(new TimedEntry(user[0], user[2], user[1], Md5Hex.md5Hex(user[1]), DesUtil.encrypt(Md5Hex.md5Hex(user[1]), user[0]), 0, Md5Hex.md5Hex(user[0])));
		// The launch intent of the app's own package; if it is null the loop never runs and the
		// assertion below fails with "reached null".
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// At most five screens are started: each screen that is not the main screen yields the
		// intent it fires next, which becomes the next one to start. For example, a launcher
		// screen handing over to MainActivity takes two rounds: step 0 starts the launcher, step 1
		// starts the intent it fired.
		for (int step = 0; intent != null && step < 5 && !(activity instanceof MainActivity); step++) {
			activity = start(intent);
			// Only a screen that is not the main one is followed, and nextStarted may return null,
			// which ends the loop on its next check.
			if (!(activity instanceof MainActivity))
				intent = nextStarted(activity, 30000);
		}
		// The message names whatever screen the walk stopped on, so a login or guide screen that
		// never moved on shows up in the failure.
		assertTrue("reached " + activity, activity instanceof MainActivity);
		return (MainActivity) activity;
	}

	private static Store.User serverUser(String[] user) {
		// The server's user map is keyed by user[2], the same value passed as the session name
		// everywhere else.
		return BackendServer.get().store().users.get(user[2]);
	}

	/** A call to the backend with the user's current session (the app's sign-in replaced the first token). */
	private static JsonObject call(String[] user, String endpoint, String... kv) throws Exception {
		return post(endpoint, session(user[2], serverUser(user).token), kv);
	}

	/** The text of the app's last toast ("" when none). */
	private static String toast() throws Exception {
		// ToastUtil keeps its last popup in a private static field named toast, which is null
		// until the app has shown a toast.
		Field f = ToastUtil.class.getDeclaredField("toast");
		f.setAccessible(true);
		Object popup = f.get(null);
		if (popup == null)
			return "";
		// getDeclaredField looks only at the popup's runtime class, where the shown text view is
		// kept in the field textView.
		Field t = popup.getClass().getDeclaredField("textView");
		t.setAccessible(true);
		return ((TextView) t.get(popup)).getText().toString();
	}

	private static boolean toastIs(String text, long ms) throws Exception {
		// Reflection failures count as not yet matching, so the wait runs out instead of throwing.
		// Equality is exact, so a toast with extra text never matches.
		return waitFor(() -> {
			try {
				return text.equals(toast());
			} catch (Exception e) {
				return false;
			}
		}, ms);
	}

	private static boolean shows(View root, String text) throws InterruptedException {
		// A 5 s wait, long enough for screens that fill their text from a server answer.
		return waitFor(() -> findText(root, text) != null, 5000);
	}

	/** The orders of the user on the server, newest first. */
	private static JsonArray orders(String[] user) throws Exception {
		// Callers take element 0 as the order just made, which relies on the newest-first order.
		return call(user, "billing-getPurchase").getAsJsonArray("data");
	}

	/** The main screen's discovery tab → its "Helper" tile: the assistant hub. */
	private static FindAssistantActivity openHub(MainActivity main) throws Exception {
		// The tab with the tap_03 label is the discovery tab whose fragment holds the tile grid.
		tapRow(main.getWindow().getDecorView(), main.getString(R.string.tap_03));
		View tiles = main.discoveryMainFragment.getView();
		((PullToRefreshGridView) tiles.findViewById(R.id.gridview)).getRefreshableView().setSelection(6); // scrolled down to it
		// Index 6 of find_array is the hub's tile; the setSelection above brings it into the
		// grid's children first, since tapRow can only find a laid-out view.
		tapRow(tiles, main.getResources().getStringArray(R.array.find_array)[6]);
		return follow(main, 2000);
	}

	/** Taps the hub's row; returns the screen it opens. */
	private static <T extends Activity> T hubRow(MainActivity main, int row) throws Exception {
		FindAssistantActivity hub = openHub(main);
		// Rows used by these tests: 0 opens membership, 1 the privilege shop, 2 the sticker store.
		tap(((ListViewWithoutScroll) hub.findViewById(R.id.listview)).getItemView(row));
		return follow(hub, 2000);
	}

	/** The honour sticker pack's purchase screen: the hub's sticker store, the pack, its buy button. */
	private static FacePurchaseUpgradeActivity honourPackPurchase(MainActivity main) throws Exception {
		FaceCenterActivity store = hubRow(main, 2);
		tapRow(store.getWindow().getDecorView(), "咕噜荣誉表情");
		FaceDetailActivity detail = follow(store, 2000);
		assertTrue(shows(detail.getWindow().getDecorView(), "荣誉会员专属表情"));
		// On the honour pack's detail screen this button leads to the purchase screen, not to a
		// download.
		tap(detail.findViewById(R.id.face_operator_textview));
		FacePurchaseUpgradeActivity purchase = follow(detail, 2000);
		// Waits until the purchase form is visible, so the caller's taps reach loaded buttons.
		assertTrue(waitFor(() -> purchase.findViewById(R.id.face_p_scroll_view).getVisibility() == View.VISIBLE, 5000));
		return purchase;
	}

	/** Whether a shown text view's text contains the text. */
	private static boolean showsContaining(View view, String text) {
		// A substring match that also needs the view shown, so text inside hidden rows does not
		// count.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown())
			return true;
		// Depth-first over children; for a view that is not a ViewGroup the loop condition is
		// false at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (showsContaining(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	private static String startedName(Activity from) throws InterruptedException {
		// Null when nothing was started within 3 s; otherwise the started component's class name,
		// compared by the tests with getName().
		Intent next = nextStarted(from, 3000);
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Job 58: the assistant hub lists its six rows and opens the privilege shop. */
	@Test
	public void assistantHubOpensPrivilegeShop() throws Exception {
		MainActivity main = enter(newUser("hub"));
		FindAssistantActivity hub = openHub(main);
		ListViewWithoutScroll list = hub.findViewById(R.id.listview);
		// A view at index 5 proves six rows (0 to 5).
		assertNotNull(list.getItemView(5));
		tap(list.getItemView(1));
		// Only the intent is checked; the privilege shop itself is not started here.
		assertEquals(PrivilegeShopActivity.class.getName(), startedName(hub));
	}

	/** Jobs 59, 64: buying a privilege card makes an order, but the payment never completes: the order stays unpaid and no card is owned. */
	@Test
	public void privilegeCardPurchaseStaysUnpaid() throws Exception {
		String[] a = newUser("card");
		PrivilegeShopActivity shop = hubRow(enter(a), 1);
		tapRow(shop.getWindow().getDecorView(), "私密圈入场卡");
		PrivilegeDetailActivity detail = follow(shop, 2000);
		// The purchase label appears only once the card's details have loaded, so the tap waits
		// for it.
		assertTrue(waitFor(() -> findText(detail.getWindow().getDecorView(), detail.getString(R.string.purchase)) != null, 5000));
		tap(findText(detail.getWindow().getDecorView(), detail.getString(R.string.purchase)));
		FacePurchaseUpgradeActivity purchase = follow(detail, 2000);
		assertEquals("私密圈入场卡", ((TextView) purchase.findViewById(R.id.face_p_name_v)).getText().toString());
		// face_p_next is the pay button; it makes the server order before the payment fails.
		tap(purchase.findViewById(R.id.face_p_next));
		assertTrue(toast(), toastIs("未支付：此版本没有接入支付服务", 5000));
		// Within 200 ms nothing is started: a failed payment leaves the user on the purchase
		// screen.
		assertNull(nextStarted(purchase, 200));
		JsonObject order = orders(a).get(0).getAsJsonObject();
		assertEquals("私密圈入场卡", order.get("objectName").getAsString());
		// Each product gives its own order type: 7 here, 9 for a gifted pack, 6 for a pack bought
		// for oneself.
		assertEquals(7, order.get("type").getAsInt());
		assertEquals("订单未支付", order.get("description").getAsString());
		// An empty item list for code PC001 means the user owns no card of this kind.
		assertEquals(0, call(a, "privilege-getMyPrivilegeByCode", "code", "PC001").getAsJsonArray("items").size());
	}

	/** Job 59: my privileges list what the user's grade allows, from the server, and count no card: the user holds none. */
	@Test
	public void myPrivileges() throws Exception {
		PrivilegeShopActivity shop = hubRow(enter(newUser("mine")), 1);
		// The title bar's right button opens the user's own privileges.
		tap(shop.titlebar.getRightBtn());
		MyAuthorityActivity mine = follow(shop, 2000);
		assertTrue(shows(mine.getWindow().getDecorView(), "可加入的私密圈"));
		assertTrue(shows(mine.getWindow().getDecorView(), "可创建的私密圈"));
		// A substring check, because the phrase would appear inside a longer sentence naming a
		// card.
		assertFalse(showsContaining(mine.getWindow().getDecorView(), "你已拥有"));
	}

	/** Jobs 60, 64: a sticker pack gifted to a friend is ordered for that friend, stays unpaid, and the friend does not get it. */
	@Test
	public void giftStickerPackToFriend() throws Exception {
		String[] a = newUser("giver"), b = newUser("getter");
		// b befriends a with b's first token b[3]; b never signs in to the app, so that token is
		// still valid.
		post("relationship-makeFriends", session(b[2], b[3]), "friendUserId", a[2]);
		FacePurchaseUpgradeActivity purchase = honourPackPurchase(enter(a));
		PeopleJobsSupport.tap(purchase.findViewById(R.id.face_p_useperson_rl));
		// The recipient row opens a dialog, the latest one shown, whose gift item starts the
		// friend chooser.
		Dialog choose = ShadowDialog.getLatestDialog();
		tapRow(choose.getWindow().getDecorView(), purchase.getString(R.string.largess_object));
		ChooseUserToBuyActivity chooser = follow(purchase, 2000);
		String friend = serverUser(b).nickname;
		tapRow(chooser.getWindow().getDecorView(), friend);
		tap(findText(chooser.getWindow().getDecorView(), chooser.getString(R.string.complete)));
		// Robolectric does not deliver results on its own, so once the chooser has finished its
		// result is handed to the purchase screen by hand.
		assertTrue(chooser.isFinishing());
		// The chooser's own starting intent is passed as the request, matching the one the
		// purchase screen started.
		shadowOf(purchase).receiveResult(chooser.getIntent(),
				shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		tap(purchase.findViewById(R.id.face_p_next));
		assertTrue(toast(), toastIs("未支付：此版本没有接入支付服务", 5000));
		JsonObject order = orders(a).get(0).getAsJsonObject();
		assertEquals(9, order.get("type").getAsInt());
		assertEquals("咕噜荣誉表情", order.get("objectName").getAsString());
		// Asked as the friend: isOwned 0 means the gift did not reach them.
		assertEquals(0, post("imageExpression-getPackagePrice", session(b[2], serverUser(b).token), "packageId", "face_honor")
				.get("isOwned").getAsInt());
	}

	/**
	 * Job 61: the game centre lists the partner games and opens one's detail.
	 * Started by hand: only the shop screen (YOYOShopActivity), which nothing starts, opens it.
	 */
	@Test
	public void gameCentre() throws Exception {
		MainActivity main = enter(newUser("gamer"));
		GameCenterActivity.launch(main);
		GameCenterActivity games = follow(main, 2000);
		// The button shows "启动" only when the game's package is found on the device.
		assertTrue(shows(games.getWindow().getDecorView(), "启动")); // the game is installed: its button opens it
		tap(findText(games.getWindow().getDecorView(), "启动"));
		// The launch button's intent resolves to InitActivity.
		assertEquals(InitActivity.class.getName(), startedName(games));
		tapRow(games.getWindow().getDecorView(), "咕噜泡泡");
		GameDetailActivity detail = follow(games, 2000);
		assertTrue(shows(detail.getWindow().getDecorView(), "休闲消除游戏"));
	}

	/** Job 63: the sticker store lists the packs; a free pack is taken and then owned on the server. */
	@Test
	public void freeStickerPack() throws Exception {
		// External storage is reported as mounted before the store opens, so the pack's take step
		// runs with storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String[] a = newUser("faces");
		FaceCenterActivity store = hubRow(enter(a), 2);
		assertTrue(shows(store.getWindow().getDecorView(), "咕噜荣誉表情"));
		tapRow(store.getWindow().getDecorView(), "咕噜小表情");
		FaceDetailActivity detail = follow(store, 2000);
		assertTrue(shows(detail.getWindow().getDecorView(), "免费的基础表情"));
		tap(detail.findViewById(R.id.face_operator_textview));
		// Taking the pack completes on the server asynchronously, so the owned list is polled; on
		// failure the last toast is the message.
		assertTrue(toast(), waitFor(() -> {
			try {
				return call(a, "imageExpression-getUserOwnedPackageList").getAsJsonArray("data").size() == 1;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		tap(store.titlebar.getRightTextBnt()); // my stickers
		MyFaceActivity mine = follow(store, 2000);
		assertTrue(shows(mine.getWindow().getDecorView(), "咕噜小表情"));
	}

	/** Job 70: membership's group buying lists the group package under one person's price; the chosen package is ordered and stays unpaid; the special offers show their posters. */
	@Test
	public void groupBuyingStaysUnpaid() throws Exception {
		String[] a = newUser("group");
		// A mobile number of 137 followed by eight digits of the clock, e.g. nanoTime
		// 1234567890123 % 100000000 = 67890123 gives "13767890123", so each run upgrades with a
		// fresh number.
		String mobile = String.format("137%08d", System.nanoTime() % 100000000L);
		post("billing-getVerifyCode", session(a[2], a[3]), "mobileNo", mobile, "type", "2");
		// The in-process backend records the code it sent, so the upgrade to ordinary member
		// succeeds before the app opens membership.
		post("billing-growOrdinaryMember", session(a[2], a[3]), "mobileNo", mobile, "verifyCode", BackendServer.get().sentCode(mobile));
		Activity member = hubRow(enter(a), 0);
		ListViewWithoutScroll rows = member.findViewById(R.id.member_introduce);
		// The membership rows fill in after loading, so row 2 may not exist at first.
		assertTrue(waitFor(() -> rows.getItemView(2) != null, 5000));
		tap(rows.getItemView(2));
		Activity expenses = follow(member, 2000);
		tapRow(expenses.findViewById(R.id.senior_member_item), expenses.getString(R.string.group_purchase));
		Activity packages = follow(expenses, 2000);
		ListViewWithoutScroll list = packages.findViewById(R.id.setmeal_groupbuying_preferential);
		assertTrue(shows(list, "荣誉会员12个月"));
		// The per-person price of the five-person package shown on the list.
		assertTrue(shows(list, "¥80" + packages.getString(R.string.yuan_ren))); // 400 for five
		// Row 1 is the package whose order name is checked below.
		tap(list.getItemView(1));
		Activity purchase = follow(packages, 2000);
		tap(purchase.findViewById(R.id.distribution_member_button));
		// This screen reports the failed payment with the pay_fail string rather than the sticker
		// screen's text.
		assertTrue(toast(), toastIs(purchase.getString(R.string.pay_fail), 5000));
		JsonObject order = orders(a).get(0).getAsJsonObject();
		assertEquals("荣誉会员团购（5人）", order.get("objectName").getAsString());
		assertEquals("订单未支付", order.get("description").getAsString());
		// The expenses screen is still alive under the finished flow, so its list is reused for
		// the special offers.
		tapRow(expenses.findViewById(R.id.senior_member_item), expenses.getString(R.string.special));
		ListView offers = ((SeniorMemberSpecialPreferentialActivity) follow(expenses, 2000)).getListView();
		assertTrue(shows(offers, expenses.getString(R.string.get_offer)));
		for (int i = 0; i < 4; i++) { // each offer shows its own poster in place of the placeholder
			// An effectively final copy of i for the lambda.
			int row = i;
			offers.setSelection(row);
			assertTrue(waitFor(() -> {
				// The row's child index is its adapter position plus the headers, less the first
				// visible position: row 2 with one header and position 2 first visible is child 1.
				ImageView poster = offers.getChildAt(row + offers.getHeaderViewsCount() - offers.getFirstVisiblePosition()).findViewById(R.id.characteristic_preferential_img);
				// The placeholder drawable is quanziyonghu_da9; a poster counts only once it has
				// replaced it.
				return poster.getDrawable() != null && shadowOf(poster.getDrawable()).getCreatedFromResId() != R.drawable.quanziyonghu_da9;
			}, 5000));
		}
	}

	/** Jobs 63, 64: buying a paid pack makes an unpaid order, kept as the pending order; the pack is neither owned nor downloadable. */
	@Test
	public void paidStickerPackStaysLocked() throws Exception {
		String[] a = newUser("buyer");
		FacePurchaseUpgradeActivity purchase = honourPackPurchase(enter(a));
		tap(purchase.findViewById(R.id.face_p_next));
		assertTrue(toast(), toastIs("未支付：此版本没有接入支付服务", 5000));
		// The purchase screen stays open after the failed payment.
		assertFalse(purchase.isFinishing());
		JsonObject order = orders(a).get(0).getAsJsonObject();
		assertEquals(6, order.get("type").getAsInt());
		// Compared within 0.001, since the amount comes back as a JSON number.
		assertEquals(6.0, order.get("amount").getAsDouble(), 0.001);
		assertEquals(order.get("id").getAsString(), AppPrefs.getUserString("payNumber")); // resubmitted after each login
		assertEquals(0, call(a, "imageExpression-getUserOwnedPackageList").getAsJsonArray("data").size());
	}
}
