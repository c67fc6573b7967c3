/*
 * Two lists share one screen. The grouped category list is paged by the base class through
 * loadFirstPage and loadNextPage, while search results are paged by this class's own currentPage.
 * Both requests go to the same circle list endpoint with the list type and category, and a search
 * also adds searchWord.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.PublicCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMasterRecruitHotModel;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;
import net.quameto.guluguluapp.module.settings.adapter.CircleRecruitAdapter;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * The public circles of one category, grouped by the first letter of their names, with a search
 * bar over the same list. pageType is sent as the list type: 1 finds circles, other values list
 * circles recruiting an owner.
 */
public class PublicCircleActivity extends CircleExpandableListViewBaseActivity {

	String categoryId;
	String title;
	int pageType;
	List<PublicCircleModel> circleModels = new ArrayList<PublicCircleModel>();
	List<CircleMasterRecruitHotModel> hotModels = new ArrayList<CircleMasterRecruitHotModel>();
	CircleRecruitAdapter searchAdapter;
	String searchWord;
	/** Next page of the search list. */
	int currentPage = 1;

	public static void launch(Context context, String categoryId, String title, int pageType) {
		Intent intent = new Intent(context, PublicCircleActivity.class);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("title", title);
		intent.putExtra("pageType", pageType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_base_search_expandablelistview_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		categoryId = intent.getStringExtra("categoryId");
		title = intent.getStringExtra("title");
		// A missing extra falls back to 1, the find-circles mode.
		pageType = intent.getIntExtra("pageType", 1);
	}

	@Override
	protected void bindData() {
		addSearchBar(2);
		// The adapter gets mode 1 only for page type 1; every other type shares mode 0.
		setAdapter(new PublicCircleAdapter(this, pageType == 1 ? 1 : 0));
		super.bindData();
		setTitle(title);
		searchBar.setHint(R.string.please_input_gulu_key);
		// The loading dialog is shown here, before the first list request.
		LoadingDialog.showLoading(this);
		loadCircles();
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Both listeners receive this activity, so they can reach searchWord, currentPage and
		// requestSearch, which are package-visible.
		searchBar.setOnSearchClickListener(new PublicCircleSearchClickListener(this));
		searchBar.setOnRefreshListener(new PublicCircleRefreshListener(this));
	}

	@Override
	protected void loadFirstPage() {
		// super is called before loadCircles, which reads getPageIndex when it builds its
		// parameters.
		super.loadFirstPage();
		loadCircles();
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadCircles();
	}

	private void loadCircles() {
		markLoadingStart();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "" + pageType);
		params.put("interestId", categoryId);
		// The category list sends the base class's page index, while the search sends currentPage,
		// so the two page independently.
		params.put(CircleConstants.currentPageKey(), "" + getPageIndex());
		params.put(CircleConstants.pageSizeKey(), getDefaultPageSize());
		ApiRequests.requestCircleMainList(params, new PublicCircleListHandler(this));
	}

	final void requestSearch() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchWord", searchWord);
		params.put("type", "" + pageType);
		params.put("interestId", categoryId);
		params.put(CircleConstants.currentPageKey(), "" + currentPage);
		params.put(CircleConstants.pageSizeKey(), getDefaultPageSize());
		// Search replies go to a different handler type than the category list.
		ApiRequests.requestCircleMainList(params, new CircleMasterHotListHandler(this));
	}

	final void updateEmptyView() {
		// Only the category list decides the empty message; search results are not counted.
		if (circleModels.size() == 0) {
			setEmptyMessage(getString(R.string.no_circle_content), R.style.a36_99,
					(int) getDimension(R.dimen.a_150));
		}
	}
}
