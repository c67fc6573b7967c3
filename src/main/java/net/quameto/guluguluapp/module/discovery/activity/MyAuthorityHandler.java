/*
 * Fills the list of MyAuthorityActivity from a MyAuthorityModelList reply. Both outcomes end the
 * refresh and hide the loading dialog. A non-empty reply replaces the authorities and is stored as
 * authorityList. It also shows or refreshes the header from its total text, creates the adapter on
 * first use, and refreshes the list and the footer. isCancelToast returns false for this handler.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.adapter.MyAuthorityAdapter;
import net.quameto.guluguluapp.module.discovery.been.MyAuthorityModelList;
import net.quameto.guluguluapp.module.discovery.ui.MyAuthorityHeaderView;

class MyAuthorityHandler extends ResponeHandler<MyAuthorityModelList> {

    final MyAuthorityActivity activity;

    MyAuthorityHandler(MyAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MyAuthorityModelList response, Object requestObj) {
        handleAuthorityResponse(response, requestObj);
    }

    @Override
    public void onFailure(MyAuthorityModelList response, Object requestObj) {
        handleAuthorityFailure(response, requestObj);
    }

    public void handleAuthorityFailure(MyAuthorityModelList response, Object requestObj) {
        activity.completeRefresh();
        LoadingDialog.hideLoading();
    }

    public void handleAuthorityResponse(MyAuthorityModelList response, Object requestObj) {
        LoadingDialog.hideLoading();
        activity.completeRefresh();
        // The list is cleared before validation, so an empty or null response leaves the list
        // empty. In that case authorityList and the header are left untouched; an existing adapter is refreshed.
        activity.authorities.clear();
        if (response == null || response.getItems() == null || response.getItems().size() == 0) {
            if (activity.getAdapter() != null) {
                activity.refreshListData();
            }
            return;
        }
        activity.authorities.addAll(response.getItems());
        activity.authorityList = response;
        String headText = response.getTotalStr();
        if (!TextUtils.isEmpty(headText)) {
            // The header view is added once and then reused. A tap on it opens the privilege card
            // page through AuthorityHeaderClickListener.
            if (activity.headerView == null) {
                activity.headerView = new MyAuthorityHeaderView(activity.getContext());
                activity.getListView().addHeaderView(activity.headerView);
                activity.headerView.setOnClickListener(new AuthorityHeaderClickListener(this));
            }
            activity.headerView.setData(headText);
        } else if (activity.headerView != null) {
            activity.refreshHeader();
        }
        
        // The adapter is built on the first non-empty reply and wraps the same authorities list,
        // so later replies only need refreshListData.
        if (activity.getAdapter() == null) {
            MyAuthorityAdapter adapter = new MyAuthorityAdapter(activity.getContext(), activity.authorities);
            activity.setAdapter(adapter);
            activity.getListView().setAdapter(activity.getAdapter());
        }
        activity.refreshListData();
        // The footer is updated only on this path, never after an empty reply.
        activity.updateFooterView();
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }

}
