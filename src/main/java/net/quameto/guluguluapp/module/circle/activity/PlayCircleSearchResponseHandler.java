package net.quameto.guluguluapp.module.circle.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.SearchCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModelList;

class PlayCircleSearchResponseHandler extends ResponeHandler<SearchCircleModelList> {
	final PlayCircleActivity activity;

	PlayCircleSearchResponseHandler(PlayCircleActivity playcircleactivity) {
		super();
		activity = playcircleactivity;
	}

	public void handleSearchCircles(SearchCircleModelList searchcircle, Object obj) {
		activity.loading = false;
		activity.searchBar.refreshListView.onRefreshComplete();
		if (searchcircle != null && searchcircle.getData() != null && searchcircle.getData().size() != 0) {
			if (activity.searchResults == null) {
				activity.searchResults = new ArrayList<>();
			}

			if ("1".equals(getMapRequstObj(obj).get(CircleConstants.currentPageKey()))) {
				activity.searchResults.clear();
			}
			activity.searchResults.addAll(searchcircle.getData());

			if (activity.searchAdapter == null) {
				activity.searchAdapter = new SearchCircleAdapter(activity, activity.searchResults);
				activity.searchBar.setAdapter(activity.searchAdapter);
			}

			activity.searchAdapter.notifyDataSetChanged();
			activity.page = Integer.valueOf(getMapRequstObj(obj).get(CircleConstants.currentPageKey())).intValue() + 1;
		} else if (activity.searchResults != null && "1".equals(getMapRequstObj(obj).get(CircleConstants.currentPageKey()))) {
			activity.searchResults.clear();
			activity.searchAdapter.notifyDataSetChanged();
		}
	}

	public void handleSearchCirclesError(SearchCircleModelList searchcircle, Object obj) {
		activity.loading = false;
		activity.searchBar.refreshListView.onRefreshComplete();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(SearchCircleModelList response, Object obj) {
		handleSearchCirclesError(response, obj);
	}

	@Override
	public void onSuccess(SearchCircleModelList response, Object obj) {
		handleSearchCircles(response, obj);
	}
}
