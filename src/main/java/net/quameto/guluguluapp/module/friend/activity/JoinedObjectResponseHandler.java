/*
 * Handles the non-search list responses of the joined-objects screen. A null response only
 * refreshes the adapter. Otherwise it hands topics or activities, chosen by the activity's type,
 * to parseResponseAsync together with the request, and stores the remaining count. A failure shows
 * the empty state.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectBean;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectResponse;

class JoinedObjectResponseHandler extends ResponeHandler<PersonalJoinedObjectResponse> {

    final PersonalJoinedObjectActivity activity;

    JoinedObjectResponseHandler(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    public void handleJoinedObjects(PersonalJoinedObjectResponse response, Object requestObj) {
        if (response == null) {
            activity.refreshAdapter();
            return;
        }

        // Type 1 reads topics; any other type reads activities.
        List<PersonalJoinedObjectBean> items = (activity.type == 1) ? response.getTopics() : response
                .getActivitys();
        activity.parseResponseAsync(items, requestObj);

        // totalCount is stored right after the asynchronous parse is started, before any parsed
        // items reach the adapter.
        activity.totalCount = response.getRemainCount();
        // The footer hint updates when nothing remains or when the adapter already holds rows.
        // Otherwise it is left as it was here.
        if (response.getRemainCount() == 0 || activity.adapter.getCount() != 0) {
            activity.updateFooterHint(response.getRemainCount());
        }
    }

    public void handleJoinedObjectFailure(PersonalJoinedObjectResponse response, Object requestObj) {
        activity.onLoadEmpty();
    }

    @Override
    public void onSuccess(PersonalJoinedObjectResponse response, Object requestObj) {
        handleJoinedObjects(response, requestObj);
    }

    @Override
    public void onFailure(PersonalJoinedObjectResponse response, Object requestObj) {
        handleJoinedObjectFailure(response, requestObj);
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }
}
