/*
 * Passes every text change of the watched field to LabelEditView.setDeleteViewVisible with the new
 * text, so the clear button follows the content; the before and after hooks do nothing.
 */
package net.quameto.guluguluapp.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the clear button of a LabelEditView as its text changes.
 */
class LabelTextWatcher implements TextWatcher {
    final LabelEditView labelEditView;

    LabelTextWatcher(LabelEditView view) {
        labelEditView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        labelEditView.setDeleteViewVisible(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
