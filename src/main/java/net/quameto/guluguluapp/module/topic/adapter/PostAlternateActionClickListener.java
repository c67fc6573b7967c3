/*
 * Counterpart of PostActionClickListener that calls resendPost with action code 1. The post and
 * position are fixed at construction, not read from the clicked view when the click happens.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class PostAlternateActionClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;
    final int position;
    final TopicPost post;

    PostAlternateActionClickListener(BaseTopicPostAdapter baseTopicPostAdapter, int itemPosition, TopicPost topicPost) {
        adapter = baseTopicPostAdapter;
        position = itemPosition;
        post = topicPost;
    }

    @Override
    public void onClick(View view) {
        adapter.resendPost(1, position, post);
    }
}
