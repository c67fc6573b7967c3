/*
 * Background thread that clears the stored parentId preference to the empty string when it equals
 * the given id, after dropping any prefix up to the first '#'. For example, a stored 'x#42' with
 * target '42' is cleared.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.text.TextUtils;

import net.quameto.guluguluapp.util.UserPrefs;

final class ParentIdCleanupThread extends Thread {
	final Context context;
	final String targetId;

	ParentIdCleanupThread(Context context, String parentId) {
		super();
		this.context = context;
		targetId = parentId;
	}

	@Override
	public void run() {
		String parentId = UserPrefs.getInstance(context).getStoredString("parentId");
		if (!TextUtils.isEmpty(parentId)) {
			int i = parentId.indexOf("#");
			if (i != -1) {
				parentId = parentId.substring(i + 1, parentId.length());
			}
			if (parentId.equals(targetId)) {
				UserPrefs.getInstance(context).putString("parentId", "");
			}
		}
	}
}
