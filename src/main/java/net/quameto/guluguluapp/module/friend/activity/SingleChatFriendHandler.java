/*
 * Handles the server's friend-check reply for a single chat. Both outcomes hide the loading
 * dialog. Success also marks the user as followable, copies the friend flag into isFollowed and
 * redraws the right title button.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class SingleChatFriendHandler extends ResponeHandler<FriendCheckResponse> {

    final SingleChatActivity activity;

    SingleChatFriendHandler(final SingleChatActivity a) {
        this.activity = a;
    }

    @Override
    public void onFailure(final FriendCheckResponse resopnse, Object param) {
        onFriendFailed(resopnse, param);
    }

    @Override
    public void onSuccess(FriendCheckResponse resopnse, Object param) {
        onFriendLoaded(resopnse, param);
    }

    public void onFriendFailed(FriendCheckResponse response, Object param) {
        LoadingDialog.hideLoading();
        // The cancel-toast flag is set false on failure and true on success.
        setCancelToast(false);
    }

    public void onFriendLoaded(FriendCheckResponse response, Object param ) {
        LoadingDialog.hideLoading();
        setCancelToast(true);
        // Both canFollow and isFollowed are assigned before updateRightButton, so the redraw sees
        // the new values.
        this.activity.canFollow = true;
        this.activity.isFollowed = response.isFriend();
        this.activity.updateRightButton(false);
    }

}
