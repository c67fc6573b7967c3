/*
 * Applies a page of applicants from the server to ApplyMasterMembersActivity, writing straight
 * into its members list and paging state. On success the handler first stops the refresh
 * indicator. It then replaces the list when page "1" was requested and appends otherwise, and
 * records the page. Failure only clears the activity's isLoading flag and stops the refresh.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.ApplyMasterMembersModelList;

class ApplyMasterMembersResponseHandler extends ResponeHandler<ApplyMasterMembersModelList> {

    final ApplyMasterMembersActivity activity;

    ApplyMasterMembersResponseHandler(ApplyMasterMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApplyMasterMembersModelList response, Object requestObj) {
        handleSuccess(response, requestObj);
    }

    @Override
    public void onFailure(ApplyMasterMembersModelList response, Object requestObj) {
        handleFailure(response, requestObj);
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }

    public void handleSuccess(ApplyMasterMembersModelList response, Object requestObj){

        // This runs before the null check, so a null reply still ends the refresh animation.
        activity.completeRefresh();

        if (response == null) return;

        // The page is read back from the request map as a string, so only an exact "1" clears the
        // list; a request with currentPage "3" appends.
        if("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
            activity.members.clear();
        }

        activity.members.addAll(response.getData());
        activity.refreshListData();
        // The page must be numeric in the request map, or Integer.valueOf throws; for a request of
        // "2" the page is set to 2 before addCurrentPage is called.
        activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")));
        activity.addCurrentPage();

        // The check looks at the accumulated list, so the empty view appears only when no page has
        // produced rows.
        if(activity.members.size() == 0) {
            activity.showEmptyView("", R.style.a36_99, (int)activity.getDimension(R.dimen.a_150));
        }
    }

    public void handleFailure(ApplyMasterMembersModelList response, Object requestObj){
        activity.isLoading = false;
        activity.completeRefresh();
    }
}
