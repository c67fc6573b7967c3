/*
 * Fills PrivilegeShopActivity's shop list from the server response. The loading dialog is hidden
 * on both success and failure.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModelList;

class PrivilegeShopListHandler extends ResponeHandler<PrivilegeShopModelList>
{

    final PrivilegeShopActivity activity;

    PrivilegeShopListHandler(PrivilegeShopActivity activity)
    {
        this.activity = activity;
    }

    public void onListLoaded(PrivilegeShopModelList modelList, Object responseObj)
    {
        LoadingDialog.hideLoading();
        // The list is cleared before the empty check, so a null or empty response leaves
        // shopModels empty. refreshListData and updateFooterView run only when new items arrive.
        activity.shopModels.clear();
        if (modelList == null || modelList.getData() == null || modelList.getData().size() == 0)
        {

        }
        else
        {
            activity.shopModels.addAll(modelList.getData());
            activity.refreshListData();
            activity.updateFooterView();
        }
    }

    public void onListFailed(PrivilegeShopModelList modelList, Object responseObj)
    {
        // On failure, shopModels keeps its earlier contents.
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(PrivilegeShopModelList response, Object obj)
    {
        onListFailed(response, obj);
    }

    @Override
    public void onSuccess(PrivilegeShopModelList response, Object obj)
    {
        onListLoaded(response, obj);
    }

    @Override
    protected boolean isCancelToast()
    {
        return false;
    }
}
