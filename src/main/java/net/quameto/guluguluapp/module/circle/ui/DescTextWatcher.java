/*
 * Refreshes the description counter and the next button after every edit of the description on
 * step 2 of circle creation.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the description counter and the next button as the description is typed.
 */
class DescTextWatcher implements TextWatcher {

    final CreateCircleStep2View view;

    DescTextWatcher(CreateCircleStep2View view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit with the full text: the counter is updated first, then the next
        // button's state is recomputed.
        view.updateDescCount(s.toString());
        view.refreshNextButton();
    }
}
