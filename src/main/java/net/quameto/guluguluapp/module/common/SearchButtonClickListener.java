package net.quameto.guluguluapp.module.common;

import android.view.View;
import android.widget.TextView;

class SearchButtonClickListener
implements View.OnClickListener
{
final SearchBarActivity activity;

SearchButtonClickListener(SearchBarActivity searchBartActivity)
{
  this.activity=searchBartActivity;
}

public void onClick(View v)
{
  String textString = ((TextView)v).getText().toString();
  // The button doubles as cancel: when its label is the cancel label, it closes the screen
  // instead of searching.
  if (this.activity.cancelLabel.equals(textString))
    this.activity.finish();
  else
    this.activity.performSearch(v);
}
}
