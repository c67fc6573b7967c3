/*
 * Applies one page of the impression friend list to HaveImpressionFriendListActivity. The first
 * page replaces the loaded items and later pages append to them. On failure the page counter steps
 * back, so the next pull-up asks for the same page again.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendListResponse;

class ImpressionListResponseHandler extends ResponeHandler<ImpressionFriendListResponse> {
	final HaveImpressionFriendListActivity activity;
	ImpressionListResponseHandler(HaveImpressionFriendListActivity activity){
		this.activity = activity;
	}
	public void handleSuccess(ImpressionFriendListResponse response,
			Object requestObj) {
		activity.refreshView.onRefreshComplete();
		if (response != null && response.getCode() == 1) {
			// The request object must be a HashMap whose "currentPage" value is a decimal String.
			// Any other type, or a missing or non-numeric value, throws here.
			HashMap<?, ?> requestMap = (HashMap<?, ?>) requestObj;
			int currentPage = Integer.valueOf((String) requestMap.get("currentPage"));
			if (activity.impressionFriends == null){
				activity.impressionFriends = new ArrayList<ImpressionFriendItem>();
			}

			// Example: page 1 clears rows left from an earlier load, while page 3 adds its rows
			// after those of pages 1 and 2.
			if (currentPage == 1) {
				activity.impressionFriends.clear();
			}

			if(response.getData() != null){
				activity.impressionFriends.addAll(response.getData());
			}
			// The adapter always receives the whole accumulated list, not just the new page.
			activity.adapter.onItemsLoaded(activity.impressionFriends);
			activity.bindEmptyView(activity.impressionListView);
		}
	}

	public void handleFailure(ImpressionFriendListResponse response,
			Object requestObj) {
		// The refresh spinner is completed on failure as well as on success.
		activity.refreshView.onRefreshComplete();
		activity.bindEmptyView(activity.impressionListView);
		//请求失败，回退分页的页码
		if(activity.pageIndex > 1){
			activity.pageIndex -= 1;
		}
	}

	@Override
	public void onFailure(ImpressionFriendListResponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(ImpressionFriendListResponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}
