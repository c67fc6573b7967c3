/*
 * Lists the circles the current user manages in a pull-to-refresh list, plus a keyword search
 * inside the search bar that has its own list and adapter. bindData builds both adapters and calls
 * loadMyCircles, which refills the base class's shared request map and hands the reply to
 * MyManageCirclesResponseHandler. searchCircles adds to that same map and uses
 * MyManageCirclesPageResponseHandler. A row tap stores selectedPosition and routes through
 * openCircle; onResume or onActivityResult later remove that row when the screen it opened reports
 * certain outcomes. updateEmptyState switches between the list and the empty hint.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.MyManageCirclesAdapter;
import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModel;
import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.manager.CircleManagerActivity;
import net.quameto.guluguluapp.ui.searchbar.OnSearchClickListener;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 我管理的圈子
 */
public class MyManageCirclesActivity extends CircleListViewBaseActivity {

	/**
	 * Backing list for the main list. getItemCount() and countNonManagerCircles() read it, and a page-1
	 * response replaces it rather than filling it.
	 */
	List<MyManageCirclesModel> manageCircles = new ArrayList<MyManageCirclesModel>();
	/**
	 * Search-bar results shown through searchAdapter. A page-1 response replaces the list and later
	 * pages append to it.
	 */
	List<MyManageCirclesModel> searchResults = new ArrayList<MyManageCirclesModel>();
	/**
	 * Wraps searchResults; it is created in bindData and attached to the search bar, separate from
	 * the main adapter over manageCircles.
	 */
	MyManageCirclesAdapter searchAdapter;
	private TextView noCircleHintText;
	private ImageView noCircleHintImage;
	// 选中的position
	private int selectedPosition = 0;
	/**
	 * Page number sent by searchCircles; the main list uses the base class's getCurrentPage
	 * instead.
	 */
	int page = 1;
	
	/** 网络查询状态 */
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_my_manage_circles_yoyo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result code 8 with isCancelApplyMaster true removes the row last opened through
			// itemClicked, identified by selectedPosition.
			if (resultCode == 8) {
				if (data.getBooleanExtra("isCancelApplyMaster", false)) {
					manageCircles.remove(selectedPosition);
					getAdapter().notifyDataSetChanged();
				}

			}
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// CircleDetailActivity.resultState is a static value read on every resume, and 37 or 46
		// drop the row at selectedPosition. The size check avoids an IndexOutOfBoundsException if
		// the list shrank after the tap, and removing the last row switches to the empty hint.
		if (CircleDetailActivity.resultState == 37 || CircleDetailActivity.resultState == 46) {
			if (selectedPosition < manageCircles.size()) {
				manageCircles.remove(selectedPosition);
				getAdapter().notifyDataSetChanged();
				if (manageCircles.size() == 0) {
					showEmptyHint(0);
				}
			}
		}
	}

	@Override
	protected void findView() {
		super.findView();
		noCircleHintImage = (ImageView) findViewById(R.id.no_manage_circle_hint_imageview);
		noCircleHintText = (TextView) findViewById(R.id.no_manage_circle_hint_textview);
	}

	@Override
	protected void setListener() {
		super.setListener();
		searchBar.setOnSearchClickListener(new OnSearchClickListener() {
			
			@Override
			public void onSearchClicked() {
			}
			
			@Override
			public void onSearch(String keyword) {
				searchWord = keyword;
				// An empty keyword sends nothing and leaves the search list as it is.
				if (searchWord.equals(""))
					return;
				searchCircles();
			}
		});
		// Row taps and pull gestures in the search list go to separate listener classes that are
		// built with this activity.
		searchBar.setOnItemClickListener(new MyManageCirclesItemClickListener(this));
		searchBar.setOnRefreshListener(new MyManageCirclesRefreshListener(this));
	}

	@Override
	protected void bindData() {
		addCommonFooterView();
		setAdapter(new MyManageCirclesAdapter(this, manageCircles));
				
		searchAdapter = new MyManageCirclesAdapter(this, searchResults);
		addSearchBar(1);
		searchBar.setAdapter(searchAdapter);
		searchBar.refreshListView.setMode(Mode.BOTH);
		searchBar.setHint(R.string.please_input_gulu_key);
		
		super.bindData();
		ViewUtil.focusView(getTitlebar());
		this.setTitle(getString(R.string.my_manager_gulu));
		
		// Both pull directions are enabled, so pullDownToRefresh and pullUpToLoadMore both end in
		// loadMyCircles.
		getRefreshListView().setMode(Mode.BOTH);
		loadMyCircles();
		searchBar.setEventCode(EventCodes.zclGlqzA010);

	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		// Stored so onResume and onActivityResult can remove this row after the screen it opens
		// returns; position indexes manageCircles directly.
		this.selectedPosition = position;
		openCircle(manageCircles.get(position));
	}

	/**
	 * Closed circles only show a toast. Otherwise only approveStatus 1 navigates: a pending
	 * manager or member application opens the detail screen in mode 14, a getIsResc row opens it
	 * in mode 18, and any other row opens CircleManagerActivity with its member and circle types.
	 * Any other approveStatus does nothing.
	 */
	void openCircle(MyManageCirclesModel manageCircle) {
		// 封圈
		if (manageCircle.status == YoYoEnum.CircleState.Close.value) {
			ToastUtil.showToast(R.string.gulu_close_toast);
			return;
		}
		if (manageCircle.approveStatus == 1) {
			// 申请加入的 master
			if (manageCircle.getIsApplyManager() || manageCircle.getIsApply()) {
				CircleDetailActivity.startWithName(MyManageCirclesActivity.this,
						manageCircle.id, manageCircle.name,
						14, false);
			} else {
				if (manageCircle.getIsResc()) {
					CircleDetailActivity.startWithName(MyManageCirclesActivity.this,
							manageCircle.id, manageCircle.name,
							18, false);
				}

				// 普通管理的
				else {
					CircleManagerActivity.start(this, manageCircle.id, manageCircle.memberType, manageCircle.circleType);
				}
			}
		}

	}

	/**
	 * Clears the shared map first so keys added by searchCircles, such as searchWord, are not sent
	 * with the list request; type 2 asks for managed circles of the current XMPP user name.
	 */
	private void loadMyCircles() {
		setRefreshing();
		getListMap().clear();
		getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + ""); // 开始瀑布流加载的页面
		getListMap().put(CircleConstants.pageSizeKey(), pageSize);
		// 我管理的
		getListMap().put("type", "2");
		// 用户名
		getListMap().put("username", XmppUtils.getCurrentUserName());
		ApiRequests.requestCircleList(getListMap(), new MyManageCirclesResponseHandler(this));

	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		loadMyCircles();
	}

	@Override
	protected void pullUpToLoadMore() {

		loadMyCircles();
	}

	@Override
	public int getItemCount() {

		return manageCircles.size();
	}

	/**
	 * Only rows whose applyRoleType is not 1 are counted. Zero shows the empty hint even when
	 * manageCircles holds rows; one or two call showListView, and any other count calls
	 * showListViewFallback, which sets the same visibilities. Example: applyRoleType values 1, 1,
	 * 2 give a count of 1 and show the list; values 1, 1 give 0 and show the empty hint.
	 */
	final void updateEmptyState(int positon) {
		if (!loaded) {
			loaded = true;
		}
		
		int count = countNonManagerCircles();
		if (count == 0) {
			showEmptyHint(positon);
		}
		else if (count != 1 && count != 2) {
			showListViewFallback(positon);
		}
		else {
			showListView(positon);
		}
	}
	
	/**
	 * 显示列表视图
	 */
	private void showListView(int positon) {
		searchBar.setVisibility(View.VISIBLE);
		getRefreshListView().setVisibility(View.VISIBLE);
		noCircleHintImage.setVisibility(View.GONE);
		noCircleHintText.setVisibility(View.GONE);
	}
	
	/**
	 * 显示列表视图
	 */
	private void showListViewFallback(int positon) {
		searchBar.setVisibility(View.VISIBLE);
		getRefreshListView().setVisibility(View.VISIBLE);
		noCircleHintImage.setVisibility(View.GONE);
		noCircleHintText.setVisibility(View.GONE);
	}
	
	/**
	 * 显示空内容界面
	 */
	private void showEmptyHint(int positon) {
		getRefreshListView().setVisibility(View.GONE);
		noCircleHintImage.setVisibility(View.VISIBLE);
		noCircleHintText.setVisibility(View.VISIBLE);
		searchBar.setVisibility(View.GONE);
	}

	/**
	 * 计算非管理者的群个数
	 */
	private int countNonManagerCircles() {
		int count = 0;
		for (int i = 0, size = manageCircles.size(); i < size; ++i) {
			if (1 != manageCircles.get(i).applyRoleType) {
				++count;
			}
		}
		return count;
	}
	
	String searchWord;
	/**
	 * Adds to the shared request map without clearing it, so keys left by loadMyCircles, such as
	 * username, go out with the search; the page comes from this class's own page field, not
	 * getCurrentPage.
	 */
	final void searchCircles() {
		searchBar.refreshListView.isRefreshing();
			getListMap().put("type", "2");
			getListMap().put("searchWord", searchWord);
			getListMap().put(CircleConstants.currentPageKey(), page + ""); // 开始瀑布流加载的页面
			getListMap().put(CircleConstants.pageSizeKey(), pageSize);
			ApiRequests.requestCircleList(getListMap(), new MyManageCirclesPageResponseHandler(this));
	
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}

	
}
