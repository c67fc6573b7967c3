/*
 * Back-press callback for the comment menu dialog that hides the selected row's manage label when
 * the menu is closed with the back key.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import net.quameto.guluguluapp.module.RefreshListener;

class ManageHideCallback implements RefreshListener {
    final TopicCommentAdapter adapter;

    ManageHideCallback(TopicCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void refresh() {
        this.adapter.hideManageView();
    }
}
