/*
 * Checkbox change callback for one result row; it ignores the passed isChecked and flips the
 * adapter's stored state for its position, so the five-item limit applies.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;

class TestResultCheckedListener implements NoFocusCheckBoxChangeListener {
    final TestResultAdapter adapter;
    final int position;

    TestResultCheckedListener(TestResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(NoFocusCheckBox checkBox, boolean isChecked) {
        adapter.toggleItem(position);
    }
}
