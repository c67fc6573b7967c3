/*
 * When the search bar reports onCreate with a context, that context is handed to the fragment's
 * circleAdapter through setContext.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Context;

import net.quameto.guluguluapp.ui.searchbar.SearchBar2;

class SearchContextListener implements SearchBar2.OnSearchActivityContextListener{

	final ManagePublicCircleMemberFragment fragment;
	
	SearchContextListener(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCreate(Context context) {
		fragment.circleAdapter.setContext(context);		
	}

}
