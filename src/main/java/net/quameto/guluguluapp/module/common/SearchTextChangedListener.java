package net.quameto.guluguluapp.module.common;

import net.quameto.guluguluapp.ui.searchbar.SearchBar;

class SearchTextChangedListener
implements SearchBar.OnTextChanged
{
final SearchBarActivity activity;

SearchTextChangedListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public void onTextChanged()
{
  // searchText is updated before the callback, so the callback reads the new value.
  this.activity.searchText = this.activity.searchBar.getSearchValueEdit();
  if (this.activity.searchCallback != null)
    this.activity.searchCallback.onTextChanged();
}
}
