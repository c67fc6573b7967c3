/*
 * Lists circle categories in an expandable list with a search bar. fromType picks the mode: 1
 * finds circles, and any other value shows the circle-owner recruitment view. The two modes use
 * different requests, titles and tracking codes, and only mode 1 adds a local "my joined" group.
 * bindData fills the header, sets an adapter over the shared categoryList and requests categories;
 * categoryHandler passes the reply to addCategories. Search uses the search bar's own refresh list
 * with paged parameters and masterRecruitHandler.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleCategoryExpandableAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModel;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;
import net.quameto.guluguluapp.module.circle.bean.CircleChildrenCategoryModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModelList;
import net.quameto.guluguluapp.module.settings.adapter.CircleRecruitAdapter;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.EventCodes;

public class FindCircleActivity extends CircleExpandableListViewBaseActivity implements View.OnClickListener
 {
	int fromType;
	CircleRecruitAdapter categoryAdapter;
	List<CircleMasterRecruitHotModel> masterRecruitList;
	List<CircleCategoryModel> categoryList;
	CircleCategoryModel rootCategory;
	String searchWord;
	private HashMap<String, String> searchParams;
	private HashMap<String, String> extraParams;
	int currentPage;
	private boolean pendingRefresh;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;
	private ResponeHandler<CircleMasterRecruitHotModelList> masterRecruitHandler;
	ResponeHandler<CircleCategoryModelList> categoryHandler;

	public FindCircleActivity() {
		masterRecruitList = new ArrayList<CircleMasterRecruitHotModel>();
		categoryList = new ArrayList<CircleCategoryModel>();
		searchParams = new HashMap<String, String>();
		extraParams = new HashMap<String, String>();
		pendingRefresh = false;
		fromType = 1;
		// The handlers and the pull listener are built here and each is given this activity, so
		// they exist before any request or listener setup.
		categoryHandler = new FindCircleCategoryResponseHandler(this);
		currentPage = 1;
		masterRecruitHandler = new FindCircleHotResponseHandler(this);
		refreshListener = new FindCirclePullRefreshListener(this);
	}
	/** 填充列表数据 */
	void addCategories(CircleCategoryModelList categoryModelList) {
		for (int i = 0; i < categoryModelList.getData().size(); i++) {
			// Only groups with at least one child are kept. Server groups with 2, 0 and 5 children
			// add two groups.
			if (categoryModelList.getData().get(i).getChildrenCategory().size() > 0) {
				categoryList.add(categoryModelList.getData().get(i));
			}
		}
		((CircleCategoryExpandableAdapter)getAdapter()).setGroupData(this.categoryList);
		// Each group, including the local one added earlier, is expanded after the adapter gets
		// the list.
		for (int i = 0; i < getAdapter().getGroupCount(); i++) {
			getExpandableListView().expandGroup(i);
		}
		getAdapter().notifyDataSetChanged();
	}
	/** 准备数据 头部添加 */
	private void prepareData() {
		addSearchBar(2);
		if (fromType == 1) {
			addMyCircleCategory();
		}
	}
	/** 数据监控 */
	private void trackPageEvent() {
		if (fromType == 1) {
			searchBar.setEventCode(EventCodes.dqzFxqzA010);
			setEventCode(EventCodes.dqzFxqzA010);
		} else {
			searchBar.setEventCode(EventCodes.dqzQzzmA020);
			setEventCode(EventCodes.dqzQzzmA020);
		}
	}

	/**
	 * 启动页面的静态方法
	 *
	 * @param context
	 * @param fromType 来自哪里 1是找圈子 其他是圈主招募
	 * */
	public static void start(Context context, int fromType) {
		Intent intent = new Intent(context, FindCircleActivity.class);
		intent.putExtra("FROM_TYPE_KEY", fromType);
		context.startActivity(intent);
	}

	/** 添加我的圈子目录 */
	final void addMyCircleCategory() {
		// The group is built only once and cached in rootCategory; every call still appends it to
		// categoryList.
		if (rootCategory == null) {
			rootCategory = new CircleCategoryModel();
			rootCategory.name = ContentTextUtils.getStringById(R.string.my_joined_gulu);
			List<CircleChildrenCategoryModel> childrenList = new ArrayList<CircleChildrenCategoryModel>();
			rootCategory.setChildrenCategory(childrenList);
			// Icons are matched to string entries by index, so the string array must have no more
			// than three items.
			String[] items = getResources().getStringArray(R.array.find_circle_private_array);
			int[] iconArray = { R.drawable.sirenquan_yaoqing,
					R.drawable.sirenquan_haoyou,
					R.drawable.sirenquan_wo };
			for (int i = 0; i < items.length; i++) {
				CircleChildrenCategoryModel childrenModel = new CircleChildrenCategoryModel();
				childrenModel.name = items[i];
				// iconUrl holds a drawable resource id as text, not a URL.
				childrenModel.iconUrl = iconArray[i] + "";
				childrenList.add(childrenModel);
			}
		}
		categoryList.add(rootCategory);
	}
	/** 请求列表数据 */
	private void requestCategories() {
		LoadingDialog.showLoading(this);
        // The shared map is cleared before each request so earlier keys do not carry over; both
        // modes ask for level "0".
        searchParams.clear();
        searchParams.put("level", "0");
        if (fromType == 1) {
            ApiRequests.sendCircleCategoryRequest(searchParams, categoryHandler);
        } else {
            ApiRequests.requestCircleCategoryByRecruitCircle(searchParams, categoryHandler);
        }
	}

	@Override
	protected void bindData() {
		// prepareData runs before setAdapter, so in find mode the local group is already first in
		// categoryList when the adapter is made.
		prepareData();
		addSpacerFooterView();
		if (fromType == 1) {
			setTitle(getString(R.string.find_gulu));
		} else {
			setTitle(getString(R.string.gulu_owner_recruit));
		}
		searchBar.setHint(R.string.please_input_gulu_key);
		setAdapter(new CircleCategoryExpandableAdapter(this, categoryList, fromType));
		super.bindData();
		// The main list cannot be pulled to refresh; categories load once, through
		// requestCategories.
		getPullToRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
		requestCategories();
        trackPageEvent();
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// With no extra the page opens in find mode (1).
		fromType = intent.getIntExtra("FROM_TYPE_KEY", 1);
	}

	@Override
	public void setupHeaderFooter() {
	}

	@Override
	protected void handleRightTextButtonClicked() {
		super.handleRightTextButtonClicked();
		// Opens another instance of this page with fromType 6, which is not 1, so it shows the
		// recruitment view.
		start(this, 6);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_base_search_expandablelistview_yoyo);
	}

	@Override
	public void onDestroy() {
		// The flag is cleared before the broadcast, so only one circle-changed broadcast goes out
		// for each time the flag is set.
		if (CircleConstants.isLoading) {
			CircleConstants.isLoading = false;
			BroadcastUtil.sendBroadcast(this,CircleConstants.circleChangedAction());
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
    /**
     * 请求搜索结果
     * */
	public void requestSearchResults() {
		searchBar.refreshListView.setRefreshing();
        // Each search builds a new map separate from searchParams and sends the current page with
        // a page size of 20.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("searchWord", searchWord);
        params.put("type", String.valueOf(fromType));
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(20));
        YoYoClient.startRequestHadId(ApiConfig.getCircleList4(), params, masterRecruitHandler);
	}
	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightTextButtonClickListener(this);
		if (searchBar != null) {
			searchBar.setOnClearButtonListener(new FindCircleClickListener(this));
			searchBar.setOnDismissListener(new FindCirclePopupDismissListener(this));
			searchBar.setOnSearchClickListener(new FindCircleSearchClickListener(this));
			searchBar.setOnRefreshListener(new FindCircleRefreshListener(this));
			// Search results can be pulled from the top and from the bottom. refreshListener is
			// registered after FindCircleRefreshListener.
			searchBar.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			searchBar.setOnRefreshListener(refreshListener);
		}
	}


}
