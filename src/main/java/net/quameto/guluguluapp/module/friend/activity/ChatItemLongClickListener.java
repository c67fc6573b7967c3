/*
 * Long-press handler for chat rows that picks a context menu variant from the message type and
 * always reports the press as handled.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

class ChatItemLongClickListener implements OnItemLongClickListener {

    final ChatBaseActivity activity;

    ChatItemLongClickListener(ChatBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        ChatMessage item = (ChatMessage) activity.adapter.getItem(position);
        MessageType type = item.getType();
        boolean isText = false, isVoice = false, isImageOrVoice = false;
        isText = type == MessageType.MessageTypeText;
        isVoice = type == MessageType.MessageTypeVoice;
        // isImageOrVoice also covers voice, but voice is caught by the earlier branch, so this
        // branch only serves image and location.
        isImageOrVoice = type == MessageType.MessageTypeImage
                || type == MessageType.MessageTypeVoice
                || type == MessageType.MessageTypeLocation;
        // Menu codes: text 4, voice 2, video 5, image or location 3, and any other type 1.
        if (isText) {
            activity.showContextMenu(4,
                    position);
        } else if (isVoice) {
            activity.showContextMenu(2,
                    position);
        } else if (type == MessageType.MessageTypeVideo) {
            activity.showContextMenu(5,
                        position);
        } else if (isImageOrVoice) {
            activity.showContextMenu(3,
                    position);
        } else {
            activity.showContextMenu(1,
                    position);
        }
        // Returning true marks the long press as consumed by this listener.
        return true;
    }

}
