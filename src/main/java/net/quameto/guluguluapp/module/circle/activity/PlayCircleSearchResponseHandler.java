/*
 * Applies paged circle search results to PlayCircleActivity, clearing its loading flag and ending
 * pull-to-refresh on every response. A non-empty result creates the list and adapter on first use,
 * then replaces the list on page 1 or appends otherwise, and sets the next page. An empty page-1
 * result clears the old results.
 */
package net.quameto.guluguluapp.module.circle.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.SearchCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModelList;

class PlayCircleSearchResponseHandler extends ResponeHandler<SearchCircleModelList> {
	final PlayCircleActivity activity;

	PlayCircleSearchResponseHandler(PlayCircleActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleSearchCircles(SearchCircleModelList searchResult, Object requestObj) {
		activity.loading = false;
		activity.searchBar.refreshListView.onRefreshComplete();
		if (searchResult != null && searchResult.getData() != null && searchResult.getData().size() != 0) {
			if (activity.searchResults == null) {
				activity.searchResults = new ArrayList<>();
			}

			if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
				activity.searchResults.clear();
			}
			activity.searchResults.addAll(searchResult.getData());

			// The adapter is built once around the same searchResults list, so later changes to
			// that list reach the screen through notifyDataSetChanged.
			if (activity.searchAdapter == null) {
				activity.searchAdapter = new SearchCircleAdapter(activity, activity.searchResults);
				activity.searchBar.setAdapter(activity.searchAdapter);
			}

			activity.searchAdapter.notifyDataSetChanged();
			// The next page is the requested page plus one, e.g. a page-2 response sets page 3;
			// empty results leave page unchanged.
			activity.page = Integer.valueOf(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey())).intValue() + 1;
		} else if (activity.searchResults != null && "1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
			activity.searchResults.clear();
			activity.searchAdapter.notifyDataSetChanged();
		}
	}

	public void handleSearchCirclesError(SearchCircleModelList searchResult, Object requestObj) {
		activity.loading = false;
		activity.searchBar.refreshListView.onRefreshComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(SearchCircleModelList response, Object requestObj) {
		handleSearchCirclesError(response, requestObj);
	}

	@Override
	public void onSuccess(SearchCircleModelList response, Object requestObj) {
		handleSearchCircles(response, requestObj);
	}
}
