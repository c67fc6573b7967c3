/*
 * Handles pages of the user's owned face packs requested by MyFaceActivity. Both outcomes end the
 * refresh animation and clear loadingMore. A non-empty page is appended after the local faces and
 * sets pageIndex to the requested page plus one; an empty or missing page only updates the empty
 * view.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModelList;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;

class MyFaceResponseHandler extends ResponeHandler<FaceItemModelList> {
    final MyFaceActivity activity;

    MyFaceResponseHandler(MyFaceActivity activity) {
        this.activity = activity;
    }

    public void handleListSuccess(FaceItemModelList response, Object requstObj) {
        this.activity.refreshListView.onRefreshComplete();
        this.activity.loadingMore = false;
        if (response == null || response.getData() == null || response.getData().size() == 0) {
            this.activity.updateEmptyView();
            return;
        }
        // On page "1" the list is rebuilt: syncFaceList reorders the shared cache and recounts
        // ownedCount, and the local faces go in first so the divider at ownedCount stays right
        // before server rows are appended.
        if (String.valueOf(1).equals(getMapRequstObj(requstObj).get(CircleConstants.currentPageKey()))) {
            this.activity.faces.clear();
            this.activity.syncFaceList();
            this.activity.faces.addAll(FaceCenterActivity.allFaces);
        }
        FaceCenterActivity.syncFaceStates(response.getData());
        this.activity.faces.addAll(response.getData());
        // The server lists only owned packages that are not on the phone, so each of them is set
        // to the not downloaded value; the local faces keep their own state.
        for (int i = 0; i < response.getData().size(); i++) {
            response.getData().get(i).isOwned = FaceStatus.Download.value;
        }
        this.activity.faceAdapter.notifyDataSetChanged();
        // Parses the page back from the request map, e.g. a reply to page 2 sets pageIndex to 3
        // for the next request.
        this.activity.pageIndex = Integer.valueOf(getMapRequstObj(requstObj).get(CircleConstants.currentPageKey())).intValue() + 1;
    }

    public void handleListFailure(FaceItemModelList response, Object requstObj) {
        this.activity.refreshListView.onRefreshComplete();
        this.activity.loadingMore = false;
    }

    protected boolean isCancelToast() {
        return false;
    }

    public void onFailure(FaceItemModelList response, Object requstObj) {
        handleListFailure(response, requstObj);
    }

    public void onSuccess(FaceItemModelList response, Object requstObj) {
        handleListSuccess(response, requstObj);
    }
}
