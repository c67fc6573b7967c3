/*
 * Forwards item clicks from the search screen's list to its current search configuration, with the
 * same parent, view, position and id. A click is dropped when no configuration is set.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;
import android.widget.AdapterView;

class AdapterItemClickListener
implements AdapterView.OnItemClickListener
{
final SearchBarActivity activity;

AdapterItemClickListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public void onItemClick(AdapterView<?> parent, View v, int position, long id)
{
  if (this.activity.searchConfig != null)
    this.activity.searchConfig.onItemClick(parent, v, position, id);
}
}
