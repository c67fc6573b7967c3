/*
 * Reads the posts stored in TopicPostDb for the activity's topic and the current user, off the UI
 * thread. It prepares them to show as the current user's unsent posts and keeps them in the
 * activity's shared pendingPosts field. Then it posts BaseTopicPostLoadCallback to the UI thread
 * to merge them and start resending.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.DebugLogcat;

class BaseTopicPostLoadThread extends Thread {
    final BaseTopicPostActivity activity;

    BaseTopicPostLoadThread(BaseTopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pendingPosts = TopicPostDb.queryTopicPost(this.activity.topicId, XmppUtils.getCurrentUserName());
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("DATABASE DATA", "database post size : " + this.activity.pendingPosts.size());
        }
        if (!(this.activity.pendingPosts == null || this.activity.pendingPosts.size() <= 0)) {
            for (int i = 0; i < this.activity.pendingPosts.size(); i++) {
                TopicPost post = this.activity.pendingPosts.get(i);
                // Each stored post is marked for resend and given floor index -1. It also gets the
                // current user's portrait, nickname and username, a fixed creation-time label, and
                // isDatabaseData 1.
                post.bean.setReSend(true);
                post.setFloorindex(-1);
                post.setPortraiturl(XmppUtils.getCurrentUser().getPortraitUrl());
                post.setNickname(XmppUtils.getCurrentUser().getNickname());
                post.setUsername(XmppUtils.getCurrentUserName());
                post.setCreatetime("1分钟前");
                post.isDatabaseData = 1;
                // With postType 1, each post is handed over here one at a time instead of being
                // appended later by the UI callback.
                if (this.activity.postType == 1) {
                    this.activity.onLocalPostAdded(post);
                }
            }
        }
        if (this.activity != null) {
            this.activity.runOnUiThread(new BaseTopicPostLoadCallback(this));
        }
    }
}
