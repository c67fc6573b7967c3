/*
 * RefreshListener whose refresh makes the adapter update its bottom view; ReplyRefreshListener and
 * TopicRefreshListener do exactly the same.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.module.RefreshListener;

class PostRefreshListener implements RefreshListener {
    final BaseTopicPostAdapter adapter;

    PostRefreshListener(BaseTopicPostAdapter baseTopicPostAdapter) {
        adapter = baseTopicPostAdapter;
    }

    @Override
    public void refresh() {
        adapter.updateBottomView();
    }
}
