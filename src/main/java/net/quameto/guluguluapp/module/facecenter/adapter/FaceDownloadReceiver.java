/*
 * Turns download and delete broadcasts into updates of one FaceListAdapter's models and rows. For
 * action_download it switches on the integer type extra. A failure resets the face to the Download
 * state and shows any error text. Progress writes the percentage into the visible row. A finished
 * download goes to onFaceDownloaded and raises the static dataChanged flag. For action_delete_face
 * the path goes to onFileChanged. Rows are found by their dirName tag, which arrives here as the
 * id extra.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.ViewHolder;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class FaceDownloadReceiver extends BroadcastReceiver {
    final FaceListAdapter adapter;

    FaceDownloadReceiver(FaceListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_download".equals(action)) {
            int mType = intent.getIntExtra("type", -1);

            String url = intent.getStringExtra("url");
            String finishedFaceId = intent.getStringExtra("id");

            intent.getBooleanExtra("is_paused",
                    false);
            if (DebugLogcat.DEBUG)
                DebugLogcat.logDebug("downloadingFaceBroadcastReceiver",
                        finishedFaceId + "     " + url);
            View view;
            FaceItemModel finishedFace;
            switch (mType) {
                case 9:
                    // download failed
                    view = adapter.listView.findViewWithTag(finishedFaceId);
                    if (view != null) {
                        finishedFace = adapter.findFaceByDirName(finishedFaceId, adapter.faceList);
                        finishedFace.isOwned = YoYoEnum.FaceStatus.Download.getValue();
                        ViewHolder viewHolder = new ViewHolder(view);
                        viewHolder.updateDownload();
                        String errInfo = intent.getStringExtra("error_info");
                        if (!TextUtils.isEmpty(errInfo)) {
                            ToastUtil.showToast(errInfo);
                        }
                    }
                    break;
                case 0:
                    // download progress
                    view = adapter.listView.findViewWithTag(finishedFaceId);
                    if (view != null) {
                        ViewHolder viewHolder = new ViewHolder(view);
                        // The progress extra defaults to 0 when absent and is passed on as text.
                        int progress = intent
                                .getIntExtra("process_progress", 0);
                        viewHolder.updateProgress("" + progress);
                    }
                    break;
                case 1:
                    // download finished
                    finishedFace = adapter.findFaceByDirName(finishedFaceId, adapter.faceList);
                    String configName = intent.getStringExtra("config_name");
                    adapter.onFaceDownloaded(finishedFace, configName);
                    FaceListAdapter.dataChanged = true;

                    break;
                default:
                    break;
            }
        } else if ("action_delete_face".equals(action)) {
            String path = intent.getStringExtra("path");
            adapter.onFileChanged(path);
        }

    }
}
