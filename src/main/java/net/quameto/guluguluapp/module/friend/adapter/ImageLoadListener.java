/*
 * Reacts to image loader results for chat images. A completed load that has a bitmap refreshes the
 * whole adapter, unless the target view is tagged with the adapter's recommendTag. A decode or IO
 * failure looks up the ChatMessage for that url in the adapter's imageMessages map. Once per
 * message, it marks the small image unusable, recomputes the image size from the full image url
 * and refreshes. Cancel and start events are ignored.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;

class ImageLoadListener implements ImageLoadingListener {

    final ChatConversationAdapter owner;

    ImageLoadListener(ChatConversationAdapter owner) {
        this.owner = owner;
    }
    
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A null view also leads to a refresh.
        if (view == null || !ChatConversationAdapter.recommendTag.equals(view.getTag())) {
            owner.notifyDataSetChanged();
        }
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
        if (failReason == null) {
            return;
        }
        // Other failure types, such as network denial or out of memory, leave the message
        // unchanged.
        if (failReason.getType() != FailReason.FailType.DECODING_ERROR && failReason.getType() != FailReason.FailType.IO_ERROR) {
            return;
        }
        if (owner.imageMessages == null) {
            return;
        }
        ChatMessage chatMessage = owner.imageMessages.get(url);
        // The isSmallImageUnable flag means each message is handled once, so repeated failures for
        // the same url do not cause more refreshes.
        if (chatMessage == null || chatMessage.isSmallImageUnable) {
            return;
        }
        chatMessage.isSmallImageUnable = true;
        MessageContent content = chatMessage.getContent();
        if (content != null && content.getImg() != null) {
            // The size is recomputed from the full image url, because the small image is no longer
            // used.
            chatMessage.setImageSize(ChatMessageUtil.getImageSizes(content.getImg().getUrl()));
        }
        owner.notifyDataSetChanged();

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
