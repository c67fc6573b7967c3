/*
 * Lists the user's trust score records, 10 per page, on the circle list base screen. bindData adds
 * the common header, installs a TrustworthinessAdapter over the items list before super.bindData,
 * sets the header text and title, and requests page 1 under a loading dialog. Pull-down resets to
 * page 1 and pull-up advances the page, both through requestPage, whose responses go to
 * IntegralTrustworthinessHandler. The right title-bar button opens the score web pages with type
 * 1.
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
import net.quameto.guluguluapp.module.settings.adapter.TrustworthinessAdapter;
import net.quameto.guluguluapp.module.settings.entity.IntegralTrustworthinessItem;

/**
 * 信任积分
 */
public class IntegralTrustworthinessActivity extends CircleListViewBaseActivity {
	TextView experienceText;
	int page = 1;
	/**
	 * The same list instance is handed to the adapter in bindData.
	 */
	List<IntegralTrustworthinessItem> items = new ArrayList<IntegralTrustworthinessItem>();
	private ResponeHandler<IntegralTrustworthinessItem> responseHandler = new IntegralTrustworthinessHandler(IntegralTrustworthinessActivity.this);
	
	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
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
		setAdapter(new TrustworthinessAdapter(this, items));
		super.bindData();
		// experienceText comes from findView, so findView must run before bindData.
		experienceText.setText(getString(R.string.not_join_huodong));
		setTitle(getString(R.string.credit_integral_title));// 信任积分
		setRightImage(R.drawable.integral_btn_selector);
		getListView().setDivider(null);
		getListView().setSelector(R.drawable.nothing);
		// On a fresh screen the page is 1 and items is empty, so the header loading view is hidden
		// and the loading dialog shown next covers the first request.
		if (page==1&&items.size()==0) {
			getRefreshListView().setHeaderLoadingViewVisible(false);
		}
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
		// The page goes up before the request, so a failed load still leaves the counter on the
		// next page.
		page++;
		requestPage(page);
	}
	
	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		// Type 1 selects the credit score pages in IntegralCommonHTMLActivity.
		IntegralCommonHTMLActivity.start(getContext(), 1);
	}
	public void requestPage(int currentPage) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("currentPage", "" + currentPage);
		params.put("pageSize", "10");
		// Type "2" selects trust records at the same endpoint the experience screen calls with
		// "1".
		params.put("type", "2");
		YoYoClient.startRequestHadId(ApiConfig.getBalanceRecord(), params, responseHandler);
	}
}
