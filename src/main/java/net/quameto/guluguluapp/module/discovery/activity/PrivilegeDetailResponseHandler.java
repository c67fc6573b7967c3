/*
 * Handles the privilege-shop detail response for PrivilegeDetailActivity. Success replaces
 * shopModel with the response's data, even when that data is null, reloads the state and sets the
 * title when a model is present. Failure keeps the old model. Both paths stop the refresh and set
 * the footer height to zero dp.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModelResponse;
import net.quameto.guluguluapp.util.ScreenUtils;

class PrivilegeDetailResponseHandler extends ResponeHandler<PrivilegeShopModelResponse>
{

    final PrivilegeDetailActivity activity;

    PrivilegeDetailResponseHandler(PrivilegeDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onDetailLoaded(PrivilegeShopModelResponse modelResponse, Object responseObj)
    {
        activity.onRefreshComplete();
        // CountTotalResponseHandler later writes its total into this shopModel. If data is null
        // here, later counts skip that write.
        activity.shopModel = modelResponse.data;
        activity.reloadState();
        activity.setFooterHeight(ScreenUtils.dpToPx(0.0F));
        if (activity.shopModel != null)
        {
            activity.setTitle(activity.shopModel.name);
        }
    }

    public void onDetailFailed(PrivilegeShopModelResponse modelResponse, Object responseObj)
    {
        activity.onRefreshComplete();
        activity.setFooterHeight(ScreenUtils.dpToPx(0.0F));
    }

    @Override
    public void onFailure(PrivilegeShopModelResponse response, Object obj)
    {
        onDetailFailed(response, obj);
    }

    @Override
    public void onSuccess(PrivilegeShopModelResponse response, Object obj)
    {
        onDetailLoaded(response, obj);
    }
}
