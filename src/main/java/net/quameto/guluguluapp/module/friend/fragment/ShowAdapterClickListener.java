/*
 * On the first click, creates the contact list adapter for the search bar. It copies the
 * fragment's selection keys, contact type, result callback, item listener, mode and invite info
 * into the new adapter. Later clicks do nothing because listAdapter is then set.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;

import net.quameto.guluguluapp.module.friend.adapter.ContactListAdapter;

class ShowAdapterClickListener implements View.OnClickListener {
    final ChooseBaseFragment fragment;

    ShowAdapterClickListener(ChooseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // SearchClickListener feeds its results into this listAdapter, so this setup must run
        // before any search.
        if (fragment.listAdapter == null) {
            fragment.listAdapter = new ContactListAdapter();
            fragment.listAdapter.setSelected(fragment.selectedKeys);
            fragment.listAdapter.setContactType(fragment.chooseType);
            fragment.searchBar.setAdapter(fragment.listAdapter);
            fragment.listAdapter.setResultCallback(fragment.chatListener);
            fragment.searchBar.setOnItemClickListener(fragment.extraItemClickListener);
            fragment.listAdapter.onItemSelected(fragment.mode);
            fragment.listAdapter.setInviteInfo(fragment.selectedNames, fragment.selectedTitle, fragment.invitedUsers);
        }
    }
}
