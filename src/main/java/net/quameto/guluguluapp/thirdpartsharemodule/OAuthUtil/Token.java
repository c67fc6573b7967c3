/*
 * A serializable holder for one third-party account's token, with its owner, provider type,
 * profile name, photo and gender. It has plain setters and getters, with two gaps: yoyoId has only
 * a setter and gender only a getter. A fresh instance has null strings, a type of 0 and an
 * expireTime of 0.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

import java.io.Serializable;

/**
 * A third-party (Sina / Tencent Weibo, QQ) access token with the account it belongs to, as
 * stored per app user in the token table and handed around in intents.
 */
public class Token implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The app user the token is stored for. */
	private String yoyoId;

	/** 1 Sina Weibo, 2 Tencent Weibo (WeiBoUtils.TYPE_SINA / TYPE_QWEIBO). */
	private int type;

	/** The third-party user id (uid / openid). */
	private String id;

	/**
	 * OAuthRequest sends this value in its Authorization header when it is not empty.
	 */
	private String token;

	/** Expiry as read from the token table or the third party. */
	private long expireTime;

	private String name;

	private String photo;

	/** 0 while the third party told none. */
	private int gender;

	public void setYoyoId(String yoyoId) {
		this.yoyoId = yoyoId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getGender() {
		return gender;
	}
}
