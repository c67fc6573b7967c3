// Stand-in for the Tencent Weibo service's accounts (not served by any registry): one stand-in
// account. The sign-in page stand-in (net.quameto.guluguluapp.util.share.Authorize) gets a token for
// it here; the API stand-ins answer only a token signed in here.
package com.tencent.weibo.sdk.android.api;

import java.util.HashSet;
import java.util.Set;

public final class StubAccount {
	public static final String OPENID = "STUBQWEIBOOPENID000000000000001";
	public static final String NAME = "stub_qweibo_user";
	public static final String NICK = "测试用户";
	public static final String HEAD = "http://127.0.0.1/stub/qweibo_head";
	public static final long EXPIRES_IN = 604800L;

	private static final Set<String> tokens = new HashSet<String>();

	private StubAccount() {
	}

	/** Signs the account in; returns a new access token for it. */
	public static synchronized String signIn() {
		String token = "STUBQWEIBOTOKEN" + (tokens.size() + 1) + "_" + System.nanoTime();
		tokens.add(token);
		return token;
	}

	static synchronized boolean signedIn(String token) {
		return token != null && tokens.contains(token);
	}
}
