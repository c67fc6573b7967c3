/*
 * Puts fragment.searchResults into the search adapter. The field is read at run time, so it shows
 * whatever results SearchUserThread stored last.
 */
package net.quameto.guluguluapp.module.friend.fragment;

class ContactRefreshRunnable implements Runnable
{
    final ContactBaseFragment fragment;

    ContactRefreshRunnable(ContactBaseFragment fragmentArg) {
        this.fragment = fragmentArg;
    }

    @Override
    public void run() {
        fragment.searchAdapter.setItems(fragment.searchResults);
    }
}
