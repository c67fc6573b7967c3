/*
 * Off the UI thread, runs the activity's three layout passes over the given posts: post texts,
 * then comments, then score names. All three share one string list. It then posts
 * BaseTopicPostSortCallback, which delivers the posts to onPostsLoaded.
 */
package net.quameto.guluguluapp.module.topic;

import java.util.LinkedList;
import java.util.List;

class BaseTopicPostSortThread extends Thread {
    final BaseTopicPostActivity activity;
    final Object pm;
    final List posts;

    BaseTopicPostSortThread(BaseTopicPostActivity activity, List posts, Object pm) {
        this.activity = activity;
        this.posts = posts;
        this.pm = pm;
    }

    @Override
    public void run() {
        LinkedList<String> values = new LinkedList();
        this.activity.layoutPostTexts(values, this.posts);
        this.activity.layoutAllComments(values, this.posts);
        this.activity.layoutScoreNames(values, this.posts);
        if (this.activity != null) {
            this.activity.runOnUiThread(new BaseTopicPostSortCallback(this));
        }
    }
}
