/*
 * Handles the server reply to the first registration request, and every reply hides the loading
 * dialog. Code 1 means a new account: the reply's token goes to XmppUtils and the activity moves
 * to step two with the returned user ID. Any other code puts focus back on the user name field.
 * The cancel-toast flag ends up true only for code 1.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.been.Register;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class RegisterStep01Handler extends ResponeHandler<Register> {

    final RegisterStep01Activity activity;

    RegisterStep01Handler(RegisterStep01Activity activity) {
        this.activity = activity;
    }

    public void handleSuccess(Register t, Object request) {
        LoadingDialog.hideLoading();
        // The flag is reset first, so a null reply or a reply with any other code leaves it false.
        setCancelToast(false);
        if (t != null) {
            if (t.getCode() == 1) { // 注册全新用户
                setCancelToast(true);
                XmppUtils.updateToken(t
                        .getToken());
                activity.goToStep02(t.getUserId());
            } else {
                // For a non-1 code the user stays on step one with the name field focused so it
                // can be corrected.
                activity.userNameView.requestFocus();
            }

        }

    }

    public void handleFailure(Register t, Object request) {
        LoadingDialog.hideLoading();
        setCancelToast(false);
    }

    /**
     * Returns true so that this handler's toasts appear at the top of the screen.
     */
    protected boolean isToastShowAtTop() {
        return true;
    }

    public void onSuccess(Register t, Object request) {
        handleSuccess(t, request);
    }

    public void onFailure(Register t, Object request) {
        handleFailure(t, request);
    }
}
