/*
 * Receives login replies for a LoginRequester and hands a usable reply on to a LoginTask. A reply
 * without a body or without a user goes to the requester's onLoginFailure, as does every failure
 * reply. Otherwise the user is registered with XmppUtils and the cancel-toast flag is turned on.
 * The request's parameters, recovered from the extra tag, are then passed with the reply to
 * LoginTask.
 */
package net.quameto.guluguluapp.util;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;
import net.quameto.guluguluapp.module.main.been.LoginUserInfo;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class LoginResponseHandler extends ResponeHandler<LoginInfoResponse> {
    final LoginRequester loginRequester;

    LoginResponseHandler(LoginRequester loginRequester) {
        this.loginRequester = loginRequester;
    }

    public void onLoginSuccess(LoginInfoResponse loginResponse, Object extraTag) {
        if (loginResponse == null) {
            loginRequester.onLoginFailure(loginResponse);
            return;
        }
        final LoginUserInfo user = loginResponse.getUser();
        if (user == null) {
            loginRequester.onLoginFailure(loginResponse);
            return;
        }
        final String loginUserName = user.getUsername();
        // The current user is set before LoginTask is started, so it is already in place for
        // whatever that task runs.
        XmppUtils.setCurrentUserName(loginUserName);
        XmppUtils.setCurrentUser(user);

        setCancelToast(true);

        int status = user.getStatus();

        // The extra tag yields the request's parameter map. The key names read here must match the
        // ones LoginRequester puts.
        final HashMap<String, String> params = getMapRequstObj(extraTag);
        final String pwd = params.get("[origninalName]");
        final String username = params.get("username");
        final String password = params.get("password");
        final String passWordMD5 = params.get("[passWordNoMD5]");

        // Absent or non-numeric codes stay 0: "3" gives 3, while "abc" throws inside the parse, is
        // caught, and leaves 0.
        int thirdPartyCode = 0;
        String tempPartyCode = params.get("[thirdPartCode]");
        if (tempPartyCode != null) {
            try {
                thirdPartyCode = Integer.valueOf(tempPartyCode);
            } catch (Exception e) {
            }
        }

        final FindCircleByUserNameModelList merchantList = loginResponse.getUserCircleList();
        // The reply, the user, the recovered credentials and this handler are all handed to
        // LoginTask, which carries the login on from here.
        new LoginTask(this, status, loginResponse, user, password, pwd, loginUserName, passWordMD5,
                thirdPartyCode, username, merchantList, params).start();
    }

    @Override
    protected boolean isToastShowAtTop() {
        return true;
    }

    public void onLoginFailure(LoginInfoResponse loginResponse, Object extraTag) {
        loginRequester.onLoginFailure(loginResponse);
    }

    @Override
    public void onFailure(LoginInfoResponse response, Object extraTag) {
        onLoginFailure(response, extraTag);
    }

    @Override
    public void onSuccess(LoginInfoResponse response, Object extraTag) {
        onLoginSuccess(response, extraTag);
    }
}
