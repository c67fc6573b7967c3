/*
 * Applies a fetched profile and relationship to the single chat screen. The user goes into the
 * chat adapter, and a background UserInsertThread stores it. When a nickname is present, the
 * handler also updates the title, the recent-chat entry, the follow state and the right button.
 * The activity's loading flag records that a profile has been applied.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserProfileAndRelationship;

class SingleChatProfileHandler extends ResponeHandler<UserProfileAndRelationship> {
    final SingleChatActivity activity;
    SingleChatProfileHandler(SingleChatActivity chatActivity){this.activity = chatActivity;}
    @Override
    protected boolean isCancelToast() {
        return true;
    }
    @Override
    public void onFailure(UserProfileAndRelationship resopnse, Object param) {
        onProfileFailed(resopnse, param);
    }
    @Override
    public void onSuccess(final UserProfileAndRelationship resopnse, Object param) {
        onProfileLoaded(resopnse, param);
    }

    public void onProfileFailed(UserProfileAndRelationship profileResponse, Object param) {
    }

    public void onProfileLoaded(UserProfileAndRelationship profileResponse, Object param) {
        boolean isCache = isCacheData(param);
        // Once loading is true, a reply marked as cache data is dropped so it cannot overwrite a
        // profile already shown; a fresh reply still goes through.
        if ((this.activity.loading) && (isCache)) {
            this.activity.loading = true;
            return;
        }
        this.activity.adapter.putUserItem(profileResponse.getUser());
        this.activity.canFollow = profileResponse.isConcern();
        UserInsertThread insertThread = new UserInsertThread(this, profileResponse);
        insertThread.start();
        String nickname = profileResponse.getUser().getNickname();
        // Without a nickname the user is still stored, but the title, follow state and loading
        // flag stay unchanged.
        if (nickname == null)
            return;
        this.activity.nickName = nickname;
        if (this.activity.recentChat != null) {
            this.activity.recentChat.setNickName(this.activity.nickName);
        }
        this.activity.titlebar.setTitle(this.activity.nickName);
        // Followed requires both flags: isConcern true with otherIsConcern false gives false,
        // while canFollow above uses isConcern alone.
        this.activity.isFollowed = ((profileResponse.isConcern()) && (profileResponse.otherIsConcern()));
        this.activity.updateRightButton(false);
        this.activity.loading = true;
    }

}
