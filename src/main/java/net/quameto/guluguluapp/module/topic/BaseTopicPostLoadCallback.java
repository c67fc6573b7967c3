/*
 * UI-thread step after BaseTopicPostLoadThread has filled pendingPosts; it ends every time by
 * asking the activity to resend failed posts.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;

class BaseTopicPostLoadCallback implements Runnable {
    final BaseTopicPostLoadThread loadThread;

    BaseTopicPostLoadCallback(BaseTopicPostLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        // When postType is 1, the load thread has already passed each post to onLocalPostAdded. So
        // only other types reset the adapter's view heights, append pendingPosts to postList and
        // refresh the list here.
        if (this.loadThread.activity.postType != 1) {
            ((BaseTopicPostAdapter) this.loadThread.activity.getAdapter()).resetViewHeights();
            this.loadThread.activity.postList.addAll(this.loadThread.activity.pendingPosts);
            this.loadThread.activity.getAdapter().notifyDataSetChanged();
        }
        this.loadThread.activity.resendFailedPosts();
    }
}
