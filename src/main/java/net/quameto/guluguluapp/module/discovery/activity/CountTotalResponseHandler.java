/*
 * Handles the count-total response for PrivilegeDetailActivity. On success it copies the returned
 * total into the activity's current shopModel, reloads the view state and sets the title from the
 * model name. On failure it only ends the refresh. Both paths set the footer height to zero dp.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.CountTotalModel;
import net.quameto.guluguluapp.util.ScreenUtils;

class CountTotalResponseHandler extends ResponeHandler<CountTotalModel>
{

    final PrivilegeDetailActivity activity;

    CountTotalResponseHandler(PrivilegeDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onCountLoaded(CountTotalModel model, Object responseObj)
    {
        activity.onRefreshComplete();
        // shopModel may not be loaded yet. In that case the total is dropped, and only the
        // refresh, state reload and footer updates happen.
        if (activity.shopModel != null){
            activity.shopModel.total = model.total;
        }
        activity.reloadState();
        activity.setFooterHeight(ScreenUtils.dpToPx(0.0F));
        // The title is set only when a shop model exists, so a missing model leaves the previous
        // title.
        if (activity.shopModel != null){
            activity.setTitle(activity.shopModel.name);
        }
    }

    public void onCountFailed(CountTotalModel model, Object responseObj)
    {
        activity.onRefreshComplete();
        activity.setFooterHeight(ScreenUtils.dpToPx(0.0F));
    }

    @Override
    public void onFailure(CountTotalModel response, Object obj)
    {
        onCountFailed(response, obj);
    }

    @Override
    public void onSuccess(CountTotalModel response, Object obj)
    {
        onCountLoaded(response, obj);
    }
}
