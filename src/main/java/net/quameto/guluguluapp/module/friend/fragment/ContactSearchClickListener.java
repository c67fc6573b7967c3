/*
 * On each click, runs a user search in the fragment using the search bar's current text.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;

class ContactSearchClickListener implements View.OnClickListener {
	final ContactBaseFragment fragment;

	@Override
	public void onClick(View view) {
		// The search bar is set up before its text is read.
		fragment.initSearchBar();
		// The text is read fresh on every click, so an empty bar passes an empty string to
		// searchUsers.
		fragment.searchUsers(fragment.searchBar.getText().toString());
	}

	ContactSearchClickListener(ContactBaseFragment fragmentArg) {
		super();
		this.fragment = fragmentArg;
	}
}
