/*
 * Click handler for one post row. It forwards the captured post and position to
 * BaseTopicPostAdapter.resendPost with action code 0; PostAlternateActionClickListener does the
 * same with code 1.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class PostActionClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;
    final int position;
    final TopicPost post;

    PostActionClickListener(BaseTopicPostAdapter baseTopicPostAdapter, int itemPosition, TopicPost topicPost) {
        adapter = baseTopicPostAdapter;
        position = itemPosition;
        post = topicPost;
    }

    @Override
    public void onClick(View view) {
        adapter.resendPost(0, position, post);
    }
}
