/*
 * Starts a search for any editor action, whatever its id, and returns true so the action counts as
 * handled.
 */
package net.quameto.guluguluapp.module;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent event) {
        owner.performSearch();
        return true;
    }

    final SearchActivity owner;

    SearchEditorActionListener(SearchActivity activity) {
        owner = activity;
    }

}
