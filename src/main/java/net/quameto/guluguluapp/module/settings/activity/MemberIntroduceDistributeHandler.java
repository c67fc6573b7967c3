/*
 * Handles the reply to a distribution request. A non-null success shows the distribution success
 * toast and then reloads the member rank. A null success only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

class MemberIntroduceDistributeHandler extends ResponeHandler<Response> {
    final MemberIntroduceActivity activity;

    MemberIntroduceDistributeHandler(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response response, Object requestObj) {
        setCancelToast(false);
        // Code -600 is handled on its own path: the rank is reloaded as on success, group purchase
        // info is not requested and the member list stays visible. Any other failure code loads
        // group purchase info and hides the member list.
        if (response.getCode() == -600) {
            LoadingDialog.hideLoading();
            activity.loadMemberRank();
            return;
        }
        LoadingDialog.hideLoading();
        activity.loadGroupPurchaseInfo();
        activity.memberList.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Response response, Object requestObj) {
        setCancelToast(true);
        if (response == null) {
            LoadingDialog.hideLoading();
            return;
        }

        LoadingDialog.hideLoading();
        ToastUtil.showToast(activity.getString(R.string.distribution_success));
        activity.loadMemberRank();
    }
}
