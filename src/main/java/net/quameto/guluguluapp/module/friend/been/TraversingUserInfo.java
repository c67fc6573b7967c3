/*
 * Serializable user entry with nickname, portrait URL, user id, two integer x and y values and a
 * friend flag, exposed under longer accessor names such as getScreenx for x.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class TraversingUserInfo implements Serializable {

	private static final long serialVersionUID = -3255695028619763663L;
	private String nck;
	private String url;
	private int x;
	private int y;
	private String uid;
	private int frd;

	public String getNickname() {
		return nck;
	}

	public String getPortraiturl() {
		return url;
	}

	public int getScreenx() {
		return x;
	}

	public int getScreeny() {
		return y;
	}

	public String getUsername() {
		return uid;
	}

	public boolean isFriend() {
		return frd == 1;
	}

	/**
	 * Stores true as 1 and false as 0; the int overload below stores any value as given, and
	 * isFriend reads true only for 1.
	 */
	public void setFriend(boolean isFriend) {
		this.frd = isFriend ? 1 : 0;
	}

	public void setFriend(int isFriend) {
		this.frd = isFriend;
	}

	public void setNickname(String nickname) {
		this.nck = nickname;
	}

	public void setPortraiturl(String url) {
		this.url = url;
	}

	public void setScreenx(int x) {
		this.x = x;
	}

	public void setScreeny(int y) {
		this.y = y;
	}

	public void setUsername(String uid) {
		this.uid = uid;
	}

}
