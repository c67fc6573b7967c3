package net.quameto.guluguluapp.util.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Tencent Weibo sign-in page: shows the Tencent Weibo OAuth 2 page and, when it redirects back
 * with a token, hands the token on as WeiBoUtils does after a sign-in (broadcast "userToken").
 */
public class Authorize extends Activity {

	private static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthorizeWebViewClient());
		setContentView(webView);
		webView.loadUrl(AUTHORIZE_URL + "?client_id=" + WeiBoUtils.CLIENT_ID
				+ "&response_type=token&redirect_uri=" + Uri.encode(WeiBoUtils.CALLBACK_URL));
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * The redirect to the callback address carries the token in its fragment:
	 * access_token, expires_in (seconds), openid, name and nick.
	 */
	final boolean handleRedirect(String url) {
		if (url == null || !url.startsWith(WeiBoUtils.CALLBACK_URL)) {
			return false;
		}
		Uri fields = Uri.parse("http://callback/?" + (url.contains("#") ? url.substring(url.indexOf('#') + 1)
				: (url.contains("?") ? url.substring(url.indexOf('?') + 1) : "")));
		String accessToken = fields.getQueryParameter("access_token");
		String openId = fields.getQueryParameter("openid");
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
			ToastUtil.showToast(ContentTextUtils.getStringById(R.string.authorize_failed));
		} else {
			Token token = new Token();
			token.setType(WeiBoUtils.TYPE_QWEIBO);
			token.setId(openId);
			token.setToken(accessToken);
			long expiresIn = 0;
			try {
				expiresIn = Long.parseLong(fields.getQueryParameter("expires_in"));
			} catch (NumberFormatException e) {
			}
			token.setExpireTime(System.currentTimeMillis() + expiresIn * 1000L);
			String nick = fields.getQueryParameter("nick");
			token.setName(TextUtils.isEmpty(nick) ? fields.getQueryParameter("name") : nick);
			WeiBoUtils weiBoUtils = WeiBoUtils.getInstance(this);
			weiBoUtils.setQToken(token);
			weiBoUtils.sendToken(WeiBoUtils.TYPE_QWEIBO, token);
		}
		finish();
		return true;
	}

	class AuthorizeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleRedirect(url) || super.shouldOverrideUrlLoading(view, url);
		}
	}
}
