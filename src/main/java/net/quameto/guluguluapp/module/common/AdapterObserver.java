/*
 * Watches a SearchListController's adapter for data changes and, while the controller has an
 * activity, brings the list, title background, no-result text and hot-word list up to date.
 */
package net.quameto.guluguluapp.module.common;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver
{
    final SearchListController owner;

    AdapterObserver(SearchListController controller)
    {
        super();
        owner = controller;
    }

    public void onChanged()
    {
        super.onChanged();
        if(owner.activity != null)
        {
            // Attaches an adapter only once: when none is held yet and getAdapter() returns one
            // with rows. The base getAdapter() returns null, so this step needs a subclass
            // override.
            if(owner.adapter == null && owner.getAdapter() != null && owner.getAdapter().getCount() != 0)
            {
                owner.adapter = owner.getAdapter();
                owner.getRefreshableView().setAdapter(owner.getAdapter());
            }
            owner.activity.setTitleBackground(owner.isEmpty());
            owner.resetEmptyView();
            if(!owner.isEmpty())
                owner.activity.pageSearchBar.setSearchHotWordListViewVisible(false);
        }
    }
}
