/*
 * A per-row click listener. Each click refills the adapter's shared operationTypes list, then asks
 * the adapter to show its operate menu. The post id, username and nickname are read from the list
 * at that position when the click happens.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.util.ContentTextUtils;

/**
 * Opens the manage popup for one row; in module 12 the operations follow the circle permissions,
 * elsewhere only delete (27) is offered.
 */
class CommentManageClickListener implements View.OnClickListener {
    final TopicCommentAdapter adapter;
    final int position;

    CommentManageClickListener(TopicCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's shared list is refilled, so a menu shown before sees the new entries.
        if (this.adapter.operationTypes == null) {
            this.adapter.operationTypes = new ArrayList<>();
        } else {
            this.adapter.operationTypes.clear();
        }
        if (this.adapter.moduleType == 12) {
            // The last argument 27 is passed alongside the row's member and silenced state; what
            // ends up in the list is decided by fillCirclePermissions.
            ContentTextUtils.fillCirclePermissions(this.adapter.operationTypes, this.adapter.getCircleType(), ((BaseTopicModel) this.adapter.list.get(this.position)).getIsMember(), ((BaseTopicModel) this.adapter.list.get(this.position)).getIsSilenced(), 27);
        } else {
            this.adapter.operationTypes.add(Integer.valueOf(27));
        }
        // The row is looked up by position at click time. If the list changed since binding, the
        // menu acts on whichever item now sits at that position.
        this.adapter.showOperateMenu(this.position, v, this.adapter.operationTypes, ((BaseTopicModel) this.adapter.list.get(this.position)).getId(), ((BaseTopicModel) this.adapter.list.get(this.position)).getUsername(), ((BaseTopicModel) this.adapter.list.get(this.position)).getNickname());
    }
}
