/*
 * Handles the authority check after scanning a QR code to join an activity. On success it closes
 * the scan or preview screen, then opens HuodongJoininApplyActivity with the huodongId and userId
 * when the code is 1. On a failure with opCode 1 it chooses by code: open the circle, toast the
 * message, or show a hint screen. On any other failure, a CaptureActivity restarts scanning so the
 * user can try again.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.zxing.qrcode.CaptureActivity;
import net.quameto.guluguluapp.common.zxing.qrcode.QrCodePreviewActivity;
import net.quameto.guluguluapp.module.EmptyHintActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.AuthorityModel;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ToastUtil;

final class QrJoinAuthorityHandler extends ResponeHandler<AuthorityModel> {

    /**
     * The screen that started the check; its runtime type decides what is closed or restarted.
     */
    final Context context;

    final String huodongId;

    final String userId;

    QrJoinAuthorityHandler(Context context, String huodongId, String userId) {
        this.context = context;
        this.huodongId = huodongId;
        this.userId = userId;
    }

    public void onSuccess(AuthorityModel response, Object data) {
        handleJoinSuccess(response, data);
    }

    public void onFailure(AuthorityModel response, Object data) {
        handleJoinFailure(response, data);
    }

    public void handleJoinSuccess(AuthorityModel response, Object data) {
        LoadingDialog.hideLoading();
        // Closing happens before the code check, so the scanner closes even when no apply screen
        // opens.
        if (context instanceof CaptureActivity) {
            ((CaptureActivity) context).finish();
        } else if (context instanceof QrCodePreviewActivity) {
            ((QrCodePreviewActivity) context).finish();
            // Only the preview path sends the "finish_code" broadcast.
            BroadcastUtil.sendBroadcast(context, "finish_code");
        }
        // A null response or any code other than 1 stops here, after the scan screen has already
        // closed.
        if (response == null || response.getCode() != 1) return;
        Bundle bundle = new Bundle();
        bundle.putString("huodongId", huodongId);
        bundle.putString("userId", userId);
        ActivityLauncher.startActivityWithBundle(context, HuodongJoininApplyActivity.class, false, bundle);
    }

    public void handleJoinFailure(AuthorityModel response, Object data) {
        LoadingDialog.hideLoading();
        if (response != null && response.opCode == 1) {
            // Code -316 opens the circle by response.circleId. Code 0 toasts the message only if
            // it is not empty. Any other code, such as -1, opens EmptyHintActivity with the title,
            // code and message.
            if (response.getCode() == -316) {
                CircleDetailActivity.startWithId(context, response.circleId, 1, false);
            } else if (response.getCode() == 0) {
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(response.getMsg());
                }
            } else {
                EmptyHintActivity.start(context, response.title, response.getCode(),
                        response.getMsg());
            }
        } else {
            // With a null response or an opCode other than 1, scanning is stopped and started
            // again, and the viewfinder scan state is reset to 0. A context of any other type gets
            // nothing.
            if (context instanceof CaptureActivity) {
                ((CaptureActivity) context).stopScanning();
                ((CaptureActivity) context).startScanning();
                ((CaptureActivity) context).getViewfinderView().setScanState(0);
            }
        }
    }

}
