/*
 * Receives the poster carousel data for the face center. A non-empty reply is appended to the
 * activity's posters, the pager is set up and its adapter refreshed; empty replies and failures
 * change nothing.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.facecenter.model.FacePosterModelList;

class FacePosterResponseHandler extends ResponeHandler<FacePosterModelList> {
    final FaceCenterActivity activity;

    FacePosterResponseHandler(FaceCenterActivity activity) {
        this.activity = activity;
    }

    public void handlePosterSuccess(FacePosterModelList response, Object requstObj) {
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            // Posters are appended rather than replaced, so each successful reply adds to the
            // existing list.
            this.activity.posters.addAll(response.getData());
            this.activity.setupPosterPager();
            this.activity.pagerAdapter.notifyDataSetChanged();
        }
    }

    public void handlePosterFailure(FacePosterModelList response, Object requstObj) {
    }

    public void onSuccess(FacePosterModelList response, Object requstObj) {
        handlePosterSuccess(response, requstObj);
    }

    public void onFailure(FacePosterModelList response, Object requstObj) {
        handlePosterFailure(response, requstObj);
    }
}
