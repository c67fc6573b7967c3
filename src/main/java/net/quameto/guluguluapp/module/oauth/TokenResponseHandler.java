/*
 * Handles the OAuth token reply. Success and failure both hide the loading dialog and pass the
 * response to AuthActivity.handleTokenResponse with canceled false. That method decides success
 * only by whether an access token is present.
 */
package net.quameto.guluguluapp.module.oauth;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.oauth.been.OauthTokenResponse;

class TokenResponseHandler extends ResponeHandler<OauthTokenResponse> {

	final AuthActivity activity;

	TokenResponseHandler(AuthActivity activity) {
		this.activity = activity;
	}

	public void onTokenLoaded(OauthTokenResponse response, Object content) {
		LoadingDialog.hideLoading();
		activity.handleTokenResponse(response, false);
	}

	/**
	 * A failed request takes the same path as success. A null or token-less response leads to the
	 * failure toast and an isSuccess false broadcast.
	 */
	public void onTokenFailed(OauthTokenResponse response, Object content) {
		LoadingDialog.hideLoading();
		activity.handleTokenResponse(response, false);
	}

	@Override
	public void onFailure(OauthTokenResponse response, Object content) {
		onTokenFailed(response, content);
	}

	@Override
	public void onSuccess(OauthTokenResponse response, Object content) {
		onTokenLoaded(response, content);
	}

}
