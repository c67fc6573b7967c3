package net.quameto.guluguluapp.module.friend.fragment;

import android.app.Activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.been.UserItem;

/**
 * Searches the local user database off the UI thread, then posts the result update back to it.
 */
class SearchUserThread extends Thread {
	final ContactBaseFragment fragment;
	final String keyword;

	@Override
	public void run() {
		// Results go into a new list of this search's own, which then becomes the fragment's
		// searchResults for the posted runnable to display.
		fragment.searchResults = UserDbUtils.searchUserByKey(new ArrayList<UserItem>(), this.keyword);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(fragment.searchRunnable);
		}
	}

	SearchUserThread(ContactBaseFragment fragmentArg, String keywordArg) {
		super();
		this.fragment = fragmentArg;
		this.keyword = keywordArg;
	}
}
