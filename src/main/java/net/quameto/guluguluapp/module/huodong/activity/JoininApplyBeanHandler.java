/*
 * Loads the join application for HuodongJoininApplyActivity. Every path ends the refresh and hides
 * loading. A null success response shows the empty view if the list is empty and updates the
 * footer. A non-null response replaces the list with that single bean and calls complete().
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.bean.HuodongJoininApplyBean;
import net.quameto.guluguluapp.util.ScreenUtils;

class JoininApplyBeanHandler extends ResponeHandler<HuodongJoininApplyBean> {

    final HuodongJoininApplyActivity activity;

    JoininApplyBeanHandler(HuodongJoininApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        // This hook also ends the refresh and hides loading, so both happen whenever the base
        // handler calls it, not only in the callbacks below.
        activity.completeRefresh();
        LoadingDialog.hideLoading();
        return false;
    }

    public void onSuccess(HuodongJoininApplyBean response, Object data) {
        applyJoinBean(response, data);
    }

    public void onFailure(HuodongJoininApplyBean response, Object data) {
        handleBeanFailure(response, data);
    }

    public void applyJoinBean(HuodongJoininApplyBean response, Object data) {
        activity.completeRefresh();
        LoadingDialog.hideLoading();
        if (response == null) {
            LoadingDialog.hideLoading();
            if (activity.applyList.size() == 0) {
                activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
            }
            activity.updateFooterView();
        } else {
            // The list is cleared and then gets exactly this one bean, so earlier entries never
            // remain.
            activity.applyList.clear();
            activity.applyList.add(response);
            activity.complete();

            if (activity.applyList.size() == 0) {
                activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
            }
        }

    }

    public void handleBeanFailure(HuodongJoininApplyBean response, Object data) {
        activity.completeRefresh();
        LoadingDialog.hideLoading();
    }

}
