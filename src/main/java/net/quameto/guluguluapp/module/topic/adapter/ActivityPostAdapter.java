/*
 * Adapts a list of TopicPost items for an activity's post list, on top of BaseTopicPostAdapter.
 * The constructor sets vote view type 1, the circle id and the upload send type. getView builds or
 * reuses one TopicPostItemView per row and binds it with the joinedActivity flag. That flag also
 * controls whether support clicks go through, and it is passed to the comment page in the extras.
 * buildMenuItems rebuilds the long-press menu from the viewer's member type and from whether the
 * current user wrote the post.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.send.ui.VoteView;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ActivityPostAdapter extends BaseTopicPostAdapter {
    /**
     * Starts true, so until setJoinedActivity is called, rows, extras and support clicks treat the
     * user as joined.
     */
    private boolean joinedActivity = true;

    public ActivityPostAdapter(Context context, List<TopicPost> list, String circleId, String topicId) {
        super(context, list, topicId);
        // getView hands this value to each row's vote view; TopicPostAdapter sets 0 instead.
        viewType = 1;
        this.setCircleId(circleId);
        sendType = "upload_activity_post";
    }

    @Override
    public void showMemberOperate(int position, TopicPost cm, View targetView, TopicPostItemView topicPostItemView) {
        super.showMemberOperate(position, cm, targetView, topicPostItemView);
        showLongPressMenu(position, cm, targetView, topicPostItemView);
    }

    @Override
    protected void appendExtras(Bundle args) {
        // The comment page receives the joined flag under the key isJoinedHuodong.
        args.putBoolean("isJoinedHuodong", this.joinedActivity);
    }
    
    @Override
    public void buildMenuItems(BaseTopicModel entity) {
        // The list is created once and cleared on later calls, so the menu holds only the entries
        // from this call.
        if(menuItems == null) {
            menuItems = new ArrayList<>(4);
        } else {
            menuItems.clear();
        }
        // Members, meaning member type above NoMember, get copy when the text is non-empty, share
        // only for their own posts without a vote, and collect for any post without a vote.
        if (getMemberType() > YoYoEnum.CircleMemberType.NoMember.value) {
            if(TextUtils.isEmpty(entity.getTxt()) == false) {
                menuItems.add(context.getString(R.string.copy));
            }
        	if(XmppUtils.getCurrentUserName().equals(entity.getUsername()) && entity.hasVote() == false) {
                menuItems.add(context.getString(R.string.share));
            }
        	if(entity.hasVote() == false) {
        		menuItems.add(context.getString(R.string.collect));
        	}
        }
        // Members get delete for their own posts and tip for other people's posts; non-members get
        // tip for others' posts and no entry for their own. Example: a member viewing another
        // user's voted post that has text gets copy and tip.
        if (getMemberType() > YoYoEnum.CircleMemberType.NoMember.value) {
            if(XmppUtils.getCurrentUserName().equals(entity.getUsername())) {
                menuItems.add(context.getString(R.string.delete));
            } else {
                menuItems.add(context.getString(R.string.tip));
            }
        } else {
            if(XmppUtils.getCurrentUserName().equals(entity.getUsername())==false) {
                menuItems.add(context.getString(R.string.tip));
            }
        }
    }
    
    @Override
    protected void onPostClick(TopicPost cm, int position) {
        super.onPostClick(cm, position);
        openCommentActivity(cm, position, 1);
    }

    @Override
    protected void onSupportClick(TopicPostItemView itemView, TopicPost cm, int position) {
        // Support goes through for non-members and for joined users. A member who has not joined
        // gets a toast and no support action.
        if (YoYoEnum.CircleMemberType.isNoMember(memberType) || joinedActivity) {
            super.onSupportClick(itemView, cm, position);
            return;
        }
        ToastUtil.showToast(R.string.follow_huodong_first);
    }

    public void setJoinedActivity(boolean joinedActivity) {
        this.joinedActivity = joinedActivity;
        // Every row is bound with this flag, so all rows are redrawn when it changes.
        this.notifyDataSetChanged();
    }

    @Override
    protected void openCommentPage(TopicPost cm, int position) {
        // Passes 0 as the third argument, while a row tap passes 1 after the base click handling.
        openCommentActivity(cm, position, 0);
    }

    @Override
    public String getCacheKey() {
        return ApiConfig.scoreActivityPost();
    }

    @Override
    public int getAdapterType() {
        return 22;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row view is linked to this adapter only once, when it is created; reused views
        // keep that link.
        if (view == null) {
            TopicPostItemView itemView = new TopicPostItemView(context);
            itemView.setAdapter(this);
            view = itemView;
        }
        TopicPostItemView tv = (TopicPostItemView) view;
        tv.setReportType(5);
        tv.setVoteViewType(this.viewType);
        tv.setManageType(pageType);
        TopicPost post = list.get(position);
        tv.bindPostWithType(position, YoYoEnum.PageShowModel.Normal.getValue(), post, joinedActivity);
        if (post.hasVote()) {
            // These are static fields shared by every VoteView, so they hold whatever the last
            // voted post bound here set.
            VoteView.memberType = memberType;
            VoteView.circleType = getCircleType();
            VoteView.circleId = getCircleId();
        }
        view.setBackgroundResource(R.color.appbg);
        // Listeners are rebound on every call so that a reused view reports its current position.
        bindItemListeners(view, position);

        return view;
    }

    @Override
    public String getModuleType() {
        return "2";
    }

    @Override
    public int getCommentType() {
        return 3;
    }

    @Override
    public String getOperateKey() {
        return ApiConfig.softDeleteActivityPost();
    }

}
