/*
 * Handles one page of collected items for the activity. A null or empty page ends the refresh,
 * shows the empty view only when nothing was loaded before, and updates the footer. A non-empty
 * page goes to handleCollectsLoaded together with its request object. On failure the refresh also
 * ends, and the empty view appears only if the list is still empty.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.CollectionModelList;

class MeCollectListHandler extends ResponeHandler<CollectionModelList> {
    final MeCollectActivity activity;

    MeCollectListHandler(MeCollectActivity activity) {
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
        if (collectionModelList == null || collectionModelList.getData() == null || collectionModelList.getData().size() == 0) {
            activity.completeRefresh();
            // The check is on collectList, not on the response, so rows from earlier pages stay on
            // screen when a later page comes back empty.
            if (activity.collectList.size() == 0) {
                activity.showEmptyView(activity.getString(R.string.not_collect_data), R.style.a36_99, (int) activity.getDimension(R.dimen.a_150));
            }
            activity.updateFooterView();
        } else {
            activity.handleCollectsLoaded(collectionModelList.getData(), requestObj);
        }
    }

    public void handleError(CollectionModelList collectionModelList, Object requestObj) {
        setCancelToast(false);
        if (activity.collectList.size() == 0) {
            activity.showEmptyView(activity.getString(R.string.not_collect_data), R.style.a36_99, (int) activity.getDimension(R.dimen.a_150));
        }
        activity.completeRefresh();
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }
}
