/*
 * Handles a page of nickname-search results for MyTestResultActivity. Both outcomes end the search
 * bar's refresh and clear isSearching, so another search can start. Success fills searchResults
 * the same way as the main list, keeping only combined images when resultType is 2. Failure steps
 * searchPageNo back.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.MyTestResultItem;
import net.quameto.guluguluapp.module.friend.been.MyTestResultListResponse;

class MyTestResultRefreshHandler extends ResponeHandler<MyTestResultListResponse> {

	final MyTestResultActivity activity;

	MyTestResultRefreshHandler(MyTestResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(MyTestResultListResponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(MyTestResultListResponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}

	public void handleSuccess(MyTestResultListResponse response, Object requestObj) {
		
		activity.searchBar.refreshListView.onRefreshComplete();

		activity.isSearching = false;

		List<MyTestResultItem> items = response.getData();
		
		// Page 1 replaces earlier results; later pages append to them.
		if (activity.searchPageNo == 1) {
			activity.searchResults.clear();
		}
				
		if (items != null && items.size() != 0) {
			if (activity.resultType == 2) { // 如果是合成图
				for (MyTestResultItem item : items) {
					if (item.getResultImgType() != 0) {// 0:类型单图 非0：组合图
						activity.searchResults.add(item);
					}
				}
			} else {
				activity.searchResults.addAll(items);
			}
			// searchPageNo is not changed here because the listeners set it before sending the
			// request.
			activity.lastSearchBigintTime = items.get(items.size() - 1).getBigintTime();
		}

		activity.searchBar.setAdapter(activity.searchAdapter);		 
		activity.searchAdapter.setResults(activity.searchResults);
	}
	
	public void handleFailure(MyTestResultListResponse response, Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();

		activity.isSearching = false;
		// 当出错时，页码应回退
		if (activity.searchPageNo > 0) {
			activity.searchPageNo -= 1;
		}
	}


}
