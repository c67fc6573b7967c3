/*
 * Dismisses the given BottomDialog when the view it is attached to is clicked; BottomDialog uses
 * it for its cancel button.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BottomDialog dialog;

    CancelClickListener(BottomDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
