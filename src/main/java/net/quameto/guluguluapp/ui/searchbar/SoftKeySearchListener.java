/*
 * Runs the same search as the button when the keyboard's search action or an Enter key event
 * arrives.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SoftKeySearchListener implements TextView.OnEditorActionListener {
    private final SearchBar searchBar;

    SoftKeySearchListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            searchBar.softKeySearch(v);
        }
        // Returning true for any action marks it handled, so the default editor handling never
        // runs for this field.
        return true;
    }
}
