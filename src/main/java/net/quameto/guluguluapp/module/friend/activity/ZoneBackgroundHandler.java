/*
 * Applies a new zone background after the server accepts it. The URL from the request parameters
 * is stored on the shown user item, the current XMPP user and the user database. It is then loaded
 * into the zone header.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;

import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;

class ZoneBackgroundHandler extends ResponeHandler<Response> {
	final PersonalZoneActivity activity;

	ZoneBackgroundHandler(PersonalZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Response response, Object data) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(Response response, Object data) {
		LoadingDialog.hideLoading();
		// The URL comes from the request parameters passed as data, not from the response body.
		String zoneBgUrl = (String) ((Map) data).get("zoneBackgroundUrl");

		if (this.activity.userItem != null) {
			this.activity.userItem.setZoneBackgroundUrl(zoneBgUrl);
		}

		// 设置当前用户空间背景
		XmppUtils.getCurrentUser().setZoneBackgroundUrl(zoneBgUrl);
		UserDbUtils.update(this.activity.targetUserName, "zoneBgUrl", zoneBgUrl);

		// An empty or null URL falls back to the bundled room12 drawable instead of loading an
		// image.
		if (TextUtils.isEmpty(zoneBgUrl)) {
			this.activity.zoneTopView.backgroundView.setImageResource(R.drawable.room12);
		} else {
			MultimediaUtil.loadBigImage(zoneBgUrl, this.activity.zoneTopView.backgroundView, R.color.cl_e5,
					this.activity.imageLoadingListener);
		}
	}
}
