/*
 * Opens the purchase screen for the current face from its purchase button.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;

import net.quameto.guluguluapp.module.discovery.activity.FacePurchaseUpgradeActivity;

class FacePurchaseClickListener
  implements View.OnClickListener
{
  final FaceDetailActivity activity;

  FacePurchaseClickListener(FaceDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // The screen opens only when ownedState is nonzero and advancePrice is not 0.0. Otherwise the
    // click does nothing.
    if ((this.activity.ownedState != 0) && (this.activity.advancePrice != 0.0D))
      FacePurchaseUpgradeActivity.launchForFace(this.activity, this.activity.faceId, 1, 0);
  }
}
