/*
 * Receives the group purchase count for the member screen and passes it to applyGroupNumber. Every
 * path hides the loading dialog. Success sets the cancel-toast flag to true; failure sets it to
 * false and hides the member list.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.DistributionGroupPurchaseNumberItem;

class MemberIntroduceGroupNumberHandler extends ResponeHandler<DistributionGroupPurchaseNumberItem> {
    final MemberIntroduceActivity activity;

    MemberIntroduceGroupNumberHandler(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(DistributionGroupPurchaseNumberItem response, Object requestObj) {
        handleError(response, requestObj);
    }

    @Override
    public void onSuccess(DistributionGroupPurchaseNumberItem response, Object requestObj) {
        handleData(response, requestObj);
    }

    public void handleData(DistributionGroupPurchaseNumberItem distributionGroupPurchaseNumberItem, Object requestObj) {
        setCancelToast(true);
        // A null item returns before applyGroupNumber is called, so none of the activity's fields
        // are changed.
        if (distributionGroupPurchaseNumberItem == null) {
            LoadingDialog.hideLoading();
            return;
        }

        LoadingDialog.hideLoading();
        activity.applyGroupNumber(distributionGroupPurchaseNumberItem);
    }

    public void handleError(DistributionGroupPurchaseNumberItem distributionGroupPurchaseNumberItem, Object requestObj) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
        // Hiding the member list on failure matches what the distribute and rank handlers do on
        // their failure paths.
        activity.memberList.setVisibility(View.GONE);
    }
}
