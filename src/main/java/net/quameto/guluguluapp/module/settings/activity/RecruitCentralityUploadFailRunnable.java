/*
 * Runs after an image upload fails. It restores the activity's image list from applyModel.images,
 * hides the loading dialog and shows an upload-failure toast.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ToastUtil;

class RecruitCentralityUploadFailRunnable implements Runnable {
    final RecruitCentralityIndividualInfoActivity activity;

    RecruitCentralityUploadFailRunnable(RecruitCentralityIndividualInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.updateImageUrls(this.activity.applyModel.images);
        LoadingDialog.hideLoading();
        ToastUtil.showToast(R.string.upload_image_failed);
    }
}
