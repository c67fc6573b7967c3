/*
 * Reacts to the "action_update" broadcasts of the download service for UpdateAppDialogActivity2,
 * reading the state, byte counts and percent from the extras. Progress is drawn only while the
 * downloading view exists, and completion launches the installer and stops the service. An error
 * either closes an optional update or, for a forced one, keeps the dialog and stores the progress
 * in static fields for a later reopen.
 */
package net.quameto.guluguluapp.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class DownloadReceiver extends BroadcastReceiver {

    final UpdateAppDialogActivity2 activity;

    DownloadReceiver(UpdateAppDialogActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_update".equals(intent.getAction())) {
            // A missing extra gives -1, which falls to the default branch and is ignored.
            int process_state = intent.getIntExtra("type", -1);
            long downloadedSize = intent.getLongExtra("downloaded_size", 0);
            long totalSize = intent.getLongExtra("total_size", 0);

            // Both sizes go through formatSize, so 5242880 bytes become "5.00M".
            String downloaded = activity.formatSize(downloadedSize);
            String total = activity.formatSize(totalSize);

            switch (process_state) {
                case 0: // 下载中
                    if (activity.appView != null && activity.appView.isDownloading()) {

                        // Kept on the activity so the error branch can save it.
                        activity.progress = intent.getIntExtra("process_progress", 0);

                        activity.appView.updateProgress(activity.progress, downloaded + "/" + total);
                    }

                    break;

                case 1: // 下载完成
                    if (activity.appView != null) {
                        // The builder is reused, so it is emptied first to keep earlier text out
                        // of the result.
                        activity.progressBuilder.delete(0, activity.progressBuilder.length());

                        activity.progressText = activity.progressBuilder
                                .append(downloaded).append("/").append(total)
                                .toString();
                        activity.appView
                                .updateProgress(100, activity.progressText);
                        // The path matches the file name that startDownload hands to
                        // DownloadingModel, since both come from ApkInfo.getName().
                        activity.installApk(StorageUtils.getUpdateDir()
                                + File.separator + activity.apkInfo.getName());

                        BroadcastUtil.sendBroadcast(context, "action_stop_service");
                        // 非强制升级
                        if (activity.apkInfo != null
                                && !activity.apkInfo.isMustBeUpdate) {
                            // A forced update keeps the dialog open, and its back key is consumed,
                            // so the user stays on it.
                            activity.finish();
                        }
                    }
                    break;
                case 9: // 下载出错
                    String info = intent.getStringExtra("error_info");
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtil.showToast(info);
                    }
                    if (!activity.apkInfo.isMustBeUpdate) {
                        activity.finish();
                    } else {
                        // Clearing isShowing lets show() open the dialog again, and showUpdateInfo
                        // puts the saved values back when it is opened with redownloading set.
                        UpdateAppDialogActivity2.isShowing = false;
                        UpdateAppDialogActivity2.savedProgress = activity.progress;
                        UpdateAppDialogActivity2.savedProgressText = activity.progressText;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
