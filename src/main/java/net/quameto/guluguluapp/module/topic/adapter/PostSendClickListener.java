/*
 * Click handler that routes a tap on a post according to its send state and the adapter's
 * pageType.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class PostSendClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;
    final TopicPost post;
    final int position;

    PostSendClickListener(BaseTopicPostAdapter baseTopicPostAdapter, TopicPost topicPost, int itemPosition) {
        adapter = baseTopicPostAdapter;
        post = topicPost;
        position = itemPosition;
    }

    @Override
    public void onClick(View view) {
        // A post not yet sent successfully only shows the sending toast. Once it is sent, pageType
        // 0 opens the comment page, and any other pageType opens the post operate menu with the
        // clicked view passed in.
        if (post.sendStatus != YoYoEnum.SendStatus.Success.getValue()) {
            ToastUtil.showToast(R.string.sending);
        } else if (adapter.pageType == 0) {
            adapter.openCommentPage(post, position);
        } else {
            adapter.showPostOperateMenu(view, post, position);
        }
    }
}
