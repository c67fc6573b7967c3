/*
 * Handles a choice in the chat action dialog. The dialog is dismissed first; row 0 then deletes
 * the selected chat and row 1 bans or unbans it. Any other row only closes the dialog.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.AdapterView;

class RoomActionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TempChatListFragment fragment;

    RoomActionClickListener(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.actionDialog.dismiss();
        if (position == 0) {
            fragment.deleteSelectedChat();
        } else if (position == 1) {
            fragment.banOrUnbanSelected();
        }
    }
}
