package net.quameto.guluguluapp.ui.searchbar;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import net.quameto.guluguluapp.module.common.SearchListController;

class SearchBar2$1
   extends SearchListController
{

    /**
     * Tells the dismiss listener, hides the edit state so the move view shows again, and clears
     * the list adapter.
     */
    @Override
    public void finish()
    {
        if(searchBar.onDismissListener != null)
        {
            searchBar.onDismissListener.onDismiss();
        }
        searchBar.setEditVisible(false);
        setAdapter(null);
    }

    @Override
    public BaseAdapter getAdapter()
    {
        return searchBar.adapter;
    }

    @Override
    public int getType()
    {
        return searchBar.type;
    }

    @Override
    public void onClearClick(View view)
    {
        if(searchBar.clearButtonListener != null)
        {
            searchBar.clearButtonListener.onClick(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // There is no null check here, so an item click before setOnItemClickListener has been
        // called throws.
        searchBar.itemClickListener.onItemClick(adapterview, view, position, id);
    }

    /**
     * Stores the keyword before validating, so getText reflects it even if it is rejected.
     */
    @Override
    public void onSearch(View view, String keyWord)
    {
        searchBar.searchKey = keyWord;
        searchBar.softKeySearch(view);
    }

    @Override
    public void onTextChanged()
    {
        super.onTextChanged();
        if(searchBar.onTextChanged != null)
        {
            searchBar.onTextChanged.onTextChanged();
        }
    }

    @Override
    public void setContext(Context context)
    {
        if(searchBar.searchActivityContextListener != null)
        {
        	searchBar.searchActivityContextListener.onCreate(context);
        }
    }

    /**
     * Keeps the owning bar so that every callback reads the bar's current listeners and fields.
     */
    SearchBar2$1(final SearchBar2 searchBar2)
    {
        super();
        searchBar = searchBar2;
    }

	final SearchBar2 searchBar;
}
