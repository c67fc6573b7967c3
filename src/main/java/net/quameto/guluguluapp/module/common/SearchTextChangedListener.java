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
  // keyword is updated before the callback, so the callback reads the new value.
  this.activity.keyword = this.activity.pageSearchBar.getSearchValueEdit();
  if (this.activity.searchConfig != null)
    this.activity.searchConfig.onTextChanged();
}
}
