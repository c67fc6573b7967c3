/*
 * Activity form of the min-height listener: updateEmptyView gets the larger of listHeight and
 * minHeight. For example, listHeight 200 with minHeight 450 gives 450.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.IndexSelectedCallback;

class BaseTopicPostMinHeightListener implements IndexSelectedCallback {
    final BaseTopicPostActivity activity;

    BaseTopicPostMinHeightListener(BaseTopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int minHeight) {
        this.activity.updateEmptyView(this.activity.listHeight < minHeight ? minHeight : this.activity.listHeight);
    }
}
