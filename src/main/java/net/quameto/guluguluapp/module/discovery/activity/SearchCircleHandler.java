/*
 * Applies circle search pages to the list in DisplayCircleActivity's search bar. Every response
 * clears the loading flag and ends the refresh. Page 1 replaces the results and later pages
 * append. After a non-empty page, pageNo becomes the answered page plus one, which the next
 * pull-up then requests. The results list and its adapter are created on the first non-empty page.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.SearchCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModelList;

class SearchCircleHandler extends ResponeHandler<SearchCircleModelList> {
	
	final DisplayCircleActivity activity;
	
	SearchCircleHandler(DisplayCircleActivity act){
		this.activity = act;
	}
	
	public void onSearchLoaded(SearchCircleModelList modelList, Object responseObj) {
		activity.loading = false;
		activity.searchBar.refreshListView.onRefreshComplete();
		if(modelList == null || modelList.getData() == null || modelList.getData().size() == 0){
			// An empty page 1 clears old results, so a new search that finds nothing shows an
			// empty list. An empty later page changes nothing and leaves pageNo as it was.
			if ("1".equals(getMapRequstObj(responseObj).get(CircleConstants.currentPageKey())) && activity.searchResults != null) {
				activity.searchResults.clear();
				if (activity.searchAdapter != null){
					activity.searchAdapter.notifyDataSetChanged();
				}
			}
		}else{
			if (activity.searchResults == null){
				activity.searchResults = new ArrayList<>();
			}
			if ("1".equals(getMapRequstObj(responseObj).get(CircleConstants.currentPageKey()))) {
				activity.searchResults.clear();
			}
			activity.searchResults.addAll(modelList.getData());
			// The adapter is built and attached once, over the same searchResults list that later
			// pages change in place, so notifyDataSetChanged is enough afterwards.
			if (activity.searchAdapter == null){
				activity.searchAdapter = new SearchCircleAdapter(activity.getContext(), activity.searchResults);
				activity.searchBar.setAdapter(activity.searchAdapter);
			}
			activity.searchAdapter.notifyDataSetChanged();
			// The page number comes from the request map. For example, a response to currentPage
			// "3" sets pageNo to 4.
			activity.pageNo = Integer.valueOf(getMapRequstObj(responseObj).get(CircleConstants.currentPageKey())) + 1;
		}
	}
	
	public void onSearchFailed(SearchCircleModelList modelList, Object responseObj) {
		activity.loading = false;
		activity.searchBar.refreshListView.onRefreshComplete();
	}

	@Override
	public void onFailure(SearchCircleModelList response, Object obj) {
		onSearchFailed(response, obj);
	}

	@Override
	public void onSuccess(SearchCircleModelList response, Object obj) {
		onSearchLoaded(response, obj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}
