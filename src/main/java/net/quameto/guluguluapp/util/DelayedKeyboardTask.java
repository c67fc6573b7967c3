/*
 * Shows or hides the soft keyboard for an EditText when a Timer fires. It holds the view only
 * through a WeakReference, so a pending task does not keep the view alive. If the view has been
 * collected by then, run does nothing.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class DelayedKeyboardTask extends TimerTask {
    private WeakReference<View> viewRef;
    private boolean showKeyboard;

    public DelayedKeyboardTask(final View view, final boolean showKeyboard) {
        this.viewRef = new WeakReference<View>(view);
        this.showKeyboard = showKeyboard;
    }

    private void toggleSoftInput(final boolean show, final EditText editText) {
        final InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void run() {
        // The constructor accepts any View, but this cast needs an EditText, so callers must pass
        // one.
        final EditText editText = (EditText)this.viewRef.get();
        if (editText != null) {
            this.toggleSoftInput(this.showKeyboard, editText);
        }
    }
}
