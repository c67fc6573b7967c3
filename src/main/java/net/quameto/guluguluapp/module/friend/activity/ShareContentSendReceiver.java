/*
 * Watches send-status broadcasts for the message being shared and ends the share flow. A failed
 * send hides the loading dialog, marks the message failed and shows a toast, while any other
 * reported state marks it Sent and finishes the activity with a result.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class ShareContentSendReceiver extends BroadcastReceiver {
    final ShareContentToFriendActivity activity;
    ShareContentSendReceiver(final ShareContentToFriendActivity act) {this.activity = act;}
    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver does nothing unless there is a pending message with an id and a share
        // target, so broadcasts that arrive before a share is set up are ignored.
        if (this.activity.pendingMessage != null && this.activity.pendingMessage.getMessageId() != null && this.activity.target != null) {
            YoYoEnum.MessageState sendState = ChatUtils.getMessageSendStates(intent, this.activity.pendingMessage.getMessageId());
            // When getMessageSendStates returns null, the message and the dialog are left as they
            // are.
            if (sendState != null) {
                if (sendState == YoYoEnum.MessageState.SendFail) {
                    LoadingDialog.hideLoading();
                    this.activity.pendingMessage.setMessageState(sendState);
                    ToastUtil.showToast(R.string.sent_fail);
                } else {
                    this.activity.pendingMessage.setMessageState(YoYoEnum.MessageState.Sent);
                    this.activity.finishWithResult();
                }
            }
        }
    }
}
