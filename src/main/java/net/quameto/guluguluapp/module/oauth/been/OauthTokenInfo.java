/*
 * A serializable value holder for a partner app's token grant. The constructor copies its five
 * arguments into public, mutable fields without checks, so any reference field, not only userId,
 * can be null.
 */
package net.quameto.guluguluapp.module.oauth.been;

import java.io.Serializable;

/**
 * Token granted to a partner app, as built from an OauthTokenResponse; userId is not part of that
 * reply and may be null.
 */
public class OauthTokenInfo implements Serializable {

	public OauthTokenInfo(String userId, String accessToken, String tokenType, int expiresIn, String refreshToken) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.tokenType = tokenType;
		this.expiresIn = expiresIn;
		this.refreshToken = refreshToken;
	}

	public String userId;
	public String accessToken;
	public String tokenType;
	public int expiresIn;
	public String refreshToken;

	private static final long serialVersionUID = 1L;
}
