/*
 * Routes the share-list reply for PersonalZoneActivity. A non-null response passes its data to
 * onPostsLoaded unless the user is blacklisted, in which case the list is emptied and the empty
 * view shown. A null response or a failure stops the loading and shows the empty view only when no
 * posts are held.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserShareListResponse;

class UserShareListHandler extends ResponeHandler<UserShareListResponse> {
	final PersonalZoneActivity activity;

	UserShareListHandler(PersonalZoneActivity activity) {
		this.activity = activity;
	}

	public void onShareListLoaded(UserShareListResponse response, Object data) {
		if (response == null) {
			this.activity.stopAllLoading();
			if (this.activity.postList.size() == 0)
				this.activity.updateEmptyView(0);
			return;
		}
		if (this.activity.inBlacklist) {
			this.activity.stopAllLoading();
			this.activity.postList.clear();
			this.activity.adapter.notifyDataSetChanged();
			this.activity.updateFooter();
			this.activity.updateEmptyView(0);
			return;
		}
		this.activity.onPostsLoaded(response.getData(), data);
	}

	public void onShareListFailed(UserShareListResponse response, Object data) {
		this.activity.stopAllLoading();
		if (this.activity.postList.size() == 0)
			this.activity.updateEmptyView(0);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(UserShareListResponse response, Object data) {
		onShareListFailed(response, data);
	}

	@Override
	public void onSuccess(UserShareListResponse response, Object data) {
		onShareListLoaded(response, data);
	}
}
