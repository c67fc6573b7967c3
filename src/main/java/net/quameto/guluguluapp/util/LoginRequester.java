/*
 * Builds login request parameters and sends them to the login endpoint through YoYoClient, with
 * one shared LoginResponseHandler receiving every reply. The password login and the third-party
 * login each fill a parameter map, add device details through putTerminalInfo, and start the
 * request. The handler calls back into onLoginFailure when a reply is unusable. The optional
 * randomKey given at construction is added to password logins only. oauthInfo is stored separately
 * for hasValidOauth checks.
 */
package net.quameto.guluguluapp.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.BaseClient;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.UpdateTokenUtil;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;

public class LoginRequester {
    private String randomKey;
    /**
     * Created with a back reference to this requester, so failures the handler sees come back
     * through onLoginFailure below.
     */
    public ResponeHandler<LoginInfoResponse> responseHandler = new LoginResponseHandler(this);
    OauthAttestationInfo oauthInfo;
    Activity activity;

    public LoginRequester(Activity activity) {
        this(activity, null);
    }

    public LoginRequester(Activity activity, String randomKey) {
        this.activity = activity;
        this.randomKey = randomKey;
    }

    /**
     * The terminal id comes from the device id with type "2", or else from the MAC address with
     * type "3". When both are null, neither terminalId nor terminalIdType is sent. terminalName
     * and terminalModel are skipped when null, while lastLoginVersion and terminalOSType are put
     * whenever the method runs to its end.
     */
    private void putTerminalInfo(HashMap<String, String> params) {
        params.put("lastLoginVersion", String.valueOf(DeviceUtil.getVersionCode()));

        String terminalId = DeviceUtil.getDeviceId();
        String terminalIdType = null;
        if (terminalId != null) {
            terminalIdType = "2";
        } else {
            terminalId = DeviceUtil.getMacAddress();
            if (terminalId != null) {
                terminalIdType = "3";
            }
        }
        if (terminalId != null) {
            params.put("terminalId", terminalId);
            params.put("terminalIdType", terminalIdType);
        }

        String terminalName = DeviceUtil.getManufacturer();
        if (terminalName != null) {
            params.put("terminalName", terminalName);
        }
        String terminalModel = DeviceUtil.getModel();
        if (terminalModel != null) {
            params.put("terminalModel", terminalModel);
        }

        params.put("terminalOSType", "android");
    }

    /**
     * False until setOauthInfo supplies an object whose isTrue() holds.
     */
    final boolean hasValidOauth() {
        return (oauthInfo != null && oauthInfo.isTrue());
    }

    public BaseClient.RequstObjTab requestLogin(String pwd, String username, String passWordMD5,
            String password) {
        return requestLogin(pwd, username, passWordMD5, password, 0);
    }

    /**
     * A thirdPartCode of -1 leaves "[thirdPartCode]" out. Any other value is sent as text,
     * including the 0 passed by the shorter overload.
     */
    public BaseClient.RequstObjTab requestLogin(String originalName, String username,
            String passWordNoMD5, String password, int thirdPartCode) {
        UpdateTokenUtil.setDatas(null, null, null);
        HashMap<String, String> params = new HashMap<String, String>();
        if (thirdPartCode != -1) {
            params.put("[thirdPartCode]", String.valueOf(thirdPartCode));
        }
        // LoginResponseHandler reads "[origninalName]", "[passWordNoMD5]", "[thirdPartCode]",
        // "username" and "password" back by these exact names, so the keys must change together in
        // both classes.
        params.put("[origninalName]", originalName);
        params.put("username", username);
        params.put("[passWordNoMD5]", passWordNoMD5);
        params.put("password", password);

        String randomKey = this.randomKey;
        if (!TextUtils.isEmpty(randomKey)) {
            params.put("randomKey", randomKey);
        }
        // Device details are best effort: if a lookup throws, the fields put before it stay in the
        // map and the login still goes out.
        try {
            putTerminalInfo(params);
        } catch (Throwable e) {
        }
        return YoYoClient.startRequest(ApiConfig.login(), params, responseHandler);
    }

    public void onLoginResponse(LoginInfoResponse loginResponse) {
    }

    public BaseClient.RequstObjTab requestThirdPartyLogin(String userName, String password,
            String thirdPartUserId, String nickname, String headUrl, String thirdPartCode,
            String gender, String token) {
        UpdateTokenUtil.setDatas(null, null, null);
        HashMap<String, String> params = new HashMap<String, String>();
        // The raw name is kept under "[origninalName]" while "username" gets its MD5 hex. If
        // hashing throws, the raw name is sent under both keys.
        params.put("[origninalName]", userName);
        try {
            userName = Md5Hex.md5Hex(userName);
        } catch (Exception e) {
        }
        params.put("username", userName);
        params.put("password", password);
        params.put("[thirdUserId]", thirdPartUserId);
        params.put("[thirdNickName]", nickname);
        params.put("[thirdAvatarUrl]", headUrl);
        // Sent as given. The handler parses it as an int and falls back to 0 when it is not
        // numeric.
        params.put("[thirdPartCode]", thirdPartCode);
        params.put("[thirdGender]", gender);
        params.put("[token]", token);
        try {
            putTerminalInfo(params);
        } catch (Throwable e) {
        }
        return YoYoClient.startRequest(ApiConfig.login(), params, responseHandler);
    }

    public void setOauthInfo(OauthAttestationInfo oauthInfo) {
        this.oauthInfo = oauthInfo;
    }

    public boolean isLoginEnabled() {
        return true;
    }

    /**
     * Clears the cancel-toast flag that LoginResponseHandler sets to true on a successful reply,
     * so the next reply starts from false.
     */
    public void onLoginFailure(LoginInfoResponse loginResponse) {
        responseHandler.setCancelToast(false);
    }
}
