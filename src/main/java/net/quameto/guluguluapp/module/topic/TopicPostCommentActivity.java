/*
 * Shows one post with its comment list, its supporter avatars and a reply bar, and handles
 * commenting, replying and supporting. Opening the page calls requestComments, and
 * TopicPostDetailHandler takes the post detail; comment pages go through loadComments,
 * TopicCommentListHandler, loadCommentsAsync, onCommentsLoaded and onCommentsPageLoaded, which
 * update commentList in place. A new comment passes length checks in submitComment, then a
 * sensitive-word request in submitCommentContent, and sendComment then posts it with the page's
 * request code. Most helper classes get this activity in their constructor and call back into its
 * package-private methods and fields. onDestroy broadcasts the changed post, vote and circle state
 * back to other screens.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.common.send.ui.CompleteBottomView;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.BaseListViewActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleDialogs;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.adapter.TopicCommentAdapter;
import net.quameto.guluguluapp.module.topic.bean.Score;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicCommentResponse;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.LinearLayoutThatDetectsSoftKeyboard;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.module.topic.ui.TopicPostBottomView;
import net.quameto.guluguluapp.module.topic.ui.TopicPostContentView;
import net.quameto.guluguluapp.module.topic.ui.TopicPostHeadView;
import net.quameto.guluguluapp.ui.ActivityBottomView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 帖子评论页
 */
public class TopicPostCommentActivity extends BaseListViewActivity {
    
    /**
     * The limit is checked against ContentTextUtils.getDisplayLength, but the toast shows half of
     * it. Text measuring 161 is rejected, and the message names 80.
     */
    private final int maxCommentLength = 80 * 2;
    // 相关数据
    protected TopicPost topicPost = new TopicPost();
    /**
     * Supporters of the post. getIntentData may take the list from the passed post and clear it,
     * and it is non-null after that. toggleSupport adds or removes the current user,
     * syncMemberHeadViews shows at most six of them, and onDestroy copies its size into the
     * evaluate count.
     */
    List<Score> scoreList = new ArrayList<Score>();
    /**
     * Passed to the adapter in bindData. Paging changes it in place (clear, addAll at the front or
     * the end) instead of replacing it.
     */
    protected List<TopicComment> commentList = new ArrayList<TopicComment>();
    // 相关界面、组件
    protected View headView;
    protected TopicPostHeadView topicPostHeadView;
    protected TopicPostContentView topicPostContentView;
    protected TopicPostBottomView topicPostBottomView;
    /**
     * The reply bar. bindData hides it, and updateBottomView or the message handler shows it
     * again.
     */
    protected CompleteBottomView completeBottomView;
    // 变量
    protected int adapterType;
    // 父容器
    private LinearLayoutThatDetectsSoftKeyboard rootView;
    // 数据，组件
    protected String topicId = "", circleId;
    private String topicTitle;
    protected String circleName;
    /**
     * Passed to the adapter and to the join dialog, and it picks the private or public event codes
     * in setEventCodeByType.
     */
    protected int circleType = YoYoEnum.CircleType.PRIVATE.value;
    protected boolean isTopicCreator = false;
    protected String postId;
    protected String postCommentId;
    /**
     * When this is 1, onDestroy sends none of its broadcasts.
     */
    protected int isFromMe = 0;
    /**
     * getIntentData overwrites this default with NoMember when the intent has no value, and it
     * forces Member for adapterType 32.
     */
    int memberType = YoYoEnum.CircleMemberType.Member.value;
    /**
     * 0 is the normal mode, with the reply bar, the share button and the post click listeners. Any
     * other value hides the bar and the title button.
     */
    int pageType = 0;
    // 帖子是否被修改
    boolean postEdited = false;
    private int clickType = 0;
    /**
     * The same handler goes to the adapter (setHandler) and to the CircleOperator in
     * requestSupportOperation, so both report on one queue.
     */
    protected final TopicPostCommentHandler bottomHandler =
            new TopicPostCommentHandler(this);
    /**
     * Created lazily in onCommentItemClicked the first time a reply target is picked.
     * submitComment stores the reply user name on it.
     */
    SSTM_SaveSetBean saveSetBean;
    /**
     * Read from the intent. It goes to SupportMemberActivity and picks between the two friend
     * event codes.
     */
    String sendType;
    /**
     * Defaults to true. When false, it blocks submitting, opening the input and the title share
     * button, and it keeps the transparent overlay over the reply bar.
     */
    boolean isJoinedHuodong = true;
    private RelativeLayout memberJoinedView;
    private View memberLineView;
    private LinearLayout memberHeadContainer;
    /**
     * Pool of avatar views taken out of memberHeadContainer so that syncMemberHeadViews can reuse
     * them instead of inflating new ones.
     */
    private List<View> removedMemberViews;
    /**
     * A fresh UUID is set in bindData. It is sent with every comment in sendComment and used as
     * the key in requestCommentList.
     */
    String requestCode;
    /**
     * Guards against double submits. Once it is true, submitComment stops after its input checks.
     */
    boolean isSubmitting = false;

    /**
     * Opens a post from outside the activity. It shows the loading dialog and asks processForward
     * about the object, and CommentAuthorityHandler gets the ids to act on the result. The type
     * parameter comes from adapterType: 12 gives "1", 22 gives "2", and any other value (for
     * example 32) gives "16".
     */
    public static void loadPostDetail(Context context, String postId,
            String commentId, int adapterType, int isFromMe) {
        LoadingDialog.showLoading(context);

        HashMap<String, String> params = new HashMap<String, String>();
        if (adapterType == 12) {
            params.put("type", "1");// 如果是话题，就是1
        } else if (adapterType == 22) {
            params.put("type", "2");// 如果是活动，就是2
        } else {
            params.put("type", "16");// 如果是分享，就是16
        }
        params.put("objectId", postId);
        YoYoClient.startRequestHadId(ApiConfig.processForward(), params,
                new CommentAuthorityHandler(context, postId, commentId,
                        adapterType, isFromMe));

    }

    int extraCount = 0;
    boolean extraFlag = false;

    /**
     * Dispatches on msg.what and then passes every message, handled or not, on to the adapter's
     * own static handler. Only what 12 with arg2 1, and what 33 with arg2 0, change the post
     * state; 100 focuses the input and 1000 selects selectedPosition.
     */
    public static void handleMessage(TopicPostCommentActivity me, Message msg) {
        switch (msg.what) {
            case 12:
                if (msg.arg2 == 1) {
                    // This flag makes onDestroy send circleChangedAction, so other screens hear
                    // about the new membership.
                    CircleConstants.isLoading = true;
                    me.topicPost.setIsMember(1);
                    me.memberType = YoYoEnum.CircleMemberType.Member.value;
                    ((TopicCommentAdapter) me.getAdapter())
                            .setMemberType(me.memberType);
                    me.completeBottomView.setVisibility(View.VISIBLE);
                    me.refreshFooterHeight();
                    ActivityBottomView.exitCircle(me.getContext(), me.circleId);
                    me.setBottomVisibility(View.GONE);
                    me.updateTitleBarButtons();
                }
                break;
            case 33:
                if (msg.arg2 == 0) {
                    // Calls toggleSupport again and then adds one to the evaluate count.
                    // toggleSupport also sets hasCommentChanged, which the next line clears.
                    me.toggleSupport();
                    me.hasCommentChanged = false;
                    me.topicPost
                            .setEvaluatecount(me.topicPost.getEvaluatecount() + 1);
                }
                break;
            case 100:
                ViewUtil.focusView(me.completeBottomView.getEditText());

                break;
            case 1000:
                me.getListView().setSelection(me.selectedPosition);
                break;
            default:
                break;
        }
        // Runs for every what value, including the default case, so the adapter sees all messages.
        TopicCommentAdapter.handleMessage((TopicCommentAdapter) me.getAdapter(), msg);
    }

    /**
     * The extra keys must match getIntentData exactly, including the capital P in "PostCommentId".
     */
    public static void start(Context context, String postId,
            String postCommentId, int adapterType, int isFromMe) {
        Intent intent = new Intent(context, TopicPostCommentActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("PostCommentId", postCommentId);
        intent.putExtra("adapterType", adapterType);
        intent.putExtra("isFromMe", isFromMe);
        context.startActivity(intent);
    }
    
    /**
     * Same extras as start, plus the given Intent flags.
     */
    public static void startWithFlags(Context context, String postId,
            String postCommentId, int adapterType, int isFromMe, int flags) {
        Intent intent = new Intent(context, TopicPostCommentActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("PostCommentId", postCommentId);
        intent.putExtra("adapterType", adapterType);
        intent.putExtra("isFromMe", isFromMe);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Builds the adapter from the fields getIntentData filled and sets it before super.bindData. A
     * new request code is made for every bind. The footer's minimum height is 50 dp in normal mode
     * and 20 dp otherwise. The reply bar stays hidden until updateBottomView runs after the post
     * loads.
     */
    @Override
    protected void bindData() {
        requestCode = UUID.randomUUID().toString();
        setAdapter(new TopicCommentAdapter(getContext(), commentList,
                circleType, memberType, adapterType, topicId, topicTitle,
                circleId, postId));
        ((TopicCommentAdapter) getAdapter()).setShowMode(pageType);

        super.bindData();
        listView.setFooterEmptyViewVisibility(true);
        getListView().setSelector(android.R.color.transparent);
        if (pageType == 0) {
            listView.setMinFooterHeight(ScreenUtils.dpToPx(50));
        } else {
            listView.setMinFooterHeight(ScreenUtils.dpToPx(20));
        }
        
        setTitleBarTitle("评论");
        setRightImageVisible(View.GONE);
        getListView().setDivider(null);
        if (isFromMe == 1) {
            pageSize = "10000";
        }
        // The voice button is shown only when the current user is a circle talent.
        completeBottomView.showVoiceImageView(XmppUtils.getCurrentUser()
                .isCircleTalent());

        getListView().setPadding(0, 0, 0, 0);
        ((TopicCommentAdapter) getAdapter())
                .setDeleteListener(new TopicPostCommentDeleteCallback(this));

        addLayoutListener();
        ((TopicCommentAdapter) getAdapter()).setHandler(bottomHandler);
        completeBottomView.setVisibility(View.GONE);

        setEventCodeByType();

    }

    /**
     * Returning false stops the base list from showing its empty view; the footer empty view is
     * turned on in bindData instead.
     */
    @Override
    public boolean shouldShowEmpty() {
        return false;
    }

    /**
     * Does something only while the face panel or the soft keyboard is open. It hides both and
     * then schedules CommentRefreshTask; java.util.Timer runs that task on its own background
     * thread after 500 ms.
     */
    @Override
    public void onRefreshStart() {
        completeBottomView.setClickLeftButton(false);
        if (completeBottomView.getIsFaceViewShowing()
                || completeBottomView.getSoftkeyboardShowing()) {
            hideEditorDelayed();
            hideKeyboard();
            new Timer().schedule(new CommentRefreshTask(this), 500);
        }
    }

    /**
     * Changes only the footer's height. It does nothing until onHeaderAdded has created the
     * footer.
     */
    @Override
    public void onPageChanged(int height) {
        if (footerView != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
            params.height = height;
            footerView.setLayoutParams(params);
        }
    }

    /**
     * initHeadView adds the header before onHeaderAdded adds the footer, and footerView is used
     * only after onHeaderAdded has made sure it exists.
     */
    @Override
    protected void findView() {
        super.findView();
        rootView =
                (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.root_view);
        completeBottomView =
                (CompleteBottomView) findViewById(R.id.send_bottom_view);

        initHeadView();
        onHeaderAdded();
        footerView.setBackgroundResource(R.drawable.bg_topic_footer_white_xml);
        getListView().setFooterDividersEnabled(true);
        completeBottomView.initData(5, 30, getString(R.string.toast_voice_min_limit));

    }

    // 滚动类型
	int scrollTarget = 0;
	/**
	 * One runnable instance is reused for every delayed scroll.
	 */
	private Runnable scrollRunnable = new TopicPostCommentContentHeightUpdater(this);
	private String replyTo = "";
	String replyNickname = "", replyUsername = "";
	private int touchY;
	/**
	 * Screen measurements shared by the scroll helpers. scrollOffset is rewritten by
	 * scrollToComment and smoothScrollToFooter.
	 */
	int scrollOffset, titleBarHeight, headHeight, footerHeight;

    /**
     * Posts a ScrollToTargetTask for the position on the list's message queue 500 ms later.
     */
    protected void delayScrollToPosition(int position) {
        getListView().postDelayed(new ScrollToTargetTask(this, position), 500);
    }

    /**
     * Reads every page parameter. If the intent has no topicPost, the field becomes null, and the
     * comment and score lists start as new empty lists. If the intent has a post, its lists are
     * reused but cleared, so both start empty and are refilled from the network.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        memberType =
                intent.getIntExtra("memberType",
                        YoYoEnum.CircleMemberType.NoMember.value);
        adapterType =
                intent.getIntExtra("adapterType",
                        12);

        postId = intent.getStringExtra("postId");
        topicId = intent.getStringExtra("topicId");
        postCommentId = intent.getStringExtra("PostCommentId");

        circleType =
                intent.getIntExtra(CircleConstants.circleTypeKey,
                        YoYoEnum.CircleType.PRIVATE.value);
        isTopicCreator = intent.getBooleanExtra("is_topicpost_creator", false);

        topicTitle = intent.getStringExtra("topic_title");
        circleId = intent.getStringExtra("circleId");
        circleName = intent.getStringExtra("circleName");
        topicPost = (TopicPost) intent.getSerializableExtra("topicPost");
        isJoinedHuodong = intent.getBooleanExtra("isJoinedHuodong", true);
        pageType = intent.getIntExtra("pageType", 0);

        if (topicPost != null) {
            commentList = topicPost.getCommentList();
            scoreList = topicPost.getScoreList();
            if (commentList != null) {
                commentList.clear();
            }
            if (scoreList != null) {
                scoreList.clear();
            }

        }

        if (commentList == null) {
            commentList = new ArrayList<TopicComment>();
        }
        if (scoreList == null) {
            scoreList = new ArrayList<Score>();
        }
        // Type 32 uses "0" and "1" for the paging direction, and the other types use "false" and
        // "true". onCommentsLoaded and onCommentsPageLoaded accept both forms.
        if (adapterType == 32) {
            isForwardPage = "0";
            memberType = YoYoEnum.CircleMemberType.Member.value;
        } else {
            isForwardPage = "false";
        }
        // The first load asks for up to 10000 comments at once. loadNextPage lowers this to 10.
        pageSize = "10000";

        isFromMe = intent.getIntExtra("isFromMe", 0);
        clickType = intent.getIntExtra("clickType", 1);
        sendType = intent.getStringExtra("sendType");
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * On the first call, this creates a clickable footer at a_40 height and then collapses it to 0
     * with onPageChanged(0); updateFooterViewHeight sizes it later. On later calls, it only adds
     * the existing footer again.
     */
    @Override
    public void onHeaderAdded() {
        if (footerView == null) {
            AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            (int) getDimension(R.dimen.a_40));
            footerView = new View(this);
            footerView.setClickable(true);
            footerView.setLayoutParams(params);
            footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
            getListView().setFooterDividersEnabled(false);
            getListView().addFooterView(footerView);
            onPageChanged(0);
        } else {
            getListView().addFooterView(footerView);
        }

    }

    // 发表评论
    final void submitComment() {
        // The checks run in this order: the activity must be joined, the text must not be empty,
        // and the display length must be 160 or less. Only then is the isSubmitting guard tested.
        if (!isJoinedHuodong) {
            ToastUtil.showToast(R.string.follow_huodong_first);
            return;
        }

        if (TextUtils.isEmpty(completeBottomView.getEditTextValue())) {
            ToastUtil.showToast(String.format(
                    getString(R.string.at_least_n_words_format), 1));
            return;
        }

        if (ContentTextUtils.getDisplayLength(completeBottomView
                .getEditTextValue()) > maxCommentLength) {
            ToastUtil.showToast(ContentTextUtils
                    .getFormattedString(R.string.post_not_more_n_word_format,
                            maxCommentLength / 2));
            return;
        }

        if (!isSubmitting) {
            isSubmitting = true;
            LoadingDialog.showLoading(this);
            LoadingDialog.getInstance().setOnDismissListener(
                    new ActivityDismissListener(this));

            // TextUtils.isEmpty also treats the null that clearEditState leaves as empty. A reply
            // to "Ann" with text "hi" is sent as "回复[Ann]: hi", and the at-target is set to her
            // user name.
            if (TextUtils.isEmpty(replyUsername)) {
                commentContent = completeBottomView.getEditTextValue();
            } else {
                commentContent =
                        "回复[" + replyNickname + "]: "
                                + completeBottomView.getEditTextValue();
                saveSetBean.setAt(replyUsername);

            }
            // The text first goes through the sensitive-word check; the comment is not posted
            // directly from here.
            submitCommentContent(commentContent);
        }
    }

    /**
     * Asks the server about this page's request code for the current comment type;
     * RequestCodeHandler takes the answer. loadFirstPage and loadNextPage both call it.
     */
    private void requestCommentList() {
        ApiRequests.requestRequestCode(requestCode, getSendCommentType(),
                new RequestCodeHandler(this));
    }

    /**
     * Type 12 maps to the topic comment type, 22 to the activity type, and every other value to
     * the friend type, matching the other type checks in this class.
     */
    private String getSendCommentType() {
        return adapterType == 12 ? SSTM
                .getSendTopicCommentType() : (adapterType == 22 ? SSTM
                .getSendActivityCommentType() : SSTM
                .getSendFriendCommentType());
    }

    /**
     * Sets scroll target 1, and the shared scroll runnable runs 100 ms later.
     */
    private void showEditorDelayed() {
        delayScrollTo(1);
    }

    /**
     * Sets scroll target 0, through the same delayed runnable as showEditorDelayed.
     */
    final void hideEditorDelayed() {
        delayScrollTo(0);
    }

    final void openEditPost() {
        Intent intent = new Intent(getContext(), ModifiedPostActivity.class);
        intent.putExtra("postId", topicPost.getId());
        startActivity(intent);
    }

    final void openSupportMembers() {
        SupportMemberActivity.startActivity(this, postId, adapterType, sendType);
    }

    /**
     * First closes any open panel through onRefreshStart. The reply target is cleared only when
     * the box is empty, still has a hint and the left button was not pressed, so a reply with
     * typed text keeps its target.
     */
    final void clearEditState() {
        onRefreshStart();
        if (TextUtils.isEmpty(completeBottomView.getEditTextValue())
                && !TextUtils.isEmpty(completeBottomView.getEditText()
                        .getHint()) && !completeBottomView.isClickLeftButton()) {
            completeBottomView.getEditText().setHint("");
            replyNickname = null;
            replyUsername = null;
            commentContent = null;
        }
    }

    /**
     * A reply bar taller than 72 dp is handled as an open face panel: back closes that panel, and
     * only a later back leaves the page.
     */
    @Override
    public void onBackPressed() {
        completeBottomView.setSoftKeyboardShowing(false);
        if (completeBottomView.getHeight() > ScreenUtils.dpToPx(72)) {
            completeBottomView.toggleFaceIcons();
            completeBottomView.showFaceView(View.GONE);
            completeBottomView.setIsFaceViewShowing(false);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The int requestCode parameter hides the String field of the same name. Result 2000 with a
     * "post" extra replaces only the content and rebinds the header. Result 8 with a circleId
     * updates membership and the reply bar. Request 200 with "isclose" set to "close" finishes the
     * page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2000) {
            TopicPost post = (TopicPost) data.getSerializableExtra("post");
            if (post != null) {
                postEdited = true;
                topicPost.setContent2(post.getContent());
                bindPost(topicPost);
                refreshFooterHeight();
            }
        } else if (resultCode == 8 && data.getStringExtra("circleId") != null) {
            if (data.getBooleanExtra("isMember", false)) {
                setBottomVisibility(View.GONE);
                memberType = YoYoEnum.CircleMemberType.Member.value;
            } else {
                setBottomVisibility(View.VISIBLE);
                isApplyJoinCircle = data.getBooleanExtra("isApplyJoinCircle", isApplyJoinCircle);
            }
        }
        if (requestCode == 200 && data != null && data.getStringExtra("isclose") != null
                && data.getStringExtra("isclose").equals("close")) {
            finish();
        }
    }

    /**
     * For the view whose id is 16, starts sharing with adapterType minus one as the share type, so
     * 12 gives 11.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == 16) {
            ActivityLauncher.startShare(this, adapterType - 1, topicTitle,
                    circleId, topicId, postId, true, topicPost.getContent());
        }
    }

    /**
     * Shows the loading dialog and asks for the post detail together with its comments, as a
     * normal load and not a pull-down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_post_comment_yoyo);
        titleBar.initView();
        LoadingDialog.showLoading(this);
        requestComments(true, false);
    }

    /**
     * Runs only when the page was not opened with isFromMe 1. If the post, the adapter data or the
     * support state changed, it broadcasts the post with the current comments copied in, and the
     * comment count is lowered to the list size when it is larger. For example, a count of 12 with
     * 5 loaded comments is sent as 5. The evaluate count is replaced by the supporter count.
     */
    @Override
    protected void onDestroy() {
        ViewUtil.hideSoftInput(completeBottomView.getEditText());
        PlayVoiceView2.stopPlayer();
        if (isFromMe != 1) {
            if (postEdited || ((TopicCommentAdapter) getAdapter()).isDataChanged()
                    || hasCommentChanged) {
                Intent intent = new Intent();
                intent.putExtra("isTopicMember", isTopicMember);
                intent.putExtra("isFromMeFirst", isFromMe);
                intent.setAction(CircleConstants.topicCommentUpdateAction());
                Bundle bundle = new Bundle();
                if (commentList.size() > 0) {
                    if (topicPost.getCommentList() == null) {
                        topicPost.setCommentList(new ArrayList<TopicComment>());
                    }
                    topicPost.getCommentList().clear();
                    topicPost.getCommentList().addAll(commentList);
                }
                if (topicPost.getCommentcount() > 0 && topicPost.getCommentList() != null
                        && topicPost.getCommentList().size() > 0) {
                    if (topicPost.getCommentcount() > topicPost.getCommentList()
                            .size()) {
                        topicPost
                                .setCommentcount(topicPost.getCommentList().size());
                    }
                }
                

                topicPost.setEvaluatecount(scoreList.size());
                bundle.putSerializable("post", topicPost);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
            // A vote made on this page is broadcast separately, as the post content's vote object.
            if (topicPostContentView != null && topicPostContentView.isVoted()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("vote", topicPost.getContent().avote);
                intent.putExtras(bundle);
                intent.setAction(CircleConstants.updateVoteViewAction());
                sendBroadcast(intent);
            }
            // Clears the flag set by the membership message, so the circle change is broadcast
            // only once.
            if (CircleConstants.isLoading) {
                CircleConstants.isLoading = false;
                BroadcastUtil.sendBroadcast(this,
                        CircleConstants.circleChangedAction());
            }
        }
        super.onDestroy();
    }

    /**
     * Stops voice playback and resets an empty reply when the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PlayVoiceView2.stopPlayer();
        clearEditState();
    }

    /**
     * Drops focus and hides the keyboard before the base class handles the back button.
     */
    @Override
    protected void onBackClicked() {
        ViewUtil.unfocusView(completeBottomView.getEditText());
        ViewUtil.hideSoftInput(completeBottomView.getEditText());
        super.onBackClicked();
    }

    /**
     * The circle-manage callback is set only in normal mode. The root layout's keyboard listener
     * and the adapter's height listener are set in every mode.
     */
    @Override
    protected void setListener() {
        super.setListener();
        titleBar.setRightButtonClickListener(this);
        completeBottomView.setSendClickListener(new CommentClickListener(this));
        completeBottomView.getVoiceRecorderView().setOnTouchListener(
                new CommentTouchListener(this));
        completeBottomView.setOnRecordComplete(new VoiceRecordListener(this));
        if (pageType == 0) {
            getAdapter().setOnCircleManageClickInterface(new CommentCircleManageListener(
                    this));
        }
        rootView.setListener(new CommentInputStateListener(this));
        ((TopicCommentAdapter) getAdapter())
                .setHeightListener(new CommentLayoutListener(this));
    }

    /**
     * The list's bottom margin is changed only in page type 0; other modes just hide the bar.
     */
    public void hideBottomView() {
        completeBottomView.setVisibility(View.GONE);
        if (pageType == 0) {
            ((RelativeLayout.LayoutParams) listView.getLayoutParams()).bottomMargin =
                    (int) getDimension(R.dimen.a_20);
        }
    }

    /**
     * The header is inflated without a parent and added before the footer. The left bottom button
     * always opens the comment action, while support, input and the supporter row respond to
     * clicks only in Normal mode.
     */
    protected void initHeadView() {
        headView =
                LayoutInflater
                        .from(this)
                        .inflate(
                                R.layout.item_topicpost_comment_headview_yoyo,
                                null);
        topicPostHeadView = (TopicPostHeadView) headView.findViewById(R.id.head_view);
        topicPostContentView = (TopicPostContentView) headView
                .findViewById(R.id.content_view);
        topicPostBottomView = (TopicPostBottomView) headView
                .findViewById(R.id.bottom_view);
        memberJoinedView =
                (RelativeLayout) headView.findViewById(R.id.memberjoined_view);
        memberHeadContainer =
                (LinearLayout) headView
                        .findViewById(R.id.memberjoined_linearlayout2);
        memberLineView = headView.findViewById(R.id.line_view);
        getListView().addHeaderView(headView);
        topicPostBottomView.setLeftOnClickListener(new TopicPostCommentClickListener(
                        this));

        if (pageType == YoYoEnum.PageShowModel.Normal.getValue()) {
            topicPostBottomView.setRight1OnClickListener(new TopicPostCommentSupportClickListener(this));
            topicPostBottomView.setRight2OnClickListener(new TopicPostCommentInputClickListener(this));
            memberJoinedView.setOnClickListener(new TopicPostCommentActionClickListener(this));
        }
    }

    /**
     * The share button appears only in normal mode, for a member who has joined, on a post with no
     * video, recs or promotion. For type 32 it also requires that the current user wrote the post.
     * Every other case hides it.
     */
    final void updateTitleBarButtons() {
        if (pageType == 0) {
            if (YoYoEnum.CircleMemberType.isNoMember(memberType)
                    || (!isJoinedHuodong)) {
                setRightImageVisible(View.GONE);
            } else {
                if (topicPost != null
                        && (topicPost.hasVideo() || topicPost.hasRecs() || topicPost
                                .hasPromotion())) {
                    setRightImageVisible(View.GONE);
                } else {
                    if (adapterType == 32) {
                        if (topicPost != null
                                && XmppUtils.getCurrentUserName().equals(
                                        topicPost.getUsername())) {
                            setRightImage(R.drawable.titlebar_share_btn_xml);
                            setRightImageVisible(View.VISIBLE);
                        } else {
                            setRightImageVisible(View.GONE);
                        }

                    } else {
                        setRightImage(R.drawable.titlebar_share_btn_xml);
                        setRightImageVisible(View.VISIBLE);
                    }
                }
            }
        } else {
            setRightImageVisible(View.GONE);
        }
    }

    /**
     * Shows the support icon and then the supporter row. syncMemberHeadViews first cuts the child
     * count to at most min(6, supporters), so scoreList.get(i) stays in range.
     */
    private void updateSupportAndMembers() {
        topicPostBottomView.setLoveIcon(topicPostBottomView.getLoveTextView(),
                topicPost.getIsSupport());

        if (scoreList != null && scoreList.size() > 0) {
            memberJoinedView.setVisibility(View.VISIBLE);
            syncMemberHeadViews();
            for (int i = 0; i < memberHeadContainer.getChildCount(); i++) {
                MultimediaUtil.loadImage(scoreList.get(i).getPortraitUrl(),
                        (RoundedImageView) memberHeadContainer.getChildAt(i),
                        R.drawable.quanziyonghu_xiao);
            }
        } else {
            memberJoinedView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the child count equal min(scoreList size, 6). Extra children are moved into the pool,
     * and missing ones come from the pool first and are created only when the pool runs short.
     * With 2 children, 9 supporters and 1 pooled view, 4 are missing: 1 comes back from the pool
     * and 3 new views are made.
     */
    private void syncMemberHeadViews() {
        if (removedMemberViews == null) {
            removedMemberViews = new ArrayList<View>();
        }

        int childCount = memberHeadContainer.getChildCount();
        int finalCount = scoreList.size() <= 6 ? scoreList.size() : 6;
        int removed = removedMemberViews.size();

        if (childCount > finalCount) {
            for (int i = 0; i < childCount - finalCount; i++) {
                // Each pass takes the current last child, so the trailing views go to the pool.
                removedMemberViews.add(memberHeadContainer
                        .getChildAt(memberHeadContainer.getChildCount() - 1));
                memberHeadContainer.removeViewAt(memberHeadContainer
                        .getChildCount() - 1);
            }
        } else {
            int delta = finalCount - childCount;
            if (removed < delta) {
                for (int i = 0; i < removed; i++) {
                    // Re-added views are taken out of removedMemberViews, so the list only holds
                    // detached views.
                    memberHeadContainer.addView((ImageView) removedMemberViews.remove(0));
                }
                for (int i = 0; i < delta - removed; i++) {
                    RoundedImageView headImageView =
                            (RoundedImageView) ViewUtil.createRoundedImageView(this,
                                    (int) getDimension(R.dimen.a_66),
                                    R.dimen.a_10);
                    memberHeadContainer.addView(headImageView);
                }
            } else {
                // The pool holds at least as many views as are missing, so no new view is needed.
                for (int i = 0; i < delta; i++) {
                    memberHeadContainer.addView((ImageView) removedMemberViews.remove(0));
                }
            }
        }
    }

    /**
     * The arrow shows when there is any supporter, any loaded comment, or a non-zero comment or
     * evaluate count on the post.
     */
    final void updateArrowVisibility() {
        if ((scoreList != null && scoreList.size() > 0)
                || commentList.size() > 0 || topicPost.getCommentcount() > 0
                || topicPost.getEvaluatecount() > 0) {
            topicPostBottomView.setArrowImageViewVisibility(View.VISIBLE);
        } else {
            topicPostBottomView.setArrowImageViewVisibility(View.GONE);
        }
    }

    /**
     * Relies on getIntentData leaving scoreList non-null.
     */
    final void updateMemberLineVisibility() {
        if (scoreList.size() > 0) {
            memberLineView.setVisibility(View.VISIBLE);
        } else {
            memberLineView.setVisibility(View.GONE);
        }
    }

    /**
     * isFirstLoad blocks repeated taps: it is cleared on entry and reset by prepareSupport.
     * On the non-member path prepareSupport is never called, so isFirstLoad is set again there
     * at once.
     */
    final void onSupportClicked() {
        if (isFirstLoad) {
            isFirstLoad = false;

            // Type 32 skips the membership check and toggles at once.
            if (adapterType == 32) {
                toggleSupport();
                requestSupportOperation();
            } else {
                if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
                    isFirstLoad = true;
                    if (topicPost != null) {
                        if (topicPost.getIsSupport() == 1) {
                            openCircleManage(
                                    12,
                                    ContentTextUtils
                                            .getStringById(R.string.not_gulu_member_to));
                        } else {
                            openCircleManage(
                                    12,
                                    ContentTextUtils
                                            .getStringById(R.string.not_gulu_member_to));
                        }
                    }
                } else {
                    toggleSupport();
                    requestSupportOperation();
                }
            }
            // This runs on every path through the guard, including the non-member dialog path.
            getAdapter().notifyDataSetChanged();
            refreshFooterHeight();
        }
    }

    /**
     * Runs after toggleSupport, so the flag already holds the new state: a post just unsupported
     * sends "0", and one just supported sends "1". Nothing is sent when topicPost is null.
     */
    private void requestSupportOperation() {
        final CircleOperator baseOperateUtils = getOpeateUtils();
        baseOperateUtils.initialize(getContext(), bottomHandler);
        baseOperateUtils.setMemberInfo(circleType, circleId);
        if (topicPost != null) {
            if (topicPost.getIsSupport() == 0) {
                baseOperateUtils
                        .requestPostOperate(getSupportOperateUrl(), "0",
                                postId, 0);
            } else {
                baseOperateUtils
                        .requestPostOperate(getSupportOperateUrl(), "1",
                                postId, 0);
            }
        }
    }

    /**
     * Any adapterType other than 12, 22 or 32 keeps the topic score URL.
     */
    private String getSupportOperateUrl() {
        String url = ApiConfig.scoreTopicPost();
        if (adapterType == 12) {
            url = ApiConfig.scoreTopicPost();
        } else if (adapterType == 22) {
            url = ApiConfig.scoreActivityPost();
        } else if (adapterType == 32) {
            url = ApiConfig.scoreSharingPost();
        }
        return url;
    }

    /**
     * Updates the support state locally before any server reply. It flips the flag, moves the
     * current user's entry to the front of the supporters or removes it, and adds or subtracts one
     * from the evaluate count. The header and footer are then redrawn.
     */
    private void toggleSupport() {
        prepareSupport();
        if (scoreList != null && topicPost != null) {
            if (topicPost.getIsSupport() == 1) {
                topicPost.setIsSupport(0);
                scoreList.remove(currentUserScore);
                topicPost.setEvaluatecount(topicPost.getEvaluatecount() - 1);
            } else {
                topicPost.setIsSupport(1);
                scoreList.add(0, currentUserScore);
                topicPost.setEvaluatecount(topicPost.getEvaluatecount() + 1);
            }
            updatePostState(topicPost);

            updateMemberLineVisibility();
            refreshFooterHeight();
        }
    }

    /**
     * Marks the page as changed and re-arms the tap guard. It reuses the user's existing supporter
     * entry, or builds a new one from the current user's portrait and nickname.
     */
    private void prepareSupport() {
        hasCommentChanged = true;
        isFirstLoad = true;
        currentUserScore = findCurrentUserScore();
        if (currentUserScore == null) {
            currentUserScore =
                    new Score(XmppUtils.getCurrentUser().getPortraitUrl());
            currentUserScore.setNickname(XmppUtils.getCurrentUser()
                    .getNickname());
        }
    }

    /**
     * Returns the first entry that matches the current user by user name or by nickname, and null
     * when the list is null or nothing matches.
     */
    private Score findCurrentUserScore() {
        if (scoreList != null) {
            for (int i = 0; i < scoreList.size(); i++) {
                if (XmppUtils.getCurrentUserName().equals(
                        scoreList.get(i).getUsername())
                        || XmppUtils.getCurrentUser().getNickname()
                                .equals(scoreList.get(i).getNickname())) {
                    return scoreList.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Subtracted from the footer height; nothing in this class changes it from 0.
     */
    int headerMarginToFooter = 0;

    /**
     * Makes the footer large enough for the header plus footer to fill the screen's long side,
     * minus the status bar and 100 dp in normal mode. For example, with a long side of 1920, a
     * status bar of 60, a header of 900 and 100 dp of 300, the footer is 660. A result of zero or
     * less becomes 0 and uses the app background color.
     */
    final void updateFooterViewHeight() {
        headHeight = headView.getHeight();

        int bottom = 0;
        if (pageType == 0) {
            bottom = ScreenUtils.dpToPx(100);

        } else {
            bottom = ScreenUtils.dpToPx(0);

        }
        footerHeight =
                ScreenUtils.getLongSide()
                        - ScreenUtils.getStatusBarHeight(this) - headHeight
                        - headerMarginToFooter - bottom;
        if (footerHeight <= 0) {
            footerHeight = ScreenUtils.dpToPx(0);
            footerView.setBackgroundResource(R.color.appbg);
        } else {
            footerView.setBackgroundResource(R.color.cl_e6);
        }
        onPageChanged(footerHeight);

        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("TopicPostCommentActivity", "updateFooterViewHeight2 : " + footerHeight);
        }
    }

    // 找到真实的需要定位的评论索引
    private int findCommentPosition() {
        int position = 0;
        for (int i = 0, size = commentList.size(); i < size; i++) {
            position = i;
            if (commentList.get(i).getId().equals(postCommentId)) {
                break;
            }
        }
        return position;
    }

    /**
     * Set in onCommentsPageLoaded and applied by the handler's what 1000.
     */
    int selectedPosition = 0;

    /**
     * Runs the footer refresh task on the title bar's queue after one second.
     */
    final void postRefreshDelayed() {
        getTitlebar().postDelayed(refreshFooterRunnable, 1000);
    }

    private Runnable refreshFooterRunnable = new TopicPostCommentRefreshTask(
            this);

    /**
     * The zero-delay post runs the height update on a later turn of the main looper instead of
     * inline, when the header may already have a measured height.
     */
    final void refreshFooterHeight() {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("TopicPostCommentActivity", "updateFooterViewHeight : " + footerHeight
                    + "   " + ScreenUtils.getLongSide());
        }
        headView.postDelayed(updateFooterRunnable, 0);
    }

    private Runnable updateFooterRunnable =
            new TopicPostCommentListHeightUpdater(this);

    private void addLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new TopicPostCommentLayoutListener(this));
    }

    /**
     * Returns the screen y of the reply bar's top edge.
     */
    final int getEditTextY() {
        int[] location = new int[2];
        completeBottomView.getLocationOnScreen(location);
        return location[1];
    }

    // 点击回复后 目标页的position
    int clickedPosition = 0;
    boolean isSending = false;

    /**
     * Stores the tapped row's screen y and works out how far the list must move for the row to sit
     * 15 dp below the bar line. For example, with a tap at 1500, a long side of 1920, a title bar
     * of 150 and 100 dp of 300, the offset is 1500 - 1470 + 45 = 75. The scroll runs 200 ms later.
     */
    private void scrollToComment(View clickedView, int position) {
        int[] clickLocation = new int[] { 0, 0 };
        clickedView.getLocationOnScreen(clickLocation);
        touchY = clickLocation[1];
        clickedPosition = position;

        scrollOffset =
                touchY - (ScreenUtils.getLongSide() - titleBarHeight - ScreenUtils
                        .dpToPx(100))
                        + ScreenUtils.dpToPx(15);
        titleBar.postDelayed(scrollToViewRunnable, 200);
    }

    private Runnable scrollToViewRunnable = new TopicPostCommentScrollRunnable(
            this);

    /**
     * Closes the adapter operator's popup, if one is open.
     */
    final void dismissPopup() {
        if (getAdapter().getOpeateUtils().getPopup() != null) {
            getAdapter().getOpeateUtils().getPopup().dismiss();
        }
    }

    /**
     * A non-member gets the join dialog. A member who taps their own comment gets an empty hint
     * and no reply target. Tapping someone else's comment sets the reply target and hint and opens
     * the keyboard. Positions at or past the comment count are ignored, so header or footer taps
     * do nothing here.
     */
    void onCommentItemClicked(View clickedView, int position) {
        if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
            openCircleManage(
                    12,
                    getString(R.string.not_gulu_member_to));
        } else {
            if (position < commentList.size()) {
                showEditorDelayed();
                scrollToComment(clickedView, position);

                completeBottomView.setVisibility(View.VISIBLE);
                completeBottomView.handleFaceViewClicked(true);

                TopicComment comment = commentList.get(position);

                if (comment.getUsername().equals(XmppUtils.getCurrentUserName())) {
                    replyUsername = "";
                    completeBottomView.setEditTextHint("");

                } else {
                    replyNickname = comment.getNickname();
                    replyUsername = comment.getUsername();
                    completeBottomView.setEditTextHint("回复  " + replyNickname
                            + ": ");
                    completeBottomView.handleVoice();
                    completeBottomView.focusEditText();
                    completeBottomView.showKeyboard(0);
                }
                // Builds the reply text in advance; submitComment builds it again from the current
                // text when sending.
                if (TextUtils.isEmpty(replyUsername)) {
                    commentContent = completeBottomView.getEditTextValue();
                } else {
                    commentContent =
                            "回复[" + replyNickname + "]: "
                                    + completeBottomView.getEditTextValue();
                    if (saveSetBean == null) {
                        saveSetBean = new SSTM_SaveSetBean();
                    }
                    saveSetBean.setAt(replyUsername);
                }
            }
        }
    }

    /**
     * Starts a CommentTextLayoutThread with the page and its request parameters instead of
     * handling them on the calling thread.
     */
    void loadCommentsAsync(List<TopicComment> nativeItemList,
            Object paramsObject) {
        new CommentTextLayoutThread(this, nativeItemList, paramsObject).start();
    }

    /**
     * paramsObject is the map built in loadComments, so the paging values come from the request
     * and not from the current fields. The local bigintTime hides the field: a value of -1 marks
     * the first page, which clears the list. For example, a forward page of 10 is appended, a
     * backward page is inserted at the front, and both raise commentPageIndex by one.
     */
    void onCommentsLoaded(List<TopicComment> responseItemList,
            Object paramsObject) {

        onLoadComplete(3);
        HashMap<String, String> params = (HashMap<String, String>) paramsObject;

        String isAfterSendComment = params.get("isAfterSendComment");
        // A comment was just sent, so the post's count goes up by one before the list is
        // refreshed.
        if ("true".equals(isAfterSendComment)) {

            // 更新评论数
            topicPost.setCommentcount(topicPost.getCommentcount() + 1);

            topicPostBottomView.setArrowImageVisibility(true);

        }

        long bigintTime = Long.valueOf(params.get("bigintTime")); // 分页时间戳
        String isForwardPage = params.get("isForwardPage");

        // An empty page still refreshes the footer and the scroll state. After a backward request,
        // the field cursor is reset to -1, so the next load starts over.
        if (responseItemList == null || responseItemList.size() == 0) {

            // 当是首次刷新时，我们需要更新一些东西
            if (bigintTime == -1) {
                // 更新列表高度
                ((TopicCommentAdapter) getAdapter()).setTotalHeight(0);

                commentList.clear();
                // 更新列表每一个item的显示
                notifyDataChanged();

                if (responseItemList != null && responseItemList.size() > 0) {
                    topicPostBottomView.setArrowImageVisibility(true);
                }
            }

            refreshFooterHeight();
            onCommentsPageLoaded(params);

            if ("0".equals(isForwardPage)
                    || "false".equals(isForwardPage)) {
                this.bigintTime = -1;
            }
            return;
        }

        commentPageIndex++;

        // 当是首次刷新时，我们需要更新一些东西
        if (bigintTime == -1) {
            // 更新列表高度
            ((TopicCommentAdapter) getAdapter()).setTotalHeight(0);

            commentList.clear();
            if (responseItemList.size() > 0) {
                topicPostBottomView.setArrowImageVisibility(true);
            }
        }

        if ("0".equals(isForwardPage) || "false".equals(isForwardPage)) {
            commentList.addAll(0, responseItemList);
        } else {
            commentList.addAll(responseItemList);
        }

        onCommentsPageLoaded(params);
    }

    boolean hasCommentChanged = false;

    /**
     * Skips all scrolling when there are no comments. On the first entry it picks the comment
     * named in the intent, or the list size when none is named, and scrolls to the end. Forward
     * paging or a sent comment also scrolls to the end. It relies on loadComments having put the
     * isFirstEnter and isSendComment keys.
     */
    protected void onCommentsPageLoaded(HashMap<String, String> params) {
        notifyDataChanged();

        if (commentList.size() == 0) {
            return;
        }
        long bigintTime = Long.valueOf(params.get("bigintTime")); // 分页时间戳
        String isforward = params.get("isForwardPage");
        String currentPageSize = params.get(CircleConstants.pageSizeKey());
        // 网络第一次请求过来，数据的处理方式不同
        if (Integer.valueOf(params.get("isFirstEnter")) == 1) {

            if (!TextUtils.isEmpty(postCommentId)) {
                selectedPosition = findCommentPosition();
            } else {
                selectedPosition = commentList.size();
            }
            delayScrollToPosition(commentList.size());

        } else if ("1".equals(isforward) || "true".equals(isforward)
                || Integer.valueOf(params.get("isSendComment")) == 1) { // 向后翻页或发送评论后
            delayScrollToPosition(commentList.size());
        }

    }

    /**
     * The header height is cached only after layout has measured it. The vote view type and report
     * type follow adapterType: 12 gives 0 and 3, 22 gives 1 and 5, and any other value gives 2 and
     * 6. Long-press and click listeners are added only in Normal mode. The state and the bottom
     * bar are updated last, after this.topicPost points to the new post.
     */
    public void bindPost(TopicPost topicPost) {
        if (topicPost != null) {

            if (headView.getHeight() != 0) {
                headHeight = headView.getHeight();
            }
            this.topicPost = topicPost;
            topicPostHeadView.bindTopicInfo(topicPost.getPortraitPackage(),
                    topicPost.getNickname(), topicPost.getCreatetime(),
                    topicPost.getFloorindex(), 0, topicPost.isTopicCreator(),
                    topicPost.getUsername(),topicPost.getLocation());
            if (adapterType == 12) {
                topicPostContentView
                        .setVoteViewType(0);
                topicPostContentView
                        .setReportType(3);
            } else if (adapterType == 22) {
                topicPostContentView
                        .setVoteViewType(1);
                topicPostContentView
                        .setReportType(5);
            } else {// 分享
                topicPostContentView
                        .setVoteViewType(2);
                topicPostContentView
                        .setReportType(6);
            }
            topicPostContentView.setUserId(topicPost.getUsername());

            if (topicPostContentView.getImageGridView() != null) {
                topicPostContentView.getImageGridView().setLoadImageType(1);
            }
            topicPostContentView.setContent(topicPost.getContent(),
                    topicPost.getParentId(), 0, 1);

            // 这里对普通的主题进行事件监听
            if (pageType == YoYoEnum.PageShowModel.Normal.getValue()) {
                if (topicPostContentView.getContextTextView() != null) {
                    // 无图片且带视频或投票时，文字不设置点击背景
                    if (!topicPost.hasImages()
                            && (topicPost.hasVideo() || topicPost.hasVote())) {

                    } else {
                        topicPostContentView
                                .getContextTextView()
                                .setBackgroundResource(
                                        R.drawable.list_item_square_click_reflection_xml);
                    }
                    topicPostContentView.getContextTextView()
                            .setOnLongClickListener(new ReplyLongClickListener(this));
                }
                if (topicPostContentView.getImageGridView() != null) {
                    topicPostContentView.getImageGridView().setBackgroundResource(
                            R.drawable.list_item_square_click_reflection_xml);
                    topicPostContentView
                            .setGridImageViewOnLongClickListener(new ReplyOptionLongClickListener(
                                    this));
                    topicPostContentView.getImageGridView()
                            .setOnItemClickListener(new CommentActionListener(this));
                }

                if (topicPostContentView.getVideoView() != null) {
                    topicPostContentView.getVideoView().setOnLongClickListener(new TopicLongPressListener(
                                    this));
                }

                if (topicPostContentView.getVoteView() != null) {
                    topicPostContentView.getVoteView().setOnItemLongClickListener(new TopicDefaultLongPressListener(this));
                }
            }

            // 帖子管理界面
            if (pageType == YoYoEnum.PageShowModel.UserTip.getValue()) {
                topicPostHeadView.showManageButton("");
                topicPostHeadView.setFloorVisible(View.VISIBLE);
            }

            updatePostState(topicPost);
            updateBottomView();

        }
    }

    /**
     * When the activity is not joined, the overlay is shown whatever flag is passed. Otherwise the
     * flag is applied, and GONE also closes any open input panel first.
     */
    private void setBottomVisibility(int flag) {
        if (!isJoinedHuodong) {
            onRefreshStart();
            completeBottomView
                    .setTransparentViewVisiblility(View.VISIBLE);

        } else {
            if (flag == View.GONE) {
                onRefreshStart();
            }
            completeBottomView
                    .setTransparentViewVisiblility(flag);
        }
    }

    /**
     * Consecutive calls within 100 ms post the same runnable again, and each run reads whatever
     * scrollTarget holds at that time.
     */
    private void delayScrollTo(int op) {
        scrollTarget = op;
        completeBottomView.postDelayed(scrollRunnable, 100);
    }

    /**
     * The offset argument is not read; the distance is the stored touch y minus the bar line (long
     * side minus title bar minus 100 dp), which is the scrollToComment value without its 15 dp.
     * The scroll takes 200 ms.
     */
    final void smoothScrollToFooter(int offset) {
        scrollOffset =
                (ScreenUtils.getLongSide() - titleBarHeight - ScreenUtils
                        .dpToPx(100));
        scrollOffset = touchY - scrollOffset;
        getListView().smoothScrollBy(scrollOffset, 200);
    }

    /**
     * Non-members get the join dialog, and members who have not joined the activity get a toast.
     * Only joined members open the input panel.
     */
    final void handleInputClick() {
        if (completeBottomView != null) {
            if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
                openCircleManage(
                        12,
                        getString(R.string.not_gulu_member_to));
            } else if (!isJoinedHuodong) {
                ToastUtil.showToast(R.string.follow_huodong_first);
            } else {
                completeBottomView.handleFaceViewClicked(true);
            }
        }
    }

    /**
     * Non-normal modes hide the bar. In normal mode the bar is made visible; for a non-member or
     * an unjoined user outside type 32, the overlay is also shown, and tapping it runs the
     * non-member listener.
     */
    private void updateBottomView() {
        if (pageType == 0) {
            if (adapterType == 32) {
                completeBottomView.setVisibility(View.VISIBLE);
                showBottomDelayed();
            } else {
                if (YoYoEnum.CircleMemberType.isNoMember(memberType)
                        || (!isJoinedHuodong)) {
                    completeBottomView.setVisibility(View.VISIBLE);
                    setBottomVisibility(View.VISIBLE);
                    completeBottomView.getTransparentView().setOnClickListener(
                            new TopicPostCommentNotMemberClickListener(this));
                } else {
                    completeBottomView.setVisibility(View.VISIBLE);
                    showBottomDelayed();
                }
            }
        } else {
            hideBottomView();
        }
    }

    /**
     * For a post with no comments and no supporters, a timer task runs 400 ms later. Otherwise the
     * bar is just made visible.
     */
    private void showBottomDelayed() {
        if (topicPost != null) {
            if (topicPost.getCommentcount() == 0
                    && topicPost.getEvaluatecount() == 0) {
                new Timer().schedule(new TopicPostCommentFocusTimerTask(this),
                        400);
            } else {
                completeBottomView.setVisibility(View.VISIBLE);
            }
        } else {
            completeBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The modified and support flags come from the argument, but the counts and the creator flag
     * come from the field. bindPost sets the field first, so both refer to the same post there.
     */
    private void updatePostState(TopicPost topicPost) {

        topicPostBottomView.layoutLoveWithEditor(topicPost.getIsmodified(),
                topicPost.getIsSupport(), this.topicPost.getCommentcount() > 0
                        || this.topicPost.getEvaluatecount() > 0,
                this.topicPost.isTopicCreator());

        updateSupportAndMembers();
        updateMemberLineVisibility();

        updateArrowVisibility();

    }

    /**
     * Entry for the current user in scoreList. prepareSupport refreshes it before every toggle.
     */
    private Score currentUserScore;
    /**
     * Passed back into showJoinDialog so the same dialog can be reused.
     */
    private YesNoDialog joinDialog = null;
    boolean hasLoaded = false;
    boolean isRefreshing = false;
    boolean isScrolling = false;
    /**
     * Starts at 1, is reset by loadFirstPage and grows by one for each non-empty page.
     */
    private int commentPageIndex = 1;
    boolean isApplyJoinCircle = false;
    boolean pendingRefresh = false;
    boolean postLoaded = false;
    boolean editing = false;
    int resultCode = 0;

    /**
     * Sends the paging state as it is at call time, and the result handler reads those values back
     * from this map. Requests without a cursor (bigintTime of zero or less) ask for caching. Types
     * other than 22 and 32 use the topic comment API.
     */
    public void loadComments(int isFirstEnter, int isSendComment,
            boolean isAfterSendComment) {

        markLoading();

        HashMap<String, String> params = createParams();

        params.put("postId", postId); // 帖子id
        params.put(CircleConstants.currentPageKey(), commentPageIndex + "");
        params.put(CircleConstants.pageSizeKey(), pageSize);
        params.put("bigintTime", bigintTime + "");
        params.put("isForwardPage", "" + isForwardPage);
        params.put("isFirstEnter", isFirstEnter + "");
        params.put("isSendComment", isSendComment + "");
        params.put("isAfterSendComment", isAfterSendComment + "");

        // 添加缓存标识
        if (bigintTime <= 0) {
            params.put("[isNeedCache]", "1");
        }

        String fetchPostListApi = ApiConfig.getCommentList();
        if (adapterType == 12) {
            fetchPostListApi = ApiConfig.getCommentList();
        } else if (adapterType == 22) {
            fetchPostListApi = ApiConfig.getActivityCommentByPostId();
        } else if (adapterType == 32) {
            fetchPostListApi = ApiConfig.getSharingCommentByPostId();
        }

        YoYoClient.startRequestHadId(fetchPostListApi, params,
                commentResponseHandler);
    }

    /**
     * One handler is shared by every comment-list request.
     */
    private ResponeHandler<TopicCommentResponse> commentResponseHandler =
            new TopicCommentListHandler(this);

    /**
     * Fetches the post itself, with flags for including comments and for pull-down refresh. The
     * bracketed keys are request options, and the cache option is always set. Types other than 22
     * and 32 use the topic post API.
     */
    public void requestComments(boolean isGetComment, boolean isPullDownRefresh) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("postId", postId); // 帖子id
        params.put("isGetComment", isGetComment + "");
        params.put("[isPullDownRefresh]", isPullDownRefresh + "");
        params.put("[isNeedCache]", "1");

        String fetchPostListApi = ApiConfig.getPost();
        if (adapterType == 12) {
            fetchPostListApi = ApiConfig.getPost();
        } else if (adapterType == 22) {
            fetchPostListApi = ApiConfig.getPostById();
        } else if (adapterType == 32) {
            fetchPostListApi = ApiConfig.getSharingPostById();
        }

        YoYoClient.startRequestHadId(fetchPostListApi, params,
                new TopicPostDetailHandler(this));
    }

    @Override
    protected void onFooterHeightChanged(int footerHeight) {
        super.onFooterHeightChanged(footerHeight);
    }

    /**
     * Resets the paging to a first, uncursored, large page in the backward form for this type. The
     * comment list is requested only after hasLoaded is set, and before that only the post detail
     * and the request code are asked for.
     */
    @Override
    protected void loadFirstPage() {
        super.loadFirstPage();
        commentPageIndex = 1;
        pageIndex = 1;
        pageSize = "10000";
        if (adapterType == 32) {
            isForwardPage = "0";
        } else {
            isForwardPage = "false";
        }
        bigintTime = -1;
        requestComments(true, true);
        if (hasLoaded) {
            loadComments(0, 0, false);
        }
        requestCommentList();
    }

    /**
     * Pages forward in steps of 10, from the timestamp of the last loaded comment, or from scratch
     * (-1) when the list is empty.
     */
    @Override
    protected void loadNextPage() {
        super.loadNextPage();
        pageSize = "10";
        if (commentList.size() > 0) {
            bigintTime = commentList.get(commentList.size() - 1).getBigintTime();
        } else {
            bigintTime = -1;
        }
        if (adapterType == 32) {
            isForwardPage = "1";
        } else {
            isForwardPage = "true";
        }
        loadComments(0, 0, false);
        requestCommentList();
    }

    /**
     * The circleType parameter hides the field: the field picks the dialog's circle kind, and the
     * parameter goes on unchanged. A member who has not joined the activity gets only a toast.
     */
    public void openCircleManage(int circleType, String titleTip) {
        if (!isJoinedHuodong
                && !YoYoEnum.CircleMemberType.isNoMember(memberType)) {
            ToastUtil.showToast(R.string.follow_huodong_first);
            return;
        } else {
            joinDialog =
                    CircleDialogs.showJoinDialog(getContext(), joinDialog, null,
                            circleId,
                            YoYoEnum.CircleType.CircleTypeEnum(this.circleType),
                            circleType, titleTip, isApplyJoinCircle);
        }
    }

    String commentContent;

    /**
     * Sends only the text to the sensitive-word check; SensitiveCheckHandler gets the result.
     */
    private void submitCommentContent(String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        ApiRequests.judgeSensitive(params, new SensitiveCheckHandler(this));
    }

    /**
     * Posts the comment to processPost with the page's request code and type, so the server can
     * match it with requestCommentList. TopicPostCommentResponseHandler gets the answer.
     */
    public void sendComment(String commentContent, boolean isSendVoice) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circleId",  // 帖子所在的圈子
                circleId);
        params.put("body", commentContent); // 评论内容
        params.put(SSTM.getRequestCodeKey(), requestCode);
        params.put(SSTM.getRequestTypeKey(), getSendCommentType());
        params.put("isSendVoice", isSendVoice + "");

        YoYoClient.startRequestHadId(ApiConfig.processPost(), params,
                new TopicPostCommentResponseHandler(this));
    }

    /**
     * Tap guard for support: onSupportClicked clears it and prepareSupport sets it again.
     */
    boolean isFirstLoad = true;
    String isForwardPage = "false";
    /**
     * -1 means no paging cursor: the next response counts as the first page and clears the list.
     */
    long bigintTime = -1; // 帖子列表分页，时间戳
    /**
     * Sent with the update broadcast in onDestroy.
     */
    int isTopicMember = 0; // 标识这个用户是否加入了话题

    /**
     * Types 12 and 22 pick a topic or activity code for a private or a public circle. Every other
     * type picks one of two friend codes, depending on whether sendType is "upload_friends_post".
     */
    protected void setEventCodeByType() {
        if (adapterType == 12
                || adapterType == 22) {
            if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                if (adapterType == 12) {
                    setEventCode(EventCodes.srqHtA030);
                } else {
                    setEventCode(EventCodes.srqHdA032);
                }
            } else {
                if (adapterType == 12) {
                    setEventCode(EventCodes.gzqHtA030);
                } else {
                    setEventCode(EventCodes.gzqHdA032);
                }
            }
        } else {
            if ("upload_friends_post".equals(sendType)) {
                setEventCode(EventCodes.hyHyqA030);
            } else {
                setEventCode(EventCodes.hyKjA020);
            }

        }

    }

}
