/*
 * Lists one user's tip posts with a fixed report type 3 and no divider line. The pageType set in
 * the constructor decides the click handling. In UserTip mode each row's manage button gets a
 * UserTipManageClickListener. In other modes the base listeners are bound and activity clicks
 * inside the content are turned off. selectedPosition and tipTopicId are package fields that the
 * listener reads and writes.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Shows the tips of one user. topicId is kept in tipTopicId, and the base class gets an empty topic
 * id.
 */
public class UserTipAdapter extends BaseTopicPostAdapter {
    /**
     * Position of the last row whose manage button was clicked; UserTipManageClickListener sets
     * it.
     */
    int selectedPosition = 0;
    private String sourceType;
    String tipTopicId;

    public UserTipAdapter(Context context, List<?> list, int pageType, String cirId, String topicId, String sourceType) {
        super(context, list, "");
        this.pageType = pageType;
        setCircleId(cirId);
        // Passed to the popup menu in place of each post's own parent id.
        this.tipTopicId = topicId;
        this.sourceType = sourceType;
    }

    @Override
    protected void bindItemListeners(View view, int position) {
        currentItemView = (TopicPostItemView) view;
        if(pageType == YoYoEnum.PageShowModel.UserTip.getValue()){
            if (currentItemView.getUserTipRightManageButton() != null) {
                currentItemView.getUserTipRightManageButton().setOnClickListener(new UserTipManageClickListener(this, position));
            }
        }else{
            super.bindItemListeners(view, position);
        }
        
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view==null){
            TopicPostItemView postItemView = new TopicPostItemView(context);
            postItemView.setAdapter(this);
            view = postItemView;
            // The pressed-state background is set only when the view is created; reused rows keep
            // it.
            view.setBackgroundResource(R.drawable.list_press_default_xml);
        }
        TopicPostItemView topicPostItemView = (TopicPostItemView) view;
        topicPostItemView.setManageType(pageType);
        topicPostItemView.setReportType(3);
        TopicPost cm = list.get(position);
        topicPostItemView.bindPostContent(position, cm);
        // Outside UserTip mode, activity clicks in the content are turned off again on every bind.
        if(pageType != YoYoEnum.PageShowModel.UserTip.getValue()){
            topicPostItemView.getContentView().disableActivityClick();
        }
        bindItemListeners(view, position);
        // The divider is hidden on every bind, including for reused rows.
        topicPostItemView.setDividerLineVisible(View.GONE);

        return view;
    }
}
