// Stand-in for the Tencent Weibo service's accounts (not served by any registry): each sign-in is
// a stand-in account of its own, as each user has one. The sign-in page stand-in
// (net.quameto.guluguluapp.util.share.Authorize) gets a token for it here; the API stand-ins answer
// only a token signed in here.
package com.tencent.weibo.sdk.android.api;

import java.util.HashMap;
import java.util.Map;

public final class StubAccount {
	public static final String NAME = "stub_qweibo_user";
	public static final String NICK = "测试用户";
	public static final String HEAD = "http://127.0.0.1/stub/qweibo_head";
	public static final long EXPIRES_IN = 604800L;

	private static final Map<String, String> openIds = new HashMap<String, String>();

	private StubAccount() {
	}

	/** Signs a new account in; returns its access token. */
	public static synchronized String signIn() {
		String token = "STUBQWEIBOTOKEN" + (openIds.size() + 1) + "_" + System.nanoTime();
		openIds.put(token, "STUBQWEIBOOPENID" + (openIds.size() + 1));
		return token;
	}

	/** The openid of the account the token is signed in for, or null. */
	public static synchronized String openId(String token) {
		return openIds.get(token);
	}

	static synchronized boolean signedIn(String token) {
		return token != null && openIds.containsKey(token);
	}
}
