/*
 * Loads paged membership note records into the activity's shared items list and hands the whole
 * list to the adapter each time. Both outcomes end the refresh and hide the loading dialog. The
 * empty view is bound on failure and after each non-null page.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.MemberTakeNotesItem;

class MemberTakeNotesHandler extends ResponeHandler<MemberTakeNotesItem> {
    final MemberTakeNotesActivity activity;

    MemberTakeNotesHandler(MemberTakeNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(MemberTakeNotesItem response, Object requestObj) {
        handleError(response, requestObj);
    }

    @Override
    public void onSuccess(MemberTakeNotesItem response, Object requestObj) {
        handleData(response, requestObj);
    }

    public void handleData(MemberTakeNotesItem memberTakeNotesItem, Object requestObj) {
        activity.completeRefresh();
        LoadingDialog.hideLoading();

        // A missing body returns before the cancel-toast flag is set and before the empty view is
        // bound, leaving the list as it was.
        if (memberTakeNotesItem == null || memberTakeNotesItem.getData() == null) {
            return;
        }

        setCancelToast(true);

        // Page 1 replaces the list and later pages append, so setNotes always receives every row
        // loaded so far.
        if (activity.page == 1) {
            activity.items.clear();
        }
        activity.items.addAll(memberTakeNotesItem.getData());
        activity.takeNotesAdapter.setNotes(activity.items);

        activity.bindEmptyView(activity.listView);
        activity.hideCoverDelayed();
    }

    public void handleError(MemberTakeNotesItem memberTakeNotesItem, Object requestObj) {
        activity.completeRefresh();
        // The failed page was counted when it was asked for; step back so the next pull-up asks again.
        if (activity.page > 1) activity.page--;
        setCancelToast(false);
        activity.bindEmptyView(activity.listView);
        LoadingDialog.hideLoading();
    }
}
