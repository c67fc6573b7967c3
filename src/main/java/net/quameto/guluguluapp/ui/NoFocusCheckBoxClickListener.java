/*
 * Handles clicks on a NoFocusCheckBox. When checkable is false, the state is left as is and
 * checkListener is told the current state. Otherwise the state flips through setChecked, and
 * uncheckListener, if set, receives the state read back from the box.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class NoFocusCheckBoxClickListener implements View.OnClickListener {
    final NoFocusCheckBox checkBox;

    NoFocusCheckBoxClickListener(NoFocusCheckBox box) {
        checkBox = box;
    }

    @Override
    public void onClick(View v) {
        if (!checkBox.checkable) {
            if (checkBox.checkListener != null) {
                checkBox.checkListener.onCheckedChanged(checkBox, checkBox.checked);
            }
            return;
        }
        boolean isChecked = !checkBox.checked;
        checkBox.setChecked(isChecked);
        if (checkBox.uncheckListener != null) {
            checkBox.uncheckListener.onCheckStateToggled(checkBox, checkBox.checked);
        }
    }
}
