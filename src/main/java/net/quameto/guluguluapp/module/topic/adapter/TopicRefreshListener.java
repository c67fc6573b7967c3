/*
 * RefreshListener that calls the adapter's updateBottomView on every refresh; it holds no state
 * apart from the adapter reference.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.module.RefreshListener;

class TopicRefreshListener implements RefreshListener {
    final BaseTopicPostAdapter adapter;

    TopicRefreshListener(BaseTopicPostAdapter baseTopicPostAdapter) {
        adapter = baseTopicPostAdapter;
    }

    @Override
    public void refresh() {
        adapter.updateBottomView();
    }
}
