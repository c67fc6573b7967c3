/*
 * Closes MyFaceActivity's delete dialog.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;

class MyFaceDismissClickListener
  implements View.OnClickListener
{
  final MyFaceActivity activity;

  MyFaceDismissClickListener(MyFaceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.deleteDialog.dismiss();
  }
}
