/*
 * Lists the posts, or floors, of one topic on top of BaseTopicPostAdapter. getView takes the base
 * row and sets vote type 0. It shows a footer only for a single floor-0 post with pageType 0 and
 * mode 1, and it sets report type 2 for floor 0 and 3 for other floors. Once per adapter it
 * schedules auto-play of the first row it binds. In user-tip page mode the row listeners are
 * replaced by a manage-button handler.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostContentView;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

public class TopicPostAdapter extends BaseTopicPostAdapter {
    private View rootView;
    /**
     * "1" means auto-play is pending; getView sets it to "0" after the first row, so only one row
     * ever auto-plays. A null passed to the constructor makes equals throw in getView.
     */
    private String autoPlayState="1";
    /**
     * The footer is allowed only in mode 1, which is the default; setMode changes it.
     */
    private int mode=1;

    public TopicPostAdapter(Context context, List<?> list, String autoPlayState, String topicId) {
        super(context, list, topicId);
        this.autoPlayState = autoPlayState;
        viewType = 0;
        sendType = "upload_topic_post";
    }

    @Override
    public void finishWithResult(int reportType) {
        super.finishWithResult(reportType);
    }
    

    @Override
    public void showMemberOperate(int position, TopicPost cm, View targetView, TopicPostItemView tv) {
        super.showMemberOperate(position, cm, targetView, tv);
        // The item view is not passed on; the long-press menu receives null here, unlike in
        // ActivityPostAdapter.
        showLongPressMenu(position, cm, targetView, null);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    protected void bindItemListeners(View view, int position) {
        // currentItemView is updated to the row being bound even in user-tip mode, where the base
        // listener binding is skipped.
        currentItemView = (TopicPostItemView) view;
        if(pageType == YoYoEnum.PageShowModel.UserTip.getValue()){
            if (currentItemView.getUserTipRightManageButton() != null) {
                currentItemView.getUserTipRightManageButton().setOnClickListener(new ManageClickListener(this, position));
            }
        }else{
            super.bindItemListeners(view, position);
        }
        
    }

    @Override
    protected void onPostClick(TopicPost post, int position) {
        super.onPostClick(post, position);
        openComments(post, position, 0);
    }

    @Override
    protected void openCommentPage(TopicPost post, int position) {
        // A floor-0 post opens no comment page from here.
        if( post.getFloorindex() != 0){
           openCommentActivity(post, position, 1);
        }
    }
    
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // rootView ends up holding the last row view that was bound.
        this.setRootView(view);
        TopicPostItemView topicPostItemView = (TopicPostItemView) view;
        topicPostItemView.setVoteViewType(0);
        // Example: one post at floor 0, with pageType 0 and mode 1, shows the footer. After a
        // second post is added, the next bind hides it.
        if (list.size() == 1 && list.get(position).getFloorindex() == 0 && this.pageType == 0 
            && this.mode==1) {
            topicPostItemView.showFooterText();
        } else {
            topicPostItemView.hideFooterText();
        }
        if (list.get(position).getFloorindex() == 0) {
            topicPostItemView.setReportType(2);
        } else {
            topicPostItemView.setReportType(3);
        }
        if (autoPlayState.equals("1")) {
            autoPlayState = "0";
            TopicPostContentView contentView = ((TopicPostItemView) view).getContentView();
            if (contentView != null) {
                // The view's handler runs the playback 200 ms later on the main thread.
                view.postDelayed(new ContentPlayRunnable(this, contentView), 200);
            }
        }

        return view;
    }

    @Override
    public String getModuleType() {
        return "1";
    }
}
