/*
 * Runs a search for any editor action on the search field, and returns true to mark the action as
 * handled.
 */
package net.quameto.guluguluapp.module.common;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener
implements TextView.OnEditorActionListener
{
final SearchBarActivity activity;

SearchEditorActionListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
{
  this.activity.performSearch(v);
  return true;
}
}
