/*
 * Receives the package-info response for PurchaseSetmealActivity and writes the result back into
 * that activity. On success it fills the month and price labels and stores the package id and
 * price as strings; on failure it only hides the loading dialog. Both callbacks delegate to named
 * methods, and both paths end by hiding the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.PurchaseSetmealItem;

class PurchaseSetmealInfoHandler extends ResponeHandler<PurchaseSetmealItem> {
    final PurchaseSetmealActivity activity;

    PurchaseSetmealInfoHandler(PurchaseSetmealActivity activity) {
        this.activity = activity;
    }

    public void showSetmealInfo(PurchaseSetmealItem item, Object o) {
        this.activity.monthText.setText(this.activity.month + this.activity.getString(R.string.ji_month_set_meal));
        this.activity.priceText.setText(this.activity.getString(R.string.money_symbol) + item.getPrice() + this.activity.getString(R.string.yuan));
        // Both values are stored as strings; price is read later by PurchaseSetmealOrderHandler
        // when it opens the pay dialog.
        this.activity.objectId = item.getId() + "";
        this.activity.price = item.getPrice() + "";
        LoadingDialog.hideLoading();
    }

    public void handleSetmealFailure(PurchaseSetmealItem item, Object object) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(PurchaseSetmealItem response, Object tag) {
        handleSetmealFailure(response, tag);
    }

    @Override
    public void onSuccess(PurchaseSetmealItem response, Object tag) {
        showSetmealInfo(response, tag);
    }
}
