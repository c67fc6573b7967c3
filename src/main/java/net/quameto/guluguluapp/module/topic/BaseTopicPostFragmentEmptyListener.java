/*
 * Adapter text callback that ignores its argument and, only when the fragment's post list is
 * empty, calls the fragment's updateEmptyView with height 0.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.TextSelectedCallback;

class BaseTopicPostFragmentEmptyListener implements TextSelectedCallback {
    final BaseTopicPostFragment fragment;

    BaseTopicPostFragmentEmptyListener(BaseTopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSelected(String arg) {
        if (this.fragment.postList.size() == 0) {
            this.fragment.updateEmptyView(0);
        }
    }
}
