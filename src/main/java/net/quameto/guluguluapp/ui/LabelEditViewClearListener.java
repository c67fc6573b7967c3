/*
 * Empties the owning LabelEditView's text field and then asks the view to focus that field again.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class LabelEditViewClearListener implements View.OnClickListener {
    final LabelEditView labelEditView;

    LabelEditViewClearListener(LabelEditView view) {
        labelEditView = view;
    }

    @Override
    public void onClick(View view) {
        labelEditView.editText.setText("");
        labelEditView.requestEditFocus();
    }
}
