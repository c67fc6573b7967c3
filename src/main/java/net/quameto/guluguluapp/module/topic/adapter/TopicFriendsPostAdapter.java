/*
 * Specialises BaseTopicPostAdapter for a friends feed: it fixes viewType 2 and the
 * upload_friends_post send type. It builds the long-press menu from the post's text, its author
 * and whether it has a vote. Clicking a post opens the comment activity with third argument 0,
 * while openCommentPage uses 1. getView decorates each base row with the vote view type, report
 * type 6, head-view visibility and fresh love stats. The canOperate flag allows only one support
 * request at a time.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostHeadView;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class TopicFriendsPostAdapter extends BaseTopicPostAdapter {
    public TopicFriendsPostAdapter(Context context, List<TopicPost> list, String id) {
        super(context, list, id);
        viewType = 2;
        sendType = "upload_friends_post";
    }

    @Override
    public void showLongPressMenu(int position, TopicPost post, View view, TopicPostItemView itemView) {
        // Runs the base long-press handling first, then adds the member operations; both receive
        // the same position, post, view and item view.
        super.showLongPressMenu(position, post, view, itemView);
        showMemberOperate(position, post, view, itemView);
    }

    @Override
    public void buildMenuItems(BaseTopicModel baseTopicModel) {
        // The existing list is reused and cleared, so no items from the previous post remain.
        // Capacity 4 matches the largest number of items this method can add.
        if (menuItems == null) {
            menuItems = new ArrayList<>(4);
        } else {
            menuItems.clear();
        }
        // The order is fixed: copy if the text is non-empty, share for the user's own post without
        // a vote, collect for any post without a vote, then delete for the author or tip for
        // anyone else. For example, another user's text post that has a vote yields copy and tip.
        if (!TextUtils.isEmpty(baseTopicModel.getTxt())) {
            menuItems.add(context.getString(R.string.copy));
        }
        if (XmppUtils.getCurrentUserName().equals(baseTopicModel.getUsername()) && !baseTopicModel.hasVote()) {
            menuItems.add(context.getString(R.string.share));
        }
        if (!baseTopicModel.hasVote()) {
            menuItems.add(context.getString(R.string.collect));
        }
        if (XmppUtils.getCurrentUserName().equals(baseTopicModel.getUsername())) {
            menuItems.add(context.getString(R.string.delete));
        } else {
            menuItems.add(context.getString(R.string.tip));
        }
    }

    @Override
    protected void onPostClick(TopicPost post, int position) {
        openCommentActivity(post, position, 0);
    }

    @Override
    protected void onSupportClick(TopicPostItemView itemView, TopicPost post, int position) {
        // A post still sending only gets a toast. While canOperate is false, further support taps
        // do nothing.
        if (post.sendStatus != YoYoEnum.SendStatus.Success.getValue()) {
            ToastUtil.showToast(R.string.sending);
        } else if (canOperate) {
            // The request and the rebind below read these shared fields, so the fields must be set
            // first.
            this.position = position;
            currentItemView = itemView;
            currentPost = post;
            canOperate = false;
            String key = getCacheKey();
            CircleOperator opeateUtils = getOpeateUtils();
            opeateUtils.initialize(context, this.operateHelper);
            // Toggle the support state: "0" withdraws, "1" supports
            if (currentPost.getIsSupport() == 1) {
                opeateUtils.requestPostOperate(key, "0", currentPost.getId(), this.position);
            } else {
                opeateUtils.requestPostOperate(key, "1", currentPost.getId(), this.position);
            }
            // The row is rebound at once from the stored view and position.
            bindPostAt(currentItemView, this.position);
        }
    }

    @Override
    protected void openCommentPage(TopicPost post, int position) {
        openCommentActivity(post, position, 1);
    }

    @Override
    public String getCacheKey() {
        // This value also serves as the key for support requests in onSupportClick.
        return ApiConfig.scoreSharingPost();
    }

    @Override
    protected boolean isAllowed(String username) {
        // Allows the action only for users other than the current one, the reverse of the author
        // test in buildMenuItems.
        return !XmppUtils.getCurrentUserName().equals(username);
    }

    @Override
    public int getAdapterType() {
        return 32;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes the base row is a TopicPostItemView; any other view type fails the cast.
        View ret = super.getView(position, convertView, parent);
        TopicPostItemView view = (TopicPostItemView) ret;
        view.setVoteViewType(viewType);
        view.setReportType(6);
        TopicPostHeadView headView = view.getHeadView();
        TopicPost t = list.get(position);
        // Head and bottom views may be absent, so each is null-checked. The zone floor shows only
        // while the post is sending, and the host image is always hidden.
        if (headView != null) {
            if (t.sendStatus == YoYoEnum.SendStatus.Sending.getValue()) {
                headView.setZoneFloorVisible(View.VISIBLE);
            } else {
                headView.setZoneFloorVisible(View.GONE);
            }
            headView.setHostImageVisible(View.GONE);
        }
        // Love stats are reset from the post on every bind, because a recycled convertView may
        // still show another post's counts.
        if (view.getBottomView() != null) {
            view.getBottomView().updateLoveStats(t.getEvaluatecount(), t.getCommentcount(), t.getIsSupport(), t.getIsFire());
        }
        return ret;
    }

    @Override
    public int getCommentType() {
        return 5;
    }

    @Override
    public String getOperateKey() {
        return ApiConfig.softDeleteSharingPost();
    }
}
