/*
 * Holds one friend's user id and portrait URL as a plain mutable bean; both stay null until their
 * setters run.
 */
package net.quameto.guluguluapp.module.huodong.bean;

public class FriendBean {
	private String portraitUrl;
	private String userId;
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public String getUserId() {
		return userId;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
