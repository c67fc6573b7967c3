/*
 * Sends the token result to the calling app as a broadcast on the action that app supplied,
 * limited to the calling package. Afterwards it may finish the activity on the UI thread.
 */
package net.quameto.guluguluapp.module.oauth;

import android.content.Intent;

import net.quameto.guluguluapp.module.oauth.been.OauthTokenResponse;
import net.quameto.guluguluapp.util.DesUtil;

class TokenBroadcastThread extends Thread {

	final AuthActivity activity;
	final OauthTokenResponse response;
	/**
	 * Set from the canceled argument. When true, the thread leaves finishing the activity to its
	 * caller.
	 */
	final boolean finishWhenDone;

	TokenBroadcastThread(AuthActivity activity, OauthTokenResponse response, boolean canceled) {
		super();
		this.activity = activity;
		this.response = response;
		this.finishWhenDone = canceled;
	}

	@Override
	public void run() {
		Intent broadcast = new Intent(activity.action);
		broadcast.setPackage(activity.getCallingPackage());
		// Both tokens are DES-encrypted with the app key before they go into extras. The token
		// type and expiry are sent as they are. Any response without an access token yields only
		// isSuccess false.
		if (response != null && response.access_token != null) {
			String publicKey = activity.appKey;
			String accessToken = DesUtil.encrypt(response.access_token, publicKey);
			String refreshToken = DesUtil.encrypt(response.refresh_token, publicKey);
			broadcast.putExtra("isSuccess", true);
			broadcast.putExtra("access_token", accessToken);
			broadcast.putExtra("refresh_token", refreshToken);
			broadcast.putExtra("token_type", response.token_type);
			broadcast.putExtra("expires_in", response.expires_in);
		} else {
			broadcast.putExtra("isSuccess", false);
		}

		activity.sendBroadcast(broadcast);
		if (!finishWhenDone) {
			activity.runOnUiThread(new FinishActivityRunnable(this));
		}
	}

}
