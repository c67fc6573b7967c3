/*
 * Starts a search whenever a list item is clicked. It passes the clicked item view to
 * performSearch, not the list itself.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener
implements AdapterView.OnItemClickListener
{
final SearchBarActivity activity;

SearchItemClickListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public void onItemClick(AdapterView<?> parent, View v, int position, long id)
{
  this.activity.performSearch(v);
}
}
