/*
 * Recomputes the comment footer height whenever the measured comment layout changes. Once per
 * screen, when no room is left for a footer, it trims the comment list and scrolls to the selected
 * comment.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.OnHeightChangedListener;
import net.quameto.guluguluapp.util.ScreenUtils;

class CommentLayoutListener implements OnHeightChangedListener
{
    final TopicPostCommentActivity activity;

    CommentLayoutListener(TopicPostCommentActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onHeightChanged(int layoutLines,int index)
    {
        activity.headerMarginToFooter=layoutLines;
        activity.headHeight=activity.headView.getHeight();
        // The footer gets whatever the long screen side leaves after the header, the reported
        // lines value and a fixed 100 dp. For example, 1920 − 800 − 1100 − 300 (taking 100 dp as
        // 300 px) gives −280, which starts trimming.
        activity.footerHeight=
                ScreenUtils.getLongSide() - activity.headHeight - activity.headerMarginToFooter - ScreenUtils.dpToPx(100.0F);

        // extraFlag makes this happen only once per activity.
        if (activity.footerHeight <= 0 && !activity.extraFlag)
        {
            activity.extraFlag=true;
            // Keeps at least up to selectedPosition, e.g. index 3 with target 5 keeps items 0..5.
            index=activity.selectedPosition >= index ? activity.selectedPosition : index;
            // drop every comment after the last one to keep
            int i=0;
            while (i < activity.commentList.size())
            {
                if (i > index)
                {
                    activity.commentList.remove(i);
                    // Continues without advancing i, because the removal shifts the next item into
                    // slot i.
                    continue;
                }
                i++;
            }
            activity.getAdapter().notifyDataSetChanged();
            activity.delayScrollToPosition(activity.selectedPosition);
        }
        // Always runs, so the footer is refreshed even when no trimming happened.
        activity.refreshFooterHeight();
    }
}
