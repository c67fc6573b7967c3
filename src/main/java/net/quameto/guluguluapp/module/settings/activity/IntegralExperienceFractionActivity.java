/*
 * Lists the user's experience score records, 10 per page, on the circle list base screen. bindData
 * adds the common header and installs an IntegralExperienceAdapter over the items list before
 * calling super.bindData, then shows loading and requests page 1. Pull-down resets to page 1 and
 * pull-up advances the page, both through requestPage, whose responses go to
 * ExperienceFractionHandler. The right title-bar button opens the score web pages with type 0.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.settings.adapter.IntegralExperienceAdapter;
import net.quameto.guluguluapp.module.settings.entity.IntegralExperienceFractionItem;

/**
 * 经验积分
 */
public class IntegralExperienceFractionActivity extends CircleListViewBaseActivity {
	TextView experienceText;
	int page = 1;
	/**
	 * The same list instance is handed to the adapter in bindData.
	 */
	List<IntegralExperienceFractionItem> items = new ArrayList<IntegralExperienceFractionItem>();
	private ResponeHandler<IntegralExperienceFractionItem> responseHandler = new ExperienceFractionHandler(IntegralExperienceFractionActivity.this);
	
	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		// Pull-down restarts paging at page 1.
		page = 1;
		requestPage(page);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}
	
	@Override
	protected void findView() {
		super.findView();
		experienceText = (TextView) findViewById(R.id.jingyan_text);
	}
	
	@Override
	protected void bindData() {
		addCommonHeadView();
		setAdapter(new IntegralExperienceAdapter(IntegralExperienceFractionActivity.this,items));
		super.bindData();
		setTitle(getString(R.string.experience_integral_title));// 经验积分
		setRightImage(R.drawable.integral_btn_selector);
		getListView().setDivider(null);
		getListView().setSelector(R.drawable.nothing);
		LoadingDialog.showLoading(getContext());
		requestPage(page);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		// The activity itself listens for right-button clicks; the base class handles them and
		// calls handleRightButtonClicked.
		titlebar.setRightButtonClickListener(this);
	}
	
	@Override
	protected void pullUpToLoadMore() {
		super.pullUpToLoadMore();
		// The page goes up before the request, so after page 1 a pull-up asks for page 2; a failed
		// request leaves the counter advanced.
		page++;
		requestPage(page);
	}
	
	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		// Type 0 selects the experience pages in IntegralCommonHTMLActivity.
		IntegralCommonHTMLActivity.start(getContext(), 0);
	}
	public void requestPage(int currentPage) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("currentPage", "" + currentPage);
		params.put("pageSize", "10");
		// Type "1" selects this record kind at the balance record endpoint; the trust score screen
		// sends "2" to the same endpoint.
		params.put("type", "1");
		YoYoClient.startRequestHadId(ApiConfig.getBalanceRecord(), params, responseHandler);
	}
}
