/*
 * Serializable holder for the action, app key and secret, passed to LoginActivity when the user
 * switches account.
 */
package net.quameto.guluguluapp.module.oauth.been;

import android.text.TextUtils;

import java.io.Serializable;

public class OauthAttestationInfo implements Serializable {

	public OauthAttestationInfo(String action, String appKey, String appSecret) {
		this.action = action;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	/**
	 * True only when all three values are non-empty. A null or empty one yields false.
	 */
	public boolean isTrue() {

		if (TextUtils.isEmpty(action) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
			return false;
		}
		return true;
	}

	public String action;
	public String appKey;
	public String appSecret;

	private static final long serialVersionUID = 1L;
}
