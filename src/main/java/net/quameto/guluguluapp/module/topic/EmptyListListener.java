/*
 * Listens for text-selection callbacks from the adapter and, when the activity's postList has
 * become empty, calls updateEmptyView with 0; the selected content itself is ignored.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.TextSelectedCallback;

/**
 * 圈子发帖，清除待发送列表是空空显示
 * 
 */
class EmptyListListener implements TextSelectedCallback {
    final BaseTopicPostActivity activity;

    EmptyListListener(BaseTopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSelected(String content) {
        if (this.activity.postList.size() == 0) {
            this.activity.updateEmptyView(0);
        }
    }
}
