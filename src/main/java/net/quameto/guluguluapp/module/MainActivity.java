/*
 * Builds the main screen in code and keeps all five page fragments in one frame, switching tabs by
 * hiding the outgoing fragment and showing the incoming one. onCreate creates the views and the
 * four tabs. bindData then adds the fragments, selects the circle tab, starts loading the guide
 * flags and reads the starting intent. setListener needs circleHomeFragment, so it must run after
 * bindData; it wires the tab gestures and registers the receiver. Later intents come in through
 * onNewIntent, and handleBroadcast reacts to the registered actions. currentTab is the switching
 * state, and only setCurrentTab reads or writes it.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.circle.fragment.CircleHomeFragment;
import net.quameto.guluguluapp.module.discovery.DiscoveryMainFragment;
import net.quameto.guluguluapp.module.friend.fragment.ChatMainFragment;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.me.MeMainFragment;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;
import net.quameto.guluguluapp.ui.GuideOverlayView;
import net.quameto.guluguluapp.ui.MainTabSelectListener;
import net.quameto.guluguluapp.ui.MainTabView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.NetworkUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 主界面: four tabs under one content frame, the circle home (with the circle menu dropping over
 * it), chat, discovery and me. A single tap on a tab selects it, a double tap refreshes its page.
 * isLoginInToAPP is BaseActivity's; isAppInForeground is cleared while a signed-in main screen
 * exists and set again by XmppUtils.clearData on sign-out.
 */
public class MainActivity extends BaseActivity implements MainTabSelectListener {

	/**
	 * Static, so it is shared by every instance and readable from other classes; onCreate resets
	 * it to false each time the screen is created.
	 */
	public static boolean isAppInForeground = false;

	public CircleHomeFragment circleHomeFragment;
	public MainMenuFragment mainMenuFragment;
	public ChatMainFragment chatMainFragment;
	public DiscoveryMainFragment discoveryMainFragment;
	public MeMainFragment meMainFragment;

	MainTabView circleTab, chatTab, discoveryTab, meTab;
	public MainTabController tabController;

	/** Reloads the circle home after a double tap on its tab. */
	Runnable delayedTask = new TabRefreshRunnable(this);
	/** Guides still to show: {createCircle, friendCircle, myZone}, 1 = not yet seen. */
	int[] guideFlags;

	private LinearLayout rootLayout;
	private FrameLayout contentLayout;
	private MainTabView currentTab;
	private BroadcastReceiver mainReceiver = new MainReceiver(this);

	/**
	 * Width 0 with weight 1 gives each of the four tabs an equal share of the bar. Every tab
	 * reports its checked change to this activity, which ends in onTabSelected.
	 */
	private MainTabView createTab(LinearLayout tabBar) {
		MainTabView tab = new MainTabView(this);
		tab.setOnCheckedChangeListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
		tabBar.addView(tab, params);
		return tab;
	}

	/**
	 * No layout resource holds the main screen, so it is built here: the content frame over the
	 * tab bar (48 dp, the height MainMenuFragment leaves below its full-screen menu).
	 */
	private View buildContentView() {
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout = new FrameLayout(this);
		// The frame needs an id because addFragments adds every fragment to the container with
		// this id.
		contentLayout.setId(View.generateViewId());
		// Height 0 with weight 1 lets the frame take all the height left above the tab bar.
		rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

		LinearLayout tabBar = new LinearLayout(this);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabBar.setBackgroundResource(R.color.banner_bg_color);
		rootLayout.addView(tabBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48.0F)));

		circleTab = createTab(tabBar);
		chatTab = createTab(tabBar);
		discoveryTab = createTab(tabBar);
		meTab = createTab(tabBar);
		circleTab.setText(R.string.tap_01);
		chatTab.setText(R.string.tap_02);
		discoveryTab.setText(R.string.tap_03);
		meTab.setText(R.string.tap_04);
		// Fragments reach the bar through tabController. Hiding it with GONE gives its 48 dp back
		// to the weighted content frame.
		tabController = new MainTabController(tabBar);
		return rootLayout;
	}

	private void addFragments() {
		circleHomeFragment = new CircleHomeFragment();
		mainMenuFragment = new MainMenuFragment();
		chatMainFragment = new ChatMainFragment();
		discoveryMainFragment = new DiscoveryMainFragment();
		meMainFragment = new MeMainFragment();

		// The circle home comes first: the menu reaches it while its own view is set up.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		int id = contentLayout.getId();
		transaction.add(id, circleHomeFragment);
		transaction.add(id, mainMenuFragment);
		transaction.add(id, chatMainFragment);
		transaction.add(id, discoveryMainFragment);
		transaction.add(id, meMainFragment);
		// After these hides only the circle home is visible, which matches the first
		// setCurrentTab(circleTab) in bindData.
		transaction.hide(mainMenuFragment);
		transaction.hide(chatMainFragment);
		transaction.hide(discoveryMainFragment);
		transaction.hide(meMainFragment);
		transaction.commit();
		// commit only schedules the transaction. Running it now ensures the fragments are added
		// before bindData goes on to show one of them and setListener uses circleHomeFragment.
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Any tab that is not chat, discovery or me maps to the circle home, and so does null. The
	 * menu fragment is never returned, so tab switches never hide or show it.
	 */
	private BaseFragment getTabFragment(MainTabView tab) {
		return tab == chatTab ? chatMainFragment : tab == discoveryTab ? discoveryMainFragment
				: tab == meTab ? meMainFragment : circleHomeFragment;
	}

	/**
	 * Called from setListener. onDestroy unregisters the same receiver instance.
	 */
	private void registerMainReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(BroadcastActions.getLoginOutAction());
		filter.addAction(BroadcastActions.exitAppAction);
		registerReceiver(mainReceiver, filter);
	}

	/**
	 * Same links as InitActivity's: the first "key=value" pair picks the page.
	 */
	private void openDeepLink(String data) {
		// Only the part before the first "&" is read. For example, "topicId=42&from=x" gives
		// ["topicId", "42"] and opens topic 42. A value with no "=" leaves one element and is
		// ignored.
		String[] pair = data.split("&")[0].split("=");
		if (pair.length < 2) {
			return;
		}
		// Keys are checked with contains, in this order. An unknown key still opens a comment page
		// with type 32.
		if (pair[0].contains("topicId")) {
			TopicPostActivity.requestAndStart(this, pair[1], false, true);
		} else if (pair[0].contains("topicpostId")) {
			TopicPostCommentActivity.start(this, pair[1], pair[1], 12, 1);
		} else if (pair[0].contains("activitypostId")) {
			TopicPostCommentActivity.start(this, pair[1], pair[1], 22, 1);
		} else if (pair[0].contains("huodongId")) {
			HuodongDetailActivity.openDetailWithFlags(this, pair[1], false, false, false, 0, false);
		} else {
			TopicPostCommentActivity.start(this, pair[1], pair[1], 32, 1);
		}
	}

	/**
	 * The extras the screen is started or brought back with.
	 */
	private void handleIntent(Intent intent, boolean isNew) {
		// A sign-out intent sends the user to the login page (fromPageType 1) and ends this
		// screen, and no other extra is read.
		if (intent.getBooleanExtra("isLoginOut", false)) {
			Intent login = new Intent(this, LoginActivity.class);
			login.putExtra("fromPageType", 1);
			startActivity(login);
			finish();
			return;
		}

		// The key is spelled "thrid_data". A deep link is honoured both on first start and on a
		// later intent.
		String thirdData = intent.getStringExtra("thrid_data");
		if (!TextUtils.isEmpty(thirdData)) {
			openDeepLink(thirdData);
		}

		// bindData passes false, so the circles, code and retirement extras only act on intents
		// delivered through onNewIntent.
		if (!isNew) {
			return;
		}
		// A new circle list after signing in again.
		if (intent.getSerializableExtra("circles") != null) {
			// Posting to the tab view defers the work to a later turn of the main thread instead
			// of running it inside onNewIntent.
			circleTab.post(new TabInitRunnable(this));
		}
		// An event created in a circle (code 12) is added to the circle home.
		if (intent.hasExtra("code")) {
			setCurrentTab(circleTab);
			// The request code is always 0. The result code comes from the "code" extra, and 0 is
			// used if it is missing.
			circleHomeFragment.onActivityResult(0, intent.getIntExtra("code", 0), intent);
		}
		// The user retired from a circle: it leaves the menu.
		if (intent.getBooleanExtra("isRetirement", false)) {
			String circleId = intent.getStringExtra("circleId");
			if (!TextUtils.isEmpty(circleId)) {
				setCurrentTab(circleTab);
				// The visitor is given the retired circle's id. notifyAdapter then redraws the
				// menu list.
				mainMenuFragment.visitCircles(new RemoveAndRefreshVisitor(mainMenuFragment,
						circleId));
				mainMenuFragment.notifyAdapter();
			}
		}
	}

	/**
	 * Opens (true) or closes (false) the circle menu.
	 */
	public void c(boolean open) {
		// Does nothing until the menu's view exists or when the menu is already in the requested
		// state. toggleMenu only flips the current state, so this check keeps it from reversing
		// the request.
		if (mainMenuFragment != null && mainMenuFragment.getView() != null
				&& mainMenuFragment.isOpen() != open) {
			mainMenuFragment.toggleMenu();
		}
	}

	public void setCurrentTab(MainTabView tab) {
		if (tab == null) {
			return;
		}
		// Check states are set before the early return, so selecting the current tab again still
		// re-checks the tab bar.
		circleTab.setChecked(tab == circleTab);
		chatTab.setChecked(tab == chatTab);
		discoveryTab.setChecked(tab == discoveryTab);
		meTab.setChecked(tab == meTab);
		if (tab == currentTab) {
			return;
		}

		// Leaving the circle tab closes the circle menu so it does not stay open over another
		// page.
		if (currentTab == circleTab) {
			c(false);
		}
		// count() is called on the page being left, and resetStartTime on the page being shown. On
		// the first call from bindData currentTab is null, so only the show happens. Example:
		// going from circle to chat closes the menu, calls circleHome.count(), hides circleHome,
		// shows chat, resets chat's start time, then asks for guide 1.
		if (currentTab != null) {
			getTabFragment(currentTab).count();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab != null) {
			transaction.hide(getTabFragment(currentTab));
		}
		transaction.show(getTabFragment(tab));
		// commitAllowingStateLoss lets a tab switch go through even after the activity's state has
		// been saved, instead of throwing.
		transaction.commitAllowingStateLoss();
		getTabFragment(tab).resetStartTime();
		currentTab = tab;

		if (tab == chatTab) {
			showGuide(1);
		} else if (tab == meTab) {
			showGuide(2);
		}
	}

	/**
	 * Shows the guide of the given page (0 circle home, 1 chat, 2 me) if the user has not seen it.
	 */
	public void showGuide(int index) {
		// Nothing is shown until guideFlags has been loaded. Indexes outside the array are
		// ignored; with three flags, index 2 is the last valid one.
		if (guideFlags != null && index >= 0 && index < guideFlags.length
				&& guideFlags[index] == 1) {
			GuideOverlayView.show(this, index, new SelectionResetListener(this, index));
		}
	}

	/**
	 * The circle home guide was closed; its header guide plays next.
	 */
	public void onUpdateDismissed() {
		// Starts the circle home's header guide animation (true).
		circleHomeFragment.showGuideAnimation(true);
	}

	public void setChatRedPointVisible(boolean visible) {
		// The tab method name is used as spelled.
		chatTab.setRedPoindVisible(visible);
	}

	public void setContentVisible(boolean visible) {
		// INVISIBLE keeps the frame's space, so the tab bar stays in place while the content is
		// hidden.
		contentLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRootBackground(int resId) {
		rootLayout.setBackgroundResource(resId);
	}

	final void handleBroadcast(Context context, Intent intent) {
		String action = intent.getAction();
		// Every connectivity change updates the circle home, discovery and me pages with the
		// current availability. The chat page's temporary chat is cleared whether the network came
		// back or went away.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean connected = NetworkUtil.isNetworkAvailable();
			circleHomeFragment.setNoNetworkVisible(connected);
			discoveryMainFragment.updateTitleForConnection(connected);
			meMainFragment.updateTitle(connected);
			chatMainFragment.clearTempChat();
		} else if (BroadcastActions.getLoginOutAction().equals(action)
				|| BroadcastActions.exitAppAction.equals(action)) {
			// Sign-out and exit both just close this screen.
			finish();
		}
	}

	@Override
	public void onTabSelected(MainTabView mainTabView) {
		setCurrentTab(mainTabView);
	}

	@Override
	protected void bindData() {
		// Order matters: the fragments must exist before setCurrentTab shows one, and the circle
		// tab is selected before the intent's extras can switch tabs again.
		super.bindData();
		addFragments();
		setCurrentTab(circleTab);
		new GuideLoadThread(this).start();
		handleIntent(getIntent(), false);
	}

	@Override
	protected void setListener() {
		super.setListener();
		circleHomeFragment.setTitleClickListener(new CircleCallback(this));

		// Each detector's listener is built for one tab, and the single touch listener gets all
		// four detectors. The same touch listener is set on every tab.
		GestureDetector homeDetector = new GestureDetector(this, new MainGestureListener(this,
				circleTab));
		GestureDetector tabDetector = new GestureDetector(this, new MainGestureListener(this,
				chatTab));
		GestureDetector pageDetector = new GestureDetector(this, new MainGestureListener(this,
				discoveryTab));
		GestureDetector defaultDetector = new GestureDetector(this, new MainGestureListener(this,
				meTab));
		MainTouchListener touchListener = new MainTouchListener(this, homeDetector, tabDetector,
				pageDetector, defaultDetector);
		circleTab.setOnTouchListener(touchListener);
		chatTab.setOnTouchListener(touchListener);
		discoveryTab.setOnTouchListener(touchListener);
		meTab.setOnTouchListener(touchListener);

		registerMainReceiver();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open circle menu; only a second back reaches the default handling.
		if (mainMenuFragment != null && mainMenuFragment.isOpen()) {
			c(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppInForeground = false;
		setContentView(buildContentView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also forwarded to the circle home, whatever the request code.
		circleHomeFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, for example if setListener never ran. Catching it lets destroy finish.
			unregisterReceiver(mainReceiver);
		} catch (IllegalArgumentException e) {
		}
		// Drops any pending post of the refresh task from circleTab so it cannot run after the
		// screen is destroyed.
		circleTab.removeCallbacks(delayedTask);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// started the screen.
		setIntent(intent);
		handleIntent(intent, true);
	}
}
