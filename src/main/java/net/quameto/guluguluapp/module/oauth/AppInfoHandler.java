/*
 * Handles the reply to the app-details request that AuthActivity sends. On success it puts the
 * authorizing app's name and logo into the authorization screen, passing a default drawable to the
 * image loader. On failure it does nothing.
 */
package net.quameto.guluguluapp.module.oauth;

import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.oauth.been.AuthResponse;
import net.quameto.guluguluapp.util.MultimediaUtil;

class AppInfoHandler extends ResponeHandler<AuthResponse> {

	final AuthActivity activity;

	AppInfoHandler(AuthActivity activity) {
		this.activity = activity;
	}

	public void onAppInfoLoaded(AuthResponse response, Object content) {
		// A null response leaves the name and logo views as the layout defines them.
		if (response != null) {
			((TextView) activity.findViewById(R.id.auth_app_name)).setText(response.getGameName());
			ImageView logoView = (ImageView) activity.findViewById(R.id.auth_app_logo);
			MultimediaUtil.loadImage(response.getLogoURL(), logoView, R.drawable.quanziyonghu_xiao);
		}
	}

	/**
	 * Failure is ignored, so the name and logo views keep whatever they already show.
	 */
	public void onAppInfoFailed(AuthResponse response, Object content) {
	}

	@Override
	public void onFailure(AuthResponse response, Object content) {
		onAppInfoFailed(response, content);
	}

	@Override
	public void onSuccess(AuthResponse response, Object content) {
		onAppInfoLoaded(response, content);
	}

}
