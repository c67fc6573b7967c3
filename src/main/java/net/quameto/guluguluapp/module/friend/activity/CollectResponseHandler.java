/*
 * Completes a collect request from the chat screen. Both outcomes set the cancel-toast flag, true
 * on success and false on failure, and hide the loading dialog. Only success shows the
 * collect-success toast, using a string resource read through the activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

class CollectResponseHandler extends ResponeHandler<Response> {
    final ChatBaseActivity activity;

    CollectResponseHandler(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response t, Object reserved) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(Response t, Object reserved) {
        setCancelToast(true);
        LoadingDialog.hideLoading();
        ToastUtil.showToast(activity.getString(R.string.collect_success));
    }

}
