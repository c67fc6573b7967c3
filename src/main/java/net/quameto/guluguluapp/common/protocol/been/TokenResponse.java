/*
 * Response subclass carrying one token string, which callers read through getToken only.
 */
package net.quameto.guluguluapp.common.protocol.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * Reply of server-getToken: the new session token.
 */
public class TokenResponse extends Response {
	private String token;

	public String getToken() {
		return token;
	}
}
