/*
 * Checkbox toggle callback for one result row; like the change callback it ignores the passed
 * state and flips the adapter's stored state for its position, so the five-item limit still
 * applies.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxToggleListener;

class TestResultUncheckedListener implements NoFocusCheckBoxToggleListener {
    final TestResultAdapter adapter;
    final int position;

    TestResultUncheckedListener(TestResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckStateToggled(NoFocusCheckBox checkbox, boolean checked) {
        adapter.toggleItem(position);
    }
}
