/*
 * Shows a circle's members in one of two forms: a flat pull-to-refresh list, or, when searchType
 * is 3, an expandable list split into family and followed groups. A search bar with its own result
 * list and a bottom filter menu sit on top. requestData builds the parameter map with
 * fillRequestParams and sends it to one of two response handlers, chosen by isRefresh.
 * handleListResult takes a returned page, clears old data when it is a first page, appends the new
 * rows, switches which list is visible and moves the paging cursor. Type 4 pages by page number
 * and the other types by a bigintTime cursor, so searchType, nextTime, currentPage and the shared
 * collections must stay in step.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleMemberAdapter;
import net.quameto.guluguluapp.module.circle.adapter.FlatCircleMemberAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.util.YoYoEnum;

// 圈成员列表
public class CircleMemberListActivity extends CircleListViewBaseActivity {

	protected ListView memberListView;

	protected ExpandableListView memberExpandableList;

	/**
	 * Location source for the nearby query; handleLocationSuccess and onDestroy both stop it.
	 */
	protected LocationHelper loadingView;

	// 查询条件(3：按关系分组查询，4：按位置查询)
	protected int searchType = 0;

	//圈成员查看模式
	protected int memberMode = 0;

	/**
	 * One id, sent under three request keys: circleId, topicId and postId.
	 */
	protected String circleId;

	protected int circleType;

	protected double longitude;

	protected double latitude;

	protected CircleMemberAdapter groupAdapter;

	protected FlatCircleMemberAdapter searchAdapter;

	protected PHExpandableListView expandableListContainer;

	protected PullToRefreshExpandableListView pullToRefreshView;

	protected String searchKeyword;

	protected String countType;

	/**
	 * Time cursor for non-refresh requests. Zero means start from the top, and in that case
	 * bigintTime is left out of the request.
	 */
	protected long nextTime;

	protected List<CircleMemberModel> members = new ArrayList<CircleMemberModel>();

	List<CircleMemberModel> searchResults = new ArrayList<CircleMemberModel>();

	protected boolean isRefresh = false;

	/**
	 * Sent as bigintTime only on refresh requests, and only when it is non-zero.
	 */
	protected long refreshTime = 0;

	protected int currentPage = 1;

	protected int modelType;

	/**
	 * Server totals, taken from a first-page response and shown in the group titles.
	 */
	protected int friendTotal;

	protected int concernTotal;

	protected List<String> groupTitles = new ArrayList<String>();

	/**
	 * Created lazily, so it stays null until a non-empty list arrives. Every reader null-checks
	 * it.
	 */
	protected List<CircleMemberModel> friendList;

	protected List<CircleMemberModel> concernList;

	/**
	 * Keyed by the same title strings stored in groupTitles. The adapter shares both collections,
	 * so a key and its title must match exactly.
	 */
	protected Map<String, List<CircleMemberModel>> groupedMembers = new HashMap<String, List<CircleMemberModel>>();

	protected String title;

	protected String sendType;

	/**
	 * isRefresh picks which of these two handlers receives the response in requestData.
	 */
	ResponeHandler<CircleMemberModelList> loadHandler = new CircleMemberListHandler(this);

	ResponeHandler<CircleMemberModelList> refreshHandler = new CircleMemberLoadMoreHandler(this);

	private void releaseLocation() {
		if (loadingView != null) {
			loadingView.stopLocating();
		}
	}

	/**
	 * Built on first use and reused afterwards; later openings only swap its items.
	 */
	BottomMenuDialog filterMenu;

	/**
	 * The current filter. It decides which entry updateVisibleFilterItems leaves out.
	 */
	YoYoEnum.MemberFilterBroswerType filterType = YoYoEnum.MemberFilterBroswerType.All;

	int filterIndex = 0;

	/**
	 * Rebuilds the visible items before each opening so the menu reflects the current filterType.
	 */
	private void showFilterMenu() {
		initFilterItems();
		updateVisibleFilterItems();

		if (filterMenu == null) {
			filterMenu = new BottomMenuDialog(this);
			filterMenu.setMenuListener(new MemberFilterMenuListener(this));
			filterMenu.setCancelListener(new DismissPopupClickListener(this));
			filterMenu.setMenuData(visibleFilterItems);
		} else {
			filterMenu.updateItems(visibleFilterItems);
		}
		filterMenu.show();
	}

	private List<BottomMenuItem> filterItems;

	private List<BottomMenuItem> visibleFilterItems;

	/**
	 * Builds the items only once. Name i is paired with icon i and with the filter type made from
	 * index i, so the names array must not hold more than the six icons.
	 */
	private void initFilterItems() {
		if (filterItems == null) {
			filterItems = new ArrayList<BottomMenuItem>();
			String[] filterNames = getResources().getStringArray(R.array.member_filter_array);
			int[] filterIcons = new int[] { R.drawable.quanzi_meinv, R.drawable.quanzi_shuaige, R.drawable.quanzi_zhaohaoyou,
					R.drawable.quanzi_fujin, R.drawable.quanzi_tongcheng, R.drawable.xiatan_quanbu };

			for (int i = 0; i < filterNames.length; i++) {
				BottomMenuItem filter = new BottomMenuItem();
				filter.setText(filterNames[i]);
				filter.setIconRes(filterIcons[i]);
				filter.setMemberFilterType(YoYoEnum.MemberFilterBroswerType.MemberFilterBroswerTypeEnum(i));
				filterItems.add(filter);
			}
		}
	}

	/**
	 * Reuses one list and refills it on every call, so the dialog sees the same instance each
	 * time.
	 */
	private void updateVisibleFilterItems() {
		if (visibleFilterItems == null) {
			visibleFilterItems = new ArrayList<BottomMenuItem>();
		}

		visibleFilterItems.clear();

		// 先放入除最后一项（全部）以外的所有选项
		for (int i = 0; i < filterItems.size() - 1; i++) {
			// Copies every item except the last, which is the "all" entry. With six items this
			// gives indices 0 to 4.
			visibleFilterItems.add(filterItems.get(i));
		}

		// 去掉当前选中的选项，并把最后一项（全部）放到首位
		switch (filterType) {
		// With no filter set, the five specific filters show and "all" is left out.
		case All:
			visibleFilterItems.clear();
			for (int i = 0; i < filterItems.size() - 1; i++) {
				visibleFilterItems.add(filterItems.get(i));
			}
			break;
		// Each specific filter drops one entry at a fixed index and then puts "all" in front. Five
		// entries minus one plus "all" leaves five.
		case Men:
			visibleFilterItems.set(filterType.value, filterItems.get(filterType.value));
			visibleFilterItems.remove(1);
			visibleFilterItems.add(0, filterItems.get(filterItems.size() - 1));
			break;
		case Girl:
			visibleFilterItems.set(filterType.value, filterItems.get(filterType.value));
			visibleFilterItems.remove(0);
			visibleFilterItems.add(0, filterItems.get(filterItems.size() - 1));
			break;
		case FindFriend:
			visibleFilterItems.set(filterType.value, filterItems.get(filterType.value));
			visibleFilterItems.remove(2);
			visibleFilterItems.add(0, filterItems.get(filterItems.size() - 1));
			break;
		case Nearby:
			// Same pattern as the cases above, except that no set call comes before the removal.
			visibleFilterItems.remove(3);
			visibleFilterItems.add(0, filterItems.get(filterItems.size() - 1));
			break;
		case City:
			visibleFilterItems.remove(4);
			visibleFilterItems.add(0, filterItems.get(filterItems.size() - 1));
			break;
		default:
			break;
		}
	}

	/**
	 * Empties both data sets through their adapters. It then resets search, cursor, page and
	 * refresh flag, so the next request is a fresh first page.
	 */
	final void resetListState() {
		if (getAdapter() != null) {
			members.clear();
			getAdapter().notifyDataSetChanged();
		}
		if (groupAdapter != null) {
			groupTitles.clear();
			groupedMembers.clear();
			groupAdapter.notifyDataSetChanged();
		}
		 searchBar.setEmptyView("");
		 searchKeyword = null;
		 nextTime = 0;						// 加载更多从头开始
		 setCurrentPage(1);
		 isRefresh = false;
	}

	/**
	 * Rebuilds the map from scratch on each call, so no key from an earlier search type carries
	 * over.
	 */
	public void fillRequestParams() {
		getListMap().clear();
		getListMap().put("circleId", circleId);
		getListMap().put("topicId", circleId);
		getListMap().put("postId", circleId);
		getListMap().put("searchType", searchType + "");

		// Only the grouped query sends countType. On the first request after pullDownToRefresh it
		// is null.
		if (searchType == 3) {
			getListMap().put("countType", countType);
		}

		// Only the nearby query sends coordinates and a page number; the other types page by time.
		if (searchType == 4) {
			getListMap().put("locationX", longitude + "");// x经度
			getListMap().put("locationY", latitude + "");// y纬度
			getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + "");
		}

		// Refresh requests carry the search keyword. Normal loads carry the nextTime cursor
		// instead.
		if (isRefresh) {
			if (!TextUtils.isEmpty(searchKeyword)) {
				getListMap().put("nickname", searchKeyword);
			}
			if (refreshTime != 0) {
				getListMap().put("bigintTime", refreshTime + "");
			}

		} else {
			if (nextTime != 0) {
				getListMap().put("bigintTime", nextTime + "");
			}
		}

		// Every request type sends the page size and type "3".
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		getListMap().put("type", "3");
	}

	public String getEmptyHint() {
		return "暂无相关内容";
	}

	public void showFriendTab() {
		((FlatCircleMemberAdapter) getAdapter()).setDisplayMode(1);
	}

	public void showConcernTab() {
		((FlatCircleMemberAdapter) getAdapter()).setDisplayMode(2);
	}

	protected void configureEventCode() {
	}

	protected void updateConcernCount(CircleMemberModelList modelList) {
		this.concernTotal = modelList.concerCount;
	}

	/**
	 * extraData is read as a HashMap holding the keys that fillRequestParams writes. A null model
	 * does nothing beyond ending the refresh and setting the search bar's visibility.
	 */
	protected void handleListResult(CircleMemberModelList modles, Object extraData) {
		completeRefresh();
		searchBar.setSearchBarVisibilityWithoutSpacer(searchType == 4 ? View.GONE : View.VISIBLE);
		
		if (modles != null) {
			this.countType = modles.countType;
			// Shadows the field and reads the type from the sent parameters, so the response is
			// handled as the query that asked for it.
			int searchType = Integer.valueOf((String) ((HashMap<?, ?>) extraData).get("searchType"));

			// 如果是第一页数据，清除原有数据
			if (searchType == 4
					&& ("1".equals(((HashMap<?, ?>) extraData).get("currentPage")))
					|| (searchType != 4 && TextUtils.isEmpty((CharSequence) ((HashMap<?, ?>) extraData)
							.get("bigintTime")))) {
				// A first page is page "1" for type 4, or a request with no bigintTime for the
				// other types. Both cases reset totals and clear every list before appending.
				this.friendTotal = modles.friendCount;
				updateConcernCount(modles);
				this.members.clear();
				if (friendList != null) {
					friendList.clear();
				}
				if (concernList != null) {
					concernList.clear();
				}
			}

			// Grouped mode appends each returned sub-list, then rebuilds titles and map from the
			// full lists. For example, friendTotal 5 gives the title and key "5个家人".
			if (searchType == 3) {
				if (friendList == null && modles.getFriendList() != null
						&& modles.getFriendList().size() > 0) {
					friendList = new ArrayList<CircleMemberModel>();
				}
				if (modles.getFriendList() != null && modles.getFriendList().size() > 0) {
					friendList.addAll(modles.getFriendList());
				}

				if (concernList == null && modles.getConcerList() != null
						&& modles.getConcerList().size() > 0) {
					concernList = new ArrayList<CircleMemberModel>();
				}
				if (modles.getConcerList() != null && modles.getConcerList().size() > 0) {
					concernList.addAll(modles.getConcerList());
				}
				// Cleared before rebuilding so a title never appears twice when later pages
				// append.
				groupedMembers.clear();
				groupTitles.clear();
				if (friendList != null && friendList.size() > 0) {
					groupTitles.add(friendTotal + "个家人");
					groupedMembers.put(friendTotal + "个家人", friendList);
				}
				if (concernList != null && concernList.size() > 0) {
					groupTitles.add(concernTotal + "个关注");
					groupedMembers.put(concernTotal + "个关注", concernList);
				}
				// 展开全部分组
				for (int i = 0, len = groupTitles.size(); i < len; i++) {
					// Expands every group, then shows the expandable container in place of the
					// flat list.
					memberExpandableList.expandGroup(i);
				}
				getRefreshListView().setVisibility(View.GONE);
				expandableListContainer.setVisibility(View.VISIBLE);
				groupAdapter.notifyDataSetChanged();
			} else {
				// The flat list is shown only when data is present. The adapter is notified either
				// way so cleared rows disappear.
				if (modles.getData() != null) {
					members.addAll(modles.getData());
					getRefreshListView().setVisibility(View.VISIBLE);
					expandableListContainer.setVisibility(View.GONE);
				}
				getAdapter().notifyDataSetChanged();
			}

			// Grouped mode counts groups, which exist only for non-empty lists. The other modes
			// count rows.
			boolean isEmpty;
			if (searchType == 3) {
				isEmpty = groupedMembers == null || groupedMembers.size() == 0;
			} else {
				isEmpty = members == null || members.size() == 0;
			}
			updateEmptyView(isEmpty);

			if (searchType == 4) {
				if (!TextUtils.isEmpty((CharSequence) ((HashMap<?, ?>) extraData).get("currentPage"))) {
					// Sets the page to the one just answered, then adds one. For example, a reply
					// to page 1 makes the next load request page 2.
					setCurrentPage(Integer.valueOf((String) ((HashMap<?, ?>) extraData).get("currentPage")).intValue());
					addCurrentPage();
				}
			} else if (searchType == 3) {// 带标签数据的查询要更新nexttime
				updateNextTime(modles);
			} else if (!members.isEmpty()) {// 其余查询以最后一条的时间作为nextTime
				// The last row's time becomes the cursor, which fillRequestParams sends as
				// bigintTime on the next load.
				this.nextTime = members.get(members.size() - 1).bigintTime;
			}
			updateFooterView();
		}
	}

	/**
	 * Flat modes show emptiness through the search bar's empty view. Grouped mode uses the shared
	 * empty TextView with the hint text.
	 */
	protected void updateEmptyView(boolean isEmpty) {
		if (searchType != 3) {
			emptyView.setText("");
			searchBar.setEmptyViewVisible(isEmpty ? View.VISIBLE : View.GONE);
		} else {
			searchBar.setEmptyViewVisible(View.GONE);
			emptyView.setText(isEmpty ? getEmptyHint() : "");
		}
	}

	/**
	 * Decides "first page" only by the absence of a time cursor.
	 */
	public boolean isFirstPage(HashMap<String, String> params) {
		return TextUtils.isEmpty(params.get("bigintTime"));
	}

	/**
	 * Clears the cursor and countType so the request fetches from the top, then loads again.
	 */
	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		isRefresh = false;
		nextTime = 0;
		countType = null;
		requestData();
	}

	@Override
	public void addSearchBar(int position) {
		super.addSearchBar(position);
		searchBar.getEmptyTextView().setText(getEmptyHint());
	}

	protected void updateNextTime(CircleMemberModelList modles) {
		this.nextTime = modles.bigintTime;
	}

	/**
	 * The flat adapter must be set before super.bindData, and requestData must come after every
	 * adapter exists.
	 */
	@Override
	protected void bindData() {
		addSearchBar(1);
		addCommonFooterView();

		// The adapters hold the members and searchResults list objects, so these must be cleared
		// in place and never replaced.
		setAdapter(new FlatCircleMemberAdapter(this, members, circleType, memberMode));
		searchAdapter = new FlatCircleMemberAdapter(this, searchResults, circleType, memberMode);
		searchBar.setAdapter(searchAdapter);
		searchBar.setHint(R.string.please_input_member_keyword);
		super.bindData();

		if (memberMode == 0) {
			title = getString(R.string.gulu_member);
		} else {
			title = getString(R.string.join_member);
		}

		setTitle(title);

		setRightImage(R.drawable.titlebar_btn_filter_selector_xml);

		// Shares groupTitles and groupedMembers, so handleListResult only changes them and
		// notifies.
		groupAdapter = new CircleMemberAdapter(this, groupTitles, groupedMembers, circleType, memberMode);

		memberExpandableList.setAdapter(groupAdapter);
		memberExpandableList.setChildIndicator(null);
		memberExpandableList.setGroupIndicator(null);

		// Allows both pull-down refresh and pull-up load more on the grouped list.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

		memberListView.setBackgroundResource(R.color.appbg);
		getListView().setBackgroundResource(R.color.appbg);
		memberListView.setFooterDividersEnabled(false);
		memberListView.setHeaderDividersEnabled(false);
		requestData();

		configureEventCode();
	}

	@Override
	protected void pullUpToLoadMore() {
		isRefresh = false;
		requestData();
	}

	/**
	 * Grouped mode counts groups and returns 0 unless both titles and map are non-empty. Other
	 * modes count flat rows.
	 */
	@Override
	public int getItemCount() {
		if (searchType == 3) {
			if (groupTitles == null || groupTitles.size() <= 0 || groupedMembers == null
					|| groupedMembers.size() <= 0) {
				return 0;
			} else {
				return groupTitles.size();
			}
		} else {
			return members.size();
		}
	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		// Reads from the flat members list; the grouped list uses the child click listener
		// instead.
		CircleMemberModel circle = members.get(position);
		if (circle != null) {
			PersonalZoneActivity.startWithUserName(this, circle.getUsername());
		}
	}

	@Override
	protected void findView() {
		super.findView();
		expandableListContainer = (PHExpandableListView) findViewById(R.id.expandableListView);
		// The container supplies both the expandable list and its pull-to-refresh wrapper.
		memberExpandableList =  expandableListContainer.getExpandableListView();
		pullToRefreshView =  expandableListContainer.getPullToRefreshView();
		memberListView = refreshListView.getRefreshableView();
		emptyView = (TextView) findViewById(R.id.empty_view);
		// One TextView serves as the grouped list's empty view; updateEmptyView sets its text.
		memberExpandableList.setEmptyView(emptyView);
	}

	@Override
	public void addEdgeView() {
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			circleId = extras.getString("id");
			circleType = extras.getInt(CircleConstants.circleTypeKey);
			int model = extras.getInt("model");
			// Maps intent model 22, 32 and 12 to 2, 3 and 1. Any other value leaves modelType at
			// 0.
			if (model == 22) {
				this.modelType = 2;
			} else if (model == 32) {
				this.modelType = 3;
			} else if (model == 12) {
				this.modelType = 1;
			}
			sendType = extras.getString("sendType");
		}
		// Every launch starts with query type 0, whatever the extras hold.
		searchType = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_search_member_yoyo);
	}

	@Override
	public void handleLocationSuccess(BDLocation location) {
		// Stops locating after the first fix, stores the coordinates that type 4 sends, and
		// requests data.
		loadingView.stopLocating();
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		requestData();
	}

	@Override
	protected void onDestroy() {
		releaseLocation();
		super.onDestroy();
	}

	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		showFilterMenu();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightButtonClickListener(this);
		memberExpandableList.setOnChildClickListener(new CircleMemberListChildClickListener(this));
		searchBar.setOnSearchClickListener(new CircleMemberListSearchListener(this));
		searchBar.setOnItemClickListener(new MemberItemClickListener(this));
		searchBar.setOnRefreshListener(new CircleMemberPullToRefreshListener(this));
		pullToRefreshView.setOnRefreshListener(new CircleMemberExpandablePullListener(this));
	}
	
	@Override
	public void completeRefresh() {
		super.completeRefresh();
		expandableListContainer.getPullToRefreshView().onRefreshComplete();
	}

	/**
	 * Parameters are built before the branch, so the handler always sees the current map.
	 */
	protected void requestData() {
		fillRequestParams();
		if (isRefresh) {
			// A refresh shows the spinner on the search bar's list and goes to refreshHandler;
			// other loads use the main spinner.
			searchBar.refreshListView.setRefreshing();
			YoYoClient.startRequestHadId(getRequestUrl(), getListMap(), refreshHandler);
		} else {
			setRefreshing();
			updateEmptyView(false);
			YoYoClient.startRequestHadId(getRequestUrl(), getListMap(), loadHandler);
		}
	}

	public String getRequestUrl() {
		return ApiConfig.getListCircleMember();
	}
}
