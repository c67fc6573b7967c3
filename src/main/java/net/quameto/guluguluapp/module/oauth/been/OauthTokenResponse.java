/*
 * OAuth token reply with public fields. getOauthTokenInfo copies the access token, type, expiry
 * and refresh token into an OauthTokenInfo, leaving out scope and passing null first.
 */
package net.quameto.guluguluapp.module.oauth.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class OauthTokenResponse extends Response {
	public String access_token;
	public String token_type;
	public int expires_in;
	public String refresh_token;
	public String scope;

	public OauthTokenInfo getOauthTokenInfo() {
		return new OauthTokenInfo(null, access_token, token_type, expires_in, refresh_token);
	}
}
