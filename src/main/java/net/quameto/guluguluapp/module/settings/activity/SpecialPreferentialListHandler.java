/*
 * Loads the special-offer list for SeniorMemberSpecialPreferentialActivity, replaces its
 * specialList and records a creation time under the user preference "time". A missing or empty
 * list hides the list view and shows the hint. A failure does the same and stores the activity's
 * newTime instead. The loading dialog is hidden on every path.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.SpecialModel;
import net.quameto.guluguluapp.module.settings.entity.SpecialModelList;
import net.quameto.guluguluapp.util.AppPrefs;

class SpecialPreferentialListHandler extends ResponeHandler<SpecialModelList> {
    final SeniorMemberSpecialPreferentialActivity activity;

    SpecialPreferentialListHandler(SeniorMemberSpecialPreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SpecialModelList rsp, Object obj) {
        handleList(rsp, obj);
    }

    @Override
    public void onFailure(SpecialModelList rsp, Object obj) {
        handleError(rsp, obj);
    }

    public void handleList(SpecialModelList list, Object obj) {
        LoadingDialog.hideLoading();
        setCancelToast(true);
        // A null response, null data and an empty list are handled alike, and updateFooterView is
        // called only on this path.
        if (list == null || list.getData() == null || list.getData().size() == 0) {
            this.activity.specialListView.setVisibility(View.GONE);
            this.activity.hintTextView.setVisibility(View.VISIBLE);
            this.activity.updateFooterView();
            LoadingDialog.hideLoading();
            return;
        }
        // Cleared first, so each successful response replaces the shown offers rather than
        // extending them.
        this.activity.specialList.clear();
        for (SpecialModel model : list.getData()) {
            this.activity.specialList.add(model);
        }
        // Both branches store maxCreateTime, since the first one runs only when it equals newTime.
        long maxCreateTime = list.getMaxCreateTime();
        if (maxCreateTime == this.activity.newTime) {
            AppPrefs.setUserString("time", this.activity.newTime + "");
        } else if (maxCreateTime != this.activity.newTime) {
            AppPrefs.setUserString("time", maxCreateTime + "");
        }
        this.activity.refreshListData();
        LoadingDialog.hideLoading();
    }

    public void handleError(SpecialModelList list, Object obj) {
        setCancelToast(false);
        // On failure the stored time falls back to newTime, the same value the success path stores
        // when the server's maxCreateTime equals it.
        AppPrefs.setUserString("time", this.activity.newTime + "");
        this.activity.specialListView.setVisibility(View.GONE);
        this.activity.hintTextView.setVisibility(View.VISIBLE);
        LoadingDialog.hideLoading();
    }
}
