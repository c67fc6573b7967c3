/*
 * Handles the manage button of a UserTipAdapter row. It stores the row position and its post on
 * the adapter and refills the shared permission list from the circle type and the post's flags. It
 * then initializes the operator and shows a popup anchored at the clicked view. The popup uses the
 * adapter's circle id and tipTopicId rather than the post's own circle and parent ids.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ContentTextUtils;

class UserTipManageClickListener implements View.OnClickListener {
    final int position;
    final UserTipAdapter adapter;

    UserTipManageClickListener(UserTipAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.currentPost = adapter.list.get(adapter.selectedPosition);
        // The list is created once and refilled on each click.
        if (adapter.operateViewList == null) {
            adapter.operateViewList = new ArrayList<>();
        }
        ContentTextUtils.fillCircleCategoryPermissions(adapter.operateViewList, adapter.getCircleType(), adapter.currentPost.getIsSilenced(), adapter.currentPost.getIsmodified(),
                adapter.currentPost.getIsTopicCreator());
        CircleOperator opeateUtils = adapter.getOpeateUtils();
        opeateUtils.initialize(adapter.context, adapter.operateHelper);
        // The two calls differ only in the last argument: row 0 passes false and every other row
        // passes true.
        if (position == 0) {
            opeateUtils.showPopupMenuAt(view, adapter.operateViewList, position, adapter.getCircleId(), adapter.getCircleType(), adapter.currentPost.getNickname(), adapter.currentPost.getUsername(),
                    adapter.tipTopicId, adapter.currentPost.getId(), false);
        } else {
            opeateUtils.showPopupMenuAt(view, adapter.operateViewList, position, adapter.getCircleId(), adapter.getCircleType(), adapter.currentPost.getNickname(), adapter.currentPost.getUsername(), adapter.tipTopicId, adapter.currentPost.getId(),true);
        }
    
    }

}
