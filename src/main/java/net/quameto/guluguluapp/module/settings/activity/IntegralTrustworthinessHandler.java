/*
 * Merges one page of list data into the activity's shared items list, using activity.page to
 * decide between replacing and appending. Success and failure both end the pull-to-refresh and
 * hide the loading dialog. Missing data or an empty first page shows the experience text instead
 * of rows.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.IntegralTrustworthinessItem;

class IntegralTrustworthinessHandler extends ResponeHandler<IntegralTrustworthinessItem> {
    final IntegralTrustworthinessActivity activity;

    IntegralTrustworthinessHandler(IntegralTrustworthinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(IntegralTrustworthinessItem response, Object requestObj) {
        handleError(response, requestObj);
    }

    @Override
    public void onSuccess(IntegralTrustworthinessItem response, Object requestObj) {
        handleData(response, requestObj);
    }

    public void handleData(IntegralTrustworthinessItem data, Object requestObj) {

        activity.completeRefresh();

        // A missing body or data list switches the list to Mode.DISABLED, so the user can no
        // longer pull on it.
        if (data == null || data.getData() == null) {

            activity.experienceText.setVisibility(View.VISIBLE);
            activity.getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
            LoadingDialog.hideLoading();
            return;
        }

        // Only an empty first page counts as having no records; an empty later page falls through
        // and appends nothing.
        if (activity.page == 1 && data.getData().size() == 0) {
            activity.experienceText.setVisibility(View.VISIBLE);
            activity.getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
            LoadingDialog.hideLoading();
            return;
        }

        setCancelToast(true);

        // Page 1 replaces the list, so a pull-down refresh does not duplicate earlier rows; page 2
        // and up append after the rows already held.
        if (activity.page == 1) {
            activity.items.clear();
        }

        activity.items.addAll(data.getData());
        activity.refreshListData();

        if (activity.items.size() == 0 && activity.page == 1) {
            activity.experienceText.setVisibility(View.VISIBLE);
        }

        LoadingDialog.hideLoading();
    }

    public void handleError(IntegralTrustworthinessItem data, Object requestObj) {
        activity.completeRefresh();
        setCancelToast(false);
        activity.experienceText.setVisibility(View.VISIBLE);
        LoadingDialog.hideLoading();
    }
}
