/*
 * Broadcasts an "action_download" intent of type 1 carrying the saved face's config name and its
 * directory name as "id". FaceDownloadReceiver treats type 1 as a finished download for the face
 * with that id.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.content.Intent;

import net.quameto.guluguluapp.module.YoYoApplication;

class DownloadBroadcastRunnable implements Runnable{
	
	final FaceSaveThread saveThread;

	DownloadBroadcastRunnable(FaceSaveThread saveThread) {
		
		this.saveThread = saveThread;
	}

	@Override
	public void run() {
		Intent intent = new Intent("action_download");
	      intent.putExtra("type", 1);
	      intent.putExtra("config_name", this.saveThread.faceModel.configName);
	      // The receiver compares "id" against its detail's dirName, so this must be the directory
	      // name and not a numeric id.
	      intent.putExtra("id", this.saveThread.faceModel.dirName);
	      YoYoApplication.getInstance().sendBroadcast(intent);
	}

}
