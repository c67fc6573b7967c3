/*
 * A long press stores the position minus two as selectedPosition, so row 2 selects item 0, then
 * opens the item menu. Returning true consumes the press, so no click follows it.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class StrangerItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final StrangerActivity activity;

  StrangerItemLongClickListener(StrangerActivity act)
  {
    this.activity = act;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.selectedPosition = (position - 2);
    this.activity.showItemMenu();
    return true;
  }
}
