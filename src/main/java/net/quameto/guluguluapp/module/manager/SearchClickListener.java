/*
 * On click, reads the search bar text into searchWord, resets searchPage to 1 and runs
 * searchMembers, so each new query starts at the first page.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class SearchClickListener implements View.OnClickListener{

	final ManagePublicCircleMemberFragment fragment;
	
	SearchClickListener(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.searchPage = 1;
		fragment.searchWord  = fragment.searchBar.getText().toString();
		fragment.searchMembers();
	}
}
