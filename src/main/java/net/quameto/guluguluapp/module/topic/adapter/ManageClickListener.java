/*
 * Handles a click on the manage button of a TopicPostAdapter row in user-tip mode. It records the
 * row's post as the adapter's currentPost and refills the shared operateViewList from the circle
 * type and the post's silenced, modified and topic-creator flags. It then shows the operator's
 * popup menu anchored at the clicked view, using the post's own circle, author, parent and id.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ContentTextUtils;

class ManageClickListener implements View.OnClickListener {
    final int position;
    final TopicPostAdapter adapter;

    ManageClickListener(TopicPostAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.currentPost = adapter.list.get(position);
        // The list is created on the first click and reused afterwards, so each click refills the
        // same instance.
        if (adapter.operateViewList == null) {
            adapter.operateViewList = new ArrayList<>();
        }
        ContentTextUtils.fillCircleCategoryPermissions(adapter.operateViewList, adapter.getCircleType(), adapter.currentPost.getIsSilenced(), adapter.currentPost.getIsmodified(),
                adapter.currentPost.getIsTopicCreator());
        CircleOperator opeateUtils = adapter.getOpeateUtils();
        // initialize runs before showPopupMenuAt on every click, binding the operator to this
        // adapter's context and helper.
        opeateUtils.initialize(adapter.context, adapter.operateHelper);
        
        opeateUtils.showPopupMenuAt(view, adapter.operateViewList, position, adapter.currentPost.getCircleId(),adapter.currentPost.getCircleType(), adapter.currentPost.getNickname(), adapter.currentPost.getUsername(), adapter.currentPost.getParentId(),
                adapter.currentPost.getId(), false);
    }
}
