/*
 * Tracks download broadcasts for the face shown in FaceDetailActivity and updates its status,
 * progress bar and button. Broadcasts are ignored until the activity has a detail loaded.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.facecenter.adapter.FaceListAdapter;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ToastUtil;

class FaceDownloadReceiver extends BroadcastReceiver {
	final FaceDetailActivity activity;

	FaceDownloadReceiver(FaceDetailActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		// Without a loaded detail there is nothing to update, so the intent is dropped.
		if ((intent == null)
				|| (TextUtils.isEmpty(intent.getAction()))
				|| (this.activity.detail == null))
			return;
		String action = intent.getAction();
		if ("action_download".equals(action)) {
			int type = intent.getIntExtra("type", -1);
			intent.getStringExtra("url");
			String id = intent.getStringExtra("id");
			intent.getBooleanExtra("is_paused", false);

			// Other faces' downloads share this action, so only the broadcast whose id equals this
			// detail's dirName is acted on.
			if (!this.activity.detail.dirName.equals(id))
				return;
			switch (type) {
			// For type 1 the download is complete. The face takes its config name, is put at the
			// front of the shared list, is marked Downloaded, and sets FaceListAdapter.dataChanged
			// so lists built from it are refreshed.
			case 1:
				this.activity.detail.configName = intent
						.getStringExtra("config_name");
				FaceCenterActivity.allFaces.add(0, this.activity.detail);
				 this.activity.detail
						.setFaceStatus(YoYoEnum.FaceStatus.Downloaded.getValue());
				this.activity
						.updateButton(this.activity.detail.getFaceStatus());
				FaceListAdapter.dataChanged = true;
				break;
			// For type 0 the download is in progress, and the bar shows "process_progress", which
			// defaults to 0 if it is missing.
			case 0:
				this.activity.detail
						.setFaceStatus(YoYoEnum.FaceStatus.Downloading.getValue());
				this.activity.progressBar.setProgress(intent.getIntExtra(
						"process_progress", 0));
				this.activity.updateButton(this.activity.detail.getFaceStatus());

				break;
			// For type 9 the status returns to Download so the user can retry, and a toast shows
			// only when an error message is present.
			case 9: {
				 this.activity.detail
						.setFaceStatus(YoYoEnum.FaceStatus.Download.getValue());
				this.activity
						.updateButton(this.activity.detail.getFaceStatus());
				String errorInfo = intent.getStringExtra("error_info");
				if (!TextUtils.isEmpty(errorInfo))
					ToastUtil.showToast(errorInfo);
				break;
			}
			default:
				break;
			}

		} else if ("action_delete_face".equals(action)) {
			// A delete action skips the id check and hands its "path" extra to
			// onPackageDownloaded.
			this.activity
					.onPackageDownloaded(intent.getStringExtra("path"));
		}

	}
}
