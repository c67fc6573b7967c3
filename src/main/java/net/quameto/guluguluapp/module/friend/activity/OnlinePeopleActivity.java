/*
 * Lists users of one of three kinds given by the "contactType" extra: Followers, Fans, or
 * otherwise people around a location, in a pull-to-refresh list. A load runs loadAccordingToMode,
 * then, when a position is needed, requestLocation and LocationHelper, whose callback ends in
 * handleLocationSuccess, then loadByLocation, then loadPeople, which picks the endpoint by
 * contactType and sends requestParams to responseHandler. locationType (starting at -1) is sent as
 * searchType, and pageNo with lastBigintTime page the results. Follow and fan lists also get a
 * search bar, a long-press blacklist menu and a broadcast receiver that onDestroy unregisters.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.friend.adapter.UserItemFollowAdapter;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 在线人群
 * 
 * 
 */
public class OnlinePeopleActivity extends TitlebarRefreshListViewBaseActivity {

	/**
	 * Filled across two steps: loadByLocation clears it and adds city or coordinates, then
	 * loadPeople adds the paging keys.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	UserItemFollowAdapter contactAdapter;
	UserItemFollowAdapter searchAdapter;

	int pageNo = 1;// 当前显示人脉的页数
	int pageSize = 1;

	// 显示我关注的人时为Followers，显示粉丝时为Fans，否则为附近的人
	YoYoEnum.ContactType contactType;// 当前联系人类型
	/**
	 * Sent as searchType; 3 makes follow/fan lists locate first, 4 adds the city filter, 5 marks a
	 * nickname search.
	 */
	int locationType = -1;
	String allLabel = "全部";
	/**
	 * Cached after the first fix so later reloads skip locating.
	 */
	private BDLocation location;// 记录接收到的位置数据

	long lastBigintTime;

	UserItem currentUser = null;// 当前用户
	boolean isSearchByNickname;// 是否是按昵称搜索

	UserListResponseHandler responseHandler = new OnlineUserListResponseHandler(
			this);

	private LocationHelper locationHelper;
	private BroadcastReceiver locationReceiver;

	String[] filterOptions;
	BottomDialog filterDialog;
	MiddleListDialog blacklistDialog;
	YesNoDialog actionDialog;

	/**
	 * 根据查询新的联系人
	 * 
	 * @param bigintTime
	 * @param pageNo
	 * @param searchType
	 *            查询类型, 5 为按昵称搜索
	 * @param nickname
	 */
	final void loadPeople(long bigintTime, int pageNo, int searchType,
			String nickname) {

		// isSearchByNickname is true only when searchType is 5.
		isSearchByNickname = searchType == 5;
		// Only a non-empty nickname clears the map; otherwise the keys loadByLocation put in stay
		// and the keys below are added to them.
		if (!TextUtils.isEmpty(nickname)) {
			// 如果nickname不为空，说明是根据用户的昵称进行搜索的
			requestParams.clear();
			requestParams.put("nickname", nickname);
		}
		if (bigintTime != 0L) {
			// 在这之前已经加载过了的话，直接传过去就可以了
			requestParams.put("bigintTime", bigintTime + "");
		}
		// The [isNeedCache] key is added only for page 1.
		if (pageNo == 1) {

			requestParams.put("[isNeedCache]", "1");

		}
		requestParams.put(CircleConstants.currentPageKey(), pageNo + "");
		// The page size sent here is fixed at 20.
		requestParams.put(CircleConstants.pageSizeKey(), "20");
		requestParams.put("searchType", searchType + "");

		String url;
		// Followers and Fans each have their own filter endpoint; every other contact type, null
		// included, queries users by location.
		if (contactType == YoYoEnum.ContactType.Followers) {
			url = ApiConfig.getConcernsByFilter();

		} else if (contactType == YoYoEnum.ContactType.Fans) {
			url = ApiConfig.getFansByFilter();
		} else {
			url = ApiConfig.getUserByLocation();
		}

		YoYoClient.startRequestHadId(url, requestParams, responseHandler);

	}

	private void loadByLocation(BDLocation location, boolean showFailToast) {
		updateListPadding();
		refreshListView.setRefreshing();

		// The failure toast shows only when there is no position and showFailToast is set; a null
		// position with showFailToast false, as follow/fan lists pass, still loads, just without
		// coordinates.
		if (location == null && showFailToast) {
			refreshListView.onRefreshComplete();
			ToastUtil.showToast(R.string.get_location_fail_toast);
		} else {

			requestParams.clear();
			// locationType 4 on a follow or fan list adds the current user's city as a filter.
			if (locationType == 4 && isFollowOrFans()) {
				// 时按照城市排列
				// 只有是有关注列表或者是粉丝列表的时候并且是以城市名称过滤才会做这种性质的查询
				requestParams.put("city", XmppUtils.getCurrentUser().getCity());
			}

			if (location != null) {
				// Longitude goes into locationX and latitude into locationY.
				requestParams.put("locationX",
						String.valueOf(location.getLongitude()));
				requestParams.put("locationY",
						String.valueOf(location.getLatitude()));
			}
			loadPeople(lastBigintTime, pageNo, locationType, null);

		}
	}

	void updateTitle(String title) {
		String tag = "";
		if (contactType == YoYoEnum.ContactType.Followers) {
			tag = getString(R.string.follow);
		} else if (contactType == YoYoEnum.ContactType.Fans) {
			tag = getString(R.string.fans);
		} else {
			tag = getString(R.string.around_people);
		}
		// For a fans list with title T the result is the fans string, " · ", then T.
		titlebar.setTitle(tag + " · " + title);
	}

	final void setSearchBarVisibility(int value) {
		if (searchBar != null) {
			searchBar.setSearchBarVisisbility(value);
		}
	}

	private void registerLocationReceiver() {

		// The filter is the contact-change action, not a location action.
		locationReceiver = new OnlinePeopleReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.getContactChangeActionOrKey());
		registerReceiver(locationReceiver, filter);

	}

	final String getTitleText() {
		String title = "";
		if (contactType == YoYoEnum.ContactType.Followers) {
			title = getString(R.string.people_follow);
		} else if (contactType == YoYoEnum.ContactType.Fans) {
			title = getString(R.string.fans);
		} else {
			title = getString(R.string.around_people);
		}
		return title;
	}

	private String getEmptyHint() {
		String title = "";
		if (contactType == YoYoEnum.ContactType.Followers) {
			title = getString(R.string.no_fllow);
		} else if (contactType == YoYoEnum.ContactType.Fans) {
			title = getString(R.string.no_fans);
		} else {
			title = getString(R.string.no_around);
		}
		return title;
	}

	@Override
	public String getEmptyText() {
		return getEmptyHint();
	}

	/**
	 * 显示加入黑名单的菜单
	 */
	final void showBlacklistMenu() {

		// Built once with a single entry and reused on later long presses.
		if (blacklistDialog == null) {
			blacklistDialog = new MiddleListDialog(getContext());
			String[] items = new String[] { "加入黑名单" };
			blacklistDialog.setItems(items);
			blacklistDialog
					.setOnItemClickListener(new OnlinePeopleBlacklistClickListener(
							this));
		}
		blacklistDialog.show();

	}

	private void reloadData() {
		refreshListView.setRefreshing();
		loadAccordingToMode();

	}

	private void showFilterDialog() {
		// The options array is picked only on the first call, by whether this is a follow/fan
		// list.
		if (filterDialog == null) {
			filterDialog = new BottomDialog(getContext());
			if (isFollowOrFans()) {
				filterOptions = getResources().getStringArray(
						R.array.fllow_or_fans_state);
			} else {
				filterOptions = getResources().getStringArray(
						R.array.find_round_people_way);
			}
			filterDialog.setItems(filterOptions);
			filterDialog
					.setOnItemClickListener(new OnlinePeopleFilterItemClickListener(
							this));
		}
		filterDialog.show();

	}

	final boolean isFollowOrFans() {
		return contactType == YoYoEnum.ContactType.Followers
				|| contactType == YoYoEnum.ContactType.Fans;
	}

	/**
	 * Follow and fan lists need a position only when locationType is 3; otherwise they load at
	 * once with no coordinates. Around-people lists always need a position.
	 */
	final void loadAccordingToMode() {
		if (isFollowOrFans()) {
			if (locationType == 3) {
				requestLocation();
			} else {
				loadByLocation(null, false);
			}
		} else {
			requestLocation();
		}
	}

	/**
	 * 还没有位置数据时先进行定位，否则直接根据已有的位置查询联系人
	 */
	private void requestLocation() {
		// Only the first call starts locating; after that the cached fix is reused.
		if (location == null) {
			requestLocationUpdate();
		} else {
			loadByLocation(location, true);
		}
	}

	private void requestLocationUpdate() {
		refreshListView.setRefreshing();
		// The helper gets a callback holding this activity, which reaches handleLocationSuccess.
		locationHelper = new LocationHelper(
				new LocationResultCallback(this));
	}

	final void updateListPadding() {
		// An empty list gets a zero-height footer; otherwise its height is the a_40 dimension.
		if (contactAdapter.getCount() == 0) {
			// 列表内容为空的时候把高度设置为0
			setFooterHeight(0);
		} else {

			int padding = (int) getDimension(R.dimen.a_40);
			setFooterHeight(padding);

		}
	}

	@Override
	protected void bindData() {

		titlebar.setTitle(getTitleText());
		titlebar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);

		refreshListView.setMode(Mode.BOTH);
		contactAdapter = new UserItemFollowAdapter(contactType);

		listView.setAdapter(contactAdapter);

		loadAccordingToMode();
	}

	@Override
	public void handleLocationSuccess(BDLocation location) {

		// Locating stops after the first fix, and pageNo goes back to 1 so the list restarts at
		// page 1 for the new position.
		this.location = location;
		locationHelper.stopLocating();

		pageNo = 1;

		loadByLocation(location, true);

	}

	@Override
	protected void findView() {
		super.findView();

		// Only follow and fan lists get a search bar; setListener relies on the same test before
		// touching searchBar.
		if (contactType == YoYoEnum.ContactType.Followers
				|| contactType == YoYoEnum.ContactType.Fans) {
			addSearchBar(1);
		} else {
			addHeaderSpacer();
		}

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// A missing extra leaves contactType null, which falls into every else branch and behaves
		// as the around-people list.
		contactType = (YoYoEnum.ContactType) intent
				.getSerializableExtra("contactType");

		// 数据统计事件代码设置
		if (contactType == YoYoEnum.ContactType.Followers) {
			this.setEventCode(EventCodes.hyTxlA020);
		} else if (contactType == YoYoEnum.ContactType.Fans) {
			this.setEventCode(EventCodes.hyTxlA030);
		} else {
			this.setEventCode(EventCodes.jhyFjdrA010);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case 14:// 标题栏左侧按钮
			finish();
			break;

		case 16:// 标题栏右侧按钮
			showFilterDialog();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_refreshlistview_yoyo);

		// Registered under the same condition onDestroy checks before unregistering.
		if (isFollowOrFans()) {
			registerLocationReceiver();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFollowOrFans() && locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only UserItem rows open a personal zone; other objects at a position are ignored.
		Object item = parent.getItemAtPosition(position);

		if (item instanceof UserItem) {

			UserItem user = (UserItem) item;

			PersonalZoneActivity.startWithUserItem(getContext(), user);

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 with no cursor.
		this.pageNo = 1;
		lastBigintTime = 0;
		reloadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up moves to the next page but keeps lastBigintTime.
		pageNo++;
		reloadData();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightButtonClickListener(this);

		// Long-press and search handlers are set only for follow and fan lists, the only ones
		// findView gave a search bar.
		if (isFollowOrFans()) {
			listView.setOnItemLongClickListener(new OnlinePeopleItemLongClickListener(
					this));

			// 关注，粉丝列表里面才需要设置搜索功能
			searchBar.setOnSearchClickListener(new OnlinePeopleSearchClickListener(this));
			searchBar.setOnItemClickListener(this);
		}
	}

}
