/*
 * Invited-user record that builds its right-hand status text from status, a hint and an optional
 * expiry time.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class InviteUserModel implements Serializable {

	private static final String INVITED_HINT = "已邀请";
	private static final String JOINED_HINT = "已加入";
	private static final long serialVersionUID = 3976839857839730563L;

	private String userId;
	public int status;// 2表示已加入
	public String expiredTime;
	public String inviteHint = INVITED_HINT;

	/**
	 * Status 2 writes the joined label into inviteHint itself. A non-empty expiredTime is then
	 * appended after a newline; otherwise the hint alone is returned.
	 */
	public String getRightString() {
		if (status == 2) {
			inviteHint = JOINED_HINT;
		}
		return TextUtils.isEmpty(expiredTime) ? inviteHint : inviteHint + "\n"
				+ expiredTime;
	}

	public String getUserId() {
		return userId;
	}
	
	public void setInviteHint(String inviteHint) {
		this.inviteHint = inviteHint;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
