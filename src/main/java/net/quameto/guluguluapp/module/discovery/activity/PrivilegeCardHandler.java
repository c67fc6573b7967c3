/*
 * Loads the user's privilege cards into MyPrivilegeCardAcitity. On success, privileges is cleared
 * first. The handler then either shows an empty view with a fixed message, or appends the reply's
 * data and updates the footer; both paths refresh the list. A failure only hides the loading
 * dialog and leaves the list as it was.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModelList;

class PrivilegeCardHandler extends ResponeHandler<PrivilegeShopModelList> {

    final MyPrivilegeCardAcitity activity;

    PrivilegeCardHandler(MyPrivilegeCardAcitity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PrivilegeShopModelList response, Object requestObj) {
        handleShopResponse(response, requestObj);
    }

    @Override
    public void onFailure(PrivilegeShopModelList response, Object requestObj) {
        handleShopFailure(response, requestObj);
    }

    public void handleShopFailure(PrivilegeShopModelList response, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    public void handleShopResponse(PrivilegeShopModelList response, Object requestObj) {
        LoadingDialog.hideLoading();
        // Because the list is cleared before the check, a null or empty reply also removes any
        // cards shown before.
        activity.privileges.clear();
        if (response == null || response.getData() == null || response.getData().size() == 0) {
            activity.showEmptyView("暂无我的特权卡", R.style.a36_99, (int) activity.getDimension(R.dimen.a_150));
            activity.refreshListData();
            
            return;
        }
        activity.privileges.addAll(response.getData());
        // The footer is updated only when cards came back.
        activity.refreshListData();
        activity.updateFooterView();
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

}
