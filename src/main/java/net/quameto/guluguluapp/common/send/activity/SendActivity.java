/*
 * Drives a screen for composing and sending a circle topic post, made of a text editor view, a
 * content view for images, a video or a vote, a sync/location view that also holds the "remind
 * friends" picker, and a bottom panel. After the inherited setup, bindData wires a listener that
 * recolors the "complete" title button as input becomes valid; when type is not "mod" it loads a
 * saved draft from TopicPostDb on a worker thread and applies it on the UI thread. The complete
 * button validates input, then send builds a TopicPost from all views and hands it to SendHelper;
 * a successful send deletes the stored draft. Back or the left button first closes the bottom
 * panel, then either discards the draft or asks whether to save it before finishing. Picker
 * screens return through onActivityResult, keyed by request codes 200 and 10001 to 10004.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.common.send.ui.AddContentView;
import net.quameto.guluguluapp.common.send.ui.AddContentView.OnHideSoftKeyBoard;
import net.quameto.guluguluapp.common.send.ui.AddContentView.OnSizeChanged;
import net.quameto.guluguluapp.common.send.ui.AddSyncAndLocationView;
import net.quameto.guluguluapp.common.send.ui.AddTextView;
import net.quameto.guluguluapp.common.send.ui.BottomView;
import net.quameto.guluguluapp.common.send.ui.RecommendFriendSeeView;
import net.quameto.guluguluapp.module.TitleRightColorListener;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Item;
import net.quameto.guluguluapp.module.topic.bean.Location;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Subclasses refine it by overriding the null-returning id getters, getTitleText and the
 * validation hooks, and by setting sendType, which picks the minimum text length, which validation
 * rule applies, whether recommend info is attached, and whether a vote hides the sync option.
 */
public class SendActivity extends TitleBarActivity {
    protected AddContentView addContentView;

    protected String circleId;
    protected String circleName;
    protected int circleType;
    protected int memberType;
    protected AddTextView editTextView;
    protected int floorIndex;
    protected TopicPost topicPost;
    protected ArrayList<SelectedItem> members;
    protected RecommendFriendSeeView recommendFriendSeeView;
    protected String circlePortailImageUrl;
    protected RecommendInfo recommendInfo;

    protected AddSyncAndLocationView syncView;

    private BottomView bottomView;
    private TitleRightColorListener onUpdateTitleRightTextColor;
    private String modVote;
    /**
     * Stored doubled: setMinLimitInput writes twice the word count, and the toast in
     * handleRightTextButtonClicked halves it back for display.
     */
    private int minLimitIput = 2;

    /**
     * Never null after getIntentData; it keys both draft storage and the recommend info id.
     */
    protected String parentId = "";
    protected int module;

    /** 修改帖子还是编辑新帖 */
    protected String type = "mod";

    protected boolean isModify = false;

    /**
     * 0 and 5 require 15 words of text; other values require 2 and, except for 8, also accept an
     * image or video alone.
     */
    protected int sendType = 0;
    protected SendHelper sendHelper;
    /** 防止重复点击发送 */
    protected boolean isClicked = false;
    /**
     * Generated once per bindData and used as the post id, so repeated sends from the same screen
     * reuse one id.
     */
    protected String uuid;

    /**
     * Packs the send settings for the post; the ids come from the overridable getters, so this
     * class alone leaves aid, cid, at and sid null.
     */
    private SSTM_SaveSetBean createSaveBean(boolean hasVote) {
        SSTM_SaveSetBean bean = new SSTM_SaveSetBean();
        bean.setType("bbs");
        bean.setAid(getHuodongId());
        bean.setCid(getCId());
        bean.setAt(getAt());
        bean.setNft(getNtf());
        bean.setSid(getSid());
        bean.setModule(module);
        bean.setParentId(parentId);
        bean.setCircleId(circleId);
        bean.setReSend(false);// 首次不需要
        // Sync value is 3 only when the sync box is checked and the post carries no vote; any vote
        // forces -1.
        bean.setSyn(syncView.getIsCheck() && (!hasVote) ? 3 : -1);
        return bean;
    }

    /**
     * Removes the draft stored under parentId; runs on a new thread so the database call stays off
     * the UI thread and the caller can finish right away.
     */
    final void deleteSavedPost() {
        new Thread() {
            public void run() {
                TopicPostDb.deleteTopicPost(parentId, "parentId");
            };
        }.start();
    }

    /**
     * True when any of the three input views reports a change; this decides whether leaving asks
     * to save a draft.
     */
    private boolean isShowDialog() {
        return editTextView.isChanged() || addContentView.isChanged() || syncView.isChanged();
    }

    /**
     * The post is built on the calling (UI) thread because it reads the views, and only the
     * database write moves to the worker thread.
     */
    final void saveContent() {
        final TopicPost post = createTopicPost();
        new Thread() {
            public void run() {
                TopicPostDb.saveTopicPost(post, "parentId");
            };
        }.start();
    }

    /**
     * Created lazily in showGenderDialog and reused on later back presses.
     */
    YesNoDialog saveDialog;

    public void addFriends(ArrayList<SelectedItem> selectedItems) {
        recommendFriendSeeView.setData(selectedItems, 0);
    }

    /**
     * Each add method first inserts the content, then re-reads the content view's LinearLayout
     * params so the view can resize to fit what it now holds.
     */
    public void addImage(final String imagePath) {
        if (TextUtils.isEmpty(imagePath))
            return;
        addContentView.addImage(imagePath);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
        addContentView.setGridViewHeight(params);
    }

    public void addImages(List<AttachImageItem> images) {
        if (images == null || images.size() == 0)
            return;
        addContentView.addImages(images);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
        addContentView.setGridViewHeight(params);
    }

    public void addVideo(Video video) {
        if (video == null)
            return;
        addContentView.addVideo(video);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
        addContentView.setVideoViewHeight(params);
    }

    /**
     * Reads the vote from the result of the vote screen: the "isRadio" flag defaults to false, and
     * missing extras or an empty "vote_list" leave the view unchanged.
     */
    public void addVote(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;
        boolean isRadio = data.getBooleanExtra("isRadio", false);
        String title = data.getStringExtra("votetitle");
        ArrayList<Item> items = (ArrayList<Item>) bundle.getSerializable("vote_list");
        addVote(isRadio, title, items);
    }

    /**
     * A vote whose multiselect flag is 0 is shown as single-choice.
     */
    public void addVote(Vote vote) {
        if (vote == null)
            return;
        addVote(vote.getIsmultiselectable() == 0, vote.getTitle(), vote.getItems());
    }

    /**
     * Nothing is added when items is null or empty, even if a title is given.
     */
    public void addVote(boolean isRadio, String title, List<Item> items) {
        if (items == null || items.size() == 0)
            return;
        addContentView.addVote(isRadio, title, items);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
        addContentView.setVoteViewHeight(params);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // A new post id each time the screen binds, reused by every createTopicPost call
        // afterwards.
        uuid = UUID.randomUUID().toString();
        // The argument has no effect; the limit comes from sendType, so sendType must already be
        // set here for the right limit (default 0 gives 15 words).
        setMinLimitInput(15);
        setTitle(getTitleText());
        setRightBtnText(getString(R.string.complete));
        // Shared by the text and content views; it ignores the length it is given and re-runs the
        // full validation, so adding an image can turn the button active as well as typing.
        onUpdateTitleRightTextColor = new TitleRightColorListener() {

            @Override
            public void onUpdateTitleRightTextColor(int length) {
                if (checkInputTValidate()) {
                    setRightBtnTextColor(getColor(R.color.banner_selected_text_color));
                } else {
                    setRightBtnTextColor(getColor(R.color.banner_default_text_color));
                }
            }
        };
        editTextView.setOnUpdateTitleRightTextColor(onUpdateTitleRightTextColor);
        addContentView.setOnUpdateTitleRightTextColor(onUpdateTitleRightTextColor);
        editTextView.setBottomView(bottomView);

        // type starts as "mod", so drafts load only when a subclass or caller has changed it
        // before this point.
        if (!"mod".equals(type)) {
            initSaveContentData();
        }
        // Module 11 lets the content view use network images; every other module turns it off.
        if (module == 11) {
            addContentView.setIsNeedNetworkImage(true);
        } else {
            addContentView.setIsNeedNetworkImage(false);
        }
        editTextView.showInputSoft();
    }

    /**
     * The single validation hook used by the title button color and the send button; subclasses
     * override it to switch rules.
     */
    protected boolean checkInputTValidate() {
        return checkInputTextValidateWhenSendPost();
    }

    /**
     * 评论的时候输入框不为空
     */
    protected boolean checkInputTextValidateWhenSendComment() {
        String content = editTextView.getEditTextValue();
        return !TextUtils.isEmpty(content);
    }

    /**
     * 发帖的时候当在输入框的输入文字长度大于等于最小限制||(非0、5、8类型时)有图片、有视频
     */
    protected boolean checkInputTextValidateWhenSendPost() {
        String content = editTextView.getEditText().getText().toString().trim();
        return (sendType != 0 && sendType != 8 && sendType != 5
                && (addContentView.hasImages() || addContentView.hasVideo()))
                || ContentTextUtils.getDisplayLength(content) >= minLimitIput;
    }

    /**
     * 发帖的时候当在输入框的输入文字长度大于等于最小限制
     */
    protected boolean checkInputTextValidateWhenSendTopic() {
        String content = editTextView.getEditText().getText().toString().trim();
        return ContentTextUtils.getDisplayLength(content) >= minLimitIput;
    }

    /**
     * Fills the recommend card, creating it on first use; the field parentId wins over the
     * argument unless the field is empty.
     */
    protected void createPromoteContent(final String parentId) {
        if (DebugLogcat.DEBUG)
            DebugLogcat.logDebug("SendActivity", "createPromoteContent");
        if (recommendInfo == null) {
            recommendInfo = new RecommendInfo();
        }
        recommendInfo.setId(TextUtils.isEmpty(this.parentId) ? parentId : this.parentId);
        // Starts with the circle portrait and the no-image type; the first image is used only when
        // the image list holds more than one entry, and a video uses its thumbnail, both switching
        // to the Topic type.
        String url = circlePortailImageUrl;
        recommendInfo.setRecommendType(YoYoEnum.RecommendType.TopicNoImage);
        if (addContentView.hasImages()) {
            if (addContentView.getImages() != null && addContentView.getImages().size() > 1) {
                url = addContentView.getImages().get(0).getUrl();
                recommendInfo.setRecommendType(YoYoEnum.RecommendType.Topic);
            }
        } else if (addContentView.hasVideo()) {
            url = addContentView.getVideoBean().thm;
            recommendInfo.setRecommendType(YoYoEnum.RecommendType.Topic);
        }
        recommendInfo.setImageUrl(url);
        recommendInfo.setContent(editTextView.getEditTextValue());
        recommendInfo.setPrivateCircle(circleType == YoYoEnum.CircleType.PRIVATE.value);
        recommendInfo.setSource(circleName);
    }

    /**
     * Created once per screen so the same helper, and its registered receiver, is reused by later
     * sends and unregistered in onDestroy.
     */
    protected void createSendHelper() {
        if (sendHelper == null) {
            sendHelper = new SendHelper(this, true, sendType);
            sendHelper.setCircleType(circleType);
        }
    }

    /**
     * Reuses topicPost when present, for example a loaded draft, overwriting its fields with the
     * current view state.
     */
    protected TopicPost createTopicPost() {
        if (topicPost == null)
            topicPost = new TopicPost();
        topicPost.setCircleId(circleId);
        // Only send types 0, 1, 5 and 6 attach recommend info, and it is built just once; later
        // edits to text or images do not refresh it.
        if (sendType == 0 || sendType == 1 || sendType == 5 || sendType == 6) {
            if (recommendInfo == null) {
                createPromoteContent(parentId);
            }
            topicPost.recommendInfo = recommendInfo;
        }
        topicPost.members = members;
        Content content = new Content();
        content.setTxt(editTextView.getEditTextValue());
        content.pic = addContentView.getUploadedUrls();
        content.loc = syncView.getLocationBean();
        content.avote = addContentView.getSstm_vot();
        boolean hasVote = content.avote == null ? false : true;
        // For a vote the edit text replaces the vote title, so the text box serves as the vote
        // question.
        if (hasVote) {// 投票的时候，设置的topic是投票的名字
            content.avote.setTitle(editTextView.getEditTextValue());
        }
        content.vdo = addContentView.getVideoBean();
        content.vic = bottomView.getVoiceBean();
        topicPost.bean = createSaveBean(hasVote);
        topicPost.setContent(content);
        topicPost.setParentId(parentId);
        topicPost.setPortraiturl(XmppUtils.getCurrentUser().getPortraitUrl());
        topicPost.setNickname(XmppUtils.getCurrentUser().getNickname());
        topicPost.setUsername(XmppUtils.getCurrentUserName());
        // Placeholder shown until the server returns the real post; floor index -1 likewise marks
        // it as not yet placed.
        topicPost.setCreatetime("1分钟前");
        topicPost.setId(uuid);
        topicPost.setFloorindex(-1);
        return topicPost;
    }

    @Override
    protected void findView() {
        super.findView();
        editTextView = (AddTextView) findViewById(R.id.edittext_veiw_root);
        addContentView = (AddContentView) findViewById(R.id.other_veiw_root);
        syncView = (AddSyncAndLocationView) findViewById(R.id.sync_location_veiw_root);
        bottomView = (BottomView) findViewById(R.id.bottom_view_root);
        // The friend picker lives inside the sync view, so syncView must be found before it.
        recommendFriendSeeView = syncView.getRecommendView();
    }

    protected String getAt() {
        return null;
    }

    protected String getCId() {
        return null;
    }

    public String getCircleId() {
        return circleId;
    }

    protected String getHuodongId() {
        return null;
    }

    /**
     * A missing parent_id becomes "" so later equals checks and draft keys never see null;
     * circleType falls back to private.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        if (intent != null) {
            module = intent.getIntExtra("module", 0);
            parentId = intent.getStringExtra("parent_id");
            if (parentId == null) {
                parentId = "";
            }
            circleId = intent.getStringExtra("circleId");
            circleType = intent.getIntExtra(CircleConstants.circleTypeKey, YoYoEnum.CircleType.PRIVATE.value);
        }
    }

    /**
     * Joins the chosen friends' uuids with ";" and no trailing separator: friends a, b, c give
     * "a;b;c"; none gives "".
     */
    public String getNtf() {
        String ntf = "";
        List<SelectedItem> list = recommendFriendSeeView.getFriends();
        if (list == null || list.size() == 0) {
            return ntf;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            ntf += list.get(i).getUuid() + ";";
        }
        return ntf + list.get(list.size() - 1).getUuid();
    }

    protected String getSid() {
        return null;
    }

    protected String getTitleText() {
        return getString(R.string.topic_speak);
    }

    /**
     * Hides the keyboard, then follows the same close path as the back key.
     */
    @Override
    protected void handleLeftButtonClicked() {
        editTextView.hideSoftKeyboard();
        showGenderDialog();
    }

    /**
     * isClicked blocks double sends; it is cleared here when validation fails, or by the send
     * callbacks.
     */
    @Override
    protected void handleRightTextButtonClicked() {
        if (!isClicked) {
            isClicked = true;
            if (!checkInputTValidate()) {
                ToastUtil.showLongToast(String.format(getString(R.string.at_least_n_words_format), minLimitIput / 2));
                isClicked = false;
            } else {
                send();
            }
        }
    }

    public void initAddTextView(Content content) {
        editTextView.initView(content);
    }

    public void initEditTextView(int type, String content) {
        editTextView.setText(content);
    }

    /**
     * Scans the drafts for this parent and user and keeps the first whose parentId matches;
     * topicPost is assigned on the worker thread, while updateUI is posted to the UI thread
     * because it touches views.
     */
    protected void initSaveContentData() {
        new Thread() {
            public void run() {
                // 根据parentId和userid来查发帖上一次的发帖内容
                List<TopicPost> list = TopicPostDb.querySavedTopicPost(SendActivity.this.parentId,
                        XmppUtils.getCurrentUserName());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).getParentId() != null
                                && list.get(i).getParentId().equals(parentId)) {
                            topicPost = list.get(i);
                            break;
                        }
                    }
                } else {
                    // A null list means no lookup result, so nothing is restored.
                    return;
                }
                if (topicPost != null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateUI();
                        }
                    });
                }
            };
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 with any result other than cancel adds an image without a path; a cancelled
        // 200 with data falls to the switch and hits default.
        if (requestCode == 200 && resultCode != Activity.RESULT_CANCELED) {
            addContentView.addImage();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
            addContentView.setGridViewHeight(params);
        } else if (data != null) {
            switch (requestCode) {
            case 10001:
                ArrayList<AttachImageItem> images = (ArrayList<AttachImageItem>) data
                        .getSerializableExtra(CircleConstants.selectedImagesKey());
                addImages(images);
                break;
            case 10002:
                NetworkVideoItemModel videoItem = (NetworkVideoItemModel) data
                        .getSerializableExtra(CircleConstants.selectedVideoKey());
                Video video = new Video(videoItem);
                addVideo(video);
                break;
            case 10003:
                addVote(data);
                break;
            case 10004: {
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    if (bundle.containsKey("RESULT_KEY")) {
                        Object obj = bundle.getSerializable("RESULT_KEY");
                        // members changes only when the result is a list; addFriends still runs
                        // with the previous members otherwise.
                        if (null != obj && obj instanceof ArrayList) {
                            members = (ArrayList<SelectedItem>) obj;
                        }
                        addFriends(members);
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), R.layout.activity_topic_send_yoyo, null);
        // Applies only to sendType 2; the visibility checks make each pass change views only when
        // vote presence and sync visibility disagree, so repeated layouts do not re-apply the same
        // state.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {// 有投票时隐藏同步选项，没有投票时恢复显示
                    public void onGlobalLayout() {
                        if (sendType != 2 || addContentView == null || syncView == null)
                            return;
                        if (addContentView.getSstm_vot() != null && syncView.getSyncView().getVisibility() == View.VISIBLE) {
                            syncView.setSyncViewVisible(View.GONE);
                            syncView.setLocLineViewVisible(View.GONE);
                        } else if (addContentView.getSstm_vot() == null && syncView.getSyncView().getVisibility() == View.GONE) {
                            syncView.setSyncViewVisible(View.VISIBLE);
                            syncView.setLocLineViewVisible(View.VISIBLE);
                        }
                    }
                });
        setContentView(rootView);
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that may still be up from a send, then releases the helper's
        // receiver before the activity goes away.
        LoadingDialog.hideLoading();
        if (sendHelper != null) {
            sendHelper.unregisterReciver();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed so the draft question runs instead of an immediate finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGenderDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        editTextView.hideSoftKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        editTextView.showInputSoft();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uses request code 10004, which onActivityResult handles by reading "RESULT_KEY"; current
     * friends are passed so the picker opens preselected.
     */
    public void selectFriends() {
        ChooseOrganizationActivity.launchWithSelectedItems(getContext(), YoYoEnum.ChooseContactType.Default, "提醒谁看",
                recommendFriendSeeView.getFriends(), true, 10004);
    }

    /**
     * Order matters: the helper must exist and the post must be rebuilt from current views before
     * sending.
     */
    protected void send() {
        editTextView.hideSoftKeyboard();
        createSendHelper();
        createTopicPost();
        sendHelper.send(topicPost, new SendHelper.OnSend() {

            @Override
            public void onSendSucess(String content, TopicModel topicModel) {
                // Both callbacks re-enable the send button; only success clears the draft, so a
                // failed send keeps it.
                isClicked = false;
                deleteSavedPost();
            }

            @Override
            public void onSendFailure(String content, TopicModel topicModel) {
                isClicked = false;
            }
        });
    }

    public void setAddContentViewStatus(int viewStatus) {
        addContentView.setStatus(viewStatus);
    }

    public void setCheck(boolean isCheck) {
        syncView.setCheck(isCheck);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setRightTextButtonClickListener(this);

        addContentView.setOnSizeChanged(new OnSizeChanged() {

            @Override
            public void onSizeChanged(int viewStatus) {
                // Status 0 resizes for the add-buttons view, status 1 for the image grid; other
                // values change nothing.
                if (viewStatus == 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
                    addContentView.setAddViewHeight(params);
                } else if (viewStatus == 1) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addContentView.getLayoutParams();
                    addContentView.setGridViewHeight(params);
                }
            }
        });
        addContentView.setOnHideSoftKeyBoard(new OnHideSoftKeyBoard() {

            @Override
            public void onHideSoftkeyboard() {
                editTextView.hideSoftKeyboard();
            }
        });
        recommendFriendSeeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFriends();
            }
        });
    }

    public void setLocationInfo(Location locationInfo) {
        if (locationInfo != null) {
            syncView.initSelectedLocation(locationInfo);
        }
    }

    /**
     * Example: sendType 0 gives count 15, so the editor enforces 15 and minLimitIput becomes 30;
     * sendType 2 gives 2 and 4.
     */
    public void setMinLimitInput(int count) {
        count = (sendType == 0 || sendType == 5) ? 15 : 2;
        this.minLimitIput = count * 2;
        editTextView.setMinLenghtInput(count);
    }

    public void setShareType(int shareType) {
    }

    public void setSyncViewVisible(int visible) {
        syncView.setViewVisible(visible);
    }

    public void showAddVideoView(int visible) {
        addContentView.showAddVideoView(visible);
    }

    public void showAddVoteView(int visible) {
        addContentView.showAddVoteView(visible);
    }

    /**
     * First press closes the bottom panel and clears the face-view flag; the next press leaves the
     * screen.
     */
    public void showGenderDialog() {
        if (bottomView.getVisibility() == View.VISIBLE) {
            bottomView.setVisibility(View.GONE);
            editTextView.setIsFaceViewShowing(false);
        } else {
            // With no changes the draft is deleted and the screen finishes without asking.
            if (!isShowDialog()) {
                ViewUtil.hideSoftInput(editTextView.getEditText());
                deleteSavedPost();

                finish();
                return;
            }
            editTextView.setSoftKeyboardShowing(false);
            if (saveDialog == null) {
                saveDialog = new YesNoDialog(getContext());
                saveDialog.setContent("是否保存当前编辑内容？");
                // Yes saves the current content as a draft; the other button deletes it; both then
                // finish.
                saveDialog.setYesButton(getString(R.string.affirm), new View.OnClickListener() {
                    public void onClick(View v) {
                        ViewUtil.hideSoftInput(editTextView.getEditText());
                        saveContent();
                        saveDialog.dismiss();
                        finish();
                    }
                });
                saveDialog.setNoButton("取消", new View.OnClickListener() {
                    public void onClick(View v) {
                        deleteSavedPost();// 把发帖缓存删除
                        saveDialog.dismiss();
                        finish();
                    }
                });
            }
            saveDialog.show();
        }
    }

    public void showSyncView(int visible) {
        syncView.setVisibility(visible);
    }

    public void showSyncPart(int visible) {
        syncView.showSyncView(visible);
    }

    public void showImageVideoAndVoteViews() {
        addContentView.showImagesView(View.VISIBLE);
        addContentView.showVideoView(View.VISIBLE);
        addContentView.showAddVoteView(View.VISIBLE);
    }

    public void showImageAndVoteViews() {
        addContentView.showImagesView(View.VISIBLE);
        addContentView.showVideoView(View.GONE);
        addContentView.showAddVoteView(View.VISIBLE);
    }

    public void showImageAndVideoViews() {
        addContentView.showImagesView(View.VISIBLE);
        addContentView.showVideoView(View.VISIBLE);
        addContentView.showAddVoteView(View.GONE);
    }

    public void showVoteView(int visible) {
        addContentView.showVoteView(visible);
    }

    /**
     * Rebuilds the views from a loaded draft; stored pictures become AttachImageItem entries with
     * origin and thumbnail urls so they go through the same addImages path as picked images.
     */
    protected void updateUI() {
        editTextView.initView(topicPost.getContent());
        setLocationInfo(topicPost.getContent().loc);
        if (topicPost.hasImages()) {
            List<AttachImageItem> list = new ArrayList<AttachImageItem>();
            for (int i = 0; i < topicPost.getContent().pic.size(); i++) {
                AttachImageItem item = new AttachImageItem();
                item.setOriginUrl(topicPost.getContent().pic.get(i).url);
                item.setThumbUrl(topicPost.getContent().pic.get(i).thm);
                list.add(item);
            }
            addImages(list);
        }
        if (topicPost.hasVideo()) {
            addVideo(topicPost.getContent().vdo);
        }
        if (topicPost.hasVote()) {
            Vote vote = topicPost.getContent().avote;
            // A multiselect flag of 0 is restored as a single-choice vote, matching addVote(Vote).
            addVote(vote.getIsmultiselectable() == 0 ? true : false, vote.getTitle(), vote.getItems());
        }
    }
}
