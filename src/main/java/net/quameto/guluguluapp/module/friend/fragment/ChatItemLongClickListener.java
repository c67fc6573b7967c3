/*
 * Records which chat was long-pressed and opens the item menu for it; returning true consumes the
 * long press, so no normal click follows.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChatItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final TempChatListFragment fragment;

    ChatItemLongClickListener(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // list position minus the rows shown above the chat items
        fragment.selectedPosition = position - 4;
        // The menu actions read selectedPosition, so it must be set first; for example list
        // position 4 becomes chat index 0.
        fragment.showItemMenu();
        return true;
    }
}
