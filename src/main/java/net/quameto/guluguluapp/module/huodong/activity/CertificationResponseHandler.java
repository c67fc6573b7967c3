/*
 * Fills the certificates screen from a certification response. The voucher id, city plus address,
 * title, a fixed notice addressed to the current user's nickname and the time go into the
 * activity's text views. A QR code pointing at the activity is then requested. After any
 * successful reply, with or without a body, the loading dialog is hidden; the failure callback
 * does nothing.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.HuodongCertificationRespone;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class CertificationResponseHandler extends ResponeHandler<HuodongCertificationRespone> {
    final HuodongCertificatesActivity activity;

    CertificationResponseHandler(HuodongCertificatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HuodongCertificationRespone response, Object userData) {
        handleSuccess(response, userData);
    }

    public void handleSuccess(HuodongCertificationRespone result, Object userdata) {
        setCancelToast(true);
        if (result != null) {
            String name = XmppUtils.getCurrentUser().getNickname();
            String vCardNum = result.getVcardNum();
            activity.pingzhengIdText.setText("ID：" + vCardNum);
            activity.addressText.setText("\t" + result.getCity() + result.getAddress());
            activity.certificationText.setText(result.getTitle());
            activity.noticeText.setText(name + ":\n\t\t\t\t你好！活动已确认如期举行，请准时出席。");
            activity.timeText.setText("\t" + result.getTimes());
            // The QR payload is built from the screen's activityId, so an id of 42 gives
            // ToHuodongActivity?huodongid=42, and loadQrImage turns that text into the shown code.
            String content = "ToHuodongActivity?huodongid=" + activity.activityId;
            activity.loadQrImage(content);
        }
        LoadingDialog.hideLoading();
    }

    @Override
    public void onFailure(HuodongCertificationRespone response, Object userData) {
        handleFailure(response, userData);
    }

    public void handleFailure(HuodongCertificationRespone result, Object userdata) {

    }
}
