/*
 * When the search bar creates its search activity, hands that activity's Context to the fragment's
 * search adapter.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Context;

import net.quameto.guluguluapp.ui.searchbar.SearchBar2.OnSearchActivityContextListener;

class ManageContentSearchContextListener implements
        OnSearchActivityContextListener {
    final ManageContentFragment fragment;

    ManageContentSearchContextListener(ManageContentFragment manageContentFragment) {
        fragment = manageContentFragment;
    }

    @Override
    public void onCreate(Context context) {
        // searchAdapter must already exist when the search activity is created.
        fragment.searchAdapter.setContext(context);
    }

}
