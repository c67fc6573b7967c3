/*
 * A search screen for topics and activities inside one circle, built on a pull-to-refresh list
 * base activity. The search bar supplies the word, and requestSearch rebuilds the request map from
 * that word, the circle id from the intent and the filter fields, then sends it to resultHandler.
 * A new search or a pull-down resets the filters and page before sending. A pull-up sends the same
 * fields again after the base class handles paging. Intent extras decide the title, the event code
 * and what the adapter is told about the circle and the member type.
 */
package net.quameto.guluguluapp.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleMainAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModelList;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.ui.searchbar.SearchBar;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SearchActivity extends CircleListViewBaseActivity {

	private SearchBar pageSearchBar;
	List<CircleMainModel> results = new ArrayList<CircleMainModel>();

	/**
	 * A time of 0 leaves that key out of the request.
	 */
	long topicTime;
	long activityTime;
	/**
	 * Starts at 1, but resetFilters sets it to 0 before any user-started search.
	 */
	int topicType = 1;
	int activityType;

	String searchWord;

	private int searchType = 0;
	private String circleId = "";
	private String searchName = "";
	private FindCircleByUserNameModel circleItem;
	private int circleType;
	private int memberType;

	private void requestSearch() {
		if (refreshListView != null) {
			refreshListView.setRefreshing();
		}
		// The shared map is cleared first, so no key from an earlier request carries over.
		getListMap().clear();
		getListMap().put("searchWord", searchWord);
		getListMap().put("circleId", circleId);
		getListMap().put(CircleConstants.pageSizeKey(), pageSize);
		getListMap().put("topicType", topicType + "");
		getListMap().put("activityType", activityType + "");
		if (topicTime != 0) {
			getListMap().put("topicTime", topicTime + "");
		}
		if (activityTime != 0) {
			getListMap().put("activityTime", activityTime + "");
		}
		getListMap().put("filterCondition", "6");
		YoYoClient.startRequestHadId(ApiConfig.getCircleContent(), getListMap(), resultHandler);
	}

	/**
	 * The key argument is not used. The adapter wraps the same results list, so clearing results
	 * also empties the adapter's data.
	 */
	private void showSearchFragment(int key) {
		pageSearchBar.setSearchHint(getString(R.string.find_huodong_title));
		setAdapter(new CircleMainAdapter(this, results));
		((CircleMainAdapter) getAdapter()).setMemberType(memberType);
		((CircleMainAdapter) getAdapter()).setCircleType(circleType);
		((CircleMainAdapter) getAdapter()).setCircleInfo(circleItem);
	}

	private void setEventCodeForType() {
		// Private circles get their own event code; every other circle type gets the other one.
		if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
			setEventCode(EventCodes.srqQzA030);
		} else {
			setEventCode(EventCodes.gzqQzA030);
		}
	}

	/**
	 * Sets topicType to 0, activityType to 3, both times to 0 and the page back to 1.
	 */
	private void resetFilters() {
		topicTime = activityTime = 0;
		topicType = 0;
		activityType = 3;
		setCurrentPage(1);
	}

	public void performSearch() {
		searchWord = pageSearchBar.getSearchValueEdit();

		resetFilters();
		// Old results are dropped before the request, so the new page is not appended to them.
		results.clear();
		requestSearch();
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();

		resetFilters();
		pageSearchBar.initSearchBar();
		requestSearch();
	}

	private ResponeHandler<CircleMainModelList> resultHandler = new SearchResultHandler(this);

	@Override
	protected void bindData() {
		pageSearchBar.setAvailableHotSearchWord(true);
		addCommonFooterView();
		// The adapter is created before the base binding runs, and Mode.BOTH turns on both
		// pull-down refresh and pull-up loading.
		showSearchFragment(searchType);
		super.bindData();
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Search type 0 gets the market title. Other types use the search name from the intent
		// when it is present.
		if (searchType == 0) {
			setTitle(getString(R.string.gulu_market) + " · " + getString(R.string.search));
		} else {
			if (TextUtils.isEmpty(searchName)) {
				setTitle(getString(R.string.search));
			} else {
				setTitle(searchName + " · " + getString(R.string.search));
			}
		}
		getListView().setDivider(null);
		getListView().setHeaderDividersEnabled(false);
		pageSearchBar.showSoftWindow();
		setEventCodeForType();
	}

	@Override
	protected void pullUpToLoadMore() {
		super.pullUpToLoadMore();
		pageSearchBar.initSearchBar();
		requestSearch();
	}

	@Override
	protected int getItemCount() {
		return results.size();
	}

	@Override
	protected void findView() {
		super.findView();
		pageSearchBar = (SearchBar) findViewById(R.id.searchbar);
	}

	@Override
	protected void getIntentData(Intent data) {
		// A missing circle type defaults to private and a missing member type to NoMember;
		// circleItem is read only when the intent has extras.
		searchType = data.getIntExtra("search_type", 0);
		circleId = data.getStringExtra("circle_id");
		searchName = data.getStringExtra("seach_name");
		circleType = data.getIntExtra(CircleConstants.circleTypeKey,
				YoYoEnum.CircleType.PRIVATE.value);
		memberType = data.getIntExtra("memberType", YoYoEnum.CircleMemberType.NoMember.value);
		Bundle b = data.getExtras();
		if (b != null) {
			circleItem = (FindCircleByUserNameModel) b.getSerializable("circleItem");
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_searchcircle_yoyo);
	}

	@Override
	public void onDestroy() {
		// The keyboard is hidden through the search field before the base teardown runs.
		ViewUtil.hideKeyboard(pageSearchBar.getEditView());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pageSearchBar != null) {
			pageSearchBar.hideSoftKeyboard();
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		SearchBackListener backListener = new SearchBackListener(this);
		pageSearchBar.setBackPressListener(backListener);
		pageSearchBar.setDeleteListener(new SearchResetListener(this));
		pageSearchBar.setSearchListener(new SearchClearListener(this));
		pageSearchBar.setOnSoftKeySearchListener(new SearchEditorActionListener(this));
		pageSearchBar.setOnItemClickListener(new SearchItemClickListener(this));
		pageSearchBar.setOnTextChanged(new SearchTextChangeListener(this));
	}

}
