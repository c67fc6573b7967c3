/*
 * Receives paged results of a modified-post request and merges them into
 * ModifiedPostActivity.postList. onSuccess and onFailure forward to named callbacks, and both
 * first end the refresh. Only a success with a non-null body changes the list, the page counter
 * and the footer.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.ModifyPostModelList;

class ModifiedPostHandler extends ResponeHandler<ModifyPostModelList> {

	final ModifiedPostActivity activity;

	ModifiedPostHandler(ModifiedPostActivity activity) {
		super();
		this.activity = activity;
	}

	public void onPostsLoaded(ModifyPostModelList json, Object r) {
		activity.completeRefresh();

		if (json == null) {
			return;
		}
		// Page "1" is a fresh load, so old entries are dropped first. Later pages append: page 3
		// adds to whatever pages 1 and 2 left in the list.
		if ("1".equals(getMapRequstObj(r).get("currentPage"))) {
			activity.postList.clear();
		}
		activity.postList.addAll(json.getData());
		activity.setCurrentPage(Integer.valueOf(getMapRequstObj(r).get("currentPage")));
		activity.refreshListData();
		activity.updateFooterState();
		activity.updateFooterView();
	}
	
	public void onPostsLoadFailed(ModifyPostModelList json, Object r) {
		activity.completeRefresh();
	}
	
	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(ModifyPostModelList response, Object r) {
		onPostsLoadFailed(response, r);
	}
	
	@Override
	public void onSuccess(ModifyPostModelList response, Object r) {
		onPostsLoaded(response, r);
	}

}
