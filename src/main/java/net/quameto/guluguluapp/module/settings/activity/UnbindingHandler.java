/*
 * Handles the reply to an unbinding request from UnbundlingRegisterActivity. On a non-null success
 * it deletes two stored tokens for the current XMPP user name and opens the success screen with
 * the activity's pendingUsername.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.share.WeiBoUtils;

class UnbindingHandler extends ResponeHandler<Response> {
    final UnbundlingRegisterActivity activity;

    UnbindingHandler(UnbundlingRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response rsp, Object obj) {
        setCancelToast(true);
        // A null success reply does nothing, leaving the user on this screen.
        if (rsp != null) {
            WeiBoUtils mWeiBoUtils = WeiBoUtils.getInstance(this.activity.getContext());
            String userName = XmppUtils.getCurrentUserName();
            // Tokens of type 1 and type 2 are both removed for the same user name before the
            // success screen opens.
            mWeiBoUtils.deletToken(userName, 1);
            mWeiBoUtils.deletToken(userName, 2);
            Bundle bundle = new Bundle();
            bundle.putString("userName", this.activity.pendingUsername);
            ActivityLauncher.startActivityWithBundle(this.activity, UnbundlingRegisterSuccessActivity.class, true, bundle);
        }
    }

    @Override
    public void onFailure(Response rsp, Object obj) {
        setCancelToast(false);
        // The reliece_binding_fail toast appears only when the reply or its message is missing.
        if (rsp == null || rsp.getMsg() == null) {
            ToastUtil.showToast(this.activity.getString(R.string.reliece_binding_fail));
        }
    }
}
