/*
 * Passes a successful user info response straight to PersonalInfoActivity.bindUserInfo. Failures
 * are ignored, so the screen keeps whatever it already shows.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserInfo;

class UserInfoHandler extends ResponeHandler<UserInfo> {

    final PersonalInfoActivity activity;

    UserInfoHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public void handleUserInfo(UserInfo info, Object requestObj) {
        // The info goes through without a null or code check, so bindUserInfo receives it exactly
        // as delivered.
        activity.bindUserInfo(info);
    }

    public void handleUserInfoFailure(UserInfo info, Object requestObj) {
    }

    @Override
    public void onSuccess(UserInfo response, Object requestObj) {
        handleUserInfo(response, requestObj);
    }

    @Override
    public void onFailure(UserInfo response, Object requestObj) {
        handleUserInfoFailure(response, requestObj);
    }
}
