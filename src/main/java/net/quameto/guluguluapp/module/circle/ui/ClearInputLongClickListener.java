/*
 * Clears the description field of a circle-creation step view on a long press.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.view.View;

class ClearInputLongClickListener implements View.OnLongClickListener {
    final CreateCircleStep2View stepView;

    ClearInputLongClickListener(CreateCircleStep2View stepView) {
        this.stepView = stepView;
    }

    @Override
    public boolean onLongClick(View v) {
        stepView.descEdit.setText("");
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
