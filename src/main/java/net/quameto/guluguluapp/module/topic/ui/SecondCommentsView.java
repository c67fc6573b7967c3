/*
 * Shows a vertical list of sub-comments and reuses text views between calls. setComments trims or
 * grows the children to match the comment count. Removed views are parked in a cache, and cached
 * views are taken back before new ones are created. Each child is then bound to the comment at the
 * same index, with highlight colours.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.ui.mytextview.ColorEndSpliteTextView;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 复用评论ＶＩＥＷ
 * 
 */
public class SecondCommentsView extends LinearLayout {

    /**
     * Holds views detached from the layout for reuse; while in this list they are not children.
     */
    private List<ColorEndSpliteTextView> commentViews = new LinkedList<ColorEndSpliteTextView>();

    public SecondCommentsView(Context context) {
        super(context);
        init(context);
    }

    public SecondCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * 设置子评论
     */
    public void setComments(List<TopicComment> comments) {
        int viewCount = getChildCount();
        int listSize = comments.size();
        int cacheViewsCount = commentViews.size();

        // Surplus views are always taken from the top. E.g. 5 children and 2 comments moves the
        // first 3 into the cache, leaving the last 2 to be rebound.
        if (viewCount > listSize) {
            int cha = viewCount - listSize;
            for (int index = 0; index < cha; index++) {
                ColorEndSpliteTextView tv = (ColorEndSpliteTextView) getChildAt(0);
                commentViews.add(tv);
                removeView(tv);
            }
        } else if (viewCount < listSize) {
            int needs = listSize - viewCount;
            // When the cache covers the shortfall, no view is created; reused views are appended
            // at the bottom.
            if (needs <= cacheViewsCount) {
                for (int index = 0; index < needs; index++) {
                    addView(commentViews.remove(0));
                }
            } else {
                for (int index = 0; index < cacheViewsCount; index++) {
                    addView(commentViews.remove(0));
                }

                // E.g. 1 child, 4 comments and 1 cached view: the cached view is reused, then 4 -
                // 1 - 1 = 2 new views are created.
                int needsView = listSize - cacheViewsCount - viewCount;// 还需要新创建的textview
                                                                       // 个数
                for (int index = 0; index < needsView; index++) {
                    ColorEndSpliteTextView itemView = new ColorEndSpliteTextView(getContext());
                    addView(itemView);
                    // The params are read after addView, which gives the child default
                    // LinearLayout params to adjust.
                    LayoutParams params = (LayoutParams) itemView.getLayoutParams();
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.WRAP_CONTENT;

                    itemView.setTextAppearance(getContext(), R.style.a30a);
                    int padding = (int) getContext().getResources().getDimension(R.dimen.a_10);
                    itemView.setPadding((int) (1.5 * padding), (int) (padding * 0.3),
                            (int) (1.5 * padding), (int) (padding * 0.3));
                    itemView.setBackgroundResource(R.color.cl_e6);
                    // Width is capped at the screen's short side less 75 dp.
                    itemView.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75.0F));
                }
            }
        }

        // After resizing, the child count equals the comment count, so one index walks both lists
        // together.
        for (int index = 0; index < getChildCount(); index++) {
            TopicComment comment = comments.get(index);
            ColorEndSpliteTextView itemView = (ColorEndSpliteTextView) getChildAt(index);

            // Colours are recomputed on every bind, before the view receives the comment's colour
            // ranges and text.
            comment.setLocationsAndColorInfo(
                    getContext().getResources().getColor(R.color.post_zan_username_text_color),
                    getContext().getResources().getColor(R.color.cl_4c));
            itemView.setLocationAndColors(comment.locationColorInfos);
            itemView.setText(comment.getComment());
        }
    }
}
