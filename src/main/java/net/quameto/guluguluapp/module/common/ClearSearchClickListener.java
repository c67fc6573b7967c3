/*
 * Handles the clear action of the search screen. It always empties the stored keyword, then, when
 * a search configuration is set, detaches its list adapter and notifies it.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;

class ClearSearchClickListener
implements View.OnClickListener
{
final SearchBarActivity activity;

ClearSearchClickListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public void onClick(View v)
{
  this.activity.keyword="";
  if (this.activity.searchConfig != null) {
    this.activity.searchConfig.setAdapter(null);
    this.activity.searchConfig.onClearClick(v);
  }
}
}
