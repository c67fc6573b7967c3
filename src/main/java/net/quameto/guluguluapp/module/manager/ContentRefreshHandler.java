/*
 * Handles replies to the content fragment's pull-to-refresh search. It stops the refresh
 * indicator, then rebuilds or extends activityList and notifies searchAdapter. On a non-empty
 * reply it stores the reply's rank, time and type values in the fragment's search* fields. A
 * failure only stops the indicator.
 */
package net.quameto.guluguluapp.module.manager;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModelList;

class ContentRefreshHandler extends ResponeHandler<CircleMainModelList>{

	final ManageContentFragment fragment;
	
	ContentRefreshHandler(ManageContentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(CircleMainModelList response, Object object) {
		handleRefreshResult(response, object);
	}

	@Override
	public void onFailure(CircleMainModelList response, Object object) {
		handleRefreshFailure(response, object);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
	public void handleRefreshResult(CircleMainModelList response, Object object){
		// The indicator is stopped first so it also ends on an empty reply.
		fragment.searchBar.refreshListView.onRefreshComplete();
		if (response == null || response.getList() == null ||
				response.getList().size() == 0) {
			// When the request sent neither activityTime nor topicTime, an empty reply clears the
			// list and redraws it. A request that carried either value keeps the rows already
			// shown.
			if(TextUtils.isEmpty((CharSequence) getMapRequstObj(object).get("activityTime")) && TextUtils.isEmpty((CharSequence) getMapRequstObj(object).get("topicTime"))){
				fragment.activityList.clear();
				fragment.searchAdapter.notifyDataSetChanged();
			}
			return;
		}
		// The same test decides between replacing and appending. With both values empty the old
		// rows are dropped before the new ones are added.
		if (TextUtils.isEmpty((CharSequence) getMapRequstObj(object).get("activityTime")) && TextUtils.isEmpty((CharSequence) getMapRequstObj(object).get("topicTime"))) {
			fragment.activityList.clear();
		}

		fragment.activityList.addAll(response.getList());
		fragment.searchAdapter.notifyDataSetChanged();
		// These fields are written only on a non-empty reply, so an empty page keeps the previous
		// values.
		fragment.searchTopicRankCount = response.topicRankCount;
		fragment.searchTopicTime = response.topicTime;
		fragment.searchTopicType = response.topicType;
		fragment.searchActivityTime = response.activityTime;
		fragment.searchActivityRankCount = response.activityRankCount;
		fragment.searchActivityType = response.activityType;
	}
	
	public void handleRefreshFailure(CircleMainModelList response, Object object){
		fragment.searchBar.refreshListView.onRefreshComplete();
	}
	
}
