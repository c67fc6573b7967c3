/*
 * Starts the voice comment path once recording finishes. It shows loading, makes dismissal of that
 * dialog clear the submitting flag, and uploads the recorded file, keeping its length for the
 * upload callback. The no-argument variant does nothing.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.ui.BottomView;
import net.quameto.guluguluapp.common.upload.FileUploader;

class VoiceRecordListener implements BottomView.OnRecordComplete
{
    final TopicPostCommentActivity activity;

    VoiceRecordListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onRecordComplete()
    {}
    
    @Override
    public void onRecordComplete(String url, int length)
    {
        LoadingDialog.showLoading(activity);
        // The listener is attached after showLoading, so it applies to the dialog just shown.
        LoadingDialog.getInstance().setOnDismissListener(new VoiceDialogDismissListener(this));
        FileUploader.uploadFile(url,new VoiceUploadCallback(this,length));
    }
}
