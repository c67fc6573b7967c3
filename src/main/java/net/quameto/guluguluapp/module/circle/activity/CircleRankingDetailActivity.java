/*
 * Shows a ranked, paged list of circles for one interest category, with a filter dialog for
 * switching the ranking kind and a search bar that reloads the list through its own request.
 * getIntentData reads the launch extras and picks the starting rankType. bindData then builds the
 * list, sets the title and sends the first list and count requests, and each pull gesture sends a
 * further list request through loadCircles. pageType decides the request shape: pageType 12 pages
 * relative to an anchor circleId, and the other types send the category as interestId. Membership
 * changes made on other screens are written back into circleModels in onActivityResult and
 * onResume.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleRankingAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleCountModel;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModelList;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleRankingDetailActivity extends CircleListViewBaseActivity {

	String categoryId;
	private String categoryName;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver circleReceiver = new CircleJoinStateReceiver(this);
	private int rankCategory;
	List<PublicCircleModel> rankedModels = new ArrayList<PublicCircleModel>();
	String searchWord;
	int circleCount;
	int pageType;
	String circleId;
	
	/**
	 * Starting value only; getIntentData overwrites it with 4 for pageType 7 and 1 otherwise.
	 */
	int rankType = 1;
	private int rankOffset = 0;
	/**
	 * Sent only for pageType 12. It is 1 for the first load, and both pull handlers set it to 0
	 * before requesting.
	 */
	int loadCurrentCircle = 1;
	/**
	 * Keeps the launch circleId, since circleId itself is moved to the first or last loaded item
	 * by the pull handlers.
	 */
	String originalCircleId;
	String[] rankingTitles;
	private List<String> selectedCategories = new ArrayList<String>();
	BottomDialog filterDialog;
	List<PublicCircleModel> circleModels = new ArrayList<PublicCircleModel>();
	CircleRankingAdapter searchAdapter;
	/**
	 * pageNumber and searchPageSize feed only refreshData, never loadCircles.
	 */
	int pageNumber = 1;
	private int searchPageSize = 20;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new CircleRankingPullToRefreshListener(this);
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	ResponeHandler<PublicCircleModelList> refreshHandler = new CircleRankingListHandler(this);
	private int selectedIndex;
	
	/**
	 * Lets loadCircles show the blocking loading dialog once; later loads use the pull-to-refresh
	 * indicator instead.
	 */
	boolean firstLoad = true;
	ResponeHandler<PublicCircleModelList> listHandler = new CircleRankingResponseHandler(this);
	int pageTurnCount = 0;
	ResponeHandler<CircleCountModel>  countHandler = new CircleCountHandler(this);
	

    /**
     * pageType 12 gets one analytics code and every other pageType gets the other, set on both the
     * search bar and the screen.
     */
    private void setRankEventCode() {
        if (pageType == 12) {
            searchBar.setEventCode(EventCodes.gzqQzA045);
            setEventCode(EventCodes.gzqQzA045);
        } else {
            searchBar.setEventCode(EventCodes.dqzQzphbA020);
            setEventCode(EventCodes.dqzQzphbA020);
        }
    }
	/**
	 * The dialog is created once and reused, but its items are reset on each show, so a rebuilt
	 * selectedCategories list appears the next time it opens.
	 */
	private void showFilterDialog() {
		if (filterDialog == null) {
            filterDialog = new BottomDialog(this);
            filterDialog.setOnItemClickListener(new CircleRankingFilterClickListener(this));
        }
        filterDialog.setItems(selectedCategories);
        filterDialog.show();
	}
	
	/**
	 * Offers the ranking titles other than the one updateTitle shows for the current rankType.
	 * Example: pageType 7 with rankType 4 titles the screen with rankingTitles[3] and offers
	 * indices 4, 5 and 2. Any other pageType with rankType 2 shows [1] and offers [0] and [2].
	 * Needs rankingTitles to hold at least six entries.
	 */
	final void fillCategories() {
		selectedCategories.clear();
		if (pageType == 7) {
			if (rankType == 1) {
				selectedCategories.add(rankingTitles[3]);
				selectedCategories.add(rankingTitles[5]);
				selectedCategories.add(rankingTitles[2]);
			} else if (rankType == 3) {
				selectedCategories.add(rankingTitles[3]);
				selectedCategories.add(rankingTitles[4]);
				selectedCategories.add(rankingTitles[5]);
			} else if (rankType == 4) {
				selectedCategories.add(rankingTitles[4]);
				selectedCategories.add(rankingTitles[5]);
				selectedCategories.add(rankingTitles[2]);
			} else {
				selectedCategories.add(rankingTitles[3]);
				selectedCategories.add(rankingTitles[4]);
				selectedCategories.add(rankingTitles[2]);
			}
		} else {
			if (rankType == 1) {
				selectedCategories.add(rankingTitles[1]);
				selectedCategories.add(rankingTitles[2]);
			} else if (rankType == 2) {
				selectedCategories.add(rankingTitles[0]);
				selectedCategories.add(rankingTitles[2]);
			} else {
				selectedCategories.add(rankingTitles[0]);
				selectedCategories.add(rankingTitles[1]);
			}
		}
	}

	/**
	 * Passes -1 as the count, and bindData shows the count label only for values above 0.
	 */
	public static void launch(Context context, String circleId, String interestId, String categoryName, int pageType, int rankCategory) {
		launchWithCount(context, circleId, interestId, categoryName, pageType, rankCategory, -1);
	}
	
	public static void launchWithCount(Context context, String circleId, String interestId, String categoryName, int pageType, int rankCategory, int circleCount) {
		Intent intent = new Intent(context, CircleRankingDetailActivity.class);
		intent.putExtra("categoryId", interestId);
		intent.putExtra("categoryName", categoryName);
		intent.putExtra("pageType", pageType);
		intent.putExtra("circleId", circleId);
		intent.putExtra("circleRankCategory", rankCategory);
		intent.putExtra("circleCount", circleCount);
		
		context.startActivity(intent);
	}
	
	/**
	 * Rebuilds the shared list map on every call, so keys from an earlier request such as
	 * searchWord are not sent again. For pageType 12, offset is sent as circleRankPageTurningType
	 * beside the anchor circleId: "1" from pull-down, "2" otherwise. For other types, offset is
	 * the category id sent as interestId.
	 */
	void loadCircles(String offset) {
		if (!firstLoad) {
			setRefreshing();
		} else {
			LoadingDialog.showLoading(this);
		}
		// Cleared before the request, so every later call uses setRefreshing even if the first
		// request fails.
		firstLoad = false;
		getListMap().clear();
		getListMap().put("type", pageType +"");
		getListMap().put("circleRankType", rankType + "");
		getListMap().put("circleRankCategory", rankCategory + "");
		if (!TextUtils.isEmpty(searchWord)) {
			getListMap().put("searchWord", searchWord);
		}
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + "");
		if (pageType != 12) {
			getListMap().put("interestId", offset);
		} else {
			getListMap().put("circleId", circleId);
			getListMap().put("circleRankPageTurningType", offset);
			getListMap().put("loadCurrentCircle", "" + loadCurrentCircle);
		}
		ApiRequests.requestCircleMainList(getListMap(), listHandler);
	}
	
	/**
	 * Unlike the list requests, searchWord is put even when null or empty. pageType 22 adds the
	 * private circle type, and pageType 7 uses the separate new-rank count request.
	 */
	private void loadCount(String offset) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(offset)) {
			map.put("interestId", offset);
		}
		
		map.put("searchWord", searchWord);
		
		if (pageType == 22) {
			map.put("circleType", YoYoEnum.CircleType.PRIVATE.value + "");
		}
		
		if (pageType != 7) {
			ApiRequests.requestCircleCountByCategory(map, countHandler);
		} else {
			ApiRequests.requestCircleNewRankCount(map, countHandler);
		}
	}
	
	private void registerCircleReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CircleConstants.exitCircleAction());
		registerReceiver(circleReceiver, filter);
	}
	
	/**
	 * Example: pageType 7 starts at rankType 4, giving categoryName, " · " and rankingTitles[3].
	 * rankType 1 reads index 4 for pageType 7 and index 0 otherwise. Any rankType outside 1 to 4
	 * reads index 5.
	 */
	final void updateTitle() {
		if (rankType == 1) {
			if (pageType == 7) {
				setTitle(categoryName + " · " + rankingTitles[4]);
			} else {
				setTitle(categoryName + " · " + rankingTitles[0]);
			}
		} else if (rankType == 2) {
			setTitle(categoryName + " · " + rankingTitles[1]);
		} else if (rankType == 3) {
			setTitle(categoryName + " · " + rankingTitles[2]);
		} else if (rankType == 4) {
			setTitle(categoryName + " · " + rankingTitles[3]);
		} else {
			setTitle(categoryName + " · " + rankingTitles[5]);
		}
	}
	
	/**
	 * Reloads through a separate parameter map, handler and page counter (searchPageSize, pageNumber).
	 * This leaves the paging state used by loadCircles untouched.
	 */
	public void refreshData() {
    	loadCount(categoryId);
    	searchBar.refreshListView.setRefreshing();
    	// requestParams is cleared so a searchWord set earlier is not sent again.
    	requestParams.clear();
    	requestParams.put("type", pageType + "");
		requestParams.put("circleRankType", rankType + "");
		requestParams.put("circleRankCategory", rankCategory + "");
		if (!TextUtils.isEmpty(searchWord)) {
			requestParams.put("searchWord", searchWord);
		}
		requestParams.put(CircleConstants.pageSizeKey(), searchPageSize + "");
		requestParams.put(CircleConstants.currentPageKey(), pageNumber + "");
		if (pageType != 12) {
			requestParams.put("interestId", categoryId);
		} else {
			requestParams.put("circleId", circleId);
			// Fixed at "2", the same turning type used by the first load and by pull-up.
			requestParams.put("circleRankPageTurningType", "2");
			requestParams.put("loadCurrentCircle", "" + loadCurrentCircle);
		}
		ApiRequests.requestCircleMainList(requestParams, refreshHandler);
	}

	@Override
	protected void pullDownToRefresh() {
		// Anchors the request on the first loaded item. With an empty list, the previous circleId
		// is kept.
		super.pullDownToRefresh();
		if (circleModels.size() > 0) {
			circleId = circleModels.get(0).id;
		}
		loadCurrentCircle = 0;
		if (pageType != 12) {
			loadCircles(categoryId);
		} else {
			loadCircles("1");	
		}
	}

	@Override
	protected void bindData() {
		addCommonFooterView();
		addSearchBar(2);
		
		searchBar.setHint(R.string.search);
		searchBar.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Example: circleCount 35 with pageType 7 gives "共有35个新咕噜". Any other pageType drops the
		// 新.
		if (circleCount > 0) {
			if (pageType == 7) {
				searchBar.setCircleRankingDetailCircleCountView("共有" + circleCount + "个新咕噜");
			} else {
				searchBar.setCircleRankingDetailCircleCountView("共有" + circleCount + "个咕噜");
			}
		}
		setAdapter(new CircleRankingAdapter(this, circleModels, pageType));
		super.bindData();
		setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
		
		updateTitle();
		getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
		
		// The first load uses the pull-up offset while loadCurrentCircle is still 1.
		if (pageType != 12) {
			loadCircles(categoryId);
		} else {
			loadCircles("2");
		}
		
		loadCount(categoryId);
		
		// Runs after getIntentData has fixed rankType, so the first dialog already omits the
		// starting title.
		fillCategories();
		
		setRankEventCode();
	}
	
	@Override
	protected void pullUpToLoadMore() {
		// Anchors the request on the last loaded item, the mirror of pullDownToRefresh.
		loadCurrentCircle = 0;
		if (circleModels.size() > 0) {
			circleId = circleModels.get(circleModels.size() - 1).id;
		}
		if (pageType != 12) {
			loadCircles(categoryId);
		} else {
			loadCircles("2");	
		}
	}
	
	@Override
	public int getItemCount() {
		return circleModels.size(); 
	}

	@Override
	protected void findView() {
		super.findView();
	}
	
	

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// Without extras, categoryId, pageType and circleCount keep their defaults, and pageType 0
		// gives rankType 1 below. A missing circleCount reads as 0, which hides the count label.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			categoryId = extras.getString("categoryId");
			categoryName = extras.getString("categoryName");
			pageType = extras.getInt("pageType");
			circleId = extras.getString("circleId");
			rankCategory = extras.getInt("circleRankCategory");
			circleCount = extras.getInt("circleCount");
			originalCircleId = circleId;
		}
		if (pageType == 7) {
			rankType = 4;
		} else {
			rankType = 1;
		}
		rankingTitles = getStringArray(R.array.circle_ranking_array);
	}
	
	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		showFilterDialog();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String circleId = data.getStringExtra("circleId");
			// Only results for request code 8 are handled, and only the first private circle with
			// the returned id changes. If isMember is true the row becomes a member, otherwise
			// applyRoleType 1 is set. When isApplyJoinCircle is false the row is only redrawn.
			if (circleId != null && requestCode == 8) {
				for (int i = 0; i < circleModels.size(); i++) {
					PublicCircleModel model = circleModels.get(i);
					if (model != null && circleId.equals(model.id) && model.circleType == YoYoEnum.CircleType.PRIVATE.value) {
						boolean isApplyJoinCircle = data.getBooleanExtra("isApplyJoinCircle", false);
						if (isApplyJoinCircle) {
							boolean isMember = data.getBooleanExtra("isMember", false);
							if (isMember) {
								model.memberType = YoYoEnum.CircleMemberType.Member.value;
							} else {
								model.applyRoleType = 1;
							}
						}
						getAdapter().notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
		registerCircleReceiver();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(circleReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter's current position marks the row opened last. The shared
		// CircleDetailActivity.resultState is reset to -1 after use, so one result is applied only
		// once. The row is redrawn even when there is no result.
		selectedIndex = ((CircleRankingAdapter)getAdapter()).getCurrentPosition();
		if (selectedIndex < circleModels.size()) {
			PublicCircleModel model = circleModels.get(selectedIndex);
			if (model != null) {
				// 12: joined the circle, 0: left it
				if (CircleDetailActivity.resultState == 12) {
					CircleDetailActivity.resultState = -1;
					model.memberType = YoYoEnum.CircleMemberType.Member.value;
				} else if (CircleDetailActivity.resultState == 0) {
					CircleDetailActivity.resultState = -1;
					model.memberType = YoYoEnum.CircleMemberType.NoMember.value;
				}
				getAdapter().notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void setListener(){
		super.setListener();
		// The right title button calls back into this activity, and handleRightButtonClicked shows
		// the filter dialog.
		titlebar.setRightButtonClickListener(this);
		if (searchBar != null) {
			searchBar.setOnClearButtonListener(new ClearSearchClickListener(this));
			searchBar.setOnDismissListener(new SearchPopupDismissListener(this));
			searchBar.setOnSearchClickListener(new SearchClickListener(this));
			searchBar.setOnItemClickListener(new CircleRankingItemClickListener(this));
			searchBar.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			// Pulls on the search bar's list go to refreshListener.
			searchBar.setOnRefreshListener(refreshListener);
		}
	}
}
