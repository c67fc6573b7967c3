/*
 * Closes the location screen by calling finish on it when the attached view is clicked.
 */
package net.quameto.guluguluapp.module.common;

import android.view.View;

class FinishClickListener
implements View.OnClickListener
{
final LocationActivity activity;

FinishClickListener(LocationActivity locationActivity)
{
  this.activity=locationActivity;
}

public void onClick(View view)
{
  this.activity.finish();
}
}
