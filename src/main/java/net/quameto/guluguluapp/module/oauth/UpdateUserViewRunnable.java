/*
 * Runs on the UI thread with a user loaded by LoadUserThread. It shows that user's nickname and
 * avatar on the authorization screen, reaching the activity through the loader's field. The same
 * default drawable as the app logo is passed to the image loader.
 */
package net.quameto.guluguluapp.module.oauth;

import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.util.MultimediaUtil;

class UpdateUserViewRunnable implements Runnable {

	final LoadUserThread loader;
	final UserItem user;

	UpdateUserViewRunnable(LoadUserThread loader, UserItem user) {
		this.loader = loader;
		this.user = user;
	}

	@Override
	public void run() {
		((TextView) loader.activity.findViewById(R.id.auth_user_name)).setText(user.getNickname());
		ImageView avatarView = (ImageView) loader.activity.findViewById(R.id.auth_user_avatar);
		MultimediaUtil.loadImage(user.getPortraitUrl(), avatarView, R.drawable.quanziyonghu_xiao);
	}

}
