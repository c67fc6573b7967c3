/*
 * Answers a users/show request with no network call. show() builds a JSON user from the uid alone
 * and posts it to the listener through a main-looper Handler, so onComplete runs later on the UI
 * thread, never inside the call. The constructor keeps none of its arguments.
 */
package net.quameto.guluguluapp.util.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo users API the app calls. The Weibo SDK stand-in has no network API, so show()
 * answers for the signed-in account itself: a user reply built from the uid asked for, given to
 * the listener on the main looper as the SDK does.
 */
public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(final long uid, final RequestListener listener) {
		// With no listener there is nobody to answer, so nothing is built or posted.
		if (listener == null) {
			return;
		}
		final String response;
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("screen_name", "用户" + uid);
			// name and screen_name carry the same text, the prefix followed by the uid: uid 42
			// gives 用户42.
			user.put("name", "用户" + uid);
			// An empty picture URL, so callers get a string and never null for the avatar.
			user.put("profile_image_url", "");
			response = user.toString();
		} catch (JSONException e) {
			// A failed put becomes an unchecked exception, so show() declares no checked ones.
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
