/*
 * Handles the server reply for the collection list, and hides the loading dialog in both outcomes.
 * On success it removes checked items locally, calls enterEditMode, redraws the adapter and
 * refreshes the right button. On failure the list stays as it was.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.CollectionModelList;

class MeCollectRefreshHandler extends ResponeHandler<CollectionModelList> {
    final MeCollectActivity activity;

    MeCollectRefreshHandler(MeCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CollectionModelList response, Object requestObj) {
        handleError(response, requestObj);
    }

    @Override
    public void onSuccess(CollectionModelList response, Object requestObj) {
        handleData(response, requestObj);
    }

    public void handleData(CollectionModelList collectionModelList, Object requestObj) {
        LoadingDialog.hideLoading();
        activity.removeChecked();
        activity.enterEditMode();
        activity.getAdapter().notifyDataSetChanged();
        // When no items remain after removal, pullDownToRefresh is called before the right button
        // is refreshed.
        if (activity.collectList.size() == 0) {
            activity.pullDownToRefresh();
        }
        activity.refreshRightButton();
    }


    public void handleError(CollectionModelList collectionModelList, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }
}
