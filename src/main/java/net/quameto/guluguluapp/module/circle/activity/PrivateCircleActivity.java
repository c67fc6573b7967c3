/*
 * Lists the user's private circles in the base class's pull-to-refresh list. bindData adds an edge
 * view, sets a PrivateCircleAdapter over circles and calls loadCircles; both pull directions call
 * it again, and circlesHandler receives each reply.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.PrivateCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.PrivateCircleModel;
import net.quameto.guluguluapp.module.circle.bean.PrivateCircleModelList;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.YoYoEnum;

public class PrivateCircleActivity extends CircleListViewBaseActivity {

	/**
	 * Replaced by each response's list; getItemCount() reads it.
	 */
	List<PrivateCircleModel> circles = new ArrayList<PrivateCircleModel>();
	
	/**
	 * Clears the shared request map first, then sends type 4 with circleType PRIVATE and the base
	 * class's current page and page size, so the page fetched on each pull depends on
	 * getCurrentPage.
	 */
	public void loadCircles() {
		setRefreshing();
		getListMap().clear();
		getListMap().put("circleType", YoYoEnum.CircleType.PRIVATE.value + "");
		getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + ""); // 开始瀑布流加载的页面
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		getListMap().put("type", "4");
		ApiRequests.requestCircleList(getListMap(), circlesHandler);
	}
	
	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		loadCircles();
	}

	private ResponeHandler<PrivateCircleModelList> circlesHandler = new PrivateCircleResponseHandler(this);

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}

	@Override
	protected void bindData() {
			addEdgeView();
			getListView().setHeaderDividersEnabled(false);
		// The adapter is installed before super.bindData runs.
		setAdapter(new PrivateCircleAdapter(getContext(),
				circles));
		
		super.bindData();
		this.setTitle(getString(R.string.my_private_circle));
		loadCircles();
	}

	@Override
	protected void pullUpToLoadMore() {
		// Sends the same request as a pull-down refresh, without calling super.
		loadCircles();
	}

	@Override
	public int getItemCount() {
		return circles.size();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}
	
	

}
