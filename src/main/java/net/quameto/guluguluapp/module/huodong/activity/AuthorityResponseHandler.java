/*
 * Handles the reply to an activity-access check. Both outcomes hide the loading dialog first and
 * then route the user. A success whose code is 1 opens either the manager screen or the detail
 * screen for huodongId. A failure is sorted by opCode and code into a circle page, a toast or a
 * hint screen. When the calling context is a QR scanner or QR preview screen, success closes that
 * screen, while a failure outside the opCode 1 branch restarts the scanner so another code can be
 * read. All routing values are fixed in the constructor.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.zxing.qrcode.CaptureActivity;
import net.quameto.guluguluapp.common.zxing.qrcode.QrCodePreviewActivity;
import net.quameto.guluguluapp.module.EmptyHintActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.AuthorityModel;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ToastUtil;

final class AuthorityResponseHandler extends ResponeHandler<AuthorityModel> {
    /**
     * The screen that started the check; its concrete type decides whether a scanner or preview
     * screen is closed or restarted.
     */
    final Context context;
    final boolean isManager;
    final String huodongId;
    final int tabIndex;
    final boolean isFromChat;
    final boolean isFromMe;
    final boolean newTask;

    AuthorityResponseHandler(Context context, boolean isManager, String huodongId,
            int tabIndex, boolean isFromChat, boolean isFromMe, boolean newTask) {
        this.context = context;
        this.isManager = isManager;
        this.huodongId = huodongId;
        this.tabIndex = tabIndex;
        this.isFromChat = isFromChat;
        this.isFromMe = isFromMe;
        this.newTask = newTask;
    }

    @Override
    public void onSuccess(AuthorityModel response, Object userData) {
        handleSuccess(response, userData);
    }

    public void handleSuccess(AuthorityModel result, Object userdata) {
        LoadingDialog.hideLoading();
        // The scanning screen is closed whatever the result code, even when no new screen is
        // opened afterwards.
        if (context instanceof CaptureActivity) {
            ((CaptureActivity) context).finish();
        } else if (context instanceof QrCodePreviewActivity) {
            ((QrCodePreviewActivity) context).finish();
            BroadcastUtil.sendBroadcast(context, "finish_code");
        }
        // Any other code, or a null result, opens no new screen.
        if (result != null && result.getCode() == 1) {
            if (isManager) {
                HuodongManagerActivity.start(context, huodongId, tabIndex);
            } else {
                Intent intent = new Intent(context, HuodongDetailActivity.class);
                intent.putExtra("huodong_id", huodongId);
                intent.putExtra("isFromChat", isFromChat);
                intent.putExtra("isFromMe", isFromMe);
                intent.putExtra("tab_index", tabIndex);
                // NEW_TASK lets the start succeed from a non-Activity context, and CLEAR_TOP drops
                // screens stacked above an existing detail screen in that task.
                if (newTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(AuthorityModel response, Object userData) {
        handleFailure(response, userData);
    }

    public void handleFailure(AuthorityModel result, Object userdata) {
        LoadingDialog.hideLoading();
        // Null results and opCode values other than 1 fall through to the scanner branch below.
        if (result != null && result.opCode == 1) {
            if (result.getCode() == -316) {
                CircleDetailActivity.startWithId(context, result.circleId, 1, false);
            } else if (result.getCode() == 0) {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    ToastUtil.showToast(result.getMsg());
                }
            } else {
                EmptyHintActivity.start(context, result.title, result.getCode(), result.getMsg());
            }
        } else {
            // Stopping and then starting the scan, and resetting the viewfinder state to 0, lets
            // the scanner read another code after a rejected one.
            if (context instanceof CaptureActivity) {
                ((CaptureActivity) context).stopScanning();
                ((CaptureActivity) context).startScanning();
                ((CaptureActivity) context).getViewfinderView().setScanState(0);
            }
        }
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }
}
