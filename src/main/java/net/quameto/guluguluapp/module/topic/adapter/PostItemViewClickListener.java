/*
 * Click handler that passes a captured TopicPostItemView, post and position to the adapter's
 * onSupportClick. In TopicFriendsPostAdapter that method toggles support through CircleOperator
 * and rebinds the given view. The captured view must therefore be the row that shows this post.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;

class PostItemViewClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;
    final TopicPostItemView itemView;
    final TopicPost post;
    final int position;

    PostItemViewClickListener(BaseTopicPostAdapter baseTopicPostAdapter, TopicPostItemView topicPostItemView, TopicPost topicPost, int itemPosition) {
        adapter = baseTopicPostAdapter;
        itemView = topicPostItemView;
        post = topicPost;
        position = itemPosition;
    }

    @Override
    public void onClick(View view) {
        adapter.onSupportClick(itemView, post, position);
    }
}
