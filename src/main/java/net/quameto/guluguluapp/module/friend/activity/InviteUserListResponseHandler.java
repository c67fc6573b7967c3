/*
 * Passes the list of already-invited users to the activity's primary fragment, hiding the loading
 * dialog on success and failure alike.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModelList;
import net.quameto.guluguluapp.module.friend.fragment.ChooseOrganizationFragment;

class InviteUserListResponseHandler extends ResponeHandler<InviteUserModelList> {
	final InviteFriendToJoinCircleActivity activity;
	InviteUserListResponseHandler(InviteFriendToJoinCircleActivity activity){
		this.activity = activity;
	}
	public void handleSuccess(InviteUserModelList response, Object requestObj) {
		LoadingDialog.hideLoading();
		// The cast requires primaryFragment to be a ChooseOrganizationFragment whenever a response
		// arrives. A null response skips the update, while a response with null data is still
		// passed on.
		if (response != null) {
			((ChooseOrganizationFragment) activity.primaryFragment).setInvitedUsers(response.getData());
		}
	}
	public void handleFailure(InviteUserModelList response, Object requestObj) {
		LoadingDialog.hideLoading();
	}
	@Override
	protected boolean isCancelToast() {
		return true;
	}
	@Override
	public void onFailure(InviteUserModelList response, Object requestObj) {
		handleFailure(response, requestObj);
	}
	@Override
	public void onSuccess(InviteUserModelList response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}
