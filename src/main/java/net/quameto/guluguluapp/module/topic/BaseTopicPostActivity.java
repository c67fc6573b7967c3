/*
 * Shows a list of posts for a topic (postType 1), an activity (postType 2) or a friend feed (any
 * other postType), and keeps local copies of posts that are still sending or have failed in the
 * shared postList. Results from the send screen arrive through onActivityResult or onNewIntent and
 * go to dispatchResult, which inserts or updates the local post and hands it to SendService.
 * handleBroadcast then settles each sent post by key on the same postType-suffixed actions that
 * registerSendReceiver registers. The layout helpers gather post, comment and score texts and pass
 * them to EmojiTextLayout before display. bindData must run before these broadcasts arrive because
 * it creates the filter and registers the receiver, which onDestroy unregisters.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.SendService;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.circle.BaseListViewActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.Score;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 功能： activityList为postType=2，topicList为postType=1
 * 其他postType表示好友动态
 */
public class BaseTopicPostActivity extends BaseListViewActivity {
    /**
     * When empty, fetchTopicDetail does nothing; otherwise it is written into every local post by
     * prepareLocalPost and passed to SendService.
     */
    protected String topicId = ""; // topic ID
    protected boolean refreshing = false;
    /**
     * Taken from the "floorIndex" extra of a 2001 result and defaults to 0 when that extra is
     * absent.
     */
    protected int floorIndex = 0; // 楼层
    /**
     * While true, handleSendFailure only hides the loading dialog and ignores the result.
     */
    protected boolean isLocked = false; // 是否锁住
    /**
     * Set after a successful send and after any 2000 result that carries a post.
     */
    protected boolean hasChanged = false; // 列表是否有变化
    /**
     * Holds server posts and local ones still sending or failed; every lookup, insert and status
     * change in this class works on this one list.
     */
    public List<TopicPost> postList = new ArrayList<TopicPost>();
    /**
     * Selects the send type in getSendPostType, suffixes the broadcast actions, and picks between
     * topic and other behaviour throughout.
     */
    protected int postType = 0;

    protected int pendingCount = 0;

    /**
     * Registered in registerSendReceiver and unregistered in onDestroy.
     */
    public UpdateReceiver sendReceiver = new BaseTopicPostUpdateReceiver(this);
    /**
     * Created in bindData right before registerSendReceiver adds actions to it, so registration
     * depends on that order.
     */
    protected IntentFilter receiverFilter;
    /**
     * Points at the floor post that updateFloorPost last matched.
     */
    protected TopicPost currentPost; // 发送post的信息

    protected static String cachedKey;
    protected String pendingText;
    protected List<TopicPost> pendingPosts;

    /**
     * Created on first use and emptied on later calls, so buildFailedPostIds reuses one buffer.
     */
    private StringBuilder idsBuilder;

    // 列表条目的总高度
    protected int listHeight = 0;

    /**
     * Collects each post's text in list order into the cleared texts list. It then lays them out
     * at size 18 in the short screen side minus 80dp, with no line limit.
     */
    void layoutPostTexts(List<String> texts, List<TopicPost> posts) {
        texts.clear();
        int cSize = posts.size();
        for (int i = 0; i < cSize; i++) {
            String content = posts.get(i).getTxt();
            texts.add(content);
        }
        // The width is in pixels; for example, a 1080 short side where 80dp is 240px gives 840.
        EmojiTextLayout.layoutLines(getContext(), texts, 18.0f,
                ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80.0f),
                Integer.MAX_VALUE);
    }

    /**
     * Flattens the comments of all posts, in post order, into one cleared list; posts with a null
     * or empty comment list add nothing.
     */
    void layoutAllComments(List<String> comments, List<TopicPost> posts) {
        comments.clear();
        int aSize = posts.size();
        for (int i = 0; i < aSize; i++) {
            List<TopicComment> cList = posts.get(i).getCommentList();
            if (cList != null && cList.size() > 0) {
                int cSize = cList.size();
                for (int j = 0; j < cSize; j++) {
                    TopicComment bean = cList.get(j);
                    // Sets the two highlight colours on each comment before its text is taken, so
                    // this happens on every layout pass.
                    bean.setLocationsAndColorInfo(getContext().getResources().getColor(R.color.orange),
                            getContext().getResources().getColor(R.color.cl_4c));
                    comments.add(bean.getComment());
                }

            }
        }
        // Comments use size 15, a width 5dp wider than post text, and spacing of 7.5dp horizontal
        // and 1.5dp vertical.
        EmojiTextLayout.layoutLinesWithSpacing(getContext(), comments,
                15.0f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75.0f),
                Integer.MAX_VALUE, ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f),
                ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f));
    }

    /**
     * 拼接评分昵称并计算分行
     */
    final void layoutScoreNames(List<String> comments, List<TopicPost> posts) {
        // Builds one string per post that has scores by joining the nicknames with "、", so "A",
        // "B" and "C" become "A、B、C".
        comments.clear();
        int aSize = posts.size();

        // Posts without scores add no entry, so indexes in comments do not line up with indexes in
        // posts.
        for (int i = 0; i < aSize; i++) {
            List<Score> cList = posts.get(i).getScoreList();
            if (cList != null && cList.size() > 0) {
                String score = cList.get(0).getNickname();
                int cSize = cList.size();
                for (int j = 1; j < cSize; j++) {
                    Score bean = cList.get(j);
                    score += "、" + bean.getNickname();

                }
                comments.add(score);

            }
        }
        // Topic lists cap the score line at 2 lines, and other types are unlimited.
        int maxLines = Integer.MAX_VALUE;
        if (postType == 1) {
            maxLines = 2;
        }
        EmojiTextLayout.layoutLinesWithSpacing(getContext(), comments,
                15.0f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80.0f),
                maxLines, ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f),
                ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f));
    }

    /**
     * 重发发送失败的消息
     */
    public void resendFailedPosts() {
        // Resends every post marked Fail or UplodFail in one request. With none, it falls back to
        // loadInitialData and makes no request.
        String ids = buildFailedPostIds();
        if (TextUtils.isEmpty(ids)) {
            loadInitialData();
            return;
        }
        // The ids string is comma-separated, and the send type comes from postType.
        ApiRequests.requestRequestCode(ids,
                getSendPostType(), new BaseTopicPostSendResponseHandler(this));
    }

    /**
     * 清理掉已发送的post
     */

    protected void removeSentPosts() {
        // The index advances only when nothing is removed, because remove shifts later posts down.
        // With statuses [Success, Success, Fail], both removals happen at index 0 and Fail is then
        // kept at index 0.
        int i = 0;
        while (i < postList.size()) {
            if (postList.get(i).getSendStatus() == YoYoEnum.SendStatus.Success
                    .getValue()) {
                postList.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * 判断是不是重发的,有的话，返回ids，多个id用逗号分隔
     */
    public String buildFailedPostIds() {
        // Joins the ids of posts marked Fail or UplodFail with commas. It returns "" for an empty
        // list or when no post has failed.
        int size = postList.size();
        if (size == 0) {
            return "";
        }
        if (idsBuilder == null) {
            idsBuilder = new StringBuilder();
        } else {
            idsBuilder.delete(0, idsBuilder.length());
        }
        for (int i = 0; i < size; i++) {
            if ((postList.get(i).sendStatus == YoYoEnum.SendStatus.Fail
                    .getValue())
                    || (postList.get(i).sendStatus == YoYoEnum.SendStatus.UplodFail
                    .getValue())) {
                // Each id is followed by a comma, and the final comma is trimmed below, so ids "a"
                // and "c" give "a,c".
                idsBuilder.append(postList.get(i).getId()).append(",");
            }
        }
        if (idsBuilder.length() > 0) {
            idsBuilder.delete(idsBuilder.length() - 1, idsBuilder.length());
        }
        String ids = idsBuilder.toString();
        return ids;
    }

    /**
     * Topic lists map to the topic send type, activity lists to the activity type, and every other
     * postType to the friend type.
     */
    public String getSendPostType() {
        return postType == 1 ? SSTM.getSendTopicPostType() :
                postType == 2 ? SSTM.getSendActivityPostType() : SSTM.getSendFriendPostType();
    }

    /**
     * Copies comments, counts, scores, support flag and content from the broadcast post onto the
     * existing list entry. The adapter therefore keeps the same object, and the comments are then
     * laid out again.
     */
    protected void updatePostFromIntent(Intent intent) {
        // 进行评论更新
        TopicPost updatedPost = (TopicPost) intent.getSerializableExtra("post");
        if (updatedPost != null) {
            ((BaseTopicPostAdapter) getAdapter()).resetViewHeights();
            // pos is 0 when the id is absent, so the guard below also checks that the post at pos
            // carries the incoming id.
            int pos = indexOfPostId(updatedPost.getId());
            if (pos < postList.size()
                    && TextUtils.equals(updatedPost.getId(), postList.get(pos).getId())) {
                TopicPost post = postList.get(pos);
                if (post != null) {
                    // 置空上一次的解析缓存
                    if (updatedPost.getCommentList() != null) {
                        // Clears each incoming comment's cached locationColorInfos before
                        // layoutPostComments calls setLocationsAndColorInfo on it.
                        for (int i = 0; i < updatedPost.getCommentList().size(); i++) {
                            TopicComment commentBean = updatedPost.getCommentList().get(i);
                            commentBean.locationColorInfos = null;
                        }
                    }
                    // 评论处理
                    post.setCommentList(updatedPost.getCommentList());
                    post.setCommentcount(updatedPost.getCommentcount());

                    // 更新评分的个数和人
                    post.setScoreList(updatedPost.getScoreList());
                    post.setEvaluatecount(updatedPost.getEvaluatecount());

                    // 赞
                    post.setIsSupport(updatedPost.getIsSupport());

                    post.setContent(updatedPost.getContent());
                    // 重新计算评论排版
                    List<String> heights = new LinkedList<String>();
                    layoutPostComments(heights, post);
                    getAdapter().notifyDataSetChanged();
                    // An "isFromMeFirst" extra of 2 also scrolls the list to the updated post.
                    if (intent.getIntExtra("isFromMeFirst", 0) == 2) {
                        listView.setSelection(pos);
                    }
                }
            }
        }
    }

    /**
     * 计算单个post评论的排版
     */
    protected void layoutPostComments(List<String> comments, TopicPost post) {
        // Applies the same colouring and layout as layoutAllComments, but only to this post's
        // comments.
        comments.clear();
        List<TopicComment> cList = post.getCommentList();
        if (cList != null && cList.size() > 0) {
            int cSize = cList.size();
            for (int j = 0; j < cSize; j++) {
                TopicComment bean = cList.get(j);
                bean.setLocationsAndColorInfo(getContext().getResources().getColor(R.color.orange),
                        getContext().getResources().getColor(R.color.cl_4c));
                comments.add(bean.getComment());
            }

        }
        EmojiTextLayout.layoutLinesWithSpacing(getContext(), comments,
                15.0f, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(75.0f),
                Integer.MAX_VALUE, ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f),
                ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(1.5f));

    }

    /**
     * 刷新最新的列表
     */
    protected void refreshList() {
        loadFirstPage();
    }

    /**
     * 获取详情
     */
    protected void fetchTopicDetail() {
        // Loading runs on a BaseTopicPostLoadThread only when topicId is set.
        if (!TextUtils.isEmpty(topicId)) {
            new BaseTopicPostLoadThread(this).start();
        }
    }

    /**
     * 删除当前post
     */
    private void removePostById(String postId) {
        // Removes the first post whose id matches by object reference. An absent id leaves the
        // list unchanged.
        TopicPost post = findPostById(postId);
        if (post != null) {
            postList.remove(post);
        }
    }


    /**
     * 删除第一个匹配postId的post
     */
    private void removeFirstMatchById(String argPostId) {
        // Returns after the first removal, so the loop never reads past the size it cached before
        // removing.
        if (TextUtils.isEmpty(argPostId) || postList == null
                || postList.size() == 0) {
            return;
        }
        int size = postList.size();
        for (int i = 0; i < size; i++) {
            if (argPostId.equals(postList.get(i).getId())) {
                postList.remove(i);
                return;
            }
        }
    }

    /**
     * 发送失败
     */
    protected synchronized void handleSendFailure(TopicModel res, String key, TopicPost sentPost) {
        // Hides the loading dialog first so it closes even when the result is ignored below.
        LoadingDialog.hideLoading();
        if (isLocked || res == null || TextUtils.isEmpty(key)) {
            return;
        }
        // 服务器上已经存在
        if (res.getCode() == SSTM.getExistCode()) {
            TopicPost bean = findPostById(key);
            if (bean != null) {
                bean.setContent(sentPost.getContent());
                bean.isResending = false;
            }
            if (postType == 1) {
                removeFirstMatchById(key);
                getAdapter().notifyDataSetChanged();
                onSendSuccess((String) null);
            } else {
                handleSendSuccess(res, key, sentPost);
            }
            loadPostAsync(key);
        } else {
            // Code 2 removes the first post with this key. findPostById then finds any later post
            // with the same key and marks it Fail.
            if (res.getCode() == 2) {
                removeFirstMatchById(key);
                getAdapter().notifyDataSetChanged();
            }
            TopicPost bean = findPostById(key);
            if (bean != null) {
                bean.setContent(sentPost.getContent());
                // Any other code marks the local post Fail, so buildFailedPostIds picks it up for
                // resending.
                bean.setIsSendFail(YoYoEnum.SendStatus.Fail.getValue());
                getAdapter().notifyDataSetChanged();
                // 还原重发状态
                bean.isResending = false;
            }
        }

    }

    /**
     * Starts a BaseTopicPostDeleteThread for the given key.
     */
    void loadPostAsync(String key) {
        new BaseTopicPostDeleteThread(this, key).start();
    }

    /**
     * The base version only resets the adapter's screen height to 0, and subclasses extend it.
     */
    protected void onPostsLoaded(List<TopicPost> modelList, Object obj) {
        ((BaseTopicPostAdapter) getAdapter()).setScreenHeight(0);
    }

    /**
     * 计算列表条目的总高度
     */
    protected void updateListHeight(int maxH) {
        // Measures again only while the cached height is below maxH, so later calls skip the
        // measurement once that height is reached.
        if (listHeight < maxH) {

            // 总高度
            listHeight = ViewUtil.getListViewHeight(listView, listView.getHeaderViewsCount(), listView.getHeaderViewsCount() + postList.size());
            if (DebugLogcat.DEBUG) {
                DebugLogcat.logDebug("BaseTopicPostAdapter", "totalListViewItemHeight  " + listHeight);
            }
        }
    }

    /**
     * 处理本地列表的内容展示
     */
    protected void onLocalPostAdded(TopicPost bean) {
    }

    /**
     * 插入新的消息到指定位置
     */
    protected void insertPostAt(TopicPost post, int pos) {
        // pos may equal the list size, which appends. A null post or an out-of-range pos is
        // ignored.
        if (post == null || pos < 0 || pos > postList.size()) {
            return;
        }
        prepareLocalPost(post, pos);
        if (postType == 1) {
            onLocalPostAdded(post);
        }
        // Drops any existing post with the same id before inserting, so the list does not hold two
        // entries for one post.
        removePostById(post.getId());
        postList.add(pos, post);
        adapter.notifyDataSetChanged();
        onPostAdded();
        onListChanged();
        // Topic lists select using listView.getBottom(), and other lists select row 0, where
        // getInsertIndex puts their posts.
        if (postType == 1) {
            getListView().setSelection(listView.getBottom());
        } else {
            getListView().setSelection(0);
        }
    }

    /**
     * 初始化本地post数据
     */
    protected void prepareLocalPost(TopicPost post, int pos) {
        // Writes topicId into both the post and its bean. It sets floor -1 and the Sending status,
        // so the row shows as pending until a broadcast settles it.
        post.setParentId(topicId);
        post.bean.setParentId(topicId);
        post.setTopicId(topicId);
        post.setFloorindex(-1);
        post.setIsSendFail(YoYoEnum.SendStatus.Sending.getValue());
    }

    protected void onPostAdded() {
    }

    protected void onListChanged() {
    }

    /**
     * 更新楼层post
     */
    protected void updateFloorPost(int postId, TopicPost post) {
        // The parameter is compared with each post's floor index, not its id, and only the first
        // match is updated. A null post skips even the notify.
        if (post != null) {
            int size = postList.size();
            for (int i = 0; i < size; i++) {
                TopicPost bean = postList.get(i);
                // 找到当前楼号
                if (bean.getFloorindex() == postId) {
                    TopicPost floorPost = postList.get(i);
                    if (floorPost != null) {
                        floorPost.sendStatus = YoYoEnum.SendStatus.Sending
                                .getValue();
                        // 绑定数据
                        floorPost.bean = post.bean;
                        // 更新内容
                        floorPost.setContent(post.getContent());
                        // 更新当前引用
                        currentPost = floorPost;
                        // 修改id
                        post.setId(floorPost.getId());
                    }
                    break;
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    protected void onSendCompleted() {

    }

    protected void onSendSuccess(String postId) {

    }

    /**
     * Subclasses override this to load their first data, and the base version only marks the list
     * as loading.
     */
    protected void loadInitialData() {
        markLoading();
    }

    /**
     * A null or empty result goes straight to onPostsLoaded on the calling thread; otherwise a
     * BaseTopicPostSortThread handles the posts.
     */
    public void fetchPostDetails(List<TopicPost> posts, Object requestObj) {
        if (posts == null || posts.size() == 0) {
            onPostsLoaded(posts, requestObj);
            return;
        }
        new BaseTopicPostSortThread(this, posts, requestObj).start();
    }

    /**
     * 更新空view
     */
    public void updateEmptyView(int notifyHeight) {
        // Passes the given height and a 50dp value to the list's first empty view.
        listView.updateFirstEmptyView(notifyHeight, ScreenUtils.dpToPx(50.0f));
    }

    protected int indexOfPostId(String argPostId) {
        if (TextUtils.isEmpty(argPostId) || postList == null) {
            // A missing id yields index 0, the same as a match on the first post, so callers
            // cannot tell "not found" from "first"; updatePostFromIntent therefore checks the id of
            // the post at that index.
            return 0;
        }
        for (int i = 0; i < postList.size(); i++) {
            if (argPostId.equals(postList.get(i).getId())) {
                return i;
            }
        }
        // An id that matches no post also returns 0.
        return 0;
    }

    /**
     * Returns the first post whose id equals the argument, or null. Posts with a null id never
     * match because equals is called on the argument.
     */
    protected TopicPost findPostById(String argPostId) {
        if (TextUtils.isEmpty(argPostId) || postList == null) {
            return null;
        }
        for (int i = 0; i < postList.size(); i++) {
            TopicPost bean = postList.get(i);
            if (argPostId.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    protected int getInsertIndex() {
        int size = postList.size();
        // postType 2 and above insert at the head, and topic and friend lists append. With 5
        // posts, that gives 0 for activities and 5 for topics.
        return postType > 1 ? 0 : size;
    }

    /**
     * Chooses where a post that has just been sent is placed.
     */
    protected int findInsertPosition() {
        int pos = 0;
        int size = postList.size();
        // Topic lists scan from the end for the last failed post and return its index, so the sent
        // post goes just before it. For [Success, Fail, Success] this gives 1, and with no failed
        // post it gives the list size.
        if (postType == 1) {
            pos = size - 1;
            while (pos >= 0) {
                if ((postList.get(pos).sendStatus == YoYoEnum.SendStatus.Fail
                        .getValue())
                        || (postList.get(pos).sendStatus == YoYoEnum.SendStatus.UplodFail
                        .getValue())) {
                    return pos;
                }
                pos--;
            }
            pos = size;
        } else {
            // Other lists return the first Success from the top, so the sent post stays below
            // pending ones. For [Sending, Fail, Success] this gives 2, and with no Success it
            // gives 0.
            pos = 0;
            while (pos < size) {
                if (postList.get(pos).sendStatus == YoYoEnum.SendStatus.Success
                        .getValue()) {
                    return pos;
                }
                pos++;
            }
            pos = 0;
        }
        return pos;
    }

    protected void onPostsReordered() {
        // 发送成功重排后的回调函数
    }

    /**
     * 处理评论更新和发送结果的广播
     */
    protected void handleBroadcast(Intent intent) {
        // Each action except the comment update carries the postType suffix, so a list reacts only
        // to sends of its own type.
        String action = intent.getAction();
        if (CircleConstants.topicCommentUpdateAction().equals(action)) {
            updatePostFromIntent(intent);
        } else if (("action_upload_fail" + postType).equals(action)) {
            String key = intent.getStringExtra("postId");
            TopicPost bean = (TopicPost) intent.getSerializableExtra("post");
            markUploadFailed(key, bean);
        } else if (("action_send_fail" + postType).equals(action)) {
            String key = intent.getStringExtra("postId");
            // The result model is rebuilt from extras, with "realId" as the server id and a code
            // that defaults to 0.
            TopicModel res = new TopicModel();
            res.postId = intent.getStringExtra("realId");
            res.setCode(intent.getIntExtra("code", 0));
            TopicPost bean = (TopicPost) intent.getSerializableExtra("post");
            handleSendFailure(res, key, bean);
        } else if (("action_send_success" + postType).equals(action)) {
            String key = intent.getStringExtra("postId");
            TopicModel res = new TopicModel();
            res.postId = intent.getStringExtra("realId");
            res.setCode(intent.getIntExtra("code", 0));
            // 移除本地已有的同id post
            removePostById(res.postId);
            TopicPost bean = (TopicPost) intent.getSerializableExtra("post");
            // 发送成功
            handleSendSuccess(res, key, bean);
        }
    }

    protected void onCustomIntent(Intent intent) {

    }

    /**
     * Marks the matching post UplodFail and ends its resend state, which makes it eligible for the
     * next resend.
     */
    protected synchronized void markUploadFailed(String key, TopicPost bean) {
        TopicPost sendingPost = findPostById(key);
        if (sendingPost != null) {
            sendingPost.setContent(bean.getContent());
            // 关闭重发状态
            sendingPost.isResending = false;
            // 标记为图片上传失败
            sendingPost.setIsSendFail(YoYoEnum.SendStatus.UplodFail.getValue());
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 发送成功的处理
     */
    protected synchronized void handleSendSuccess(TopicModel res, String key, TopicPost sentPost) {
        // Takes the sending post out of the list, updates it, and normally puts it back at
        // findInsertPosition with Success, a fresh time and the server id. Both callers shown pass
        // a non-null res, and res is read again at the end.
        TopicPost sendingPost = findPostById(key);
        if (sendingPost != null) {
            postList.remove(sendingPost);
            // 更换用来显示的文字
            sendingPost.setContent(sentPost.getContent());
            // 关闭重发状态
            sendingPost.isResending = false;
            // Code 2 removes a further post with the same key; sendingPost itself was already
            // removed and is not added back.
            if (res != null && res.getCode() == 2) {
                removeFirstMatchById(key);
            } else {
                sendingPost.setIsSendFail(YoYoEnum.SendStatus.Success.getValue());
                // 创建时间变了
                sendingPost.setCreatetime("1分钟前");
                sendingPost.setBigintTime(System.currentTimeMillis());
                // 替换成服务器返回的ID
                sendingPost.setId(res.postId);
                // findInsertPosition runs after sendingPost is removed, so the position reflects
                // only the remaining posts.
                postList.add(findInsertPosition(), sendingPost);
            }
        }
        // These notifications run even when no post matched the key.
        notifyDataChanged();
        onPostsReordered();
        onSendSuccess(res.postId);
        hasChanged = true;
    }

    /**
     * 处理发送页返回的结果
     */
    public void dispatchResult(int requestCode, Intent data) {
        // The code selects the branch: 2000 delivers a finished post, 2001 a post to send or
        // resend, and 2002 goes to the subclass.
        if (requestCode == 2000) {
            TopicPost post = (TopicPost) data.getSerializableExtra("post");
            if (post != null) {
                // Topic posts are appended with the hooks run. Vote posts reset paging, and other
                // posts without images go to the head. Other posts with images are not inserted
                // here, but hasChanged is still set.
                post.sendStatus = YoYoEnum.SendStatus.Success.getValue();
                // 本地数据更新
                if (postType == 1) {
                    onLocalPostAdded(post);
                    removePostById(post.getId());
                    postList.add(post);
                    getAdapter().notifyDataSetChanged();
                    onPostAdded();
                    onSendSuccess(post.getId());
                } else if (post.hasVote()) {
                    resetPage();
                } else if (!post.hasImages()) {
                    removePostById(post.getId());
                    postList.add(0, post);
                    getAdapter().notifyDataSetChanged();
                }
                // 列表状态改变
                hasChanged = true;
            }
        } else if (requestCode == 2001) {
            TopicPost post = (TopicPost) data
                    .getSerializableExtra("post");
            if (post != null) {
                ((BaseTopicPostAdapter) getAdapter()).resetViewHeights();
                floorIndex = data.getIntExtra("floorIndex", 0);
                // A post that is not a resend is inserted as a new pending row. A resend only sets
                // the existing row back to Sending, and both paths are then sent.
                boolean isMove = !post.bean.isReSend();
                if (isMove) {
                    insertPostAt(post, getInsertIndex());
                } else {
                    // 重发
                    TopicPost foundPost = findPostById(post.getId());
                    if (foundPost != null) {
                        foundPost
                                .setIsSendFail(YoYoEnum.SendStatus.Sending
                                        .getValue());
                        getAdapter().notifyDataSetChanged();
                    }

                }
                SendService.sendPost(getContext(), postType, topicId, post);
                onSendCompleted();
            }

        } else if (requestCode == 2002) {
            // 子类处理
            onCustomIntent(data);
        }
    }

    public void dispatchSendIntent(Intent intent) {
        // An intent without "code_send" is treated as a 2000 result.
        int requestCode = intent.getIntExtra("code_send", 2000);
        dispatchResult(requestCode, intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void bindData() {
        /**
         * 去掉分割线
         */
        listView.setDivider(null);
        // The divider is cleared before the base binding, and the filter is created before
        // registration needs it.
        super.bindData();
        // 注册广播处理
        receiverFilter = new IntentFilter();
        registerSendReceiver();
        ((BaseTopicPostAdapter) getAdapter())
                .setCommentListener(new EmptyListListener(this));
        ((BaseTopicPostAdapter) getAdapter())
                .setHeightListener(new BaseTopicPostMinHeightListener(this));
        ((BaseTopicPostAdapter) getAdapter())
                .setOperateListener(new BaseTopicPostListener(this));
    }

    protected void registerSendReceiver() {
        receiverFilter.addAction(CircleConstants.topicCommentUpdateAction());
        receiverFilter.addAction("action_upload_fail" + postType);
        receiverFilter.addAction("action_send_fail" + postType);
        receiverFilter.addAction("action_send_success" + postType);
        // RECEIVER_NOT_EXPORTED, available from Android 13, keeps other apps from delivering these
        // actions; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sendReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sendReceiver, receiverFilter);
        }
    }

    protected void onFirstLoad() {
    }

    private void unregisterSendReceiver() {
        unregisterReceiver(sendReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result code, not the request code, selects the branch in dispatchResult.
        dispatchResult(resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchSendIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that bindData registered before the base teardown runs.
        unregisterSendReceiver();
        super.onDestroy();
    }
}
