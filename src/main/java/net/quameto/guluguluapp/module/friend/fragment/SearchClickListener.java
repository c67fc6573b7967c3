/*
 * Filters the chooser's items by the search bar text and hands the matches to the list adapter.
 * The text is split on single spaces. Each word is matched, ignoring case, as a substring of a
 * UserItem nickname or a ChatRoomItem nick name. Other item types and null names never match.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class SearchClickListener implements View.OnClickListener {
    final ChooseBaseFragment fragment;

    SearchClickListener(ChooseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<?> list = fragment.getItems();
        CharSequence key = fragment.searchBar.getEditView().getText();
        // When either the text or the item list is null, the displayed results are left unchanged.
        if (key != null && list != null) {
            List<Object> result = new ArrayList<Object>();
            // Each word runs its own pass over the list, so an item matching two words is added
            // twice. An empty word, from empty text or a double space, matches every named item.
            String[] items = key.toString().split(" ");
            for (String item : items) {
                if (item != null) {
                    String text = item.toLowerCase();
                    String name = null;
                    Object tempcon = null;
                    for (int index = 0; index < list.size(); ++index) {
                        tempcon = list.get(index);
                        name = null;
                        if (tempcon instanceof UserItem) {
                            name = ((UserItem) tempcon).getNickname();
                        } else if (tempcon instanceof ChatRoomItem) {
                            name = ((ChatRoomItem) tempcon).getNickName();
                        }
                        if (name != null && name.toLowerCase().contains(text)) {
                            result.add(tempcon);
                        }
                    }
                }
            }
            fragment.listAdapter.onItemsLoaded(result);
        }
    }
}
