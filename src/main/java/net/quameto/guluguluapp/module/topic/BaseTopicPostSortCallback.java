/*
 * Runs on the UI thread and passes the sort thread's posts and pm to the activity's onPostsLoaded.
 */
package net.quameto.guluguluapp.module.topic;

class BaseTopicPostSortCallback implements Runnable {
    final BaseTopicPostSortThread sortThread;

    BaseTopicPostSortCallback(BaseTopicPostSortThread sortThread) {
        this.sortThread = sortThread;
    }

    @Override
    public void run() {
        this.sortThread.activity.onPostsLoaded(this.sortThread.posts, this.sortThread.pm);
    }
}
