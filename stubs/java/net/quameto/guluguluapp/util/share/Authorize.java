// Stand-in for the Tencent Weibo sign-in page (an outside OAuth page, not reachable here): it signs
// in a Tencent Weibo stand-in account at once (com.tencent.weibo.sdk.android.api.StubAccount) and
// hands the token, with the fields the page's redirect carries (openid, expires_in, nick), to the
// WeiBoUtils whose sign-in opened it: setQToken, then getQUserInfo, which goes on with the app's
// own user info, binding and share.
package net.quameto.guluguluapp.util.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.StubAccount;

import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;

public class Authorize extends Activity {

	/** The WeiBoUtils whose sign-in opened this page. */
	static WeiBoUtils weiBoUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiBoUtils owner = weiBoUtils;
		weiBoUtils = null;
		finish();
		if (owner != null) {
			Token token = new Token();
			token.setType(WeiBoUtils.TYPE_QWEIBO);
			token.setToken(StubAccount.signIn());
			token.setId(StubAccount.openId(token.getToken()));
			token.setExpireTime(System.currentTimeMillis() + StubAccount.EXPIRES_IN * 1000L);
			token.setName(StubAccount.NICK);
			owner.setQToken(token);
			owner.getQUserInfo(token);
		}
	}
}
