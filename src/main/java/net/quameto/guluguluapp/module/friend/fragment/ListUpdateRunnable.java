/*
 * Hands a list captured at construction to the fragment's contact adapter when run. The list can
 * therefore be built in one place and delivered later.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import java.util.List;

class ListUpdateRunnable implements Runnable
{
    final List list;
    final ContactBaseFragment fragment;

    ListUpdateRunnable(ContactBaseFragment fragmentArg, List listArg) {
        this.fragment = fragmentArg;
        this.list = listArg;
    }

    @Override
    public void run() {
        fragment.contactAdapter.onItemsLoaded(this.list);
    }
}
