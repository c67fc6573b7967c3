/*
 * Handles the purchase/download button of an AllFaceAdapter row after recording its position. A
 * face in the Purchase state opens the purchase screen. A face in the Download state enters the
 * base adapter's download flow through onFaceButtonClick. Any other state, such as Downloading or
 * Downloaded, is ignored.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.discovery.activity.FacePurchaseUpgradeActivity;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class PurchaseDownloadClickListener implements View.OnClickListener {

    private final AllFaceAdapter adapter;
    private final int position;

    PurchaseDownloadClickListener(AllFaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.setCurrentPosition(position);
        FaceItemModel faceModel = adapter.faceList.get(position);
        if (faceModel.isOwned == YoYoEnum.FaceStatus.Purchase.getValue()) {
            FacePurchaseUpgradeActivity.launchForFace(adapter.context2, faceModel.id, 0, 0);
        } else if (faceModel.isOwned == YoYoEnum.FaceStatus.Download.getValue()) {
            adapter.onFaceButtonClick(faceModel);
        }
    }
    
}
