/*
 * Tracks focus on the wrapped edit text: each focus change records the new state on the
 * InputEditTextView and re-evaluates whether its delete control is shown.
 */
package net.quameto.guluguluapp.util;

import android.view.View;

class EditTextFocusListener
        implements View.OnFocusChangeListener
{
    final InputEditTextView editView;

    EditTextFocusListener(InputEditTextView editView)
    {
        this.editView = editView;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
            this.editView.deleteEnabled = hasFocus;
            this.editView.setDeleteViewVisible(this.editView.editText.getText());
    }
}
