/*
 * Extends UserItem with login-only data: password and username, a status code, a token, and public
 * notification settings. Each int flag holds 0 or 1, and beginTime and endTime bound the
 * do-not-disturb window that isDistractionFree turns on.
 */
package net.quameto.guluguluapp.module.main.been;

import net.quameto.guluguluapp.module.friend.been.UserItem;

public class LoginUserInfo extends UserItem {
    private String password;
    public long beginTime;
    public int canPrompt;                // 0或1 消息来时是否播放声音提示

    public int canVibration;             // 0或1 是否振动

    public int canRemind;                // 0或1 是否提醒

    public int isDistractionFree;        // 0或1 是否开启免打扰时间段
    public long endTime;
    private int status;
    private String token;
    private String username;

    /**
     * The accessor names differ from the field names: the ...ByThird getters and setters read and
     * write the plain password and username fields.
     */
    public String getPasswordByThird() {
        return this.password;
    }

    public int getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    public String getUsernameByThird() {
        return this.username;
    }

    public void setPasswordByThird(String password) {
        this.password = password;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsernameByThird(String username) {
        this.username = username;
    }
}
