/*
 * On each focus change, records the field's focus state in LabelEditView.editFocused and then
 * passes the field's current text to setDeleteViewVisible.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class LabelEditViewFocusListener implements View.OnFocusChangeListener {
    final LabelEditView labelEditView;

    LabelEditViewFocusListener(LabelEditView view) {
        labelEditView = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        labelEditView.editFocused = hasFocus;
        labelEditView.setDeleteViewVisible(labelEditView.editText.getText());
    }
}
