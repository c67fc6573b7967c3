/*
 * Declares a callback that is passed a NoFocusCheckBox and a boolean checked value.
 */
package net.quameto.guluguluapp.ui;

public interface NoFocusCheckBoxToggleListener {
    void onCheckStateToggled(NoFocusCheckBox noFocusCheckBox, boolean checked);
}
