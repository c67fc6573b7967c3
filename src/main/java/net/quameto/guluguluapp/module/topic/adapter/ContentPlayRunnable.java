/*
 * Deferred task that starts playback on one post content view; TopicPostAdapter posts it with a
 * 200 ms delay to auto-play. The adapter reference is stored but run does not read it.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.module.topic.ui.TopicPostContentView;

class ContentPlayRunnable implements Runnable {
    final TopicPostContentView contentView;
    final TopicPostAdapter adapter;

    ContentPlayRunnable(TopicPostAdapter adapter, TopicPostContentView contentView){
        this.adapter =  adapter;
        this.contentView = contentView;
    }
    
    public void run() {
        contentView.playActivity();
    }

}
