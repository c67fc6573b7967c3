/*
 * Builds the share Bundle from a ShareBean and hands it to the Tencent SDK, which opens QQ's share
 * screen over the calling Activity. share2QQ first tags the bean as a QQ share. On the SDK's
 * completion callback it passes the same bean to ShareAction, so the server is told.
 */
package net.quameto.guluguluapp.util.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**
 * Shares a ShareBean to QQ as a link with title, summary and picture, and reports a finished
 * share to the server.
 */
public class QQUtils {

	private static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

	private final Context context;

	private QQUtils(Context context) {
		this.context = context;
	}

	/**
	 * The context must be an Activity: QQ opens its share screen over it.
	 */
	public static QQUtils getInstance(Context context) {
		return new QQUtils(context);
	}

	public void share2QQ(final ShareBean shareBean) {
		// 3 marks QQ as the platform; ShareAction sends it as thirdPartCode after a completed
		// share.
		shareBean.setThridPartName(3);
		// The Tencent instance is built from the application context, while the Activity cast
		// below hosts QQ's screen.
		Tencent tencent = Tencent.createInstance(TENCENT_APP_ID, context.getApplicationContext());
		tencent.shareToQQ((Activity) context, buildParams(shareBean), new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// Only a completed share is reported to the server; errors are just logged and a
				// cancel does nothing.
				new ShareAction().onShareSuccess(shareBean);
			}

			@Override
			public void onError(UiError e) {
				DebugLogcat.logDebug(e.errorMessage);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * The same fields ThridPartChooseActivity sends: remote pictures (http links or server paths
	 * starting with "group") as imageUrl, anything else as a local file.
	 */
	private Bundle buildParams(ShareBean shareBean) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareBean.getTitle());
		bundle.putString("summary", shareBean.getShareContent());
		bundle.putString("targetUrl", WeiBoUtils.getURl(shareBean));
		String image = shareBean.getVideoOrImageURL();
		// For example, "group1/M00/a.jpg" goes through MultimediaUtil.getImageUrl and is sent as
		// imageUrl, "/sdcard/a.jpg" is sent as imageLocalUrl, and a null picture adds neither key.
		if (image != null && (image.startsWith("http") || image.startsWith("group") || image.startsWith("/group"))) {
			bundle.putString("imageUrl", MultimediaUtil.getImageUrl(image, 0));
		} else if (image != null) {
			bundle.putString("imageLocalUrl", image);
		}
		bundle.putString("appName", "示例");
		return bundle;
	}
}
