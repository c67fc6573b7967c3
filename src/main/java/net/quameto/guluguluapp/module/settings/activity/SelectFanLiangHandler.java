/*
 * Fills fansList of SelectFanLiangActivity from a paged response and updates the empty text and
 * footer. Both callbacks first call completeRefresh and then hide the loading dialog. On success,
 * page 1 replaces the list and later pages append to it. A failure shows the response message as a
 * toast only when a response object exists.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberFansNoModelList;
import net.quameto.guluguluapp.util.ToastUtil;

class SelectFanLiangHandler extends ResponeHandler<SeniorMemberFansNoModelList> {
    final SelectFanLiangActivity activity;

    SelectFanLiangHandler(SelectFanLiangActivity activity) {
        this.activity = activity;
    }

    public void handleFanLiangList(SeniorMemberFansNoModelList list, Object o) {
        this.activity.completeRefresh();
        // An empty or null result shows the empty message only on page 1, and later pages with an
        // empty list go on to the append.
        if (((list == null) || (list.getData() == null) || (list.getData().size() == 0)) && (this.activity.pageNo == 1)) {
            this.activity.jingyanText.setVisibility(View.VISIBLE);
            this.activity.jingyanText.setText("你还没有加入圈子，暂无靓号可选");
            this.activity.getFooterView().setVisibility(View.GONE);
            LoadingDialog.hideLoading();
            return;
        }
        // This point is reached only when pageNo is above 1, so a null list here just stops
        // loading and keeps the rows.
        if ((list == null) || (list.getData() == null)) {
            LoadingDialog.hideLoading();
            return;
        }
        // pageNo 1 means a fresh load, for example after SelectFanLiangReceiver resets it, so old
        // rows are dropped before the append.
        if (this.activity.pageNo == 1)
            this.activity.fansList.clear();
        this.activity.fansList.addAll(list.getData());
        this.activity.refreshListData();
        LoadingDialog.hideLoading();
        this.activity.jingyanText.setVisibility(View.GONE);
    }

    public void handleFanLiangError(SeniorMemberFansNoModelList list, Object o) {
        this.activity.completeRefresh();
        LoadingDialog.hideLoading();
        if (list != null)
            ToastUtil.showToast(list.getMsg());
    }

    /**
     * Returns false instead of calling setCancelToast as the other handlers here do.
     */
    protected boolean isCancelToast() {
        return false;
    }

    @Override
    public void onFailure(SeniorMemberFansNoModelList response, Object tag) {
        handleFanLiangError(response, tag);
    }

    @Override
    public void onSuccess(SeniorMemberFansNoModelList response, Object tag) {
        handleFanLiangList(response, tag);
    }
}
