/*
 * Confirm button of CircleOperator's dialog. It runs the menu action for the position given at
 * construction, then dismisses confirmDialog.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

class CircleDialogConfirmListener implements View.OnClickListener {

    int position;

    public CircleDialogConfirmListener(CircleOperator operator, int position) {
        owner = operator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The action runs before the dismiss, while the dialog is still showing.
        owner.handleMenuAction(position);
        owner.confirmDialog.dismiss();
    }

    final CircleOperator owner;
}
