/*
 * Completes an invite-friend request for InviteFriendToJoinCircleActivity. On success the response
 * goes to a ChatMessageSaveThread, which stores the returned chat messages off the UI thread. On
 * failure this handler only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.InviteFriendReponse;

class InviteFriendResponseHandler extends ResponeHandler<InviteFriendReponse> {
	final InviteFriendToJoinCircleActivity activity;
	InviteFriendResponseHandler(InviteFriendToJoinCircleActivity activity){
		this.activity = activity;
	}
	/**
	 * Saving messages happens off the UI thread. The loading dialog stays up until
	 * HideLoadingAndFinishRunnable closes it.
	 */
	public void handleSuccess(InviteFriendReponse response, Object requestObj) {
		(new ChatMessageSaveThread(this, response)).start();
	}
	/**
	 * On failure no messages are saved and hiding the dialog is the only step taken here.
	 */
	public void handleFailure(InviteFriendReponse response, Object requestObj) {
		LoadingDialog.hideLoading();
	}
	@Override
	protected boolean isCancelToast() {
		return false;
	}
	@Override
	public void onFailure(InviteFriendReponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}
	@Override
	public void onSuccess(InviteFriendReponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}
