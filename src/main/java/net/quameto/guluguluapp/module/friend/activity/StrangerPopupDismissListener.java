/*
 * When the popup window is dismissed, calls updateTitle(false), undoing the updateTitle(true) from
 * the menu click.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.PopupWindow;

class StrangerPopupDismissListener implements PopupWindow.OnDismissListener
{
  final StrangerActivity activity;

  StrangerPopupDismissListener(StrangerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    this.activity.updateTitle(false);
  }
}
