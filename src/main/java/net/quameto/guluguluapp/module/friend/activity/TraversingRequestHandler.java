/*
 * Updates the traversing view's completion state from request replies, but only for requests that
 * carried a screenX parameter. Replies to any other request sent through this handler are ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class TraversingRequestHandler extends ResponeHandler<Response> {

	final AddFriendByTraversingActivity activity;

	TraversingRequestHandler(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	private String getScreenXParam(Object rawData) {
		return getMapRequstObj(rawData).get("screenX");
	}

	@Override
	public void onFailure(Response failureResponse, Object rawData) {
		// A reply counts only when its request sent screenX.
		if (getScreenXParam(rawData) != null) {
			activity.traversingView.setComplete(false);
		}
	}

	@Override
	public void onSuccess(Response response, Object rawData) {
		if (getScreenXParam(rawData) != null) {
			activity.traversingView.setComplete(true);
		}
	}
}
