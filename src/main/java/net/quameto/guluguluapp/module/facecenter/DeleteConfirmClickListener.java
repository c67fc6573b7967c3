/*
 * Yes-button handler of the delete dialog: it closes the dialog, then starts deleting the selected
 * faces in the background.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
    final MyFaceActivity activity;

    DeleteConfirmClickListener(MyFaceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.deleteDialog.dismiss();
        this.activity.deleteSelectedFaces();
    }
}
