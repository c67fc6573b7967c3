/*
 * Fills the list of RelatedOfMeActivity from a page of relevant-to-me items: page 1 replaces the
 * list, and later pages append to it. The time of the last item received is kept in bigIntTime.
 * Success and failure both end the pull-to-refresh and refresh the empty view. The footer is
 * expanded only when items exist.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeItem;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeListResponse;

class RelevantToMeHandler extends ResponeHandler<RelevantToMeListResponse> {
	final RelatedOfMeActivity activity;

	RelevantToMeHandler(RelatedOfMeActivity activity) {
		this.activity = activity;
	}

	public void handleRelevantList(RelevantToMeListResponse response, Object data) {
		this.activity.refreshListView.onRefreshComplete();
		// The refresh indicator is already stopped, so a detached activity just skips all list
		// work.
		if (this.activity.getContext() == null)
			return;
		if (this.activity.items == null)
			this.activity.items = new ArrayList();
		List items = response.getData();
		if (this.activity.page == 1)
			this.activity.items.clear();
		if ((items != null) && (items.size() != 0)) {
			this.activity.items.addAll(items);
			// Taken from the last item of this page, so an empty page keeps the previous value.
			this.activity.bigIntTime = ((RelevantToMeItem) items.get(-1 + items.size())).getBigintTime();
		}
		this.activity.adapter.setData(this.activity.items);
		this.activity.updateRightButtonVisibility();
		this.activity.setFooterExpanded((this.activity.items != null) && (this.activity.items.size() != 0));
		this.activity.bindEmptyView();
	}

	public void handleRelevantFailure(RelevantToMeListResponse response, Object data) {
		this.activity.refreshListView.onRefreshComplete();
		this.activity.bindEmptyView();
		this.activity.setFooterExpanded((this.activity.items != null) && (this.activity.items.size() != 0));
	}

	@Override
	public void onFailure(RelevantToMeListResponse response, Object data) {
		handleRelevantFailure(response, data);
	}

	@Override
	public void onSuccess(RelevantToMeListResponse response, Object data) {
		handleRelevantList(response, data);
	}
}
