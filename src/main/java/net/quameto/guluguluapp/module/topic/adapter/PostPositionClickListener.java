/*
 * View click handler that calls the adapter's onPostClick with the post and position captured at
 * construction. In TopicFriendsPostAdapter this opens the comment activity with third argument 0.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class PostPositionClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;
    final TopicPost post;
    final int position;

    PostPositionClickListener(BaseTopicPostAdapter baseTopicPostAdapter, TopicPost topicPost, int itemPosition) {
        adapter = baseTopicPostAdapter;
        post = topicPost;
        position = itemPosition;
    }

    @Override
    public void onClick(View view) {
        adapter.onPostClick(post, position);
    }
}
