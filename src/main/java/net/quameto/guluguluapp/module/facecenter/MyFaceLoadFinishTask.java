/*
 * UI-thread end of MyFaceLoadThread: copies the synced cache into the list, updates the divider
 * and header, hands the cache to the adapter and requests server pages.
 */
package net.quameto.guluguluapp.module.facecenter;

class MyFaceLoadFinishTask implements Runnable {
    final MyFaceLoadThread loadThread;

    MyFaceLoadFinishTask(MyFaceLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    public void run() {
        this.loadThread.activity.faces.addAll(FaceCenterActivity.allFaces);
        this.loadThread.activity.refreshAdapter();
        this.loadThread.activity.headerView.setTitle(this.loadThread.activity.ownedCount, "已下载");
        this.loadThread.activity.faceAdapter.refresh(FaceCenterActivity.allFaces);
        this.loadThread.activity.requestFaces();
    }
}
