/*
 * Screen that asks the signed-in user to authorize a third-party app, identified by an action, app
 * key and secret passed as intent extras. On creation it requests the app's name and logo and
 * loads the current user's profile on a background thread. Confirming sends a password-grant token
 * request. The result, or a cancellation from back or the title bar, goes out through
 * TokenBroadcastThread as a broadcast on the caller's action, limited to the calling package.
 * Switching account hands the same three values to LoginActivity and closes this screen.
 */
package net.quameto.guluguluapp.module.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.module.oauth.been.OauthTokenResponse;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;

public class AuthActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts the transparent trampoline activity, which re-launches this screen with the same
	 * three extras and then finishes itself.
	 */
	static public void launchTransparent(Context context, String action, String appKey, String appSecret) {
		Intent intent = new Intent(context, TransparentActivity.class);
		putAuthExtras(intent, action, appKey, appSecret);
		context.startActivity(intent);
	}

	/**
	 * The extra keys must match readIntentExtras and TransparentActivity, which read them back by
	 * these exact names.
	 */
	static public void putAuthExtras(Intent intent, String action, String appKey, String appSecret) {
		intent.putExtra("action", action);
		intent.putExtra("appKey", appKey);
		intent.putExtra("appSecret", appSecret);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reports a cancellation after the default back handling. With canceled true, the
		// broadcast thread does not finish the activity. The null response makes
		// handleTokenResponse show the failure toast and finish here.
		handleTokenResponse(null, true);
	}

	/**
	 * The outcome is broadcast on a new thread. With no access token, the toast and finish happen
	 * here at once. Otherwise the thread finishes the activity on the UI thread after
	 * broadcasting, unless canceled is true.
	 */
	final void handleTokenResponse(OauthTokenResponse res, boolean canceled) {
		Thread t = new TokenBroadcastThread(this, res, canceled);
		t.start();
		if (res == null || res.access_token == null) {
			ToastUtil.showToast(R.string.authorize_failed);
			finish();
		}
	}

	static public void startAuth(Context context, String action, String appKey, String appSecret) {
		Intent intent = new Intent(context, AuthActivity.class);
		putAuthExtras(intent, action, appKey, appSecret);
		context.startActivity(intent);
	}

	/**
	 * Login record, read from AppPrefs only on the first token request and reused after that.
	 */
	private TimedEntry userAccount;

	String appKey;
	private String appSecret;

	String action;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.auth_ok_bnt:
				requestToken();
				break;
			case R.id.auth_change_account:
				Intent intent = new Intent();
				intent.putExtra("fromPageType", 1);
				// The action, key and secret go to LoginActivity, so it receives the same
				// authorization request.
				intent.putExtra("OauthAttestationInfo", new OauthAttestationInfo(action, appKey, appSecret));
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				sendBroadcast(new Intent(BroadcastActions.exitAppAction));
				finish();
				break;
			// Handled as a cancellation, the same as the back button.
			case 15:
				handleTokenResponse(null, true);
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_auth);

		// The extras must be read before initData, because loadAppInfo sends appKey as client_id.
		readIntentExtras(getIntent());

		initViews();
		initData();
	}

	protected void readIntentExtras(Intent intent) {
		action = intent.getStringExtra("action");
		appKey = intent.getStringExtra("appKey");
		appSecret = intent.getStringExtra("appSecret");
	}

	protected void initViews() {
		final Titlebar titlebar = (Titlebar) findViewById(R.id.titlebar);
		titlebar.setLeftTextButton("取消", this);
		titlebar.setTitle("咕噜登录");

		findViewById(R.id.auth_ok_bnt).setOnClickListener(this);
		findViewById(R.id.auth_change_account).setOnClickListener(this);
	}

	protected void initData() {
		loadAppInfo();
		loadCurrentUser();
	}

	private void loadCurrentUser() {
		new LoadUserThread(this).start();
	}

	private void loadAppInfo() {
		Map<String, String> entityMap = new HashMap<String, String>();
		GameDownloadHelper.addCommonParams(entityMap);
		entityMap.put("client_id", appKey);
		YoYoClient.startRequest(ApiConfig.getGameDetailsByClientId(), entityMap, new AppInfoHandler(this));
	}

	private void requestToken() {
		LoadingDialog.showLoading(this);

		if (userAccount == null) {
			userAccount = AppPrefs.getLoginInfo();
		}

		Map<String, String> entityMap = new HashMap<String, String>();
		entityMap.put("client_id", appKey);
		entityMap.put("client_secret", appSecret);
		entityMap.put("grant_type", "password");
		entityMap.put("scope", "get_packages get_uid get_relationship get_join_circles push_message");
		// The username is sent as its MD5 hex. If hashing throws, the plain name is sent instead.
		String username = userAccount.getName();
		try {
			username = Md5Hex.md5Hex(username);
		} catch (Exception e) {
			e.printStackTrace();
		}
		entityMap.put("username", username);
		entityMap.put("password", userAccount.getDetail());
		YoYoClient.startRequest(ApiConfig.getOauthToken(), entityMap, new TokenResponseHandler(this));
	}

    @Override
    protected void onResume() {
        super.onResume();
        YoYoApplication.setCurrentActivity(null);
    }
}
