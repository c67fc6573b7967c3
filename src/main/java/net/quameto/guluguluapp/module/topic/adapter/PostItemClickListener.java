/*
 * Item-click handler that ignores the clicked row and id. It always calls the adapter's
 * onPostClick with the post and position captured at construction; PostPositionClickListener does
 * the same for a plain view click.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final BaseTopicPostAdapter adapter;
    final TopicPost post;
    final int position;

    PostItemClickListener(BaseTopicPostAdapter baseTopicPostAdapter, TopicPost topicPost, int itemPosition) {
        adapter = baseTopicPostAdapter;
        post = topicPost;
        position = itemPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        adapter.onPostClick(post, position);
    }
}
