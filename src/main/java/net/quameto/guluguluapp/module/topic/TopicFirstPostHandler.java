/*
 * Handles the reply that fetches a topic's first post. onSuccess forwards to onPostLoaded, which
 * stores the first post and the private-circle join flag on the activity, passes that flag to the
 * adapter's setDisabled, and refreshes the bottom bar. onFailure forwards to onPostLoadFailed,
 * which does nothing. isCancelToast always returns true.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPostResponse;

class TopicFirstPostHandler extends ResponeHandler<TopicPostResponse> {
	
	final TopicPostActivity activity;
	
	TopicFirstPostHandler(TopicPostActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void onPostLoaded(TopicPostResponse json, Object requestObj) {
		if (json != null && json.getData() != null
				&& json.getData().size() > 0) {
			// Only the first returned post is used; an empty response changes nothing.
			activity.firstPost = json.getData().get(0);
			// The flag is stored on the activity before the adapter call and the bottom bar
			// refresh, so both work from the same value.
			activity.applyJoinCircle = json.isApplyJoinPrivateCircle();
			// Any exception from the adapter cast or call is ignored, so the bottom bar still
			// refreshes.
			try {
				((BaseTopicPostAdapter) activity.getAdapter())
						.setDisabled(activity.applyJoinCircle);
			} catch (Exception e) {
			}
			activity.refreshBottomBar();
		}
	}
	
	/**
	 * This is left empty, so a failed load keeps whatever firstPost and applyJoinCircle the
	 * activity already held.
	 */
	public void onPostLoadFailed(TopicPostResponse json, Object r) {
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(TopicPostResponse response, Object r) {
		onPostLoadFailed(response, r);
	}
	
	@Override
	public void onSuccess(TopicPostResponse response, Object r) {
		onPostLoaded(response, r);
	}
}
