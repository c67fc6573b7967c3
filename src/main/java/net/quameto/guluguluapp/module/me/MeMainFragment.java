/*
 * Shows the current user's "me" page: an avatar header inside a time-axis pull-to-refresh list of
 * dynamic notices that are paged from the server. findView locates the views, bindData uses them
 * to build the header and adapter and start the first load, and setListener uses that adapter.
 * These hooks must therefore run in that order. Notice requests all pass through requestNotices,
 * which the requesting flag guards, and their replies go to the shared noticeHandler. Helper
 * classes in this package receive the fragment and work on its package-private fields. The
 * broadcast receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package net.quameto.guluguluapp.module.me;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.telrara.pulltorefresh.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.update.UpdateChecker;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.activity.MyQuickMarkActivity;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeItem;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeListResponse;
import net.quameto.guluguluapp.module.settings.activity.SettingMainActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.extensilelistView.TimeAxisRefreshListView;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class MeMainFragment extends BaseFragment implements OnClickListener {

	private Titlebar titlebar;

	private CircleImageView avatarView;

	TimeAxisRefreshListView timeAxisListView;
	XListView listView;

	private View headerView;

	DynamicNoticeAdapter adapter;

	private View loadingIcon;

	private String unlinkedText;
	private String titleText;

	/**
	 * Set true when a notice request starts; while true, requestNotices, reloadList and
	 * pullToRefresh do nothing.
	 */
	boolean requesting;

	/**
	 * Number of unread notices waiting; loadMore sends the mark-all-read request only when this is
	 * above zero and resets it to zero first.
	 */
	int pendingCount;

	/**
	 * Items asked for per page.
	 */
	int pageSize = 15;

	/**
	 * Zero means no time cursor: on page 1 the request then asks for cached data instead, and
	 * otherwise the value is sent as the "bigintTime" parameter.
	 */
	long bigintTime;

	/**
	 * Sent as an extra parameter key with an empty value in the mark-all-read request.
	 */
	String clearRedPointKey = "[clearAllRedPoint]";

	List<DynamicNoticeItem> noticeItems = new ArrayList<DynamicNoticeItem>();

	private Map<String, String> requestParams = new HashMap<String, String>();

	int pageNumber = 1;

	/**
	 * 50dp converted to pixels: the distance pullToRefresh scrolls to reveal the refresh header
	 * when the list is already at the top.
	 */
	private int refreshOffset = ScreenUtils.dpToPx(50f);

	/**
	 * Decides in pullToRefresh whether the list is at the top (0) or must first scroll back.
	 */
	int firstVisiblePosition = 0;

	boolean loadingMore = false;

	boolean refreshing;

	/**
	 * The cast assumes the host is MainActivity; any other host throws ClassCastException.
	 */
	private void setTabBarVisible(boolean visible) {
		MainActivity activity = (MainActivity) getActivity();
		activity.tabController.setTabBarVisible(visible);
	}

	// 未读的动态的广播
	private BroadcastReceiver noticeReceiver = new NoticeReceiver(this);

	/**
	 * Listens for the has-message, all-marked-read and member-grade-change actions with the one
	 * noticeReceiver.
	 */
	private void registerNoticeReceiver() {
		IntentFilter filter = new IntentFilter();
		String msg = BroadcastActions.getHasMeMessageAction();
		filter.addAction(msg);
		filter.addAction(BroadcastActions.getAllMessageMarkToRead());
		filter.addAction(BroadcastActions.memberGradeChange);
		getActivity().registerReceiver(noticeReceiver, filter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerNoticeReceiver();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_me_yoyo, container,
				false);
	}

	/**
	 * The same inflated header serves as the list's loading header, provides the line that
	 * stretches and the loading icon, and routes clicks on its content layout to onClick.
	 */
	private void initHeaderView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		headerView = inflater.inflate(R.layout.me_main_headerview_yoyo, null);
		timeAxisListView.setLoadingHeaderView(headerView);
		timeAxisListView.addExtensileView(headerView
				.findViewById(R.id.me_hint_headerview_exten_line));
		loadingIcon = headerView.findViewById(R.id.me_hint_headerview_icon);
		timeAxisListView.setLoadingView(loadingIcon);

		avatarView = (CircleImageView) headerView
				.findViewById(R.id.me_main_header_avatar);
		headerView.findViewById(R.id.me_main_header_content_layout)
				.setOnClickListener(this);
	}

	/**
	 * The tab bar is visible only below point grade 4; for example, grade 3 shows it and grade 4
	 * hides it.
	 */
	final void refreshUserInfo() {
		UserItem currentUser = XmppUtils.getCurrentUser();
		String url = currentUser.getPortraitUrl();
		MultimediaUtil.loadImage(url, avatarView, R.drawable.loadingyuanda);
		setTabBarVisible(currentUser.getPointgrade() < 4);

	}

	/**
	 * The parameter map is cleared and rebuilt on every call. Page 1 with no cursor adds
	 * "[isNeedCache]"=1, any non-zero cursor adds "bigintTime", and a later page with a zero
	 * cursor adds neither.
	 */
	final void requestNotices() {
		if (!requesting) {
			requesting = true;
			requestParams.clear();
			requestParams.put(CircleConstants.currentPageKey(),
					String.valueOf(pageNumber));
			requestParams.put(CircleConstants.pageSizeKey(),
					String.valueOf(pageSize));
			if (bigintTime == 0 && pageNumber == 1) {
				requestParams.put("[isNeedCache]", "1");
			} else if (bigintTime != 0) {
				requestParams.put("bigintTime", bigintTime + "");
			}
			// The reply goes to noticeHandler, the same handler that receives the mark-all-read
			// reply from loadMore.
			YoYoClient.startRequestHadId(ApiConfig.getUserDynamicNotice(),
					requestParams, noticeHandler);
		}
	}

	private ResponeHandler<DynamicNoticeListResponse> noticeHandler = new NoticeListHandler(this);

	public void refreshRedPoint() {
		// The red point shows only when UpdateChecker.updateState is exactly 1.
		titlebar.setRedPointVisible(UpdateChecker.updateState == 1);
	}

	public void updateTitle(boolean isLinked) {
		if (isLinked) {
			titlebar.setTitle(titleText);
		} else {
			// When not linked, the unlinked text is appended to the plain title rather than
			// replacing it.
			titlebar.setTitle(titleText + unlinkedText);
		}
	}

	/**
	 * 重新加载列表
	 */
	public void reloadList() {
		// Restarts paging from the first page with no cursor, so the request may be served from
		// cache.
		if (!requesting) {
			pageNumber = 1;
			bigintTime = 0;
			timeAxisListView.setOnRefreshing();
			requestNotices();
		}
	}

	/**
	 * Clears the adapter's unread markers and, if unread notices are pending and the list is not
	 * empty, tells the server that notices up to the first item's bigintTime are read.
	 */
	public void loadMore() {
		// 更新状态
		resetAdapter();
		if (pendingCount > 0) {
			pendingCount = 0;
			if (noticeItems != null && noticeItems.size() != 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("bigintTime",
						String.valueOf(noticeItems.get(0).getBigintTime()));
				params.put(clearRedPointKey, "");
				YoYoClient.startRequestHadId(
						ApiConfig.setAllDynamicNoticesIsRead(), params,
						noticeHandler);
			}
		}
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void bindData() {
		unlinkedText = getString(R.string.had_not_link);
		titleText = getString(R.string.tap_04);
		titlebar.setTitle(titleText);
		titlebar.setRightImage(R.drawable.titlebar_setting_btn_selector_xml);
		initHeaderView();
		adapter = new DynamicNoticeAdapter(getActivity());
		listView.setAdapter(adapter);
		reloadList();
	}

	public void resetAdapter() {
		adapter.clearUnread();
		refreshAdapter();
	}

	public void pullToRefresh() {
		// Does nothing while a refresh is showing or a request is running, so a second pull cannot
		// start a parallel load.
		if (!timeAxisListView.isOnRefreshing() && !requesting) {
			timeAxisListView.setOnRefreshing(Mode.PULL_FROM_START);
			// At the top, the header is scrolled by refreshOffset and refreshTask runs when the
			// scroll completes. Otherwise the list scrolls to the top over 200 ms and refreshTask
			// is posted after the same 200 ms.
			if (firstVisiblePosition == 0) {
				timeAxisListView.smoothScrollToY(refreshOffset, refreshTask);
			} else {
				listView.smoothScrollToPositionFromTop(0, 0, 200);
				titlebar.postDelayed(refreshTask, 200);
			}
		}
	}

	@Override
	protected void findView(View root) {
		titlebar = (Titlebar) root.findViewById(R.id.me_main_titlebar);
		titlebar.setBackgroundResource(R.color.transparent);
		titlebar.setTitleColor(getColor(R.color.white));
		timeAxisListView = (TimeAxisRefreshListView) root
				.findViewById(R.id.me_main_timeAxisListView);
		listView = (XListView) timeAxisListView.getRootView();
		listView.setShowTextView(false);
		listView.setFooterLoadingViewVisible(false);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setDividerHeight(0);
	}

	@Override
	public void onClick(View v) {
		// Clicks from both titlebar buttons and the header content layout arrive here and are told
		// apart by view id; ids matching no case are ignored.
		switch (v.getId()) {
		case 16:
			startActivity(new Intent(getActivity(), SettingMainActivity.class));
			break;
		case R.id.me_main_header_content_layout:
			PersonalZoneActivity.startWithUserName(getActivity(),
					XmppUtils.getCurrentUserName());
			break;
		case 14:
			UserItem currentUser = XmppUtils.getCurrentUser();
			MyQuickMarkActivity.start(getActivity(), currentUser);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		titlebar.setRightButtonClickListener(this);
		titlebar.setLeftButtonClickListener(this);
		titlebar.setLeftImage(R.drawable.woerweima);

		timeAxisListView.setOnRefreshListener(new NoticeRefreshListener(this));

		listView.setOnTouchListener(new NoticeListTouchListener(this));

		listView.setOnScrollListener(new NoticeListScrollListener(this));

		// setListener must run after bindData, because adapter is only created there.
		adapter.setListener(new PersonalInfoRequester(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(noticeReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the avatar and tab bar state on every resume, so changes made in other screens
		// show on return.
		refreshUserInfo();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Run by pullToRefresh once the scroll to the top has finished.
	 */
	Runnable refreshTask = new RefreshTask(this);
}
