/*
 * Shows the signed-in user's friend-circle feed in a pull-to-zoom refresh list, topped by a cover
 * header with their nickname, avatar and zone background. onCreate sets the cache file and
 * registers the broadcast filter, and bindData builds the header, the empty-state header and the
 * adapter, then asks for the relevant-to-me count. loadInitialData starts the first page request.
 * Paging state is kept in nextPageIndex and lastBigintTime: requestFriendCircle reads it,
 * onPostsLoaded, nextPage and handleBroadcast write it. Pull-zoom callbacks move the
 * relevant-to-me badge by changing its top margin, measured from the base margin that findView
 * captures.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.telrara.pulltorefresh.widget.MyExtensileRefreshListView;
import com.telrara.pulltorefresh.widget.PullToZoomBase.OnPullZoomListener;
import com.telrara.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.Serializable;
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
import net.quameto.guluguluapp.common.send.activity.Send_DynamicShareActivity;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.been.RelevantToMeCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserShareListResponse;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.BaseTopicPostActivity;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.adapter.TopicFriendsPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.ShareDialog;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 
 * 朋友圈
 * 
 */
public class FriendCircleActivity extends BaseTopicPostActivity implements OnPullZoomListener
{

    /**
     * 设置背景的请求码
     */
    int zoneBackgroundRequestCode = 201;

    /**
     * 显示@我的组件
     */
    View relatedLayout;
    /**
     * Shows how many relevant-to-me items are waiting; its text and the avatar next to it are set
     * outside the code shown here.
     */
    TextView relatedCountView;
    View coverHeaderView;
    ImageView relatedAvatarView, zoneBackgroundView;
    /**
     * Root pull-to-zoom list; findView reads the XListView that is used everywhere else from it.
     */
    MyExtensileRefreshListView refreshListView;
    BottomDialog backgroundChooserDialog;

    /**
     * Cover header size, as the short screen side by 253dp; it is built in setupHeaderView.
     */
    private AbsListView.LayoutParams headerLayoutParams;

    /**
     * 上次滑动的大时间戳
     */
    long lastBigintTime;

    /**
     * Latest relevant-to-me count; null means none has arrived, and onClick then sends bigintTime
     * 0 and isNeedRequsetOnInit false.
     */
    RelevantToMeCount relevantCount;

    /**
     * 请求@我的数据
     */
    private Map<String, String> relevantRequestParams = new HashMap<String, String>();
    /**
     * 下一个页码
     */
    int nextPageIndex = 1;

    /**
     * 每页大小
     */
    private String friendCirclePageSize = "10";
    /**
     * Passed unchanged to RelatedOfMeActivity as the "searchType" extra.
     */
    private int searchType = 0;

    /**
     * 初始执行高度
     */
    int relatedBaseTopMargin = 0;
    int extraOffset;

    /**
     * Each callback object below is built once per activity with this instance and reused for
     * every request or upload it serves.
     */
    private ImageLoadingListener imageLoadingListener = new ZoneImageLoadingListener(this);
    private ResponeHandler<RelevantToMeCount> relevantHandler = new RelevantToMeResponseHandler(this);
    private ResponeHandler<UserShareListResponse> shareListHandler = new UserShareResponseHandler(this);
    private UploadCallback uploadListener = new FriendCircleUploadCallback(this);

    /**
     * Reused for every zone background update; removePostById clears it before each request.
     */
    private Map<String, String> zoneRequestParams = new HashMap<String, String>();
    private ResponeHandler<Response> zoneBackgroundHandler = new ZoneBackgroundResponseHandler(this);

    /**
     * Created on the first scheduleScrollUpdate call and reused after that, so pending posts can
     * be cancelled by identity.
     */
    private Runnable scrollUpdateRunnable;

    private BottomDialog loadingDialog;

    private RelativeLayout emptyContainer;

    private TextView emptyView;

    private void showEmptyView()
    {
        emptyView.setVisibility(View.VISIBLE);
        // Uses a 425dp first empty view here, while setupHeaderView uses 375dp before any data
        // arrives.
        updateEmptyView(ScreenUtils.dpToPx(425.0F));
    }

    private void hideEmptyView()
    {
        emptyView.setVisibility(View.GONE);
    }

    private void showBackgroundChooser()
    {
        // Created lazily and kept, so the listener is attached only once however often the cover
        // is tapped.
        if (backgroundChooserDialog == null) {
            backgroundChooserDialog = new BottomDialog(getContext());
            backgroundChooserDialog.setItems(new String[] { "更换空间封面" });
            backgroundChooserDialog.setOnItemClickListener(new CoverChangeItemClickListener(this));
        }
        backgroundChooserDialog.show();
    }

    private void scheduleScrollUpdate()
    {
        // Debounces: a call made while a run is pending removes it and reposts, so a burst of
        // calls gives one run 200 ms after the last call.
        if (scrollUpdateRunnable == null) {
            scrollUpdateRunnable = new ZoneRefreshRunnable(this);
        } else {
            titleBar.removeCallbacks(scrollUpdateRunnable);
        }
        titleBar.postDelayed(scrollUpdateRunnable, 200);
    }

    void requestFriendCircle()
    {
        // Puts the list in refreshing state before the request, so the spinner shows while the
        // response is pending.
        refreshListView.setOnRefreshing();
        Map<String, String> params = new HashMap<String, String>();
        params.put(CircleConstants.currentPageKey(), nextPageIndex + "");
        params.put(CircleConstants.pageSizeKey(), friendCirclePageSize);
        // With no timestamp yet (first load or after a reset), "[isNeedCache]" = "1" is sent
        // instead of bigintTime; onPostsLoaded treats a response without bigintTime as a full
        // refresh.
        if (lastBigintTime != 0) {
            params.put("bigintTime", lastBigintTime + "");
        } else {
            params.put("[isNeedCache]", "1");
        }
        String url = ApiConfig.getFriendSharingPost();
        YoYoClient.startRequestHadId(url, params, shareListHandler);
    }

    private void addEmptyHeader()
    {
        // Guarded so the empty-state header is added to the list only once, even if bindData runs
        // again.
        if (this.emptyContainer == null) {
            this.emptyContainer = new RelativeLayout(this);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            this.emptyContainer.setLayoutParams(params);
            this.emptyView = new TextView(this);
            this.emptyView.setTextAppearance(this, R.style.a36a);
            // 朋友圈默认无内容时样式改变
            this.emptyView.setPadding(0, ScreenUtils.dpToPx(50.0F), 0, 0);
            this.emptyView.setGravity(Gravity.CENTER);
            this.emptyView.setText(R.string.no_friendcircle_content);
            this.emptyContainer.addView(this.emptyView);
            this.listView.addHeaderView(this.emptyContainer);
            // The RelativeLayout params are read after addView because the container gives the
            // child its params; reading them before addView would not give RelativeLayout params.
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) this.emptyView.getLayoutParams();
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.emptyView.setLayoutParams(rlParams);
            // Starts hidden; refreshEmptyState, showEmptyView and onSendCompleted decide later
            // whether it shows.
            this.emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshEmptyState()
    {
        // Same decision as onSendCompleted, except that this one expects postList to be non-null.
        if (postList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            updateEmptyView(ScreenUtils.dpToPx(425.0F));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showLoadingDialog()
    {
        if (loadingDialog == null) {
            // Built once and reused for each press of the title bar's right button.
            loadingDialog = new ShareDialog(getContext(), true);
        }
        loadingDialog.show();
    }

    void sendDynamicShare(String key, Serializable image)
    {
        Send_DynamicShareActivity.startToMe(this, 3, key, image);
    }

    /**
     * Despite the name, this sends the chosen zone background URL to the user profile endpoint;
     * the answer goes to zoneBackgroundHandler.
     */
    void removePostById(String url)
    {
        zoneRequestParams.clear();
        zoneRequestParams.put("zoneBackgroundUrl", url);
        String requestUrl = ApiConfig.getUserProfile();
        YoYoClient.startRequestHadId(requestUrl, zoneRequestParams, zoneBackgroundHandler);
    }

    /**
     * Only the top margin changes; the other layout rules of the badge stay as inflated.
     */
    final void setRelatedTopMargin(int topMargin)
    {
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) relatedLayout.getLayoutParams();
        rlParams.topMargin = topMargin;
        relatedLayout.setLayoutParams(rlParams);
    }

    /**
     * Needs refreshListView from findView and a non-null current user; an empty background URL
     * falls back to the built-in room12 drawable.
     */
    private void setupHeaderView()
    {
        coverHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.friend_circle_header_view_yoyo, null);
        zoneBackgroundView = (ImageView) coverHeaderView.findViewById(R.id.friend_circle_header_view_bg);
        ImageView portraitView = (ImageView) coverHeaderView.findViewById(R.id.friend_circle_header_view_portrait);
        TextView nameView = (TextView) coverHeaderView.findViewById(R.id.friend_circle_header_view_name);
        UserItem currentUser = XmppUtils.getCurrentUser();
        nameView.setText(currentUser.getNickname());
        String zoneBackgroundUrl = currentUser.getZoneBackgroundUrl();
        if (TextUtils.isEmpty(zoneBackgroundUrl)) {
            zoneBackgroundView.setImageResource(R.drawable.room12);
        } else {
            MultimediaUtil.loadBigImage(zoneBackgroundUrl, zoneBackgroundView, R.color.cl_e5, imageLoadingListener);
        }
        MultimediaUtil.loadImage(currentUser.getPortraitUrl(), portraitView, R.drawable.quanziyonghu_xiao);
        // The inflated header is the list's loading header, and the background image is the view
        // that stretches while the list is pulled.
        refreshListView.setLoadingHeaderView(coverHeaderView);
        refreshListView.addExtensileView(zoneBackgroundView);
        headerLayoutParams = new AbsListView.LayoutParams(ScreenUtils.getShortSide(),
                ScreenUtils.dpToPx(253.0F));
        refreshListView.setHeaderLayoutParams(headerLayoutParams);
        portraitView.setOnClickListener(this);
        zoneBackgroundView.setOnClickListener(this);
        updateEmptyView(ScreenUtils.dpToPx(375.0F));
        // Posted to the header so the runnable runs after the header has been attached and laid
        // out.
        coverHeaderView.post(new FriendCircleLocationRunnable(this));
    }

    @Override
    protected void handleBroadcast(Intent intent)
    {
        super.handleBroadcast(intent);
        String action = intent.getAction();
        if (CircleConstants.topicPostUpdateAction().equals(action)) {
            // A post-update broadcast resets paging to page 1 with no timestamp, so the next
            // request counts as a fresh, cache-allowed load; the early return skips the other
            // actions.
            this.nextPageIndex = 1;
            this.lastBigintTime = 0;
            requestFriendCircle();
            return;
        }
        if (BroadcastActions.friendCircleHadNewMsgAction.equals(action)) {
            // The extra defaults to true, so a broadcast that lacks it still triggers a new
            // relevant-to-me count request.
            if (intent.getBooleanExtra(BroadcastActions.friendCircleHadNewMsgAction, true)) {
                unregisterSendReceiver();
            }
        } else if (BroadcastActions.getClearRelevantToMeMsgAction().equals(action)) {
            relatedLayout.setVisibility(View.INVISIBLE);
        } else if (CircleConstants.updateVoteViewAction().equals(intent.getAction())) {
            // The adapter's stored position can be past the end once the list has shrunk, so it is
            // checked before indexing postList.
            int position = ((BaseTopicPostAdapter) getAdapter()).getPosition();
            if (position < postList.size()) {
                TopicPost post = postList.get(position);
                Vote vote = (Vote) intent.getSerializableExtra("vote");
                // Replaces the vote only on posts that already carry one; a vote broadcast for a
                // post without a vote is ignored.
                if (vote != null && post.getContent() != null && post.getContent().avote != null) {
                    post.getContent().setVote(vote);
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPostsLoaded(List<TopicPost> posts, Object result)
    {
        // Ends the pull state and every loading indicator first, so the list is usable even if the
        // steps below fail.
        refreshListView.setRefreshComplete(3);
        stopAllLoading();
        // result must be a HashMap of the request's parameters; any other type throws
        // ClassCastException here.
        HashMap<String, String> extraParams = (HashMap<String, String>) result;
        String bigintItme = extraParams.get("bigintTime");

        // Only refresh responses clear sent posts before the new page is appended; load-more
        // responses are added after the existing items.
        if (bigintItme == null)// 表示不为下拉加载更多，为刷新数据
        {
            removeSentPosts();
            onLoadMore();
        }

        // Example: a page of 10 posts is appended, and the bigintTime of the 10th post becomes the
        // timestamp for the next request.
        if (posts != null && posts.size() != 0) {
            postList.addAll(posts);
        }
        if (posts != null && posts.size() != 0) {
            // 当前加载页的最大的大时间戳,bigintTime：下次加载的请求大时间戳就设为该值
            lastBigintTime = posts.get(posts.size() - 1).getBigintTimeLong();
        }

        // A null posts list is skipped here, as in the lines above.
        if (posts != null) {
            // Every post of this page gets floor index -1 before the adapter sees it.
            for (int i = 0; i < posts.size(); i++) {
                posts.get(i).setFloorindex(-1);
            }
        }

        // List height is recomputed for the long screen side minus 50dp, and cached row heights
        // are dropped because rows may have changed.
        updateListHeight(ScreenUtils.getLongSide() - ScreenUtils.dpToPx(50.0F));
        ((BaseTopicPostAdapter) getAdapter()).resetViewHeights();

        ((TopicFriendsPostAdapter) getAdapter()).updatePosts(postList);
        onSendCompleted();
        if (TextUtils.isEmpty(bigintItme)) {
            // An empty or absent bigintTime means a refresh, so the list jumps back to its first
            // row.
            getListView().setSelection(0);
        }
        onPageChanged(0);
        // The next page index comes from the page that was requested, not from a local counter: a
        // response for page 2 sets nextPageIndex to 3.
        nextPageIndex = Integer.valueOf(extraParams.get(CircleConstants.currentPageKey())) + 1;
        // If the response has no current page parameter, Integer.valueOf throws
        // NumberFormatException before the base handler runs.
        super.onPostsLoaded(posts, result);
    }

    @Override
    protected void bindData()
    {
        // Post type 3 and the current user name as topic id select the friend-circle feed for the
        // base class and adapter.
        postType = 3;
        topicId = XmppUtils.getCurrentUserName();
        // The cover header is added before the empty header, so the empty header comes after it in
        // the list.
        setupHeaderView();
        addEmptyHeader();
        onHeaderAdded();
        setAdapter(new TopicFriendsPostAdapter(getContext(), postList, XmppUtils.getCurrentUserName()));
        super.bindData();
        titleBar.setTitle(getString(R.string.family_dynamic));
        titleBar.setRightImage(R.drawable.titlebar_take_photo_selector_xml);
        ((TopicFriendsPostAdapter) getAdapter()).updatePosts(postList);
        // Despite its name, this asks for the relevant-to-me count; it does not unregister
        // anything.
        unregisterSendReceiver();
        refreshListView.setOnRefreshing(Mode.PULL_FROM_START);
        fetchTopicDetail();
    }

    @Override
    public void onPageChanged(int index)
    {
        super.onPageChanged(index);
        // Each page change re-checks whether the empty message should show.
        refreshEmptyState();
    }

    @Override
    protected void findView()
    {
        super.findView();
        refreshListView = (MyExtensileRefreshListView) findViewById(R.id.friend_circle_refreshlistview);
        // The XListView comes from the refresh wrapper, so every listView call acts on the inner
        // list.
        listView = (XListView) refreshListView.getRootView();

        // 朋友圈为了不出现分割线
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);

        relatedLayout = findViewById(R.id.friend_circle_header_related_layout);
        relatedLayout.setVisibility(View.INVISIBLE);
        relatedLayout.setOnClickListener(this);
        relatedAvatarView = (ImageView) findViewById(R.id.friend_circle_header_related_avatar);
        relatedCountView = (TextView) findViewById(R.id.friend_circle_header_related_count);
        // 设置原始margin
        relatedBaseTopMargin = ((RelativeLayout.LayoutParams) relatedLayout.getLayoutParams()).topMargin;
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * 更新底部状态listView
     * 
     * @param height
     */
    @Override
    public void updateEmptyView(int height)
    {
        // The second argument is always 0 in this class.
        listView.updateFirstEmptyView(height, 0);
    }

    @Override
    protected void updateListHeight(int longSide)
    {
        // Measures from the last header through the last post, using the height given in longSide,
        // then adds a fixed 325dp.
        listHeight = ViewUtil.getListViewHeight(listView, listView.getHeaderViewsCount() - 1,
                listView.getHeaderViewsCount() + postList.size(), longSide) + ScreenUtils.dpToPx(325.0F);

        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("BaseTopicPostAdapter", "totalListViewItemHeight " + " "
                    + listHeight);
        }
    }

    @Override
    protected void resetPage()
    {
        // Reset does not reload at once; it schedules the debounced runnable instead.
        scheduleScrollUpdate();
    }

    @Override
    protected void nextPage()
    {
        // With an empty list the old timestamp stays as it was.
        if (postList.size() > 0) {
            // 当前加载页的最大的大时间戳,bigintTime：下次加载的请求大时间戳就设为该值
            lastBigintTime = postList.get(postList.size() - 1).getBigintTimeLong();
        }
        resendFailedPosts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 200 the image path comes from MultimediaUtil.getUri(), not from data,
        // so a null Intent still works here.
        if (requestCode == 200 && resultCode != 0) {
            Uri uri = MultimediaUtil.getUri();
            if (uri != null && uri.getPath() != null) {
                sendDynamicShare(CircleConstants.selectedImageKey(), uri.getPath());
            }
            return;
        }

        // A "url" extra means a preset background was picked, and an empty string means the
        // default drawable; without "url", "path" holds a local image that is shown at once and
        // uploaded.
        if (requestCode == zoneBackgroundRequestCode && data != null) {
            String bgId = data.getStringExtra("url");
            if (bgId != null) {
                if (TextUtils.isEmpty(bgId)) {
                    zoneBackgroundView.setImageResource(R.drawable.room12);
                } else {
                    MultimediaUtil.loadBigImage(bgId, zoneBackgroundView, 0, imageLoadingListener);
                }
                removePostById(bgId);
                return;
            }
            String path = data.getStringExtra("path");
            MultimediaUtil.loadBigImage(path, zoneBackgroundView, 0, imageLoadingListener);
            LoadingDialog.showLoading(getContext());
            FileUploader.uploadThumbnail(path, uploadListener);
            return;
        }

        // Other request codes carry their result in data, so a null Intent ends here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
        case 10001:// 发送图片
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra(CircleConstants
                    .selectedImagesKey());
            // An empty or absent image list sends nothing.
            if (list == null || list.size() == 0) {
                return;
            }
            sendDynamicShare(CircleConstants.selectedImagesKey(), list);
            break;
        case 10002:// 发送视频
            NetworkVideoItemModel video = (NetworkVideoItemModel) data.getSerializableExtra(CircleConstants
                    .selectedVideoKey());
            if (video == null) {
                return;
            }
            sendDynamicShare(CircleConstants.selectedVideoKey(), video);
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
        case 16: // 标题栏右侧按钮 (Titlebar gives it id 16)
            showLoadingDialog();
            break;
        // The badge hides as soon as it is tapped; the timestamp sent is 0 when no count has
        // arrived.
        case R.id.friend_circle_header_related_layout: {
            relatedLayout.setVisibility(View.INVISIBLE);
            // 处理跳转"@"我的页面
            Intent intent = new Intent(getContext(), RelatedOfMeActivity.class);
            intent.putExtra("isNeedRequsetOnInit", relevantCount != null);
            intent.putExtra("searchType", searchType);
            intent.putExtra("bigintTime", relevantCount == null ? 0L
                    : relevantCount.getBigintTime());
            intent.putExtra("isZone", false);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_anim_turn_left_1, R.anim.activity_no_anim);
            break;
        }
        case R.id.friend_circle_header_view_bg:
            showBackgroundChooser();
            break;
        case R.id.friend_circle_header_view_portrait:
            PersonalZoneActivity.startWithUserItem(getContext(), XmppUtils.getCurrentUser());
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the cache path is already in place while the base class's
        // creation steps run.
        cachedKey = StorageUtils.getPostCacheDir() + File.separator + "friendpost.cache";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle_yoyo);
        registerSendReceiver();
        // A separate receiver for "upload_topic_post" is registered after the main filter has been
        // set up.
        registerReceiver(sendReceiver, new IntentFilter("upload_topic_post"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPullZoomEnd()
    {
        // Releasing a pull-zoom starts the same refresh as a normal pull-down.
        onPullDownToRefresh();
    }

    @Override
    public void onPullZooming(int newScrollValue)
    {

        refreshListView.setOnRefreshing(Mode.PULL_FROM_START);
        listView.setShowTextView(true);
        // Example: base margin 40 and scroll value -60 give a top margin of 100, so the badge
        // moves down with the stretched cover.
        int offset = Math.abs(newScrollValue) + relatedBaseTopMargin;
        setRelatedTopMargin(offset);
    }

    @Override
    public void onScaling(float scale)
    {
        // Example: scale 1.5 with base margin 40 gives 60; the result is truncated to an int.
        int offset = (int) (scale * relatedBaseTopMargin);
        setRelatedTopMargin(offset);
    }

    @Override
    protected void onSendCompleted()
    {
        // Treats a null list like an empty one, so this is safe before any data has arrived.
        if (postList == null || postList.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        titleBar.setRightButtonClickListener(this);
        // Long-pressing the title bar's right button has its own handler, apart from the tap that
        // opens the dialog.
        titleBar.getRightBtn().setOnLongClickListener(new ZoneLongClickListener(this));
        refreshListView.setOnPullZoomListener(this);
        listView.setXListViewListener(this);
        // Universal Image Loader pauses loading while the list scrolls or flings, because both
        // flags are true, and passes scroll events on to ZoneScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(
                YoYoApplication.getInstance().imageLoader, true, true, new ZoneScrollListener(this)));
    }

    @Override
    protected void loadInitialData()
    {
        super.loadInitialData();
        // The first page is requested after the base class's own initial load.
        requestFriendCircle();
    }

    public void unregisterSendReceiver()
    {
        String url = ApiConfig.countRelevantToMe();
        YoYoClient.startRequestHadId(url, relevantRequestParams, relevantHandler);
    }

    @Override
    protected void registerSendReceiver()
    {
        // The actions are added before the base call, so the filter already holds them when the
        // base method runs.
        receiverFilter.addAction(CircleConstants.topicPostUpdateAction());
        receiverFilter.addAction(BroadcastActions.friendCircleHadNewMsgAction);
        receiverFilter.addAction(BroadcastActions.getClearRelevantToMeMsgAction());
        receiverFilter.addAction(CircleConstants.updateVoteViewAction());
        super.registerSendReceiver();
    }

    @Override
    protected void refreshList()
    {
        // Only an empty list uses the base refresh; otherwise the empty state and list height are
        // recomputed with no new request.
        if (postList.size() == 0) {
            super.refreshList();
        } else {
            onSendCompleted();
            updateListHeight(ScreenUtils.getLongSide() - ScreenUtils.dpToPx(50.0F));
        }
    }
}
