/*
 * Dismisses the owning row's shared confirmation dialog when its cancel button is clicked, so no
 * privilege is used.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
  CancelClickListener(SelectChatRoomOrCircleItemView owner)
  {
	  this.owner=owner;
  }
  
  final SelectChatRoomOrCircleItemView owner;

  @Override
  public void onClick(View view)
  {
	  owner.confirmDialog.dismiss();
  }
}
