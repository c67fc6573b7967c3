/*
 * A list adapter for activity posts. getView binds each TopicPostItemView with this adapter's
 * fixed codes. A long press adds member operations to the base menu. The post operate menu is a
 * two-entry popup whose clicks go to PostMenuItemClickListener, while showConfirmDialog builds the
 * yes/no step for pin, unpin or delete. The popup and the confirm dialog are created once and
 * reused. Only the parts that depend on the current post are replaced on each use: the yes button,
 * the dialog text, the popup items and its click listener. sendPostRequest turns key/value varargs
 * into a map and starts the request.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.ui.VoteView;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.MenuPopupWindow;

/**
 * Adapter for activity posts, with pageType 1, which routes sent-post taps to the pin/delete menu
 * instead of comments.
 */
public class ActivityPostManageAdapter extends BaseTopicPostAdapter {
    /**
     * This is created on the first post menu and reused for every later one.
     */
    private MenuPopupWindow listDialog;
    YesNoDialog actionConfirmDialog;
    /**
     * These are package-visible for the listener classes. showPostOperateMenu sets both to -1 each
     * time it opens, meaning no pending choice.
     */
    int pendingOption;
    int pendingPosition;
    /**
     * A single handler serves every request made through sendPostRequest.
     */
    private ResponeHandler<Response> responseHandler = new PostActionHandler(this);

    public ActivityPostManageAdapter(Context context, List<TopicPost> list, String actId) {
        super(context, list, actId);
        // viewType goes to each row's vote view; pageType goes to the row's manage type and its
        // bind call in getView.
        viewType = 1;
        pageType = 1;
    }

    // type: 0 = cancel pin, 1 = pin, 2 = delete
    final void showConfirmDialog(TopicPost post, int type, int position) {
        // The dialog and its cancel button are built once and reused.
        if (actionConfirmDialog == null) {
            actionConfirmDialog = new YesNoDialog(context);
            actionConfirmDialog.setNoButton("取消", new DialogDismissListener(this));
        }
        // The yes button is replaced on every call so the action matches the post, type and
        // position of this request.
        actionConfirmDialog.setYesButton("确认", new DialogActionClickListener(this, position, type, post));
        // Any other type leaves the previous text in place. The reused dialog then shows the text
        // of the last valid request.
        switch (type) {
            case 0:
                actionConfirmDialog.setContent("是否取消置顶");
                break;
            case 1:
                actionConfirmDialog.setContent("是否置顶");
                break;
            case 2:
                actionConfirmDialog.setContent("是否删除");
                break;
            default:
                break;
        }
        actionConfirmDialog.show();
    }

    @Override
    public void showLongPressMenu(int position, TopicPost post, View view, TopicPostItemView itemView) {
        // The base menu is shown first, then the member operations for the same row.
        super.showLongPressMenu(position, post, view, itemView);
        showMemberOperate(position, post, view, itemView);
    }

    @Override
    protected void showPostOperateMenu(View view, TopicPost post, int position) {
        // Clears the pending action so an earlier choice is not carried into this menu.
        pendingPosition = -1;
        pendingOption = -1;
        if (listDialog == null) {
            listDialog = new MenuPopupWindow(context);
        }
        // The first entry reads pin or unpin depending on the post's current pin state; the second
        // entry is always delete.
        if (post.getIsOnTop() == 0) {
            listDialog.setItemsAndShow(new String[]{"置顶", "删除"}, new Integer[]{Integer.valueOf(1), Integer.valueOf(2)});
        } else {
            listDialog.setItemsAndShow(new String[]{"取消置顶", "删除"}, new Integer[]{Integer.valueOf(1), Integer.valueOf(2)});
        }
        listDialog.setItemClickListener(new PostMenuItemClickListener(this, post, position));
        listDialog.showAbove(view);
    }

    // params are key/value pairs
    public void sendPostRequest(String api, String... params) {
        Map<String, String> map = new HashMap<>();
        // Walks the params two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. A repeated key keeps its last value. For example,
        // ("postId","7","isontop","1") gives {postId=7, isontop=1}.
        for (int i = 0; i < params.length; i += 2) {
            String key = params[i];
            map.put(key, params[i + 1]);
        }
        // The loading dialog is shown before the request starts, and the shared handler must close
        // it.
        LoadingDialog.showLoading(context);
        YoYoClient.startRequestHadId(api, map, responseHandler);
    }

    @Override
    public void buildMenuItems(BaseTopicModel baseTopicModel) {
        // The list is reused and rebuilt on every call, so entries never pile up across posts. The
        // order is copy, share, collect, delete. For example, a text post by the current user with
        // no vote gets all four; another user's voting post with no text gets none.
        if (menuItems == null) {
            menuItems = new ArrayList<>(4);
        } else {
            menuItems.clear();
        }
        if (!TextUtils.isEmpty(baseTopicModel.getTxt())) {
            menuItems.add(context.getString(R.string.copy));
        }
        // Share and delete both appear only for the current user's own posts; other users' posts
        // get no tip entry.
        if (XmppUtils.getCurrentUserName().equals(baseTopicModel.getUsername())) {
            menuItems.add(context.getString(R.string.share));
        }
        if (!baseTopicModel.hasVote()) {
            menuItems.add(context.getString(R.string.collect));
        }
        if (XmppUtils.getCurrentUserName().equals(baseTopicModel.getUsername())) {
            menuItems.add(context.getString(R.string.delete));
        }
    }

    @Override
    protected void onPostClick(TopicPost post, int position) {
        // Base click handling runs first, then the comment screen opens with 1 as its third
        // argument; openCommentPage passes 0 instead.
        super.onPostClick(post, position);
        openCommentActivity(post, position, 1);
    }

    @Override
    protected void openCommentPage(TopicPost post, int position) {
        openCommentActivity(post, position, 0);
    }

    /**
     * The cache key and the operate key both come from ApiConfig's activity-post values.
     */
    @Override
    public String getCacheKey() {
        return ApiConfig.scoreActivityPost();
    }

    @Override
    public int getAdapterType() {
        return 22;
    }

    /**
     * Rows are always TopicPostItemView. A recycled convertView is cast without a check and
     * already has this adapter, so setAdapter runs only for new rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicPostItemView itemView;
        if (convertView == null) {
            itemView = new TopicPostItemView(context);
            itemView.setAdapter(this);
        } else {
            itemView = (TopicPostItemView) convertView;
        }
        itemView.setReportType(5);
        itemView.setVoteViewType(viewType);
        itemView.setManageType(pageType);
        TopicPost post = list.get(position);
        itemView.bindPostWithType(position, pageType, post, true);
        // VoteView takes these values through static fields. They are written just before a voting
        // row binds, so the values from the most recently bound voting row are in force.
        if (post.hasVote()) {
            VoteView.memberType = memberType;
            VoteView.circleType = getCircleType();
            VoteView.circleId = getCircleId();
        }
        itemView.setBackgroundResource(R.color.appbg);
        String _BRAND = Build.BRAND;
        // The divider is hidden (8) on the last row, except on devices whose brand is exactly
        // "samsung".
        if (list.size() - 1 == position && !_BRAND.equals("samsung")) {
            itemView.setDividerLineVisible(View.GONE);
        } else {
            itemView.setDividerLineVisible(View.VISIBLE);
        }
        // Listeners are bound on every call, including recycled rows, so clicks act on the current
        // position rather than the one the view was created for.
        bindItemListeners(itemView, position);
        return itemView;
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
