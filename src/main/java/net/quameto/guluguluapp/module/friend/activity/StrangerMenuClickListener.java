/*
 * Clicking the menu view calls updateTitle(true); StrangerPopupDismissListener reverses this when
 * the popup closes.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class StrangerMenuClickListener
  implements View.OnClickListener
{
  final StrangerActivity activity;

  StrangerMenuClickListener(StrangerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.updateTitle(true);
  }
}
