/*
 * Handles the face-info response for FacePurchaseUpgradeActivity. On success, unless the model
 * carries code -9001, it copies the name, use limit, normal and honour prices and the ownership
 * flag into the activity and has it redraw the face info. Failures show one of two string
 * resources, chosen by the returned code. Every path through either callback hides the loading
 * dialog.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.facecenter.model.FacePurchaseModel;
import net.quameto.guluguluapp.util.ToastUtil;

class FacePurchaseHandler extends ResponeHandler<FacePurchaseModel> {

    final FacePurchaseUpgradeActivity activity;

    FacePurchaseHandler(FacePurchaseUpgradeActivity activity) {
        this.activity = activity;
    }

    public void onPurchaseLoaded(FacePurchaseModel purchaseModel, Object responseObj) {
        // A success response can still carry -9001. It shows the same toast as the failure path
        // and leaves the activity's fields untouched.
        if (purchaseModel.getCode() == -9001) {
            LoadingDialog.hideLoading();
            ToastUtil.showToast(activity.getString(R.string.face_coil_toast));
        } else {
            activity.faceNameText = purchaseModel.getName();
            activity.targetGrade = purchaseModel.getUseLimit();
            activity.basePrice = purchaseModel.getNormalPrice();
            activity.honourPrice = purchaseModel.getHonorPrice();
            // getIsOwned() is stored as largessMode. FacePurchaseMessageHandler later sets
            // largessMode to 1 after a payment for oneself.
            activity.largessMode = purchaseModel.getIsOwned();
            // updateFaceInfo receives the values just stored, so the fields and the display stay
            // in step.
            activity.updateFaceInfo(activity.faceNameText, activity.targetGrade, activity.basePrice, activity.honourPrice, activity.largessMode);
            LoadingDialog.hideLoading();
        }
    }

    public void onPurchaseFailed(FacePurchaseModel purchaseModel, Object responseObj) {
        LoadingDialog.hideLoading();
        // The two checks are independent: -9000 and -9001 each show their own toast. Any other
        // code shows nothing beyond hiding the dialog.
        if (purchaseModel.getCode() == -9000) {
            ToastUtil.showToast(activity.getString(R.string.face_not_exit_toast));
        }
        if (purchaseModel.getCode() == -9001) {
            ToastUtil.showToast(activity.getString(R.string.face_coil_toast));
        }
    }

    @Override
    public void onFailure(FacePurchaseModel response, Object obj) {
        onPurchaseFailed((FacePurchaseModel) response, obj);
    }

    @Override
    public void onSuccess(FacePurchaseModel response, Object obj) {
        onPurchaseLoaded((FacePurchaseModel) response, obj);
    }
}
