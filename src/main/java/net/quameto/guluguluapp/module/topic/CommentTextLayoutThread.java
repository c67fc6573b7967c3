/*
 * Prepares fetched comments off the UI thread. Each comment is coloured, then all the comment
 * texts are laid out with the emoji layout helper before control returns to the UI thread. The
 * callback always fires, even for a null or empty list, so the screen is always told that loading
 * has ended.
 */
package net.quameto.guluguluapp.module.topic;

import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ScreenUtils;

class CommentTextLayoutThread extends Thread
{
    final TopicPostCommentActivity activity;
    final List comments;
    final Object requestTag;

    CommentTextLayoutThread(TopicPostCommentActivity activity, List comments, Object requestTag)
    {
        this.activity=activity;
        this.comments=comments;
        this.requestTag=requestTag;
    }

    @Override
    public void run()
    {
        // Collects the comment texts in list order for the layout pass.
        final List<String> list=new LinkedList<String>();
        if (comments != null && comments.size() > 0)
        {
            // Each element is cast to TopicComment, so the raw list must hold only that type.
            for (int jj=0,len=comments.size(); jj < len; jj++)
            {
                //评论特殊显示处理
                TopicComment item=(TopicComment) comments.get(jj);
                // Styles each comment with orange and a second colour, leaving out the nickname,
                // before its text is read.
                item.setLocationsAndColorInfoWithoutNickname(activity.getContext().getResources()
                        .getColor(R.color.orange),
                        activity.getContext().getResources().getColor(R.color.cl_4c));
                list.add(item.getComment());
            }
        }
        
        // Lays the texts out at size 15 with a width of the short screen side minus 120 dp and no
        // line limit. The return value is not kept here.
        EmojiTextLayout
                .layoutLines(activity.getContext(),list,15.0F,ScreenUtils.getShortSide() -
                        ScreenUtils.dpToPx(120.0F),Integer.MAX_VALUE);
    
        // Hands the original comments, not the text list, back on the UI thread.
        this.activity.runOnUiThread(new CommentTextLayoutCallback(this));
    }

}
