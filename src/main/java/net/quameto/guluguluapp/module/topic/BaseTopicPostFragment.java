/*
 * Keeps a fragment's list of topic posts in step with posts that are being sent in the background.
 * A new or resent post comes in through handleSendResult, where it is inserted or marked Sending
 * and handed to SendService. The send outcome returns as broadcasts whose action names end in
 * postType; the receiver routes them into handleBroadcast and then into the failure or success
 * handlers. Those handlers change the shared postList in place, move a sent post to the slot from
 * getSendingInsertIndex, and notify the adapter. The receiver is registered in bindData and
 * unregistered in onDestroy, and the layout methods pre-measure post text, comments and score
 * names through EmojiTextLayout.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.SendService;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.circle.BaseListViewFragment;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.Score;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

import static net.quameto.guluguluapp.util.YoYoEnum.SendStatus.Fail;
import static net.quameto.guluguluapp.util.YoYoEnum.SendStatus.Sending;
import static net.quameto.guluguluapp.util.YoYoEnum.SendStatus.Success;
import static net.quameto.guluguluapp.util.YoYoEnum.SendStatus.UplodFail;

public class BaseTopicPostFragment extends BaseListViewFragment {
    /**
     * While this stays empty, loadTopicPosts does nothing; prepareSendingPost stamps it onto each
     * outgoing post as parent and topic id.
     */
    protected String topicId = "";

    /**
     * Built in bindData just before registerSendReceiver fills it, so it is null until then.
     */
    protected IntentFilter sendFilter;

    protected boolean hasMore = false;
    /**
     * Taken from the "floorIndex" extra of a 2001 result, defaulting to 0.
     */
    protected int floorIndex = 0;
    protected boolean sending = false;
    /**
     * Set to true when a sent post is confirmed, either by a 2000 result or by handleSendSuccess.
     */
    protected boolean needRefresh = false;
    protected String sourceId;
    /**
     * Shared by all send handlers and changed in place, so each change must be followed by an
     * adapter notification to keep the list view consistent.
     */
    public List<TopicPost> postList = new ArrayList<TopicPost>();// 帖子列表
    protected List<TopicPost> pendingPosts;
    /**
     * Chooses the send type (1 topic, 2 activity, anything else friend), suffixes the broadcast
     * actions, and decides insert positions and scroll direction.
     */
    protected int postType = 0;

    protected int listMode = 0;
    /**
     * Registered in registerSendReceiver with sendFilter and unregistered in onDestroy.
     */
    public UpdateReceiver sendReceiver = new BaseTopicPostFragmentUpdateReceiver(this);

    /**
     * Only grows, because updateListHeight recomputes it only when a larger height is offered.
     */
    protected int listHeight = 0;// 帖子列表的实际高度

    /**
     * Runs DeleteTopicPostThread for the id on its own thread; handleSendCallback calls it after a
     * send returns the exist code.
     */
    void resendPost(String postId) {
        new DeleteTopicPostThread(this, postId).start();
    }

    public void loadPosts(final List<TopicPost> posts, Object extra) {
        // A null or empty batch skips the loader and reports straight away, so onPostsLoaded may
        // receive null.
        if (posts == null || posts.size() == 0) {
            onPostsLoaded(posts, extra);
            return;
        }
        // Non-empty batches go to PostListLoader, which is started rather than run inline.
        new PostListLoader(this, posts, extra).start();
    }

    /**
     * 列表加载完成时回调
     */
    protected void onPostsLoaded(List<TopicPost> posts, Object extra) {
        ((BaseTopicPostAdapter) getAdapter()).setScreenHeight(0);
    }

    public void loadTopicPosts() {
        // Loads only when a topic id has been set.
        if (!TextUtils.isEmpty(topicId)) {
            new LocalPostsLoader(this).start();
        }
    }

    private void unregisterSendReceiver() {
        // Must pair with registerSendReceiver; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(sendReceiver);
    }

    /**
     * 重新加载网络数据
     */
    protected void reloadPosts() {
        refreshFirst();
    }

    /**
     * 检测发送失败，重发帖子时调用
     */
    public void resendFailedPosts() {
        // The ids are joined with commas, for example "a,c".
        String ids = getFailedPostIds();
        if (TextUtils.isEmpty(ids)) {
            onNoSendingPosts();
        } else {
            // Asks the server for a request code covering all failed ids; SendPostHandler handles
            // the reply.
            ApiRequests.requestRequestCode(ids, getSendPostType(), new SendPostHandler(this));
        }
    }

    /**
     * 没有发送失败的帖子时调用
     */
    protected void onNoSendingPosts() {
        markLoadingStart();
    }

    /**
     * 清空已发送成功的帖子
     */
    protected void removeSentPosts() {
        // The index advances only when nothing is removed, because a removal shifts the next post
        // into the same slot. For statuses [Success, Success, Fail], slot 0 is removed twice and
        // then Fail stays at 0.
        int index = 0;
        while (index < postList.size()) {
            if (postList.get(index).getSendStatus() == Success.getValue()) {
                postList.remove(index);
            } else {
                index++;
            }
        }
    }

    /**
     * Reused across calls to getFailedPostIds and cleared at the start of each one.
     */
    private StringBuilder idBuilder;

    /**
     * 生成发送失败的帖子id集合,用“,”隔开
     */
    public String getFailedPostIds() {
        int size = postList.size();
        if (size == 0) {
            return "";
        }

        if (idBuilder == null) {
            idBuilder = new StringBuilder();
        } else {
            idBuilder.delete(0, idBuilder.length());
        }

        // Both Fail and UplodFail count as failed. For a (Fail), b (Success) and c (UplodFail),
        // this builds "a,c,".
        for (int i = 0; i < size; i++) {
            if (postList.get(i).sendStatus == Fail.getValue() || postList.get(i).sendStatus == UplodFail.getValue()) {
                idBuilder.append(postList.get(i).getId()).append(",");
            }
        }
        // Drops the trailing comma, so "a,c," becomes "a,c"; with no failures the result stays "".
        if (idBuilder.length() > 0)
            idBuilder.delete(idBuilder.length() - 1, idBuilder.length());
        return idBuilder.toString();
    }

    /**
     * 返回发送帖子的类型, 重发帖子时调用
     */
    public String getSendPostType() {
        return postType == 1 ? SSTM.getSendTopicPostType() : postType == 2 ? SSTM.getSendActivityPostType() : SSTM.getSendFriendPostType();
    }

    public void handleSendResult(int requestCode, Intent data) {
        // Code 2000 carries a post that has already been sent: topic posts only fire
        // onSendStateChanged, posts with a vote trigger a full refresh, and other posts are
        // inserted at getInsertIndex.
        if (requestCode == 2000) {
            TopicPost post = (TopicPost) data.getSerializableExtra("post");
            if (post != null) {
                post.sendStatus = Success.getValue();

                if (postType == 1) {
                    onSendStateChanged();
                } else {
                    if (post.hasVote()) {
                        refreshFirst();
                    } else {
                        postList.add(getInsertIndex(), post);
                        onPostListChanged();
                        getAdapter().notifyDataSetChanged();
                    }
                }
                needRefresh = true;
            }
        } else if (requestCode == 2001) {// 发回复或重发的
            TopicPost post = (TopicPost) data.getSerializableExtra("post");
            if (post != null) {
                ((BaseTopicPostAdapter) getAdapter()).resetViewHeights();
                // The 2001 branch also records the floor index from the result.
                floorIndex = data.getIntExtra("floorIndex", 0);
                // A new post is inserted at the top as Sending. A resend only flips the existing
                // entry, found by id, back to Sending.
                if (!post.bean.isReSend()) {
                    insertPost(post, 0);
                } else {// 如果是重发的
                    TopicPost sendingPost = findPostById(post.getId());
                    if (sendingPost != null) {
                        sendingPost.setIsSendFail(Sending.getValue());
                        getAdapter().notifyDataSetChanged();
                    }
                }

                refreshList();
                // The post is handed to SendService only after the list shows it, so the result
                // broadcast can find it by id.
                SendService.sendPost(getActivity(), postType, topicId, post);
                onSendPostStarted();
            }
        } else if (requestCode == 2002) {
            onCustomIntent(data);
        }
    }

    /**
     * 子类可以覆盖,处理自己定义的intent
     */
    protected void onCustomIntent(Intent data) {

    }

    protected void onNoSendPosts() {

    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        onPostListChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表中帖子变化
     */
    public void onPostListChanged() {

    }

    /**
     * Only the four actions added in registerSendReceiver arrive here. The postType suffix keeps
     * fragments of other types from reacting to these send results.
     */
    protected void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if (CircleConstants.topicCommentUpdateAction().equals(action)) {
            updatePostFromIntent(intent);
        } else if (("action_upload_fail" + postType).equals(action)) {
            String postId = intent.getStringExtra("postId");
            TopicPost post = (TopicPost) intent.getSerializableExtra("post");
            updateFailedPost(postId, post);
        } else if (("action_send_fail" + postType).equals(action)) {
            String postId = intent.getStringExtra("postId");
            // "realId" becomes the model's postId and the result code defaults to 0; the temporary
            // list id travels separately as "postId".
            TopicModel model = new TopicModel();
            model.postId = intent.getStringExtra("realId");
            model.setCode(intent.getIntExtra("code", 0));
            handleSendCallback(model, postId, (TopicPost) intent.getSerializableExtra("post"));
        } else if (("action_send_success" + postType).equals(action)) {
            String postId = intent.getStringExtra("postId");
            TopicModel model = new TopicModel();
            model.postId = intent.getStringExtra("realId");
            model.setCode(intent.getIntExtra("code", 0));
            handleSendSuccess(model, postId, (TopicPost) intent.getSerializableExtra("post"));
        }
    }

    /**
     * Marks the local entry UplodFail and keeps the broadcast's content.
     */
    private synchronized void updateFailedPost(String postId, TopicPost post) {
        TopicPost failedPost = findPostById(postId);
        if (failedPost != null) {
            failedPost.setContent(post.getContent());
            failedPost.isResending = false;
            failedPost.setIsSendFail(UplodFail.getValue());
            getAdapter().notifyDataSetChanged();
        }
    }

    protected synchronized void handleSendCallback(TopicModel model, String postId, TopicPost sendPost) {
        LoadingDialog.hideLoading();
        // The loading dialog is hidden even when the callback is then ignored, either because the
        // sending flag is set or because there is no model.
        if (sending || model == null) {
            return;
        }

        if (!TextUtils.isEmpty(postId)) {
            // The exist code is treated as delivered: topic posts are dropped from the list, while
            // other posts go through handleSendSuccess.
            if (model.getCode() == SSTM.getExistCode()) {
                TopicPost failedPost = findPostById(postId);
                if (failedPost != null) {
                    failedPost.setContent(sendPost.getContent());
                    failedPost.isResending = false;
                }
                if (postType == 1) {
                    removePost(postId);
                    getAdapter().notifyDataSetChanged();
                    onSendStateChanged();
                } else {
                    handleSendSuccess(model, postId, sendPost);
                }
                resendPost(postId);
            } else {
                // Code 2 removes the first entry with this id, so the Fail marking below only
                // reaches a remaining entry with the same id.
                if (model.getCode() == 2) {
                    removePost(postId);
                }
                TopicPost failedPost = findPostById(postId);
                if (failedPost != null) {
                    failedPost.setContent(sendPost.getContent());
                    failedPost.setIsSendFail(Fail.getValue());
                    getAdapter().notifyDataSetChanged();
                    failedPost.isResending = false;
                }
            }
        }
    }

    /**
     * Removes only the first match and returns at once, so the size cached before the loop is
     * never used after a removal.
     */
    private void removePost(String postId) {
        if (!TextUtils.isEmpty(postId) && postList != null && postList.size() != 0) {
            int size = postList.size();
            for (int i = 0; i < size; i++) {
                if (postId.equals(postList.get(i).getId())) {
                    postList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * 发送成功回调接口
     *
     * @param model
     */
    protected synchronized void handleSendSuccess(TopicModel model, String postId, TopicPost sendPost) {
        // The post is taken out and then re-added at the position for sent posts. Because of that
        // order, getSendingInsertIndex does not see the post itself.
        TopicPost failedPost = findPostById(postId);
        if (failedPost != null) {
            postList.remove(failedPost);
            failedPost.setContent(sendPost.getContent());
            failedPost.isResending = false;
            // With code 2 the post was already removed above, so removePost finds nothing and it
            // is not re-added.
            if (model != null && model.getCode() == 2) {
                removePost(postId);
            } else {
                failedPost.setIsSendFail(Success.getValue());
                failedPost.setCreatetime("1分钟前");
                failedPost.setBigintTime(System.currentTimeMillis());
                // The temporary id is replaced by the server id, so later lookups by the temporary
                // id no longer match this post.
                failedPost.setId(model.postId);
                postList.add(getSendingInsertIndex(), failedPost);
            }
        }
        notifyDataChanged();
        onPostsRefreshed();
        onSendStateChanged();
        needRefresh = true;
    }

    /**
     * 发送状态发生变化
     */
    protected void onSendStateChanged() {

    }

    /**
     * 上升刷新,刷新插入时,返回插入位置
     *
     * @return index
     */
    protected int getInsertIndex() {
        // For postType 2 and above, this returns the number of pinned posts, so 2 pinned posts
        // give index 2. For 0 or 1 it returns the list size, which appends at the end.
        int size = postList.size();
        if (postType > 1) {
            int pinnuumCount = 0;
            for (int i = 0; i < size; i++) {
                if (postList.get(i).getIsOnTop() == 1) {
                    pinnuumCount++;
                }
            }
            return pinnuumCount;
        } else {
            return size;
        }
    }

    /**
     * 帖子被加入列表后回调
     */
    protected void onPostInserted() {

    }

    /**
     * 重新绘制帖子界面
     */
    protected void onPostsRefreshed() {

    }

    /**
     * 所有帖子重新计算高度后回调
     */
    protected void onPostListUpdated() {

    }


    /**
     * The post is prepared as Sending before it is added, so the adapter never draws it without
     * its topic ids.
     */
    protected void insertPost(TopicPost post, int index) {
        prepareSendingPost(post, index);
        postList.add(index, post);
        adapter.notifyDataSetChanged();
        onPostInserted();
        onPostListUpdated();
        if (postType == 1) {
            // Topic posts scroll toward the bottom of the list; other post types scroll back to
            // the first row.
            getListView().setSelection(listView.getBottom());
        } else {
            getListView().setSelection(0);
        }
    }


    protected void prepareSendingPost(TopicPost post, int index) {
        post.setParentId(topicId);
        post.bean.setParentId(topicId);
        post.setTopicId(topicId);
        // Floor index -1 marks a post that has no server floor yet.
        post.setFloorindex(-1);
        post.setIsSendFail(Sending.getValue());
    }

    /**
     * 开始发送帖子
     */
    protected void onSendPostStarted() {

    }

    /**
     * 发送中的帖子在列表中的位置
     */
    protected int getSendingInsertIndex() {
        // For topic posts this returns the index of the last failed post, so [Success, Fail,
        // Success, UplodFail] gives 3; with no failures the post goes at the end.
        int size = postList.size();
        if (postType == 1) {
            for (int i = size - 1; i >= 0; i--) {
                if (postList.get(i).sendStatus == Fail.getValue() || postList.get(i).sendStatus == UplodFail.getValue()) {
                    return i;
                }
            }
            return size;
        }
        // For other post types this returns the first sent post that is not pinned: [pinned
        // Success, Sending, Success] gives 2. If there is none, the post goes to the top.
        for (int i = 0; i < size; i++) {
            if (postList.get(i).sendStatus == Success.getValue() && postList.get(i).getIsOnTop() != 1) {// 发送成功的帖子,不需要包括置顶帖
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void bindData() {
        // The divider is cleared before the base class binds the list.
        listView.setDivider(null);
        super.bindData();
        // The filter must exist before registerSendReceiver adds actions to it.
        sendFilter = new IntentFilter();
        registerSendReceiver();
        ((BaseTopicPostAdapter) getAdapter()).setCommentListener(new BaseTopicPostFragmentEmptyListener(this));
        ((BaseTopicPostAdapter) getAdapter()).setOperateListener(new BaseTopicPostFragmentActionListener(this));
        ((BaseTopicPostAdapter) getAdapter()).setHeightListener(new BaseTopicPostFragmentMinHeightListener(this));
    }

    protected void registerSendReceiver() {
        // The comment-update action is shared by all post types; the other three actions are
        // specific to this postType.
        sendFilter.addAction(CircleConstants.topicCommentUpdateAction());
        sendFilter.addAction("action_upload_fail" + postType);
        sendFilter.addAction("action_send_fail" + postType);
        sendFilter.addAction("action_send_success" + postType);
        getActivity().registerReceiver(sendReceiver, sendFilter);
    }

    /**
     * 根据id查询帖子在列表中的位置
     *
     * @param postId
     * @return
     */
    protected int indexOfPost(String postId) {
        // Returns 0 both for an empty id and for an id that is not found, which cannot be told
        // apart from the first row; callers have to compare ids afterwards.
        if (TextUtils.isEmpty(postId)) {
            return 0;
        }
        int size = postList == null ? 0 : postList.size();
        for (int i = 0; i < size; i++) {
            if (postId.equals(postList.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 从广播中获取帖子创建帖子, 更新列表
     *
     * @param intent
     */
    protected void updatePostFromIntent(Intent intent) {
        TopicPost post = (TopicPost) intent.getSerializableExtra("post");
        if (post != null) {
            ((BaseTopicPostAdapter) getAdapter()).resetViewHeights();
            int index = indexOfPost(post.getId());
            // The id comparison skips the 0 fallback for an unknown id; the bounds check guards
            // an empty list.
            if (index < postList.size() && TextUtils.equals(post.getId(), postList.get(index).getId())) {
                TopicPost orignalPost = postList.get(index);
                if (orignalPost != null) {
                    if (post.getCommentList() != null) {
                        for (int i = 0; i < post.getCommentList().size(); i++) {
                            // Cached colour info is cleared so that layoutPostComments recomputes
                            // it for the new comments.
                            post.getCommentList().get(i).locationColorInfos = null;
                        }
                    }
                    orignalPost.setCommentList(post.getCommentList());
                    orignalPost.setCommentcount(post.getCommentcount());
                    orignalPost.setScoreList(post.getScoreList());
                    orignalPost.setEvaluatecount(post.getEvaluatecount());
                    orignalPost.setIsSupport(post.getIsSupport());
                    orignalPost.setContent(post.getContent());
                    layoutPostComments(new LinkedList<String>(), orignalPost);
                    getAdapter().notifyDataSetChanged();
                    // An "isFromMeFirst" extra of 2 also scrolls the list to the updated post.
                    if (intent.getIntExtra("isFromMeFirst", 0) == 2) {
                        listView.setSelection(index);
                    }
                }
            }
        }
    }

    /**
     * 子类重写此方法 设置帖子评论内容高度
     *
     * @param lines
     * @param post
     */
    protected void layoutPostComments(List<String> lines, TopicPost post) {

        // Comments are measured at 15 units over the screen's short side minus 75dp, with no line
        // limit and 7.5dp by 1.5dp spacing.
        lines.clear();
        List<TopicComment> commentList = post.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            final int size = commentList.size();
            for (int i = 0; i < size; i++) {
                TopicComment comment = commentList.get(i);
                comment.setLocationsAndColorInfo(getActivity().getResources().getColor(R.color.orange), getActivity().getResources().getColor(R.color.cl_4c));
                lines.add(comment.getComment());
            }
        }
        EmojiTextLayout.layoutLinesWithSpacing(getActivity(), lines, 15f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75f), Integer.MAX_VALUE, ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f), ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f));
    }

    /**
     * 计算帖子正文布局高
     */
    void layoutPostTexts(List<String> lines, List<TopicPost> pendingPosts) {
        // Each pending post adds one line of body text, measured at 18 units over the short side
        // minus 80dp.
        lines.clear();
        int size = pendingPosts.size();
        for (int i = 0; i < size; i++) {
            TopicPost post = pendingPosts.get(i);
            lines.add(post.getTxt());
        }
        EmojiTextLayout.layoutLines(getActivity(), lines, 18f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80f), Integer.MAX_VALUE);
    }

    /**
     * 计算所有帖子评论布局高
     */
    void layoutCommentsOfPosts(List<String> lines, List<TopicPost> pendingPosts) {
        // All comments of all pending posts are flattened into one list in post order and measured
        // together with the same metrics as layoutPostComments.
        lines.clear();
        int n = pendingPosts.size();
        for (int i = 0; i < n; i++) {
            List<TopicComment> commentList = pendingPosts.get(i).getCommentList();
            if (commentList != null && commentList.size() > 0) {
                final int size = commentList.size();
                for (int j = 0; j < size; j++) {
                    TopicComment comment = commentList.get(j);
                    comment.setLocationsAndColorInfo(getActivity().getResources().getColor(R.color.orange), getActivity().getResources().getColor(R.color.cl_4c));
                    lines.add(comment.getComment());
                }
            }
        }
        EmojiTextLayout.layoutLinesWithSpacing(getActivity(), lines, 15f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75f), Integer.MAX_VALUE, ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f), ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f));
    }

    /**
     * 计算帖子评分名字布局高
     */
    final void layoutScoreNames(List<String> lines, List<TopicPost> pendingPosts) {
        lines.clear();
        int n = pendingPosts.size();
        for (int i = 0; i < n; i++) {
            TopicPost post = pendingPosts.get(i);
            List<Score> scoreList = post.getScoreList();
            // Posts without scores add no line, so the lines do not stay aligned by index with
            // pendingPosts.
            if (scoreList == null || scoreList.size() <= 0) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(scoreList.get(0).getNickname());
            final int size = scoreList.size();
            for (int j = 1; j < size; j++) {
                // Nicknames A, B and C become "A、B、C".
                builder.append("、").append(scoreList.get(j).getNickname());
            }
            lines.add(builder.toString());
        }
        // Topic posts cap the score names at 2 lines; other types have no cap.
        int maxLine = postType == 1 ? 2 : Integer.MAX_VALUE;
        EmojiTextLayout.layoutLinesWithSpacing(getActivity(), lines, 15f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80f), maxLine, ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f));
    }

    /**
     * Returns the first post with a matching id, or null for an empty id or when there is no
     * match.
     */
    protected TopicPost findPostById(String id) {
        if (TextUtils.isEmpty(id) || postList == null) {
            return null;
        }
        int size = postList.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(postList.get(i).getId())) {
                return postList.get(i);
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is what handleSendResult switches on, so callers
        // must return 2000, 2001 or 2002 as their result.
        handleSendResult(resultCode, data);
    }


    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown.
        unregisterSendReceiver();
        super.onDestroy();
    }

    /**
     * 更新帖子列表的实际高度 本方法获取帖子列表界面的高度
     *
     * @param h
     */
    protected void updateListHeight(int h) {
        if (listHeight < h) {
            // Measures rows from the header count through the header count plus the number of
            // posts.
            listHeight = ViewUtil.getListViewHeight(listView, listView.getHeaderViewsCount(), postList.size() + listView.getHeaderViewsCount());
            if (DebugLogcat.DEBUG)
                DebugLogcat.logDebug("BaseTopicPostAdapter", "totalListViewItemHeight  " + listHeight);
        }
    }

    public void updateEmptyView(int isempty) {
        listView.updateFirstEmptyView(isempty, 0);
    }
}
