/*
 * Forwards check-box toggles to the owning TestResultView's noCheckedChangeListener. The field is
 * read at each toggle, so a listener set later still receives them, and toggles are dropped while
 * it is null.
 */
package net.quameto.guluguluapp.ui.traversing;

import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxToggleListener;

class TestResultCheckListener implements NoFocusCheckBoxToggleListener {
    final TestResultView owner;

    TestResultCheckListener(TestResultView testView) {
        owner = testView;
    }

    @Override
    public void onCheckStateToggled(NoFocusCheckBox buttonView,
                                    boolean isChecked) {
        if (owner.noCheckedChangeListener != null) {
            owner.noCheckedChangeListener.onCheckStateToggled(buttonView,
                    isChecked);
        }
    }
}
