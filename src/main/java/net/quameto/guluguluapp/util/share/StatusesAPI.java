/*
 * update and upload both end in answer, which checks the input, builds the status JSON by hand and
 * posts it to the main looper. Every failure goes through fail, which posts a WeiboException the
 * same way. Whenever a listener is given, it is called back only after the calling method has
 * returned, even on the main thread.
 */
package net.quameto.guluguluapp.util.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Weibo statuses API the app calls. The Weibo SDK stand-in has no network API, so posting
 * answers at once with the status reply built from what was posted (text, place, whether a
 * picture came with it), given to the listener on the main looper as the SDK does.
 */
public class StatusesAPI {

	/**
	 * Used only for the uid in the reply's user object; with no token the uid is an empty string.
	 */
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Posts a text status; lat and lon may be empty. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		answer(content, lat, lon, false, listener);
	}

	/** Posts a status with a picture; lat and lon may be empty. */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		// A null bitmap fails before the content is even checked.
		if (bitmap == null) {
			fail("no picture to upload", listener);
			return;
		}
		answer(content, lat, lon, true, listener);
	}

	private void answer(String content, String lat, String lon, boolean withPicture, final RequestListener listener) {
		// Without a listener there is nobody to answer, so nothing is built.
		if (listener == null) {
			return;
		}
		if (TextUtils.isEmpty(content)) {
			fail("empty status", listener);
			return;
		}
		// The current time in milliseconds serves as the id, as the idstr and, when a picture is
		// included, as the single pic_ids entry.
		long id = System.currentTimeMillis();
		// created_at gives the weekday and month in US English names, then the time, the numeric
		// zone offset and the year.
		String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(id));
		final String response;
		try {
			JSONObject user = new JSONObject();
			user.put("idstr", accessToken == null ? "" : accessToken.getUid());
			StringBuilder reply = new StringBuilder();
			// a status reply starts with its creation time
			reply.append("{\"created_at\":").append(JSONObject.quote(createdAt));
			reply.append(",\"id\":").append(id);
			reply.append(",\"idstr\":").append(JSONObject.quote(String.valueOf(id)));
			// JSONObject.quote escapes quotes and control characters, so any status text yields
			// valid JSON.
			reply.append(",\"text\":").append(JSONObject.quote(content));
			// A place is added only when both coordinates are given. Lat "39.9" and lon "116.4"
			// produce coordinates [39.9,116.4], latitude first. Text that is not a number fails
			// with "bad place".
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
				JSONObject geo = new JSONObject();
				geo.put("type", "Point");
				geo.put("coordinates", new JSONArray().put(Double.parseDouble(lat)).put(Double.parseDouble(lon)));
				reply.append(",\"geo\":").append(geo.toString());
			}
			if (withPicture) {
				reply.append(",\"pic_ids\":[").append(JSONObject.quote(String.valueOf(id))).append("]");
			}
			reply.append(",\"user\":").append(user.toString()).append("}");
			response = reply.toString();
		} catch (JSONException e) {
			fail(e.getMessage(), listener);
			return;
		} catch (NumberFormatException e) {
			fail("bad place", listener);
			return;
		}
		// Posting to the main looper delivers the reply on the UI thread, whatever thread the
		// caller is on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	private void fail(final String message, final RequestListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException(message));
			}
		});
	}
}
