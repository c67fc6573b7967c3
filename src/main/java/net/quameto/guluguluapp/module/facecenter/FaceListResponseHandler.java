/*
 * Handles one page of the face center's face list response. Both outcomes end the pull-to-refresh
 * animation and hide the loading dialog; a non-empty page is passed through
 * FaceCenterActivity.syncFaceStates, appended to the activity's list and advances the page
 * counter.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModelList;

class FaceListResponseHandler extends ResponeHandler<FaceItemModelList> {
    final FaceCenterActivity activity;

    FaceListResponseHandler(FaceCenterActivity activity) {
        this.activity = activity;
    }

    public void handleFaceSuccess(FaceItemModelList response, Object requstObj) {
        this.activity.refreshListView.onRefreshComplete();
        LoadingDialog.hideLoading();
        // An empty or missing page only resizes the footer and leaves page unchanged.
        if (response == null || response.getData() == null || response.getData().size() == 0) {
            this.activity.updateFooterHeight();
            return;
        }
        // The page number is read back from the request map: page "1" means a fresh load, so old
        // rows are cleared before appending.
        if (String.valueOf(1).equals(getMapRequstObj(requstObj).get(CircleConstants.currentPageKey()))) {
            this.activity.faces.clear();
        }
        FaceCenterActivity.syncFaceStates(response.getData());
        this.activity.faces.addAll(response.getData());
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateFooterHeight();
        // The next page is the requested one plus one, e.g. a reply to page 3 sets page to 4.
        this.activity.page = Integer.valueOf(getMapRequstObj(requstObj).get(CircleConstants.currentPageKey())).intValue() + 1;
    }

    public void handleFaceFailure(FaceItemModelList response, Object requstObj) {
        this.activity.refreshListView.onRefreshComplete();
        LoadingDialog.hideLoading();
    }

    protected boolean isCancelToast() {
        return false;
    }

    public void onSuccess(FaceItemModelList response, Object requstObj) {
        handleFaceSuccess(response, requstObj);
    }

    public void onFailure(FaceItemModelList response, Object requstObj) {
        handleFaceFailure(response, requstObj);
    }
}
