/*
 * Lists hot recruitment entries for circle owners in a pull-to-refresh list, with a search bar
 * above it. bindData sets up the list, footer and adapter, then loads the first page through
 * loadList. Pulling down resets paging and clears the search, and pulling up requests the current
 * pageIndex. Replies go to CircleMasterRecruitHotResponseHandler, and each title bar, search bar
 * and list event goes to its own listener class built with this activity.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModelList;
import net.quameto.guluguluapp.module.settings.adapter.CircleRecruitAdapter;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.EventCodes;

public class CircleMasterRecruitHotActivity extends BaseActivity
		implements
		com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2<ListView> {

	private Titlebar titleBar;
	RefreshListView refreshListView;
	private ListView listView;
	private PHExpandableListView expandableListView;
	SearchBar2 searchBar;
	/**
	 * pageIndex is used for normal paging and currentPage for search paging; pulling down resets
	 * only pageIndex.
	 */
	int pageIndex = 1;
	int currentPage = 1;
	static int pageSize = 20;
	/**
	 * null means no search; loadList uses this to choose which page counter to send.
	 */
	String searchWord = null;
	int recruitType = 17;
	LinearLayout nullLayout;
	TextView nullText;
	/**
	 * The list shown by the adapter; bindData clears it before the first load.
	 */
	List<CircleMasterRecruitHotModel> hotModels = new ArrayList();
	List<CircleMasterRecruitHotModel> allModels = new ArrayList();
	CircleRecruitAdapter secondAdapter;
	CircleRecruitAdapter adapter;
	private View footerView;

	public void addFooter() {
		// After the first call, the existing footer view is added again instead of a new one.
		if (this.footerView != null)
			this.listView.addFooterView(this.footerView);
		else {
			// -1 is MATCH_PARENT, so the footer spans the list width; its starting height comes
			// from the a_40 dimension.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					-1, (int) getDimension(R.dimen.a_40));
			this.footerView = new View(this);
			this.footerView.setClickable(true);
			this.footerView.setLayoutParams(layoutParams);
			this.footerView.setBackgroundResource(DeviceUtil
					.getTransparentColor());
			this.listView.setFooterDividersEnabled(false);
			this.listView.addFooterView(this.footerView);
			// The footer starts at height 0 and takes no space until setFooterHeight gives it one.
			setFooterHeight(0);
		}

	}

	public void setFooterHeight(int height) {
		// Does nothing before addFooter has created the footer.
		if (this.footerView != null) {
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) this.footerView
					.getLayoutParams();
			layoutParams.height = height;
			this.footerView.setLayoutParams(layoutParams);
		}
	}

	// A search request pages by currentPage instead of the given page.
	public void loadList(int page, int size, String keyword,
			int type) {
		Map params = new HashMap();
		if (keyword == null)
			params.put("currentPage", "" + page);
		else
			params.put("currentPage", "" + this.currentPage);
		params.put("pageSize", "" + size);
		// searchWord is sent even when null, so the key is always present.
		params.put("searchWord", keyword);
		params.put("type", "" + type);

		YoYoClient.startRequestHadId(ApiConfig.getCircleList2(),
				params, this.responseHandler);
	}

	protected void bindData() {
		super.bindData();
		this.hotModels.clear();
		this.titleBar.setTitle(getString(R.string.hot_recruit_gulu_owner));
		this.titleBar.setRightBtnTxt("更多");
		this.refreshListView.setVisibility(View.VISIBLE);
		this.expandableListView.setVisibility(View.GONE);
		// listView must be set before addFooter and setAdapter, since both use it.
		this.listView = this.refreshListView.getRefreshableView();
		this.listView.setDivider(getResources().getDrawable(
				DeviceUtil.getTransparentColor()));
		addFooter();

		this.adapter = new CircleRecruitAdapter(this, this.hotModels, 18, 1);
		this.adapter.setSource(18);
		this.listView.setAdapter(this.adapter);

		// BOTH enables the pull-down and pull-up callbacks below.
		this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		this.searchBar.setVisibility(View.VISIBLE);
		this.searchBar.setType(this.titleBar, 2);
		this.listView.setFooterDividersEnabled(false);

		// The loading dialog is shown only for this first load, not for pulls.
		LoadingDialog.showLoading(getContext());
		loadList(this.pageIndex, pageSize, this.searchWord, this.recruitType);
		this.searchBar.setEventCode(EventCodes.dqzQzzmA010);
	}

	protected void findView() {
		super.findView();
		this.nullText = ((TextView) findViewById(R.id.his_huodong_null_text));
		this.nullLayout = ((LinearLayout) findViewById(R.id.his_huodong_null_layout));
		this.titleBar = ((Titlebar) findViewById(R.id.history_title_bar));
		this.refreshListView = ((RefreshListView) findViewById(R.id.re_fragment_huodong_people_list));
		this.expandableListView = ((PHExpandableListView) findViewById(R.id.fragment_huodong_people_list));
		this.searchBar = ((SearchBar2) findViewById(R.id.history_search_bar_2));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_people_yoyo);
	}

	protected void onPause() {
		super.onPause();
		if (this.searchBar != null)
			this.searchBar.hideSoftKeyboard();
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down leaves search mode and starts again from page 1.
		this.searchWord = null;
		this.pageIndex = 1;
		loadList(this.pageIndex, pageSize, this.searchWord, this.recruitType);
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sends the current pageIndex unchanged; this method does not advance it.
		loadList(this.pageIndex, pageSize, this.searchWord, this.recruitType);
	}

	protected void setListener() {
		super.setListener();
		this.titleBar.setLeftButtonClickListener(new CircleMasterRecruitHotBackListener(this));
		this.titleBar.setRightTextButtonClickListener(new CircleMasterRecruitHotFindListener(this));
		this.refreshListView
				.setOnRefreshListener(CircleMasterRecruitHotActivity.this);
		this.searchBar.setOnClearButtonListener(new CircleMasterRecruitHotClearListener(this));
		this.searchBar
				.setOnSearchClickListener(new CircleMasterRecruitHotSearchListener(this));
		this.refreshListView
				.setOnItemClickListener(new CircleMasterRecruitHotItemClickListener(this));
		this.searchBar.setOnDismissListener(new CircleMasterRecruitHotDismissListener(this));
		this.searchBar.setOnRefreshListener(new CircleMasterRecruitHotRefreshListener(this));
	}

	private ResponeHandler<CircleMasterRecruitHotModelList> responseHandler = new CircleMasterRecruitHotResponseHandler(
			this);
}
