/*
 * Network callback for the personal interest list. Both outcomes hide the loading dialog first.
 * Success also pushes the returned items into the activity's adapter and empty view. onSuccess and
 * onFailure only delegate to the two handle methods, so those methods can also be called directly
 * with the same arguments.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;

class PersonalInterestResponseHandler extends ResponeHandler<InterestResponse> {

    final PersonalInterestActivity activity;

    PersonalInterestResponseHandler(PersonalInterestActivity activity) {
        this.activity = activity;
    }

    /**
     * The response is assumed non-null here; a null response would throw after the dialog is
     * hidden.
     */
    public void handleInterests(InterestResponse response, Object requestObj) {
        LoadingDialog.hideLoading();
        // The list is passed on unchanged, so a null data field reaches setItems and
        // updateEmptyView as null.
        ArrayList<InterestItem> items = response.getData();
        activity.adapter.setItems(items);
        // The empty view gets the same list the adapter received, so both agree on whether
        // anything came back.
        activity.updateEmptyView(items);
        // The title bar is told about new data only for the user's own page and only for live
        // data, so a cache hit does not count as a refresh.
        if (activity.isSelf && !isCacheData(requestObj)) {
            activity.titlebar.showRightButton();
        }
    }

    /**
     * Failure only closes the dialog; the previous list stays on screen.
     */
    public void handleInterestFailure(InterestResponse response, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(InterestResponse response, Object requestObj) {
        handleInterests(response, requestObj);
    }

    @Override
    public void onFailure(InterestResponse response, Object requestObj) {
        handleInterestFailure(response, requestObj);
    }

    @Override
    protected boolean isCancelToast() {
        // The base class decides what a false answer here means for its toast handling.
        return false;
    }
}
