/*
 * Handles the cancel choice of the action confirm dialog. It only dismisses actionConfirmDialog,
 * leaving pendingPosition and pendingOption as they were and sending no request.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

/**
 * Cancels by dismissing ActivityPostManageAdapter's confirm dialog.
 */
class DialogDismissListener implements View.OnClickListener {
    final ActivityPostManageAdapter adapter;

    DialogDismissListener(ActivityPostManageAdapter manageAdapter) {
        adapter = manageAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.actionConfirmDialog.dismiss();
    }
}
