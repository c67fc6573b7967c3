/*
 * Turns the JSON text of a Weibo timeline reply into its raw status objects and its total_number
 * field.
 */
package net.quameto.guluguluapp.util.share;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of Weibo statuses as a timeline reply gives it: the statuses and the total count.
 */
public class StatusList {

	public List<JSONObject> statusList;

	public int total_number;

	/** null when the reply is no status list. */
	public static StatusList parse(String jsonString) {
		// Malformed JSON gives null. A valid object missing the fields gives total_number 0 and an
		// empty list. Array entries that are not objects are skipped, so [{...}, 5] yields one
		// status.
		try {
			JSONObject json = new JSONObject(jsonString);
			StatusList list = new StatusList();
			list.total_number = json.optInt("total_number");
			list.statusList = new ArrayList<JSONObject>();
			JSONArray statuses = json.optJSONArray("statuses");
			if (statuses != null) {
				for (int i = 0; i < statuses.length(); i++) {
					JSONObject status = statuses.optJSONObject(i);
					if (status != null) {
						list.statusList.add(status);
					}
				}
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
