/*
 * Shows an activity's discussion: a list header holding the notice and an empty-state text,
 * followed by posts fetched page by page from ApiConfig.getActivityNoticeAndPosts(). removePost
 * sends each request with activityId, a page size of 8 and the bigintTime cursor, and
 * HuodongNoticeHandler receives the reply. onPostsLoaded appends the posts, moves the cursor to
 * the last post and measures the header and list heights again. Post-update broadcasts restart
 * from the first page, and vote broadcasts patch one post in place. Settings pushed in by the host
 * (locked, apply-join, member and circle type) are kept in fields until bindData creates the
 * ActivityPostAdapter, and after that they are forwarded to it directly.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.huodong.response.HuodongNoticePostRespone;
import net.quameto.guluguluapp.module.topic.BaseTopicPostFragment;
import net.quameto.guluguluapp.module.topic.adapter.ActivityPostAdapter;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class HuodongDiscuessFragment extends BaseTopicPostFragment {

    FaceTextView descriptionTextView;
    TextView noticeTimeTextView;
    private View noticeHeaderView;
    private View contentView;
    /**
     * Page counter kept in step by restartPaging, which sets it back to 1, and advancePage, which
     * adds 1; a value of 1 makes removePost clear the cursor.
     */
    private int pageNo = 1;
    /**
     * Paging cursor: the bigintTime of the last post in postList, sent with each request; an empty
     * value asks for the first page.
     */
    private String bigintTime = "";
    private int memberType = 0;
    /**
     * Becomes true after the first onPostsLoaded; from then on removePost no longer shows the
     * loading dialog.
     */
    private boolean loaded = false;
    private boolean locked;
    private boolean applyJoinPrivateCircle;
    private TextView emptyTextView;
    private ResponeHandler<HuodongNoticePostRespone> responseHandler = new HuodongNoticeHandler(this);
    String activityId;
    /**
     * Lets pendingPosts be prepended only on the first first-page load, so they are not inserted
     * twice.
     */
    private boolean initialNoticeAdded = true;
    private int circleType;
    /**
     * Measured height of the header rows, set in onPostsLoaded and used by updateEmptyView(int) to
     * place the empty view.
     */
    private int headerHeight = 0;

    /**
     * Toggles the empty text inside the header: hidden and cleared while there are posts,
     * otherwise shown with the no-content string and a 75dp top padding.
     */
    final void updateEmptyView() {
        emptyTextView.setVisibility(postList.size() > 0 ? View.GONE : View.VISIBLE);
        if (postList.size() > 0) {
            emptyTextView.setText("");
            emptyTextView.setPadding(0, 0, 0, 0);
        } else {
            emptyTextView.setText(R.string.no_circle_content);
            emptyTextView.setPadding(0, ScreenUtils.dpToPx(75.0F), 0, 0);
        }
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String action = intent.getAction();
        // A post update resets paging and requests the first page again.
        if (CircleConstants.topicPostUpdateAction().equals(action)) {
            emptyTextView.setVisibility(View.GONE);
            pageNo = 1;
            bigintTime = "";
            removePost(activityId);
        } else if (CircleConstants.updateVoteViewAction().equals(intent.getAction())) {
            emptyTextView.setVisibility(View.GONE);
            // The adapter's getPosition() picks the post to patch, and it is bounds-checked
            // against postList before use.
            int position = ((BaseTopicPostAdapter) this.adapter).getPosition();
            if (position < postList.size()) {
                TopicPost post = postList.get(position);
                Vote vote = (Vote) intent.getSerializableExtra("vote");
                // The vote is replaced only on a post that already carries one (avote non-null); a
                // missing extra leaves the list untouched.
                if (vote != null && post.getContent() != null && post.getContent().avote != null) {
                    post.getContent().setVote(vote);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Requests a page of the activity's notice and posts, and the reply goes to responseHandler.
     */
    public void removePost(String activityId) {

        if (!loaded) {
            LoadingDialog.showLoading(getActivity());
        }
        markLoadingStart();
        ((BaseTopicPostAdapter) this.adapter).resetViewHeights();
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put(CircleConstants.pageSizeKey(), "8");

        // On page 1 the cursor is cleared, so the request starts from the first page.
        if (pageNo == 1) {
            bigintTime = "";
        }
        params.put("bigintTime", bigintTime);
        YoYoClient.startRequestHadId(ApiConfig.getActivityNoticeAndPosts(),
                params, responseHandler);
    }

    /**
     * Handles a loaded page; extra is cast to a String map, and an empty bigintTime in it marks a
     * first page while a filled one marks a later page.
     */
    @Override
    protected void onPostsLoaded(List<TopicPost> posts, Object extra) {
        LoadingDialog.hideLoading();
        loaded = true;
        stopLoading(3);
        noticeHeaderView.setVisibility(View.VISIBLE);
        // A null list only hides the footer; the empty view may still be placed below if postList
        // is empty.
        if (null != posts) {
            if (TextUtils.isEmpty(((HashMap<String, String>) extra).get(
                    "bigintTime"))) {
                removeSentPosts();
                // On a first page, sent posts are dropped and pendingPosts go to the front once,
                // guarded by initialNoticeAdded.
                if (pendingPosts != null && initialNoticeAdded) {
                    initialNoticeAdded = false;
                    this.postList.addAll(0, pendingPosts);
                }
            }
            // Each newly loaded post gets floor index -1 before it is appended.
            for (int i = 0; i < posts.size(); i++)
                posts.get(i).setFloorindex(-1);
            this.postList.addAll(posts);
            ((BaseTopicPostAdapter) this.adapter).resetViewHeights();

            hideFooterDividers();
            // The cursor moves to the last post in postList, so the next request continues after
            // it.
            if (postList.size() > 0) {
                bigintTime = this.postList.get(this.postList.size() - 1)
                        .getBigintTime();
            }
        } else {
            listView.hideFooterView();
        }
        if (postList.size() == 0) {
            updateEmptyView(0);
        }
        refreshList();

        // headerHeight is measured over the last header row; with only the notice header this
        // spans index 0 to count 1.
        int lastItemIndex = listView.getHeaderViewsCount() - 1;
        headerHeight = ViewUtil.getListViewHeight(listView, lastItemIndex,
                listView.getHeaderViewsCount());
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("BaseTopicPostAdapter", "headViewHeight : "
                    + headerHeight);
        }
        int screenHeight = ScreenUtils.getLongSide();
        // Example: a 1920px long side at density 3 gives 1920 - 270 = 1650px as the starting list
        // height.
        int initializeListHeight = screenHeight - ScreenUtils.dpToPx(90.0F);
        updateListHeight(initializeListHeight);

        notifyDataChanged();
        onPageLoaded(0);
    }

    /**
     * Forwards the value to the adapter as joined-activity state when the adapter exists; bindData
     * also reads the field.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (adapter != null) {
            ((ActivityPostAdapter) adapter).setJoinedActivity(locked);
        }

    }

    public void setApplyJoinPrivateCircle(boolean isApply) {
        this.applyJoinPrivateCircle = isApply;
        if (adapter != null) {
            ((ActivityPostAdapter) adapter)
                    .setDisabled(applyJoinPrivateCircle);
        }

    }

    /**
     * Builds the ActivityPostAdapter from the settings collected so far, and sets postType,
     * topicId and adapter so they are in place when the base bindData runs.
     */
    @Override
    protected void bindData() {
        postType = 2;
        topicId = activityId;

        adapter = new ActivityPostAdapter(getActivity(), postList, sourceId,
                activityId);
        ((ActivityPostAdapter) adapter)
                .setDisabled(applyJoinPrivateCircle);
        ((ActivityPostAdapter) adapter).setMemberType(memberType);
        ((ActivityPostAdapter) adapter).setTopicId(activityId);
        ((ActivityPostAdapter) adapter).setJoinedActivity(locked);
        ((ActivityPostAdapter) adapter).setCircleType(circleType);
        super.bindData();
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * Before bindData the value is stored for bindData to pass on; afterwards it goes straight to
     * the adapter and the list redraws, while the field keeps its earlier value.
     */
    public void setMemberType(int memberType) {
        if (adapter != null) {
            ((ActivityPostAdapter) adapter).setMemberType(memberType);
            adapter.notifyDataSetChanged();
        } else {
            this.memberType = memberType;
        }
    }

    /**
     * With no posts, the first empty view gets headerHeight plus 75dp and 0; otherwise it gets
     * headerHeight plus offset and 90dp.
     */
    @Override
    public void updateEmptyView(int offset) {
        if (postList.size() == 0) {
            listView.updateFirstEmptyView(headerHeight
                    + ScreenUtils.dpToPx(75.0F), 0);
        } else {
            listView.updateFirstEmptyView(headerHeight + offset,
                    ScreenUtils.dpToPx(90.0F));
        }

    }

    @Override
    protected void updateListHeight(int initializeListHeight) {

        int headerViewCount = listView.getHeaderViewsCount();
        // Rows from the first post up to the slot after the last post are measured; with 2 headers
        // and 8 posts that is index 2 to 10.
        int emptyViewIndex = headerViewCount + postList.size();
        listHeight = ViewUtil.getListViewHeight(listView, headerViewCount,
                emptyViewIndex, initializeListHeight);
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("BaseTopicPostAdapter", "totalListViewItemHeight  " + listHeight);
        }

    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        // The notice header carries the empty text view, so the empty state appears inside the
        // list header.
        noticeHeaderView = View.inflate(getActivity(),
                R.layout.item_huodong_discuss_notice_yoyo, null);
        contentView = noticeHeaderView.findViewById(R.id.content_view);
        descriptionTextView = (FaceTextView) noticeHeaderView
                .findViewById(R.id.activity_description_notice);
        noticeTimeTextView = (TextView) noticeHeaderView
                .findViewById(R.id.activity_notice_time);
        emptyTextView = (TextView) noticeHeaderView
                .findViewById(R.id.no_content_view);

        listView.addHeaderView(noticeHeaderView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
    }

    /**
     * Going back to page 1 also retries posts that failed to send.
     */
    @Override
    protected void restartPaging() {
        super.restartPaging();
        pageNo = 1;
        resendFailedPosts();
    }

    public void setCircleType(int type) {
        this.circleType = type;
        if (adapter != null) {
            ((ActivityPostAdapter) adapter).setCircleType(circleType);
        }
    }

    @Override
    protected void advancePage() {
        super.advancePage();
        pageNo = pageNo + 1;
        resendFailedPosts();
    }

    @Override
    protected void registerSendReceiver() {
        // These are the two actions handleBroadcast reacts to; they go into the shared sendFilter
        // before the base method is called.
        sendFilter.addAction(CircleConstants.topicPostUpdateAction());
        sendFilter.addAction(CircleConstants.updateVoteViewAction());
        super.registerSendReceiver();
    }

    @Override
    protected void onNoSendPosts() {
        super.onNoSendPosts();
    }

    @Override
    protected void reloadPosts() {
        // With an empty list the base reload runs; otherwise the current posts are redrawn and
        // measured again without a request.
        if (this.postList.size() == 0) {
            super.reloadPosts();
        } else {
            updateEmptyView();
            refreshList();
            onPageLoaded(0);
            int initializeListHeight = ScreenUtils.getLongSide()
                    - ScreenUtils.dpToPx(90.0F);
            updateListHeight(initializeListHeight);
        }
    }

    /**
     * Returns whether a page has loaded; it does not unregister anything.
     */
    public boolean unregisterSendReceiver() {
        return loaded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments supply circleId as sourceId, and activityId, which also becomes topicId;
        // missing int and boolean keys give 0 and false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceId = bundle.getString("circleId");
            activityId = bundle.getString("activityId");
            topicId = activityId;
            memberType = bundle.getInt("memberType");
            circleType = bundle.getInt("circleType");
            applyJoinPrivateCircle = bundle.getBoolean(
                    "isApplyJoinPrivateCircle", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_huodong_discuess_yoyo, container,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostListChanged() {
        // Only toggles visibility; the text and padding set by updateEmptyView() stay as they
        // were.
        emptyTextView.setVisibility(postList.size() > 0 ? View.GONE
                : View.VISIBLE);
    }

    @Override
    protected void onNoSendingPosts() {
        super.onNoSendingPosts();
        // After the base handling, the empty view is refreshed and the notice and posts are
        // requested again with the current cursor.
        updateEmptyView();
        removePost(activityId);
    }

    public boolean isApplyJoinPrivateCircle() {
        return applyJoinPrivateCircle;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The header's content area and the adapter's comment actions both get listeners that hold
        // this fragment.
        contentView.setOnClickListener(new HuodongNoticeClickListener(this));

        ((ActivityPostAdapter) adapter)
                .setCommentListener(new HuodongDiscussCallback(this));
    }

}
