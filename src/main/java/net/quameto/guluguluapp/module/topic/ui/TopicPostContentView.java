/*
 * Renders one topic post's Content as a vertical LinearLayout: the text first, then either a run
 * of attachment sections (activity promotion, vote, image grid, video, optional location, recruit
 * banner, games) or, when content.unknown is set, a single fixed-size image. Each child view is
 * created lazily on first need, given a fixed id, and reused after that. Each bind method adds its
 * child when the matching Content field is present and otherwise removes it and zeroes its top
 * margin. setContent stores the post and its arguments and calls rebuildViews. setListView,
 * setAdapter and setUserId must be called before the first setContent, because those values are
 * handed to children only when the children are created. Vote taps go through onVoteClicked, which
 * shows a member-grade dialog or sends a circle-summary request to responseHandler.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.ui.VoteView;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.DebugLogcat;

/**
 * 话题帖子内容的展示控件
 */
public class TopicPostContentView extends LinearLayout {
    /**
     * Context given to the constructor; every child view is built with it.
     */
    Context context;
    // 话题内容
    private EndSplitTextView contentText;
    // 话题图片列表
    private GridImageView imageGridView;
    // 话题投票控件
    private VoteView voteView;
    // 话题活动推广
    private ActivityPromotionDisplayView activityView;
    private VoteView tempVoteView;
    // 活动的id
    private String activityId;
    // 话题所属的适配器
    private BaseAdapter adapter;
    // 话题依托的listView
    private ListView listView;
    // 话题中包含的内容
    Content content;
    /**
     * Passed to bindVote as its isRecruit argument; any non-zero value also moves the vote view
     * right by the a_100 dimension.
     */
    private int voteViewType;

    LocationView locationView;
    private MasterRecruitView recruitView;
    private VideoView videoView;
    private GamesView gamesView;

    /**
     * Fixed child ids. The add methods call findViewById with these ids to decide whether a child
     * is already attached, so each section appears at most once.
     */
    private final int textViewId = 30;
    private final int activityViewId = 31;
    private final int voteViewId = 32;
    private final int videoViewId = 33;
    private final int imageViewId = 34;
    private final int locationViewId = 35;
    private final int recruitViewId = 36;
    private final int topicBottomCountView = 37;
    private final int cicleCountView = 38;
    private final int gamesViewId = 39;

    /**
     * 用户id
     */
    private String userId;
    /**
     * Forwarded to VoteView.setparentId on every vote bind; stays "" until the four-argument
     * setContent supplies a value.
     */
    private String parentId = "";
    /**
     * Forwarded unchanged to GridImageView.setImages together with the picture list and userId.
     */
    private int imageArg = 0;

    /**
     * Forwarded to the image grid on every bindImages; -1 until setReportType is called.
     */
    private int reportType = -1;
    private boolean voted = false;

    /**
     * These two listeners are only stored and returned by their getters; nothing in this view
     * attaches them to a child.
     */
    private View.OnLongClickListener textLongClickListener;
    private View.OnLongClickListener picLongClickListener;
    int circleMemberType = 0;


    /**
     * Set by the four-argument setContent and applied to the image grid in bindImages before
     * setImages is called.
     */
    private int loadImageType = 0;

    public TopicPostContentView(Context context) {
        super(context);
        this.context = context;
        // Both constructors end here, so the children always stack top to bottom.
        initView();
    }

    public TopicPostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 是否显示位置
     */
    private boolean showLocation = false;

    /**
     * Clearing every child first means each add method finds its id missing and appends again.
     * Children therefore always come back in bind order: text, activity, vote, images, video,
     * location, recruit, games. A non-empty content.unknown replaces every attachment section with
     * the single image.
     */
    private void rebuildViews() {
        removeAllViews();
        bindText();
        if (TextUtils.isEmpty(content.unknown)) {
            bindActivity();
            bindVote(voteViewType);
            bindImages();
            bindVideo();
            if (showLocation) {
                bindLocation();
            }
            bindRecruit();
            bindGames();
        } else {
            bindUnknownImage();
        }
    }

    /**
     * Reused across calls and rebuilt only when missing or tied to a different Context than this
     * view's.
     */
    YesNoDialog dialog;

    /**
     * A CommonUser grade only gets the upgrade hint dialog. Any other grade triggers the
     * circle-summary request, and its result arrives in responseHandler.
     */
    final void onVoteClicked() {
        if (XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonUser) {
            showMessageDialog(getResources().getString(R.string.membergrade_update_hint));
        } else {
            getCreateCircleCount();
        }
    }

    private void getCreateCircleCount() {
        // Sends a null first argument; the response is delivered to the shared
        // CircleCountResponseHandler built with this view.
        ApiRequests.requestUserCircleSummary(null, responseHandler);
    }

    private void showMessageDialog(String message) {
        // Buttons and listeners are wired only when a dialog is built. The message text is
        // replaced on every call, so one dialog can show different messages.
        if (dialog == null || getContext() != dialog.getContext()) {
            dialog = new YesNoDialog(getContext());
            dialog.setYesText(getContext().getResources().getString(R.string.affirm));
            dialog.setNoButton("取消", new TopicPostDismissClickListener(this));
            dialog.setYesListener(new MemberIntroduceClickListener(this));
        }
        dialog.setContent(message);
        dialog.show();
    }

    /**
     * The list view and adapter are captured only at creation; later setListView or setAdapter
     * calls do not reach an existing recruit view.
     */
    private void addRecruitView() {
        if (recruitView == null) {
            recruitView = new MasterRecruitView(context);
            recruitView.setListView(listView);
            recruitView.setAdapter(adapter);
            recruitView.setId(recruitViewId);
        }
        if (findViewById(recruitViewId) == null) {
            addView(recruitView);
        }
    }

    ImageView imageView;

    /**
     * The top margin is set to a_20 on every bind. The image loads through MultimediaUtil with a
     * placeholder drawable, and PostImageLoadingListener receives the loading callbacks.
     */
    private void bindUnknownImage() {
        if (!TextUtils.isEmpty(content.unknown)) {
            addImageView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.a_20);
            MultimediaUtil.loadImage(content.unknown, imageView, R.drawable.quanziyonghu_xiao9, new PostImageLoadingListener(this));
        } else {
            // Removing the view and zeroing its top margin lets a later bind start again from a
            // known state.
            if (imageView != null) {
                removeView(imageView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.topMargin = 0;
            }
        }
    }

    /**
     * A null content.vdo detaches any existing video view. Otherwise the view is attached, gets a
     * top margin of a_20, and receives the video data.
     */
    private void bindVideo() {
        if (content.vdo == null) {
            if (videoView != null) {
                removeView(videoView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                lp.topMargin = 0;
            }
        } else {
            addVideoView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.a_20);
            videoView.setData(content.vdo);
        }
    }

    /**
     * Unlike the other sections, the games view keeps its margins on removal; only
     * content.agt.games is passed on.
     */
    private void bindGames() {
        if (content.agt == null) {
            if (gamesView != null)
                this.removeView(gamesView);
        } else {
            addGamesView();
            gamesView.setData(content.agt.games);
        }
    }

    /**
     * When a location exists, its top and left margins are set here on each bind, with a left
     * margin of a_100, before the location data is passed in.
     */
    private void bindLocation() {
        if (content.loc != null) {
            addLocationView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locationView.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.a_20);
            lp.leftMargin = (int) getResources().getDimension(R.dimen.a_100);
            locationView.setData(content.loc);
        } else {
            // 已经存在则去掉
            if (locationView != null) {
                removeView(locationView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locationView.getLayoutParams();
                lp.topMargin = 0;
            }
        }
    }

    /**
     * Full width, with a left margin of five times a_20 and a right margin of a_20. The maximum
     * width is the screen's short side less 80dp, so long text wraps inside that bound.
     */
    private void addTextView() {
        if (contentText == null) {
            contentText = new EndSplitTextView(context);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin * 5;
            lp.topMargin = margin;
            lp.rightMargin = margin;
            contentText.setLayoutParams(lp);
            contentText.setMaxWidth(ScreenUtils.getShortSide()
                    - ScreenUtils.dpToPx(80.0F));
            contentText.setId(textViewId);
            contentText.setIncludeFontPadding(false);
            contentText.setTextAppearance(context, R.style.a36a);
            if (DebugLogcat.DEBUG) {
            }
        }
        if (findViewById(textViewId) == null) {
            addView(contentText);
        }
    }

    /**
     * setActivity receives content.ap and userId only when the view is created; later posts reach
     * it through setData in bindActivity.
     */
    private void addActivityView() {
        if (activityView == null) {
            activityView = new ActivityPromotionDisplayView(context);
            activityView.setActivity(content.ap, userId);
            activityView.setListView(listView);
            activityView.setAdapter(adapter);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            activityView.setLayoutParams(lp);
            activityView.setId(activityViewId);
        }
        if (findViewById(activityViewId) == null) {
            addView(activityView);
        }
    }

    private void addVoteView() {
        if (voteView == null) {
            voteView = new VoteView(context);
            // The vote view is fixed to type 1 at creation; bindVote never changes it.
            voteView.setType(1);

            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            voteView.setLayoutParams(lp);
            voteView.setId(voteViewId);
        }
        if (findViewById(voteViewId) == null) {
            addView(voteView);
        }
    }

    private void addImageGridView() {
        if (imageGridView == null) {
            imageGridView = new GridImageView(context);
            imageGridView.setListView(listView);
            imageGridView.setAdapter(adapter);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin * 5;
            lp.topMargin = margin;
            imageGridView.setLayoutParams(lp);
            imageGridView.setId(imageViewId);
            imageGridView.setPadding(0, 0, 0, 0);
        }
        if (findViewById(imageViewId) == null) {
            addView(imageGridView);
        }
    }

    /**
     * A 240dp square that stretches the image to fill it with FIT_XY. It is indented by five times
     * a_20 like the text.
     */
    private void addImageView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setId(imageViewId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(240.0F), ScreenUtils.dpToPx(240.0F));
            lp.leftMargin = margin * 5;
            lp.topMargin = margin;
            imageView.setLayoutParams(lp);
        }
        if (findViewById(imageViewId) == null) {
            addView(imageView);
        }
    }

    private void addVideoView() {
        if (videoView == null) {
            videoView = new VideoView(context);
            videoView.setListView(listView);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin * 5;
            lp.rightMargin = margin;
            lp.topMargin = margin;
            videoView.setLayoutParams(lp);
            videoView.setId(videoViewId);

        }
        if (findViewById(videoViewId) == null) {
            addView(videoView);
        }
    }

    private void addGamesView() {
        if (gamesView == null) {
            gamesView = new GamesView(context);
            gamesView.setId(gamesViewId);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin * 5;
            lp.rightMargin = margin;
            lp.topMargin = margin;
            gamesView.setLayoutParams(lp);
        }

        if (findViewById(gamesViewId) == null) {
            addView(gamesView);
        }
    }

    private void addLocationView() {
        if (locationView == null) {
            locationView = new LocationView(context);
            int margin = (int) getResources().getDimension(R.dimen.a_20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            lp.leftMargin = margin * 5;
            locationView.setId(locationViewId);
            // Location taps go to PostContentLocationClickListener, which is bound to this view.
            locationView
                    .setOnClickListener(new PostContentLocationClickListener(this));
        }
        if (findViewById(locationViewId) == null) {
            addView(locationView);
        }
    }

    /**
     * 停止活动控件的点击
     */
    public void disableActivityClick() {
        // Does nothing until an activity view exists and is showing its text view; then that text
        // view stops taking clicks and gets the bg_9a_allcorner_xml background.
        if (activityView != null
                && activityView.getShowingActivityTextView() != null) {
            activityView.getShowingActivityTextView()
                    .setClickable(false);
            activityView.getShowingActivityTextView().setBackgroundResource(
                    R.drawable.bg_9a_allcorner_xml);
        }
    }

    /**
     * A vote is shown only when both content.avote and its item list are non-null. Each bind
     * re-enables voting, passes parentId, forces the view visible and reinitialises it with
     * isRecruit.
     */
    public void bindVote(int isRecruit) {
        if (content.avote != null
                && content.avote.getItems() != null) {
            addVoteView();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) voteView
                    .getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.a_20);
            if (isRecruit != 0) {
                lp.leftMargin = (int) getResources().getDimension(R.dimen.a_100);
            }
            voteView.setCanVote(true);
            voteView.setparentId(parentId);
            voteView.setVisibility(View.VISIBLE);
            voteView.initVote(content.avote, isRecruit);
        } else {
            // 已经存在则去掉
            if (voteView != null) {
                removeView(voteView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) voteView
                        .getLayoutParams();
                lp.topMargin = 0;
            }
        }
    }


    /**
     * Receives the result of the circle-summary request sent by getCreateCircleCount.
     */
    ResponeHandler<CreateCircleCountModel> responseHandler = new CircleCountResponseHandler(this);


    /**
     * post 发布的内容
     */
    public void setContent(Content content, int loadType, boolean showLocation) {
        if (content != null) {
            this.content = content;
            this.showLocation = showLocation;
            rebuildViews();
        }
    }

    public void setContent(Content content, String parentId, int imageArg) {
        // Always turns location off and then delegates with loadType 0.
        showLocation = false;
        setContent(content, parentId, imageArg, 0);
    }

    /**
     * post 发布的内容
     */
    public void setContent(Content content, String parentId, int imageArg, int loadType) {
        // A null content is ignored. Otherwise all four values are stored before rebuildViews
        // runs, because the bind methods read them.
        if (content != null) {
            this.loadImageType = loadType;
            this.content = content;
            this.parentId = parentId;
            this.imageArg = imageArg;
            rebuildViews();
        }
    }

    /**
     * Needs content.acr with a non-empty cid. The click listener is attached only when isRecruit
     * equals 1, and the current user's portrait URL is shown.
     */
    public void bindRecruit() {
        if (content != null
                && content.acr != null
                && !TextUtils.isEmpty(content.acr.cid)) {
            addRecruitView();
            if (content.acr.isRecruit == 1) {
                recruitView.setOnClickListener(new TopicPostRefreshClickListener(this));
            }
            recruitView.bindRecruit(XmppUtils.getCurrentUser()
                    .getPortraitUrl(), content.acr.isRecruit);
        } else {
            // 已经存在则去掉
            if (recruitView != null) {
                removeView(recruitView);
            }
        }
    }

    public void bindText() {
        // Empty or null text detaches the text view. Otherwise the same text is passed to
        // setColoredText and setText, and the text style is applied again after them.
        if (content != null && !TextUtils.isEmpty(content.getTxt())) {
            addTextView();
            contentText.setColoredText(content.getTxt(),
                    context.getResources().getColor(R.color.cl_4c));
            contentText.setText(content.getTxt());
            contentText.setTextAppearance(getContext(), R.style.a36a);
        } else {
            // 已经存在则去掉
            if (contentText != null) {
                removeView(contentText);
            }
        }
    }

    public void bindActivity() {
        // The activity id is recorded before the view is added, so getActivityId returns it even
        // before the view has been laid out.
        if (content.ap != null) {
            activityId = content.ap.aid;
            addActivityView();
            activityView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activityView
                    .getLayoutParams();
            // Width is the screen's short side less a_40, set on each bind instead of keeping the
            // MATCH_PARENT from creation.
            lp.width = ScreenUtils.getShortSide()
                    - (int) getResources().getDimension(R.dimen.a_40);
            activityView.setData(content.ap.getPosterUrlPackage(),
                    content.ap.startTime, content.ap.address, content.ap.vic);
            lp.topMargin = (int) getResources().getDimension(R.dimen.a_20);
        } else {
            if (activityView != null) {
                removeView(activityView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activityView
                        .getLayoutParams();
                lp.topMargin = 0;
            }
        }
    }

    public void bindImages() {
        // hasImages decides between attaching and detaching the grid. The load type is set before
        // setImages so the images load with it.
        if (content.hasImages()) {
            addImageGridView();
            imageGridView.setLoadImageType(loadImageType);
            imageGridView.setImages(content.pic, imageArg, userId);
            imageGridView.setReportType(reportType);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageGridView
                    .getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen.a_20);
        } else {
            // 已经存在则去掉
            if (imageGridView != null) {
                removeView(imageGridView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageGridView
                        .getLayoutParams();
                lp.topMargin = 0;
            }
        }
    }

    /**
     * Because && binds tighter than ||, this reads as content.vic non-null OR (ap non-null AND (ap
     * null OR ap.vic non-null)). The inner "ap null" test is false whenever it is reached, so
     * voice plays when content.vic or content.ap.vic is present.
     */
    public void playActivity() {
        if (content.vic != null
                || content.ap != null
                && (content.ap == null || content.ap.vic != null)) {
            if (activityView != null) {
                activityView.playVoice();
            }
        }
    }

    public boolean isVoted() {
        // Asks the vote view rather than the voted field; with no vote view this returns false.
        return voteView != null ? voteView.isVoted() : false;
    }

    public String getActivityId() {
        return activityId;
    }

    public ActivityPromotionDisplayView getActivityView() {
        return activityView;
    }

    public TextView getContextTextView() {
        return contentText;
    }

    public GridImageView getImageGridView() {
        return imageGridView;
    }

    @Override
    public void getLocationInWindow(int[] location) {
        // Does not call super. If the text view sits above the window top, its negative y is added
        // to location[1]. For example, a caller value of 100 with the text at -30 gives 70. Each
        // child object that exists, attached or not, then overwrites location in turn, so the last
        // of grid, video, vote, activity and recruit to exist decides the result.
        int[] locationTemp = new int[2];
        if (contentText != null) {
            contentText.getLocationInWindow(locationTemp);
            int y = location[1];
            if (locationTemp[1] < 0) {
                y += locationTemp[1];
                location[1] = y;
            }
        }
        if (imageGridView != null) {
            imageGridView.getLocationInWindow(location);
        }
        if (videoView != null) {
            videoView.getLocationInWindow(location);
        }
        if (voteView != null) {
            voteView.getLocationInWindow(location);
        }
        if (activityView != null) {
            activityView.getLocationInWindow(location);
        }
        if (recruitView != null) {
            recruitView.getLocationInWindow(location);
        }
    }

    public View.OnLongClickListener getPicOnLongClickListner() {
        return picLongClickListener;
    }

    public int getReportType() {
        return reportType;
    }

    public View getTempVoteView() {
        return tempVoteView;
    }

    public View.OnLongClickListener getTextOnLongClickListner() {
        return textLongClickListener;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public VoteView getVoteView() {
        return voteView;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityViewVisible(int visible) {
        // Any value other than VISIBLE is applied as given. VISIBLE is kept only when content.vic
        // is non-null and otherwise becomes GONE.
        if (activityView != null) {
            activityView.setVisibility(visible);
            if (visible == View.VISIBLE) {
                if (content.vic != null) {
                    activityView.setVisibility(View.VISIBLE);
                } else {
                    activityView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCircleMemberType(int circleMemberType) {
        this.circleMemberType = circleMemberType;
    }

    public void setGridImageViewOnLongClickListener(View.OnLongClickListener listener) {
        // Valid only after bindImages has created the grid; before that imageGridView is null.
        imageGridView.setOnItemLongClickListener(listener);
    }

    public void setListView(ListView listView) {
        // The first non-null list view sticks. Later calls are ignored, so one set before any
        // child is created is the one the children receive.
        if (this.listView == null) {
            this.listView = listView;
        }
    }

    public void setPicOnLongClickListner(View.OnLongClickListener listener) {
        this.picLongClickListener = listener;
    }

    public void setReportType(int type) {
        this.reportType = type;
    }

    public void setTextOnLongClickListner(View.OnLongClickListener listener) {
        this.textLongClickListener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoteViewType(int voteViewType) {
        this.voteViewType = voteViewType;
    }

    public void setVoteViewVisible(int visible) {
        // VISIBLE holds only when the current content has a vote with items; otherwise the view
        // ends up GONE. Other visibility values pass straight through.
        if (voteView != null) {
            voteView.setVisibility(visible);
            if (visible == View.VISIBLE) {
                if (content.avote != null
                        && content.avote.getItems() != null) {
                    voteView.setVisibility(View.VISIBLE);
                } else {
                    voteView.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setVoted(boolean voted) {
        // Only stored; isVoted reads the vote view, not this field.
        this.voted = voted;
    }
}
