/*
 * Holds one invited user's id and the status of their invitation, with plain accessors.
 */
package net.quameto.guluguluapp.module.huodong.bean;

public class InvitedUserBean {
	private String userId = null;
	/**
	 * Defaults to 0 on every new instance; no setter checks that the value is within 0 to 3.
	 */
	private int invitStatus = 0;//0,1,2,3未处理(invit)->未处理,同意,谢绝,待定

	public int getInvitStatus() {
		return invitStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setInvitStatus(int invitStatus) {
		this.invitStatus = invitStatus;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
