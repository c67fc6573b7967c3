/*
 * Receives the user-list response for a ChooseOrganizationFragment and hands the result back to
 * it. On failure it ends the pull-to-refresh and redraws the footer from the adapter's current
 * item count. On success it ends the refresh and passes the returned users, with the cache flag
 * taken from the request object, to the fragment's filtering delivery.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;

class ChooseOrganizationListHandler extends UserListResponseHandler {

    final ChooseOrganizationFragment fragment;

    @Override
    public void onFailure(UserListResponse userListResponse, Object obj) {
        // The count stays 0 when the adapter or its item list is null, so the footer is drawn as
        // if the list were empty.
        int count = 0;
        if (this.fragment.contactAdapter != null && this.fragment.contactAdapter.getItems() != null) {
            count = this.fragment.contactAdapter.getItems().size();
        }

        this.fragment.pullToRefreshView.onRefreshComplete();
        this.fragment.updateFooter(count);
    }

    @Override
    public void onSuccess(UserListResponse userListResponse, Object obj) {
        super.onSuccess(userListResponse, obj);
        this.fragment.pullToRefreshView.onRefreshComplete();
        // A null response delivers nothing. A response whose data is null still passes that null
        // list on.
        ArrayList usereList = userListResponse != null ? userListResponse.getData() : null;
        if (userListResponse != null) {
            this.fragment.deliverFilteredUsers(usereList, this.fragment.contactAdapter, this.isCacheData(obj));
        }

    }

    ChooseOrganizationListHandler(ChooseOrganizationFragment fragmentArg) {
        super();
        this.fragment = fragmentArg;
    }
}
