/*
 * Handles the reply to a face download-address request made from FacePurchaseUpgradeActivity.
 * onSuccess and onFailure only forward to the two handler methods, and both of those hide the
 * loading dialog. A reply with a package URL stores that URL on the activity and finishes it with
 * the Downloading status value. A failure, or a reply whose URL is null, sets result 3 on the
 * activity instead and does not finish it.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.facecenter.model.FaceDownloadURLModel;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class FacePurchaseDownloadHandler extends ResponeHandler<FaceDownloadURLModel> {

    final FacePurchaseUpgradeActivity activity;

    FacePurchaseDownloadHandler(FacePurchaseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FaceDownloadURLModel response, Object requestObj) {
        handleDownloadUrl((FaceDownloadURLModel) response, requestObj);
    }

    @Override
    public void onFailure(FaceDownloadURLModel response, Object requestObj) {
        handleDownloadUrlFailure((FaceDownloadURLModel) response, requestObj);
    }

    public void handleDownloadUrlFailure(FaceDownloadURLModel response, Object requestObj) {
        LoadingDialog.hideLoading();
        setCancelToast(false);
        activity.setResult(3);

    }

    public void handleDownloadUrl(FaceDownloadURLModel response, Object requestObj) {
        activity.packageUrl = response.getPackageUrl();
        setCancelToast(true);
        // A successful reply can still lack the URL. That case is handled like a failure but also
        // shows a toast, and the activity stays open.
        if (activity.packageUrl == null) {
            LoadingDialog.hideLoading();
            ToastUtil.showToast(activity.getString(R.string.face_download_address_get_fail));
            activity.setResult(3);
        } else {
            activity.finishWithResult(YoYoEnum.FaceStatus.Downloading.value);

            LoadingDialog.hideLoading();
        }

    }
}
