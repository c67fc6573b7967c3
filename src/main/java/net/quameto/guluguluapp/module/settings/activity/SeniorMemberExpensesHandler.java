/*
 * Fills the discount summary of SeniorMemberExpensesActivity from the server response. On success
 * it shows the scroll view and copies the minimum discount, group value, latest create time and
 * special type into the activity. It then calls updateDiscountViews. A failure hides the scroll
 * view and the loading dialog, and a null success response only hides loading.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberExpensesItem;
import net.quameto.guluguluapp.util.AppPrefs;

class SeniorMemberExpensesHandler extends ResponeHandler<SeniorMemberExpensesItem> {
    final SeniorMemberExpensesActivity activity;

    SeniorMemberExpensesHandler(SeniorMemberExpensesActivity activity) {
        this.activity = activity;
    }

    public void handleExpensesList(SeniorMemberExpensesItem seniorMemberExpensesItem, Object o) {
        setCancelToast(true);
        if (seniorMemberExpensesItem == null) {
            LoadingDialog.hideLoading();
            return;
        }
        // This runs before serverTime is overwritten below. The value saved under "time" is
        // therefore the serverTime from before this response, and it is saved only while savedTime
        // is 0.
        if (this.activity.savedTime == 0L)
            AppPrefs.setUserString("time", this.activity.serverTime + "");
        this.activity.scrollView.setVisibility(View.VISIBLE);
        this.activity.discountTextFirst = (seniorMemberExpensesItem.getMinDiscount() + "");
        this.activity.discountTextSecond = (seniorMemberExpensesItem.getMinGroup() + "");
        // serverTime is passed later as "newTime" when SeniorMemberExpensesItemClickListener opens
        // the special offer screen.
        this.activity.serverTime = seniorMemberExpensesItem.getMaxCreateTime();
        this.activity.discountType = seniorMemberExpensesItem.getSpecialType();
        this.activity.updateDiscountViews();
    }

    public void handleExpensesError(SeniorMemberExpensesItem seniorMemberExpensesItem, Object o) {
        setCancelToast(false);
        this.activity.scrollView.setVisibility(View.GONE);
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(SeniorMemberExpensesItem response, Object tag) {
        handleExpensesError(response, tag);
    }

    @Override
    public void onSuccess(SeniorMemberExpensesItem response, Object tag) {
        handleExpensesList(response, tag);
    }
}
