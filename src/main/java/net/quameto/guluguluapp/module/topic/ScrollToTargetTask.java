/*
 * Scrolls the comment list toward a target comment after the footer height is updated. The offset
 * is the height of the items before the target plus the header. When the target is one past the
 * last comment, a full long screen side is added. For example, target 3 with 600 px of items above
 * it and a 400 px header scrolls 1000 px over two seconds.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

class ScrollToTargetTask implements Runnable
{
    final TopicPostCommentActivity activity;
    final int targetIndex;

    ScrollToTargetTask(TopicPostCommentActivity activity, int targetIndex)
    {
        this.activity=activity;
        this.targetIndex=targetIndex;
    }

    @Override
    public void run()
    {
        // The footer is resized before the offset is measured.
        activity.updateFooterViewHeight();
        int lastItemLayoutHeight=
                targetIndex == activity.commentList.size() ? ScreenUtils.getLongSide() : 0;
        int itemsOffset=ViewUtil.getListViewHeight(activity.getListView(),targetIndex) +
                        activity.headView.getHeight();
        int offset=lastItemLayoutHeight + itemsOffset;
        activity.getListView().smoothScrollBy(offset,2000);
        if (DebugLogcat.DEBUG)
        {
            DebugLogcat.logDebug("TopicPostCommentActivity","scrollToTargetLocation " + offset);
        }
    }
}
