/*
 * Runnable that hides the loading dialog and then shows the upload_poster_fail string resource as
 * a toast.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ToastUtil;

class UploadPosterFailRunnable implements Runnable {
    final HuodongCreateResultActivity activity;

    UploadPosterFailRunnable(HuodongCreateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoadingDialog.hideLoading();
        ToastUtil.showToast(R.string.upload_poster_fail);
    }
}
