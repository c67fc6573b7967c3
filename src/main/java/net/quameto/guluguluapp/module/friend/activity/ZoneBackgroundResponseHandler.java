/*
 * After the server accepts a new zone background, takes the URL from the request's parameter map
 * and saves it on the current user and in the local user table. It then loads the image into the
 * zone background view and leaves hiding the loading dialog to ZoneBackgroundImageListener. On
 * failure it hides the dialog at once.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.Map;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;

class ZoneBackgroundResponseHandler extends ResponeHandler<Response> {

	private ImageLoadingListener imageListener;
	
	final FriendCircleActivity activity;
	
	ZoneBackgroundResponseHandler(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onFailure(Response response, Object requestObject) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
	}
	
	@Override
	public void onSuccess(Response response, Object requestObject) {
		Map map = getMapRequstObj(requestObject);
		// The URL comes from the request parameters under "zoneBackgroundUrl", not from the
		// response body.
		String url = (String) map.get("zoneBackgroundUrl");
		UserItem item = XmppUtils.getCurrentUser();
		item.setZoneBackgroundUrl(url);
		UserDbUtils.update(item.getUsername(), "zoneBgUrl", url);
		setCancelToast(true);
		// A single listener is created on the first success and reused for every later one.
		if (imageListener == null) {
			imageListener = new ZoneBackgroundImageListener(this);
		}
		MultimediaUtil.loadBigImage(url, activity.zoneBackgroundView, 0,imageListener);
	}
	

}
