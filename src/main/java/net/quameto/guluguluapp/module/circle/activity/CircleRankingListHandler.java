/*
 * Merges ranking list pages into the detail activity's rankedModels, and every reply ends the pull
 * indicator first. An empty or missing page clears the list only when it was page "1". Otherwise
 * the rows are appended, the header may be rewritten and the adapter is created on first data and
 * given the rank type. pageNumber then moves to the page after the one requested. A failure only
 * ends the pull.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.CircleRankingAdapter;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModelList;

class CircleRankingListHandler extends ResponeHandler<PublicCircleModelList>{
	final CircleRankingDetailActivity activity;
	
	CircleRankingListHandler(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	public void handleSuccess(PublicCircleModelList response, Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		
		if (response == null || response.getData() == null || response.getData().size() == 0) {
			// An empty first page must drop the old rows, so the screen shows an empty list
			// instead of earlier results.
			if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
				activity.rankedModels.clear();
				if (activity.searchAdapter != null) {
					activity.searchAdapter.notifyDataSetChanged();
				}
			}
			
			return;
		}
		
		if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
			activity.rankedModels.clear();
		}
		
		activity.rankedModels.addAll(response.getData());
		
		// The header is rewritten with the list size only when the list holds more rows than
		// pageTurnCount.
		if (activity.pageTurnCount < activity.rankedModels.size()) {
			activity.searchBar.setListViewHeadView(activity.rankedModels.size());
		}
		
		if (activity.searchAdapter == null) {
			activity.searchAdapter = new CircleRankingAdapter(activity.getContext(), activity.rankedModels, activity.pageType);
			activity.searchBar.setAdapter(activity.searchAdapter);
		}
		
		activity.searchAdapter.setItemMode(activity.rankType);
		activity.searchAdapter.notifyDataSetChanged();
		// A request for page "2" leaves pageNumber at 3. A missing or non-numeric key makes
		// Integer.valueOf throw.
		activity.pageNumber = Integer.valueOf(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()));
		activity.pageNumber++;
	}
	
	public void handleFailure(PublicCircleModelList response, Object requestObj) {
		
		activity.searchBar.refreshListView.onRefreshComplete();
		
	}
	
	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(PublicCircleModelList response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(PublicCircleModelList response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}
