/*
 * Handles the server reply to an accept or refuse request by updating the row view stored on the
 * adapter and closing the loading dialog that submitApplication opened.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ToastUtil;

class ApplyResponseHandler extends ResponeHandler<payOrderFormEstablishItem> {
    final HuodongJoininApplyAdapter owner;

    ApplyResponseHandler(HuodongJoininApplyAdapter owner) {
        this.owner = owner;
    }

    /**
     * On success the right button is hidden and the second line is replaced by a fixed message, so
     * the row no longer offers the options popup.
     */
    @Override
    public void onSuccess(payOrderFormEstablishItem obj, Object info) {
        // 更新UI
        owner.itemView.setRightButtonVisible(false);
        owner.itemView.setSecondLineText("\u62a5\u540d\u7533\u8bf7\u5df2\u5904\u7406");
        LoadingDialog.hideLoading();
        setCancelToast(false);
    }

    @Override
    public void onFailure(payOrderFormEstablishItem obj, Object info) {
        // A failure whose message equals this fixed string is shown the same way as a success; any
        // other failure, including a null response, shows the failure toast instead.
        if (obj != null && "\u62a5\u540d\u8005\u5df2\u7ecf\u88ab\u63a5\u53d7\u62a5\u540d\u4e86".equals(obj.getMsg())) {
            owner.itemView.setRightButtonVisible(false);
            owner.itemView.setSecondLineText("\u62a5\u540d\u7533\u8bf7\u5df2\u5904\u7406");
            setCancelToast(false);
        } else {
            setCancelToast(true);
            ToastUtil.showToast(R.string.apply_chuli_failed);
        }
        // The loading dialog is hidden on both failure branches.
        LoadingDialog.hideLoading();
    }
}
