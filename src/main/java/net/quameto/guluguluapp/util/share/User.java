/*
 * Builds a User from a JSON users reply by copying three fields; a key the reply lacks becomes an
 * empty string rather than an error.
 */
package net.quameto.guluguluapp.util.share;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the users/show reply gives it.
 */
public class User {

	public String id;

	public String name;

	public String profile_image_url;

	/** null when the reply is no user. */
	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			// idstr is read first, and id is only the fallback, read as text; if both are absent
			// the id is an empty string.
			user.id = json.optString("idstr", json.optString("id"));
			user.name = json.optString("name");
			user.profile_image_url = json.optString("profile_image_url");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
