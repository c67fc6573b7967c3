/*
 * Dismiss callback for the circle operation popup; it hides the selected row's manage label, the
 * same work the menu's back-press callback does.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.module.RefreshListener;

class OperateHideCallback implements RefreshListener {
    final TopicCommentAdapter adapter;

    OperateHideCallback(TopicCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void refresh() {
        this.adapter.hideManageView();
    }
}
