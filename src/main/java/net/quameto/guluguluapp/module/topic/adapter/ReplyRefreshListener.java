/*
 * RefreshListener that forwards each refresh to the adapter's updateBottomView, behaving the same
 * as PostRefreshListener and TopicRefreshListener.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.module.RefreshListener;

class ReplyRefreshListener implements RefreshListener {
    final BaseTopicPostAdapter adapter;

    ReplyRefreshListener(BaseTopicPostAdapter baseTopicPostAdapter) {
        adapter = baseTopicPostAdapter;
    }

    @Override
    public void refresh() {
        adapter.updateBottomView();
    }
}
