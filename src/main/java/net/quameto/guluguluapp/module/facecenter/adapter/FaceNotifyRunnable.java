/*
 * Runs on the UI thread after FaceSaveThread's database write and broadcasts a finished download
 * for the saved face.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

class FaceNotifyRunnable implements Runnable {

    final FaceSaveThread saveThread;
    FaceNotifyRunnable(FaceSaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public void run() {
        FaceListAdapter.sendFaceBroadcast("action_download", saveThread.model);
    }
}
