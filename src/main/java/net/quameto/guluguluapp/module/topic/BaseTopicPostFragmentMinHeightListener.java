/*
 * Gives updateEmptyView the larger of the fragment's listHeight and the reported minimum height.
 * For example, listHeight 300 with minHeight 500 gives 500, and 800 with 500 gives 800.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.IndexSelectedCallback;

class BaseTopicPostFragmentMinHeightListener implements IndexSelectedCallback {
    final BaseTopicPostFragment fragment;

    BaseTopicPostFragmentMinHeightListener(BaseTopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int minHeight) {
        this.fragment.updateEmptyView(this.fragment.listHeight < minHeight ? minHeight : this.fragment.listHeight);
    }
}
