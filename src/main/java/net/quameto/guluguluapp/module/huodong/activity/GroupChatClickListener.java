/*
 * Opens the group chat of the displayed activity, passing huodongId as the chat id and the loaded
 * title as the chat name.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class GroupChatClickListener implements View.OnClickListener {
    final HuodongDetailActivity activity;
    
    GroupChatClickListener(HuodongDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Does nothing until the detail response is loaded and the id is non-empty, since the
        // title comes from huodongResponse.
        if (activity.huodongResponse != null && !TextUtils.isEmpty(activity.huodongId)) {
            ChatActivityEnterclose.startGroupChat(activity.getContext(),
                    activity.huodongId, activity.huodongResponse.getTitle(), false);
        }
    }
}
