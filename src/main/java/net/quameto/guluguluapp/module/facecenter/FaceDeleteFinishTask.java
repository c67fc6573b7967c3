/*
 * Runs on the UI thread once FaceDeleteThread has removed the database rows, and brings the screen
 * and the shared face cache in line with the deletion.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.module.facecenter.adapter.FaceListAdapter;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;
import net.quameto.guluguluapp.util.ScreenUtils;

class FaceDeleteFinishTask implements Runnable {
    final FaceDeleteThread deleteThread;

    FaceDeleteFinishTask(FaceDeleteThread deleteThread) {
        this.deleteThread = deleteThread;
    }

    public void run() {
        for (int i = 0, size = this.deleteThread.faces.size(); i < size; i++) {
            FaceItemModel face = (FaceItemModel) this.deleteThread.faces.get(i);
            // Each deleted face becomes a not-downloaded entry and moves to the end of the list,
            // behind the divider; ownedCount drops by one per face, so deleting 2 of 4 owned faces
            // leaves 2, and the divider, drag count and header title follow at each step.
            face.operateType = 1;
            face.isOwned = FaceStatus.Download.value;
            this.deleteThread.activity.faces.remove(face);
            this.deleteThread.activity.faces.add(face);
            MyFaceActivity myFaceActivity = this.deleteThread.activity;
            myFaceActivity.ownedCount--;
            this.deleteThread.activity.faceAdapter.setDividerPosition(this.deleteThread.activity.ownedCount);
            this.deleteThread.activity.floatViewManager.setItemCount(this.deleteThread.activity.ownedCount);
            this.deleteThread.activity.headerView.setTitle(this.deleteThread.activity.ownedCount, "已下载");
            int j = 0;
            // Drops every cache entry with this id; j only advances when nothing was removed, so
            // adjacent duplicates are not skipped.
            while (j < FaceCenterActivity.allFaces.size()) {
                if (face.id.equals(FaceCenterActivity.allFaces.get(j).id)) {
                    FaceCenterActivity.allFaces.remove(j);
                } else {
                    j++;
                }
            }
        }
        this.deleteThread.activity.faceAdapter.setMode(0);
        this.deleteThread.activity.updateSelectionState();
        this.deleteThread.activity.updateTitleButton();
        this.deleteThread.activity.editMode = 0;
        // Restores the drag touch limit that edit mode widened.
        this.deleteThread.activity.floatViewManager.setTouchLimitX(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(60f));
        FaceListAdapter.dataChanged = true;
        MyFaceActivity.facesChanged = true;
    }
}
