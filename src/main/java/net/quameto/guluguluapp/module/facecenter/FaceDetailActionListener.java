/*
 * Handles the detail screen's action button. A face in Purchase status opens the purchase screen,
 * and a face in Download status starts its download.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;

import net.quameto.guluguluapp.module.discovery.activity.FacePurchaseUpgradeActivity;
import net.quameto.guluguluapp.util.YoYoEnum;

class FaceDetailActionListener implements View.OnClickListener
{
    final FaceDetailActivity activity;

    FaceDetailActionListener(FaceDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if ((this.activity.detail != null) && (this.activity.detail.getFaceStatus() == YoYoEnum.FaceStatus.Purchase.getValue()))
            FacePurchaseUpgradeActivity.launchForFace(this.activity, this.activity.faceId, 1, 0);
        // This loop returns on its first check, so it acts as a guard: without a loaded detail in
        // Download status, nothing more happens, and a Purchase face never reaches downloadFace.
        while ((this.activity.detail == null) || (this.activity.detail.getFaceStatus() != YoYoEnum.FaceStatus.Download.getValue()))
            return;
        this.activity.downloadFace(this.activity.detail);
    }
}
