/*
 * Finds the on-screen image view of the chat message that holds a given image viewer page, so the
 * viewer has a view for its current page. setPage turns the page index into an ImageInfo through
 * the owner's chat history and reads its description as a message id. It then matches that id
 * against the ChatMessage tags of the list's row views. The view found, or null, is stored and
 * then returned by getView. isReady always reports true.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.ui.chatview.ChatItemView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ImageViewerHelper;

class ChatImageLocator extends ImageViewerHelper{

    final ChatConversationAdapter owner;
    /**
     * Last view picked by setPage; it stays null when the page's message has no row view in the
     * list.
     */
    View imageView;
    
    ChatImageLocator(ChatConversationAdapter owner){
        this.owner = owner;
    }
    
    @Override
    public View getView() {
        return imageView;
    }

    // 根据图片序号在列表中找到对应消息的图片控件
    @Override
    public void setPage(int index) {
        if (owner.chatHistory == null) {
            setImageView(null);
            return;
        }
        ImageInfo imageInfo = owner.chatHistory.getImageInfo(index);

        // A page with no image info has no image view.
        if (imageInfo == null) {
            setImageView(null);
            return;
        }
        // The description field holds the message id that rows are matched on.
        String messageId = imageInfo.description;
        if (messageId == null) {
            setImageView(null);
            return;
        }
        // Checks indexes up to the list's item count; getChildAt gives null where no child view
        // exists, and those indexes are skipped.
        int count = owner.listView.getCount();
        for (int i = 0; i < count; i++) {
            View itemView = owner.listView.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            Object tag = itemView.getTag();
            if (tag == null) {
                continue;
            }
            if (tag instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) tag;
                if (!messageId.equals(message.getMessageId())) {
                    continue;
                }
                // A matching row is cast to ChatItemView to reach the image view inside its
                // content layout.
                ChatItemView chatItemView = (ChatItemView) itemView;
                setImageView(chatItemView.getContentLayout().getImageIV());
                return;
            }
        }
        // No row matched, so the viewer gets no view for this page.
        setImageView(null);
    }

    public void setImageView(View v) {
        imageView = v;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
