package net.quameto.guluguluapp.module.friend.fragment;

import android.app.Activity;

import net.quameto.guluguluapp.common.db.UserDbUtils;

/**
 * Searches the local user database off the UI thread, then posts the result update back to it.
 */
class SearchUserThread extends Thread {
	final ContactBaseFragment fragment;
	final String keyword;

	@Override
	public void run() {
		// Results are written into the fragment's shared searchResults list, which the posted
		// runnable then displays.
		UserDbUtils.searchUserByKey(fragment.searchResults, this.keyword);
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
