/*
 * Shares a ShareBean to WeChat as a webpage message with a thumbnail, sent either to a single chat
 * or to the timeline. share2Friend first checks that WeChat opens, then resolves the picture. A
 * local path is used directly, a remote one is loaded asynchronously and saved to a file first,
 * and no picture falls back to a bundled image. actionShare decodes that file, shrinks it, builds
 * the message and sends it through the one IWXAPI held by the lazily created shared instance.
 */
package net.quameto.guluguluapp.util.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 微信分享辅助类
 */
public class WeichatUtils {
	private IWXAPI api;
	private Context context;
	/**
	 * Side of the square the decoded picture is scaled to before bmpToByteArray re-crops it.
	 */
	private final int THUMB_SIZE = 150;

	private final String APP_ID = "YOUR_WECHAT_APP_ID";

	private static WeichatUtils instance;

	/**
	 * Uses the application context, so the shared instance is not tied to any activity; the
	 * registerApp result is only logged.
	 */
	private WeichatUtils() {
		context = YoYoApplication.getInstance();
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);// 实例化微信api，并指定appid
		DebugLogcat.logDebug("register" + api.registerApp(APP_ID));
	}

	// 生成带缩略图的网页消息并发送给微信
	final void actionShare(ShareBean shareBean,String url,boolean isSend2FriendLine) {
		try {
			// 避免找不到图片
			if (TextUtils.isEmpty(url)) {
				String dir = StorageUtils.getBaseDir();
				File dst = new File(dir + "/fenxiang.png");
				// The bundled image is written out once and reused on later shares, because the
				// rest of the method works only from a file path.
				if (!dst.exists()) {// 不存在就释放图片出来，微信分享需要一张图片
					MultimediaUtil
							.saveBitmap(BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.fenxiang), dir,
									"fenxiang.png");
				}
				url = dst.getAbsolutePath();
			}
			// A path that is missing or not an image gives null, and the share stops here without
			// telling the user.
			Bitmap bitmap = BitmapFactory.decodeFile(url);
			if (bitmap == null) {
				DebugLogcat.logDebug("微信分享，图片为空");
				return;
			}
			// Scaling ignores aspect ratio, so a 600x300 picture becomes 150x150. The original is
			// recycled only when createScaledBitmap returned a new bitmap.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
					THUMB_SIZE, true);
			if (thumb != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}


			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = WeiBoUtils.getURl(shareBean);

			WXMediaMessage msg = new WXMediaMessage(webpageObject);
			// For the timeline only the title is set, from the content, with the title prefixed
			// for SH_HD. For a chat the content goes into the description, and a title is set only
			// for SH_HD.
			if (isSend2FriendLine){//两个不同的标题
				msg.title = shareBean.getShareContent();
				if (shareBean.getShareType() == CircleShareType.SH_HD) {
					msg.title = shareBean.getTitle() + " " +shareBean.getShareContent();
				}
			}else{
				if (shareBean.getShareType() == CircleShareType.SH_HD) {
					msg.title = shareBean.getTitle();
				}
				msg.description = shareBean.getShareContent();
			}
			// The 150x150 bitmap is enlarged and cropped to 230x230, then JPEG-encoded at quality
			// 50; passing true lets that step recycle thumb.
			msg.thumbData = bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// false sends to a single chat, true to the timeline.
			req.scene = !isSend2FriendLine ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;

			api.sendReq(req);
		} catch (Throwable e) {
			DebugLogcat.logDebug("微信分享异常");
			e.printStackTrace();
		}
	}

	private byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		// Retries until a byte array is produced; once bmp has been recycled a failure is
		// thrown on instead of retried.
		while (true) {
			try {
				// Shadows the 150 field. extractThumbnail scales to cover 230x230 and
				// center-crops, and with OPTIONS_RECYCLE_INPUT it recycles bmp itself when the
				// result is a new bitmap.
				int THUMB_SIZE = 230;
				Bitmap thumb = ThumbnailUtils.extractThumbnail(bmp,
						THUMB_SIZE, THUMB_SIZE,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				if (needRecycle && (bmp != thumb && bmp != null && !bmp
						.isRecycled())) {
					bmp.recycle();
				}
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				thumb.compress(Bitmap.CompressFormat.JPEG, 50, output);
				thumb.recycle();
				byte[] result = output.toByteArray();
				output.close();

				return result;
			} catch (Throwable e) {
				DebugLogcat.logDebug("生成缩略图异常");
				e.printStackTrace();
				if (bmp == null || bmp.isRecycled()) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Gives a time-based id made of "img" followed by the current milliseconds; a null type yields
	 * the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static WeichatUtils getInstance() {
		if (instance == null) {
			instance = new WeichatUtils();
		}
		return instance;
	}

	public IWXAPI getWXAPI() {
		return api;
	}

	/**
	 * 
	 * @param shareBean
	 * @param isSend2FriendLine 是否发送到朋友圈
	 */
	public boolean share2Friend(final ShareBean shareBean, final boolean isSend2FriendLine) {
		// openWXApp launches WeChat and reports whether it could. false is taken to mean WeChat is
		// not installed, and the caller gets false.
		if (!api.openWXApp()) {
			ToastUtil.showToast("未安装微信");
			return false;
		}

		if (!TextUtils.isEmpty(shareBean.getVideoOrImageURL())) {
			String url = shareBean.getVideoOrImageURL();
			// Anything not starting with a network scheme or a "group" or "/group" prefix is
			// treated as a local file path and shared at once.
			if (!url.startsWith("http://") && !url.startsWith("https://")
					&& !url.startsWith("ftp://") 
					&& !url.startsWith("group")
					&& !url.startsWith("/group")) {
				actionShare(shareBean, url,isSend2FriendLine);
			} else {
				// Remote images are fetched asynchronously, and only onLoadingComplete continues
				// the share. A failed or cancelled load shares nothing, while this method has
				// already returned true.
				MultimediaUtil.loadImage(shareBean.getVideoOrImageURL(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The loaded bitmap is written to a fixed file with quality 100 so
								// actionShare can decode it by path.
								String  url = StorageUtils.saveBitmap(loadedImage, 
										StorageUtils.getBaseDir() +
										"/wait_2_share_pic.jpg", 100);
								actionShare(shareBean, url, isSend2FriendLine);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
						});
			}
		} else {
			// An empty url makes actionShare fall back to the bundled share image.
			actionShare(shareBean, "", isSend2FriendLine);
		}
		return true;
	}
}
