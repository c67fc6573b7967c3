/*
 * Feeds paged private-circle results into SelectAPrivateCircleToUseActivity. Every response ends
 * the refresh. A non-empty response sets the title, replaces or extends circleModels depending on
 * the requested page, and updates the activity's page counter. The page number is read back from
 * the request map stored with the response.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.SelectCircleModelList;

class PrivateCircleListHandler extends ResponeHandler<SelectCircleModelList>
{

    final SelectAPrivateCircleToUseActivity activity;

    PrivateCircleListHandler(SelectAPrivateCircleToUseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast()
    {
        return false;
    }

    public void onCirclesLoaded(SelectCircleModelList modelList, Object responseObj)
    {
        activity.completeRefresh();
        boolean showIsEmpty = false;
        // A null model, null data or zero items count as empty. circleModels then stays as it was,
        // and only the title and description views change.
        if (modelList == null || modelList.getData() == null || modelList.getData().size() == 0)
        {
            showIsEmpty = true;
        }
        if (activity.titleView != null)
        {
            activity.titleView.setText(showIsEmpty ? "" : activity.getDescription());
            activity.setHighlighted(!showIsEmpty);
        }
        if (showIsEmpty)
        {
            activity.updateDescView();
        }
        else
        {
            // Page "1" is a fresh load, so the old circles are cleared before the new ones are
            // appended. Later pages only append.
            if ("1".equals(getMapRequstObj(responseObj).get("currentPage")))
            {
                activity.circleModels.clear();
            }
            activity.circleModels.addAll(modelList.getData());
            activity.updateDescView();
            activity.refreshListData();
            // The current page is taken from the request map, not from the activity, so the value
            // matches the page this response answers. addCurrentPage is then called on it. For
            // example, a response to currentPage "2" first sets 2.
            activity.setCurrentPage(Integer.valueOf(getMapRequstObj(responseObj).get("currentPage")));
            activity.addCurrentPage();
            activity.updateFooterView();
        }
    }

    public void onCirclesFailed(SelectCircleModelList modelList, Object responseObj)
    {
        activity.completeRefresh();
    }

    @Override
    public void onFailure(SelectCircleModelList response, Object obj)
    {
        onCirclesFailed(response, obj);
    }

    @Override
    public void onSuccess(SelectCircleModelList response, Object obj)
    {
        onCirclesLoaded(response, obj);
    }
}
