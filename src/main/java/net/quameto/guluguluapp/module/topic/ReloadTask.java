/*
 * Resets the activity to showType 1 and floor index -1, then requests a page of the current size;
 * the fields are set before the call so the request uses the reset floor index.
 */
package net.quameto.guluguluapp.module.topic;

class ReloadTask implements Runnable {
    final TopicPostActivity activity;

    ReloadTask(TopicPostActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        this.activity.showType = 1;
        this.activity.requestFloorIndex = -1;
        this.activity.requestPosts(this.activity.requestPageSize,
                this.activity.requestFloorIndex);
    }
}
