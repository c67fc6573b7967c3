/*
 * Handles the server reply to sending a comment. Both outcomes hide the loading dialog and clear
 * isSending. Success, and a failure with the exists code, also reset the bottom editor and hide it
 * after a delay. They schedule a comment refresh, clear the reply target and draft, and create a
 * new requestCode.
 */
package net.quameto.guluguluapp.module.topic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.util.ToastUtil;

class TopicPostCommentResponseHandler extends ResponeHandler<Response> {
    final TopicPostCommentActivity activity;

    TopicPostCommentResponseHandler(TopicPostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isCancelToast() {
        return true;
    }

    @Override
    public void onFailure(Response response, Object pm) {
        LoadingDialog.hideLoading();
        this.activity.isSending = false;
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            ToastUtil.showLongToast(response.getMsg());
        }
        // pm must be a HashMap whose isSendVoice entry is a String. A failed voice send gets a
        // fresh requestCode, so the next send does not reuse the old one.
        if (Boolean.valueOf((String) ((HashMap) pm).get("isSendVoice")).booleanValue()) {
            this.activity.requestCode = UUID.randomUUID().toString();
        }
        // A failure carrying SSTM.getExistCode() is handled much like a success, and the post's
        // comment count goes up by one.
        if (response != null && response.getCode() == SSTM.getExistCode()) {
            this.activity.hasCommentChanged = true;
            this.activity.completeBottomView.initView();
            this.activity.hideEditorDelayed();
            this.activity.requestCode = UUID.randomUUID().toString();
            this.activity.postRefreshDelayed();
            this.activity.replyNickname = null;
            this.activity.replyUsername = null;
            this.activity.commentContent = null;
            this.activity.topicPost.setCommentcount(this.activity.topicPost.getCommentcount() + 1);
        }
    }

    @Override
    public void onSuccess(Response response, Object pm) {
        // resultCode 1 and hasCommentChanged record for the activity that a comment was added.
        this.activity.resultCode = 1;
        LoadingDialog.hideLoading();
        this.activity.isSending = false;
        this.activity.hasCommentChanged = true;
        this.activity.completeBottomView.initView();
        this.activity.hideEditorDelayed();
        // isForwardPage is set to the string "1" for adapterType 32 and to "true" for every other
        // type.
        if (this.activity.adapterType == 32) {
            this.activity.isForwardPage = "1";
        } else {
            this.activity.isForwardPage = "true";
        }
        // bigintTime takes the time of the last loaded comment, or -1 when no comments are loaded.
        if (this.activity.commentList.size() > 0) {
            this.activity.bigintTime = this.activity.commentList.get(this.activity.commentList.size() - 1).getBigintTime();
        } else {
            this.activity.bigintTime = -1;
        }
        this.activity.postRefreshDelayed();
        this.activity.replyNickname = null;
        this.activity.replyUsername = null;
        this.activity.commentContent = null;
        // On success, the server message is shown only when it contains one specific keyword;
        // other success messages stay silent.
        if (!TextUtils.isEmpty(response.getMsg()) && response.getMsg().contains("敏感")) {
            ToastUtil.showLongToast(response.getMsg());
        }
        // A new requestCode is made after each success, so the next comment goes out under a fresh
        // code.
        this.activity.requestCode = UUID.randomUUID().toString();
    }
}
