/*
 * Long-press handler for a post row that opens the adapter's long-press menu only for eligible
 * posts and otherwise does nothing.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

class PostLongClickListener implements View.OnLongClickListener {
    final BaseTopicPostAdapter adapter;
    private int position;
    private TopicPost post;
    private TopicPostItemView itemView;

    public PostLongClickListener(BaseTopicPostAdapter baseTopicPostAdapter, int position, TopicPost topicPost, TopicPostItemView topicPostItemView) {
        adapter = baseTopicPostAdapter;
        this.position = position;
        this.post = topicPost;
        this.itemView = topicPostItemView;
    }

    @Override
    public boolean onLongClick(View view) {
        // A post qualifies only when its sendStatus equals SendStatus.Success, issoftdelete is not
        // 1, and both hasRecs and hasAgt are false. A post that is still sending or has been
        // soft-deleted gets no menu.
        if (post.sendStatus == YoYoEnum.SendStatus.Success.getValue() && post.getIssoftdelete() != 1 && !post.hasRecs() && !post.hasAgt()) {
            adapter.showLongPressMenu(position, post, view, itemView);
        }
        // Returns true even when no menu opens, so the long press is always consumed and no
        // ordinary click follows it.
        return true;
    }
}
