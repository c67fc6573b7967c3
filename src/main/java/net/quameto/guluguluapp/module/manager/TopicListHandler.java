/*
 * Handles the content fragment's topic-list replies. A non-empty list goes to loadDataAsync, and
 * the reply's rank, time and type values are stored on the fragment. On an empty reply it ends
 * loading, clears the list if this was a request without activityTime or topicTime, shows an empty
 * view when nothing is left, and refreshes the list data. A failure only calls complete.
 */
package net.quameto.guluguluapp.module.manager;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.adapter.CircleMainAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModelList;

class TopicListHandler extends ResponeHandler<CircleMainModelList>{

	final ManageContentFragment fragment;
	
	TopicListHandler(ManageContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(CircleMainModelList response, Object object) {
		handleTopicList(response, object);
	}

	@Override
	public void onFailure(CircleMainModelList response, Object object) {
		handleTopicFailure(response, object);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
	
	public void handleTopicList(CircleMainModelList response, Object object){
		if (response != null && response.getList() != null && response.getList().size() > 0) {
			// complete is not called on this path.
			fragment.loadDataAsync(response.getList(), object);
			fragment.topicRankCount = response.topicRankCount;
			fragment.topicTime = response.topicTime;
			fragment.topicType = response.topicType;
			fragment.activityTime = response.activityTime;
			fragment.activityRankCount = response.activityRankCount;
			fragment.activityType = response.activityType;
		} else {
			fragment.complete();
			// Neither activityTime nor topicTime in the request means the list is rebuilt, so the
			// old topics are cleared and the adapter redrawn.
			if (TextUtils.isEmpty((CharSequence) getMapRequstObj(object).get("activityTime")) && TextUtils.isEmpty((CharSequence) getMapRequstObj(object).get("topicTime"))) {
				//刷新
				fragment.topicList.clear();
				((CircleMainAdapter)fragment.adapter).notifyDataSetChanged();
			}
			// The empty view and footer state 0 are set only when no topics remain. A later empty
			// page with earlier rows still shown keeps them.
			if (fragment.topicList.size() == 0) {
				fragment.searchBar.setEmptyView("暂无内容");
				fragment.updateFooterView(0);
			}
			fragment.refreshListData();
		}
	}
	
	public void handleTopicFailure(CircleMainModelList response, Object object){
		fragment.complete();
	}
}
