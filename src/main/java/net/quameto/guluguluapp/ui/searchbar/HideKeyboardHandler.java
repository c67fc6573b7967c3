/*
 * Runs on the looper of the thread that built the SearchBar and, for any message, gives the search
 * field focus; MyTimerTask sends it that message after a delay.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.util.ViewUtil;

class HideKeyboardHandler extends Handler {
    private final SearchBar searchBar;

    HideKeyboardHandler(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ViewUtil.focusView(searchBar.getEditView());
    }
}
