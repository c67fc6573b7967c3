package net.quameto.guluguluapp.ui;

import android.view.View;

/**
 * When toggling is disabled, a click reports the unchanged state through changeListener; otherwise
 * it flips the state and reports through toggleListener.
 */
class NoFocusCheckBoxClickListener implements View.OnClickListener {
    final NoFocusCheckBox checkBox;

    NoFocusCheckBoxClickListener(NoFocusCheckBox box) {
        checkBox = box;
    }

    @Override
    public void onClick(View v) {
        if (!checkBox.toggleEnabled) {
            if (checkBox.changeListener != null) {
                checkBox.changeListener.onCheckedChanged(checkBox, checkBox.checked);
            }
            return;
        }
        boolean isChecked = !checkBox.checked;
        checkBox.setChecked(isChecked);
        if (checkBox.toggleListener != null) {
            checkBox.toggleListener.onCheckStateToggled(checkBox, checkBox.checked);
        }
    }
}
