/*
 * Resets fragment.scrollPosition to 0 whenever the user drags the temporary chat list.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements android.view.View.OnTouchListener {
    final TempChatListFragment fragment;

    ListTouchListener(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            fragment.scrollPosition = 0;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }
}
