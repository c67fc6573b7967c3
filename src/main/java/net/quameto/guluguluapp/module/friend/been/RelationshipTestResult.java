/*
 * Serializable record for one person in a relationship test result, built from an id, a nickname
 * and a portrait URL. Gender and fan increase are set afterwards and are 0 until then.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class RelationshipTestResult implements Serializable {
	private static final long serialVersionUID = 4541423539602586500L;

	public RelationshipTestResult(String id, String nickname,
			String portraitUrl) {
		this.id = id;
		this.nickname = nickname;
		this.portraitUrl = portraitUrl;
	}

	private int gender;
	private String id;
	private int increaseFansCount;
	private String nickname;
	private String portraitUrl;

	public int getGender() {
		return gender;
	}

	public int getIncreaseFansCount() {
		return increaseFansCount;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraiturl() {
		return portraitUrl;
	}

	/**
	 * Returns the id given to the constructor; setUsername writes the same field, so the two names
	 * refer to one value.
	 */
	public String getUsername() {
		return id;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIncreaseFansCount(int count) {
		increaseFansCount = count;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraiturl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setUsername(String id) {
		this.id = id;
	}

}
