/*
 * Handles the order-creation reply on the special-offer list screen. Success stores the returned
 * text on the activity and opens HonourMemberSucceedActivity with it, while failure shows a
 * get_failed toast. Both paths hide the loading dialog first.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;

class SpecialPreferentialOrderHandler extends ResponeHandler<payOrderFormEstablishItem> {
    final SeniorMemberSpecialPreferentialActivity activity;

    SpecialPreferentialOrderHandler(SeniorMemberSpecialPreferentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(payOrderFormEstablishItem rsp, Object obj) {
        handleOrder(rsp, obj);
    }

    @Override
    public void onFailure(payOrderFormEstablishItem rsp, Object obj) {
        handleError(rsp, obj);
    }

    public void handleOrder(payOrderFormEstablishItem item, Object obj) {
        LoadingDialog.hideLoading();
        // item is used without a null check, so a success reply must carry one; its data string
        // becomes the success screen's "content".
        this.activity.extraText = item.getData();
        Bundle bundle = new Bundle();
        bundle.putString("content", this.activity.extraText);
        // isSpecial is set to 1 here, whereas PayResultHandler opens the same screen with a
        // payNumber and no isSpecial.
        bundle.putInt("isSpecial", 1);
        ActivityLauncher.startActivityWithBundle(this.activity.getContext(), HonourMemberSucceedActivity.class, true, bundle);
    }

    public void handleError(payOrderFormEstablishItem item, Object obj) {
        LoadingDialog.hideLoading();
        ToastUtil.showToast(R.string.get_failed);
    }
}
