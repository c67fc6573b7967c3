/*
 * A paged list of circles. bindData installs the adapter over the circles list and sends the first
 * request, and both pull directions call requestCircles again with the page the base class tracks.
 * Each successful reply replaces the list when it was for page 1, appends otherwise, and then
 * advances the page counter.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.MyCircleListAdapter;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * 附近看看: opened from the circle market when there are no circles of interest; lists the
 * recommended public circles (list type 15), each row opening the circle page.
 */
public class AroundLookActivity extends CircleListViewBaseActivity {

	List<MyInterestingCircleModel> circles = new ArrayList<MyInterestingCircleModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}

	@Override
	protected void bindData() {
		addEdgeView();
		setAdapter(new MyCircleListAdapter(this, circles));
		super.bindData();
		setTitle(getString(R.string.public_circle));
		requestCircles();
	}

	private void requestCircles() {
		setRefreshing();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "15");
		params.put(CircleConstants.currentPageKey(), "" + getCurrentPage());
		params.put(CircleConstants.pageSizeKey(), getPageSize());
		ApiRequests.requestCircleList(params, new ResponeHandler<MyInterestingCircleModelList>() {
			@Override
			public void onSuccess(MyInterestingCircleModelList response, Object requestObj) {
				completeRefresh();
				if (response != null && response.getData() != null) {
					// Page 1 is recognised from the reply's own request parameters; for example, a
					// page-1 reply with 10 items leaves exactly those 10 rows, while a page-2
					// reply appends to what is there.
					if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
						circles.clear();
					}
					circles.addAll(response.getData());
					refreshListData();
					// The page advances only when data arrived, so after a null reply the next
					// pull up asks for the same page again.
					addCurrentPage();
				}
				// Runs even when the reply carried no data, so the footer always reflects the
				// latest request.
				updateFooterView();
			}

			@Override
			public void onFailure(MyInterestingCircleModelList response, Object requestObj) {
				// On failure, the list and the page counter stay unchanged.
				completeRefresh();
			}
		});
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		requestCircles();
	}

	@Override
	protected void pullUpToLoadMore() {
		requestCircles();
	}

	@Override
	public int getItemCount() {
		return circles.size();
	}
}
