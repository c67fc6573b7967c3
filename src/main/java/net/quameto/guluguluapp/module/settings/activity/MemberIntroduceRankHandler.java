/*
 * Receives the user's rank for the member screen. A non-null rank goes to applyRank and the error
 * layout is hidden. A failure hides the loading dialog, shows the error layout and hides the
 * member list.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.UserRankItem;

class MemberIntroduceRankHandler extends ResponeHandler<UserRankItem> {
    final MemberIntroduceActivity activity;

    MemberIntroduceRankHandler(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(UserRankItem response, Object requestObj) {
        handleError(response, requestObj);
    }

    @Override
    public void onSuccess(UserRankItem response, Object requestObj) {
        handleData(response, requestObj);
    }

    public void handleData(UserRankItem userRankItem, Object requestObj) {
        setCancelToast(true);
        // A null rank hides the loading dialog and leaves the error layout unchanged.
        if (userRankItem == null) {
            LoadingDialog.hideLoading();
            return;
        }
        // Unlike the null path, this path does not call LoadingDialog.hideLoading itself.
        activity.applyRank(userRankItem);
        activity.mistakeLayout.setVisibility(View.GONE);
    }

    /**
     * Failure both reveals mistakeLayout and hides memberList, so the two are not shown together
     * after an error.
     */
    public void handleError(UserRankItem userRankItem, Object requestObj) {
        setCancelToast(false);
        LoadingDialog.hideLoading();
        activity.mistakeLayout.setVisibility(View.VISIBLE);
        activity.memberList.setVisibility(View.GONE);

    }
}
