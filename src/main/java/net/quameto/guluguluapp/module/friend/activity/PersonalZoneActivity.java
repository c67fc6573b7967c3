/*
 * Shows one user's personal zone: a header with profile, counts and cover image above a
 * pull-to-refresh list of that user's shared posts. The target user comes from saved state or
 * intent extras, as a UserItem or a user name, and comparing it with the logged-in name sets
 * isSelf, which shapes the header, footer, title, right button and requests. bindData adds the
 * header and footer, sets the adapter, then requests zone info and topic detail; loadInitialData
 * requests the first share page. onPostsLoaded pages with a time cursor plus a page index.
 * Broadcasts and activity results trigger reloads, cover changes and new shares, and finish
 * broadcasts the follow state.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.telrara.pulltorefresh.widget.MyExtensileRefreshListView;
import com.telrara.pulltorefresh.widget.PullToZoomBase;
import com.telrara.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.WaitingDialogUtil;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.activity.Send_DynamicShareActivity;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.ZoneAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.PersonalZoneInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserShareListResponse;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.BaseTopicPostActivity;
import net.quameto.guluguluapp.module.topic.adapter.TopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.DropDownMenuView;
import net.quameto.guluguluapp.ui.ShareDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.ZoneTopView;
import net.quameto.guluguluapp.util.AppConstants;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DisplayUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ResourceUtil;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 个人空间页面
 */
public class PersonalZoneActivity extends BaseTopicPostActivity implements View.OnClickListener, View.OnLongClickListener, PullToZoomBase.OnPullZoomListener {

    /**
     * Pull-to-zoom refresh container; the inherited listView is its inner XListView, taken in
     * findView.
     */
    MyExtensileRefreshListView zoneListView;
    /**
     * May be null; every read here checks for null before using the chat type.
     */
    PersonalZoneInfo zoneInfo;

    /**
     * Whose zone this is. It comes from userItem's username when present, else the "userName"
     * extra, and is used as the request userId, the topicId prefix, the chat target and the finish
     * broadcast extra.
     */
    String       targetUserName;

    /**
     * Null when the page was started by name only; for the own zone bindData replaces it with the
     * current user.
     */
    UserItem     userItem;

    /**
     * Only ever set to true, in readArguments.
     */
    boolean      isSelf;
    /**
     * Chooses chat over say-hi in sayHiOrChat and updateRightButton, and picks the footer branch
     * and list mode in updateFooter.
     */
    boolean      isFriend;
    /**
     * Decides whether toggleRelation follows or unfollows, and is sent in the finish broadcast.
     */
    boolean      isFollowing;
    /**
     * Hides the right button, blocks say-hi and forces toggleRelation to follow.
     */
    boolean      isSettingLimited;
    /**
     * When true, toggleRelation removes the user from the blacklist instead of changing follow
     * state, and the right button is hidden.
     */
    boolean      inBlacklist;         // 是否在黑名单中

    ZoneTopView       zoneTopView;
    DropDownMenuView  dropDownMenu;

    /**
     * Created once and reused so scheduleRefresh can cancel a pending run before posting again.
     */
    private Runnable delayedRefreshTask;

    /**
     * The footer views exist only for other users' zones; for the own zone they stay null and
     * updateFooter's null check skips straight to onPageChanged(0).
     */
    private TextView     footerText;
    private View         footerLeftLine;
    private View         footerRightLine;
    private View         footerLayout;
    // 分享列表是否已加载过
    private boolean      hasLoadedShares;

    /**
     * Created lazily on the first release tap and reused afterwards.
     */
    private BottomDialog releaseDialog;

    /**
     * Built on the first startChat and reused on later ones.
     */
    private ChatMessage  chatMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh launch savedInstanceState is null and readArguments does nothing; the intent
        // extras are read through getIntentData instead.
        readArguments(savedInstanceState);
        setContentView(R.layout.activity_personal_zone_yoyo);
        // Uses the inherited sendReceiver for the "upload_topic_post" action.
        registerReceiver(sendReceiver, new IntentFilter("upload_topic_post"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the intent extras, so readArguments can restore the same user from either
        // bundle.
        outState.putString("userName", targetUserName);
        outState.putParcelable("userItem", userItem);
    }

    /**
     * A parcelled UserItem wins over a plain name. Example: logged in as "alice", extra userItem
     * with username "alice" gives isSelf true and event code wdkjWdkjA010; a null login name
     * leaves isSelf false and uses hyKjA010.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
        	String loginName = XmppUtils.getCurrentUserName();
            userItem = arguments.getParcelable("userItem");
            if (userItem != null) {
            	targetUserName = userItem.getUsername();
            } else {
            	targetUserName = arguments.getString("userName");
            }
            if (loginName != null && loginName.equals(targetUserName)) {
            	isSelf = true;
            }
            
            if (isSelf) {
            	setEventCode(EventCodes.wdkjWdkjA010);
            } else {
            	setEventCode(EventCodes.hyKjA010);
            }
        }
    }

    /**
     * The zone top view serves as the loading header and supplies the zoom view. Only the own zone
     * gets the release header, whose tap opens the share dialog and long press opens the send
     * screen, and a cover long press that leads to ChangeCoverActivity. The visitor layout is
     * clickable for everyone; onClick decides what it does.
     */
    private void initHeader() {
        zoneTopView = new ZoneTopView(getContext());
        dropDownMenu = (DropDownMenuView) zoneTopView.findViewById(R.id.zone_top_dropmenu);
        dropDownMenu.setVisibility(View.GONE);
        zoneListView.setLoadingHeaderView(zoneTopView);
        zoneListView.addExtensileView(zoneTopView.getZoomView());
        // HeaderLayoutRunnable is posted so it runs after the header is attached and laid out.
        zoneTopView.post(new HeaderLayoutRunnable(this));

        if (isSelf) {
            View headerview = LayoutInflater.from(getContext()).inflate(R.layout.headerview_share_release_yoyo, null);
            listView.addHeaderView(headerview);
            View header_releaseIb = headerview.findViewById(R.id.share_headerview_release_ib);
            header_releaseIb.setOnClickListener(this);
            header_releaseIb.setOnLongClickListener(this);
        }
        zoneTopView.visitorLayout.setOnClickListener(this);
        if (isSelf) {
            zoneTopView.backgroundView.setOnLongClickListener(this);
        }
    }

    /**
     * Other users get a footer that starts hidden; updateFooter later fills and shows it.
     */
    private void initFooter() {
        if(!isSelf) {
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.zone_footerview_yoyo, null);

            footerLayout = footerView.findViewById(R.id.zone_footerview_layout);
            footerLayout.setVisibility(View.GONE);
            footerText = (TextView) footerView.findViewById(R.id.zone_footerview_text);
            footerLeftLine = footerView.findViewById(R.id.zone_footerview_left_line);
            footerRightLine = footerView.findViewById(R.id.zone_footerview_right_line);

            listView.addFooterView(footerView);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        readArguments(intent.getExtras());
    }

    @Override
    protected void resetPage() {
        scheduleRefresh();
    }

    @Override
    protected void nextPage() {
        resendFailedPosts();
    }

    @Override
    public void stopAllLoading() {
        super.stopAllLoading();
        // Also ends the refresh indicator of the zoom container, which the base method does not
        // own.
        zoneListView.setRefreshComplete(3);       
    };
    
    /**
     * For the own zone no userId is sent; another user's zone sends targetUserName.
     */
    final void loadZoneInfo() {
        Map<String, String> params = new HashMap<String, String>();
        if (!isSelf) {
            params.put("userId", targetUserName);
        }
        params.put("[isNeedCache]", "1");
        YoYoClient.startRequestHadId(ApiConfig.getZoneData(), params, zoneInfoHandler);
    }

    /**
     * The first page (null cursor) asks for cached data; later pages send the bigintTime of the
     * last loaded post together with nextPageIndex. Example: after a page ending at time 1500 and
     * page 1, the next call sends bigintTime "1500" and page "2".
     */
    final void loadShareList() {
        zoneListView.setOnRefreshing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", targetUserName);
        params.put(CircleConstants.currentPageKey(), nextPageIndex + "");
        if (pageCursor != null) {
            params.put("bigintTime", pageCursor);
        } else {
            params.put("[isNeedCache]", "1");
        }
        YoYoClient.startRequestHadId(ApiConfig.getUserSharingPost(), params, shareListHandler);
    }

    /**
     * Checks run in order: own zone opens RelatedOfMeActivity; friends or chat type 2 open a chat;
     * a limited setting shows a toast; chat type 0 with a known user shows the toast with a
     * pronoun (gender 0 gives 她, anything else 他); otherwise the say-hi screen opens with request
     * code 21, handled in onActivityResult.
     */
    private void sayHiOrChat() {
        if (isSelf) {
            startActivity(new Intent(getContext(), RelatedOfMeActivity.class));
            overridePendingTransition(R.anim.activity_anim_turn_left_1, R.anim.activity_no_anim);
        } else if (isFriend || (zoneInfo != null && zoneInfo.getChatType() == 2)) {
            startChat();
        } else {
            if (isSettingLimited) {
                ToastUtil.showToast(R.string.cannot_say_hi_because_his_setting);
            } else if(zoneInfo != null && zoneInfo.getChatType() == 0 && userItem != null) {
                String hint = ResourceUtil.getString(R.string.cannot_say_hi_because_his_setting, new Object[]{userItem.getGender() == 0 ? "她" : "他"});
                ToastUtil.showToast(hint);
            } else {
                SayHiActivity.start(getContext(), userItem, 21);
            }
        }
    }

    /**
     * The nickname set here comes from the logged-in user, not from the zone owner.
     */
    private void startChat() {
        if (chatMessage == null) {
            chatMessage = new ChatMessage();
            chatMessage.setUserName(targetUserName);
            chatMessage.setNickName(XmppUtils.getCurrentUser().getNickname());
        }
        ChatActivityEnterclose.startChat(getContext(), false, chatMessage);
    }

    /**
     * Example: following and not limited gives concern false, so the follow is cancelled;
     * following and limited gives true, so a follow is sent. The result arrives in actionHandler.
     */
    private void toggleRelation() {
        if (inBlacklist) {
            ContactActionUtil.putOrCancleUserToBlacklist(getContext(), false, actionHandler, targetUserName);
        } else {
            boolean concern = !isFollowing || isSettingLimited;
            ContactActionUtil.followOrCancle(getContext(), targetUserName, concern, actionHandler);
        }
    }

    /**
     * Other users' titles depend on gender; gender 0 gives "她的空间", any other value "他的空间", and an
     * unknown user gets the neutral title.
     */
    final void updateTitle() {
        if (isSelf) {
            titleBar.setTitle("我的空间");
        } else if(userItem == null){
            titleBar.setTitle("个人空间");
        }else{
            int gender = userItem.getGender();
            titleBar.setTitle(gender == 0 ? "她的空间" : "他的空间");
        }
    }

    @Override
    protected void bindData() {
        // Posts in this page use type 4, and the topic id is derived from the user, e.g. "bob"
        // gives "bob_personal_zone".
        postType = 4;
        topicId = targetUserName + "_personal_zone";

        // Header and footer views are added before setAdapter, since ListView expects header and
        // footer views to be present when the adapter is set on older Android versions.
        initHeader();
        initFooter();
        onHeaderAdded();
        setAdapter(new ZoneAdapter(getContext(), postList, isSelf));
        super.bindData();

        listView.setOnScrollListener(new PauseOnScrollListener(YoYoApplication.getInstance().imageLoader, true, true));

        updateTitle();

        updateRightButton();
        
        // For the own zone the header always shows the current account rather than whatever
        // UserItem came in the extras.
        if (isSelf) {
            userItem = XmppUtils.getCurrentUser();
            zoneTopView.setUser(userItem);
        }
        zoneTopView.setMyZone(isSelf);
        zoneListView.setOnRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        
        if (userItem != null)
            zoneTopView.setUser(userItem);
        // Counts start empty until zone info arrives.
        zoneTopView.setCounts(null);
        
        loadZoneInfo();
        fetchTopicDetail();
    }

    /**
     * The right button stays hidden while blacklisted or limited; otherwise its icon mirrors the
     * branches of sayHiOrChat: add news for self, chat for friends or chat type 2, say-hi for
     * others.
     */
    final void updateRightButton() {
        if (inBlacklist || isSettingLimited) {
            titleBar.getRightBtn().setVisibility(View.GONE);
        } else {
            if(titleBar.getRightBtn().getVisibility() != View.VISIBLE) {
                titleBar.getRightBtn().setVisibility(View.VISIBLE);
            }
            if (isSelf) {
                titleBar.setRightImage(R.drawable.titlebar_add_my_zone_news_bnt_selector);
            } else if (isFriend || (zoneInfo != null && zoneInfo.getChatType() == 2)) {
                titleBar.setRightImage(R.drawable.titlebar_chat_bnt_selector_xml);
            } else {
                titleBar.setRightImage(R.drawable.titlebar_hi_btn_selector_xml);
            }
        }
    }

    @Override
    public void onPageChanged(int page) {
        super.onPageChanged(page);
        if(adapter != null && adapter.getCount() > page) {
            listView.setFooterLineViewVisible(View.VISIBLE);
        } else {
            listView.setFooterLineViewVisible(View.GONE);
        }
    }
    
    /**
     * Calls within 200 ms collapse into one: each call removes the pending task and reposts it, so
     * three quick calls produce a single run 200 ms after the last.
     */
    private void scheduleRefresh() {
        if (delayedRefreshTask == null) {
            delayedRefreshTask = new ResetRunnable(this);
        } else {
            titleBar.removeCallbacks(delayedRefreshTask);
        }
        titleBar.postDelayed(delayedRefreshTask, 200);
    }

    /**
     * Null names and secretary accounts open nothing.
     */
    public static void startWithUserName(Context context, String userName) {
    	 if (userName != null && !UserItem.isSecretary(userName)) {
	    		Intent intent = new Intent(context, PersonalZoneActivity.class);
	            intent.putExtra("userName", userName);
	            context.startActivity(intent);
    	 }	        
    }

    /**
     * Same guard as startWithUserName, applied to the item's username.
     */
    public static void startWithUserItem(Context context, UserItem userItem) {
    	if (userItem != null && !UserItem.isSecretary(userItem.getUsername())) {
	    	Intent intent = new Intent(context, PersonalZoneActivity.class);
	        intent.putExtra("userItem", userItem);
	        context.startActivity(intent);
    	}
    }

    @Override
    protected void findView() {
        titleBar = (Titlebar) findViewById(R.id.titlebar);

        zoneListView = (MyExtensileRefreshListView) findViewById(R.id.friend_share_refreshListView);

        // The list inside the refresh container is reached through getRootView and cast to
        // XListView.
        listView = (XListView) zoneListView.getRootView();
        // Transparent cache hint, selector and no dividers keep the rows and headers free of list
        // chrome.
        listView.setCacheColorHint(getColor(R.color.transparent));
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
    }

    @Override
    protected void setListener() {
        titleBar.setLeftButtonClickListener(this);
        titleBar.setRightButtonClickListener(this);
        titleBar.getRightBtn().setVisibility(View.GONE);

        
        zoneListView.setOnPullZoomListener(this);
        listView.setXListViewListener(this);
        dropDownMenu.setOnItemClickListener(new ZoneItemClickListener(this));
        
        // Image loading pauses while scrolling and flinging, and scroll events are passed on to
        // PersonalZoneScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(YoYoApplication.getInstance().imageLoader,true,true,new PersonalZoneScrollListener(this)));
    }

    @Override
    public void finish() {
        super.finish();
        Bundle extra = new Bundle();
        extra.putString(AppConstants.KEY_USER_NAME, targetUserName);
        extra.putBoolean(AppConstants.FOLLOW_CHANGED, isFollowing);
        BroadcastUtil.sendBroadcast(getContext(), AppConstants.FOLLOW_CHANGED, extra);
    }

    @Override
	public void updateEmptyView(int offset) {
	    if(postList.size() == 0) {
	        if (isSelf) {
	            listView.updateFirstEmptyView(offset + DisplayUtil.dp2px(554.5f), 0);
	        } else {
	            listView.updateFirstEmptyView(offset + DisplayUtil.dp2px(454.5f), 0);
	        }
	    } else {
	        if (isSelf) {
	            listView.updateFirstEmptyView(offset + DisplayUtil.dp2px(554.5f), 0);
	        } else if (isFriend) {
	            listView.updateFirstEmptyView(offset + DisplayUtil.dp2px(425), 0);
	        } else {
	            listView.updateFirstEmptyView(offset + DisplayUtil.dp2px(469.5f), 0);
	        }
	    }
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		
		if (adapter != null) {
			((ZoneAdapter)adapter).bindPostView();
			adapter.notifyDataSetChanged();
		}
		
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 && resultCode != RESULT_CANCELED) {
            Uri imageUri = MultimediaUtil.getUri();
            if (imageUri != null && imageUri.getPath() != null) {
                sendShareToMe(CircleConstants.selectedImageKey(), imageUri.getPath());
            }
            return;
        } else if ((resultCode == 10001 || resultCode == 10002) && intent != null) {
            switch (requestCode) {
            case 10001:
                ArrayList<?> selected = (ArrayList<?>) intent.getSerializableExtra(CircleConstants.selectedImagesKey());
                if (selected != null && selected.size() != 0) {
                    sendShareToMe(CircleConstants.selectedImagesKey(), selected);
                }
                break;
            case 10002:
                NetworkVideoItemModel video = (NetworkVideoItemModel) intent.getSerializableExtra(CircleConstants.selectedVideoKey());
                if (video != null) {
                    sendShareToMe(CircleConstants.selectedVideoKey(), video);
                }
                break;
            }

            return;

        }
        // A returned url updates the profile directly; otherwise a local path is uploaded first.
        // Request 201 does not check the result code, only the intent.
        if (requestCode == 201 && intent != null) {
            String url = intent.getStringExtra("url");
            if (url != null) {
                WaitingDialogUtil.show(getContext());
                updateZoneBackground(url);
            } else {
                String path = intent.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    WaitingDialogUtil.show(getContext());
                    uploadFile(path);
                }
            }
            return;
        }
        // After a say-hi the chat type becomes 0 unless it was already 2.
        if (requestCode == 21 && resultCode != RESULT_CANCELED) {
            if (zoneInfo != null && zoneInfo.getChatType() != 2) {
                zoneInfo.setChatType(0);
            }
        }
    }

    /**
     * Sends to the own zone with send type 4, the same type as postType.
     */
    private void sendShareToMe(String type, Serializable module) {
        Send_DynamicShareActivity.startToMe(this, 4, type, module);
    }

    /**
     * The listener is created once and reused for later uploads.
     */
    private void uploadFile(String path) {
        if (uploadListener == null) {
            uploadListener = new ZoneUploadListener(this);
        }
        FileUploader.uploadThumbnail(path, uploadListener);
    }

    private UploadCallback          uploadListener;
    private ResponeHandler<Response> zoneBgHandler;

    /**
     * The handler is created on first use; a waiting dialog is shown by the callers before this
     * request starts.
     */
    void updateZoneBackground(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("zoneBackgroundUrl", url);
        if (zoneBgHandler == null) {
            zoneBgHandler = new ZoneBackgroundHandler(this);
        }
        YoYoClient.startRequestHadId(ApiConfig.updateUserProfile(), params, zoneBgHandler);
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String action = intent.getAction();
        if (CircleConstants.topicPostUpdateAction().equals(action)) {
            nextPageIndex = 1;
            pageCursor = null;
            loadShareList();
            setResult(RESULT_CANCELED, intent);

        } else if (AppConstants.userInfoUpdatedAction().equals(action) && XmppUtils.getCurrentUserName().equals(targetUserName)) {
            userItem = XmppUtils.getCurrentUser();
            zoneTopView.setUser(userItem);

        } else if (AppConstants.zoneInfoUpdatedAction().equals(action) && XmppUtils.getCurrentUserName().equals(targetUserName)) {
            loadZoneInfo();

        } else if(CircleConstants.updateVoteViewAction().equals(intent.getAction())) {
            // The adapter's stored position picks the post; an index past the end is ignored, and
            // only posts that already have a vote take the new one.
            int index = ((TopicPostAdapter) getAdapter()).getPosition();
            if (index < postList.size()) {
                TopicPost post = postList.get(index);
                Vote vote = (Vote) intent.getSerializableExtra("vote");
                if(vote != null && post.getContent() != null && post.getContent().avote != null) {
                    post.getContent().setVote(vote);
                    getAdapter().notifyDataSetChanged();
                }                
            }
            
        }
    }

    @Override
    protected void onPostsLoaded(List<TopicPost> list, Object extra) {
        stopAllLoading();
        // A failed load keeps existing posts and only adjusts the empty view when nothing is
        // shown.
        if (list == null) {
            if (postList.size() == 0) {
                updateEmptyView(0);
            }
        } else {
            Map params = (Map) extra;
            String cursor = (String) params.get("bigintTime");
            int count = getAdapter().getCount();
            if (cursor == null) {
                postList.clear();
            }
            postList.addAll(list);
            getAdapter().notifyDataSetChanged();
            if (list.size() != 0) {
                pageCursor = "" + list.get(list.size() - 1).getBigintTime();
            }
            if (cursor == null) {
                listView.setSelection(0);
            } else {
                listView.setSelection(count + 1);
            }
            hasLoadedShares = true;
            updateFooter();
            if (postList.size() == 0) {
                updateEmptyView(0);
            }
            nextPageIndex = Integer.valueOf((String) params.get(CircleConstants.currentPageKey()));
            nextPageIndex++;
            super.onPostsLoaded(list, extra);
        }
    }

    @Override
    public boolean onLongClick(View view) {
    	if(view.getId() == R.id.share_headerview_release_ib) {
    		 Intent intent = new Intent(PersonalZoneActivity.this, Send_DynamicShareActivity.class);
	            intent.putExtra("type", "sav");
	            intent.putExtra("parent_id","");
	            intent.putExtra("module", 31);
	            intent.putExtra("sendType", 4);
	            startActivity(intent);
    	}else
	        startActivityForResult(new Intent(getContext(), ChangeCoverActivity.class), 201);
    	
    	
        // The long press is handled: the tap's chooser does not follow it.
        return true;
      }

    /**
     * Page to request next, starting at 1 and reset by topic post updates.
     */
    int  nextPageIndex          = 1;
    /**
     * bigintTime of the last loaded post; null means the next load is a first page.
     */
    String pageCursor;

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        loadShareList();
    }

    /**
     * Handlers are created with the activity, so they are ready before bindData starts requests.
     */
    ResponeHandler<PersonalZoneInfo> zoneInfoHandler  = new ZoneInfoHandler(this);
    private ResponeHandler<UserShareListResponse> shareListHandler = new UserShareListHandler(this);
    ImageLoadingListener                         imageLoadingListener = new ZoneImageLoadingListener(this);
    ResponeHandler<Response>                     actionHandler = new ConcernResponseHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the visitor layout opens the visitor list on the own zone and toggles follow
            // or blacklist on others.
            case 16: // 标题栏右侧按钮 (Titlebar gives it id 16)
                sayHiOrChat();
                break;

            case 14: // 标题栏左侧按钮 (Titlebar gives it id 14)
                finish();
                break;

            case R.id.share_headerview_release_ib:
                showReleaseDialog();
                break;

            case R.id.zone_top_who_lookat_me_layout:
                if (isSelf) {
                    zoneTopView.openVisitorList();
                } else {
                    toggleRelation();
                }
                break;

            default:
                break;
        }
    }

    /**
     * ShareDialog is created with true and kept for later taps.
     */
    void showReleaseDialog() {
        if (releaseDialog == null) {
            releaseDialog = new ShareDialog(getContext(), true);
        }
        releaseDialog.show();
    }

    /**
     * Other users' zones only: for non-friends the footer shows after the first load, with a "no
     * content" text when empty or a notice that non-friends see at most ten photo groups, and
     * pull-up loading is off. For friends the footer appears only when empty and both pull
     * directions stay on.
     */
    public void updateFooter() {
        int gone = View.GONE;
        if (footerText != null && userItem != null) {
            boolean empty = getAdapter().getCount() == 0;
            if (!isFriend) {
                footerLayout.setVisibility(hasLoadedShares ? View.VISIBLE : View.GONE);
                if (empty) {
                    footerLeftLine.setVisibility(View.GONE);
                    footerRightLine.setVisibility(View.GONE);
                    footerText.setText(R.string.no_zone_content);
                    footerText.setPadding(0, DisplayUtil.dp2px(50.0f), 0, 0);
                    footerText.setTextAppearance(this, R.style.a36a);
                    // Integer.MAX_VALUE always hides the footer line in onPageChanged.
                    onPageChanged(Integer.MAX_VALUE);
                } else {
                    footerLeftLine.setVisibility(View.VISIBLE);
                    footerRightLine.setVisibility(View.VISIBLE);
                    footerText.setText(String.format("你和%s还不是好友，最多只能看十组照片",
                            userItem.getGender() == 0 ? "她" : "他"));
                    footerText.setPadding(0, 0, 0, 0);
                    footerText.setTextAppearance(this, R.style.a30b);
                    onPageChanged(Integer.MAX_VALUE);
                }
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                footerLeftLine.setVisibility(View.GONE);
                footerRightLine.setVisibility(View.GONE);
                footerLayout.setVisibility(empty ? View.VISIBLE : gone);
                if (empty) {
                    footerText.setText(R.string.no_zone_content);
                    footerText.setPadding(0, DisplayUtil.dp2px(50.0f), 0, 0);
                    footerText.setTextAppearance(this, R.style.a36a);
                    onPageChanged(Integer.MAX_VALUE);
                } else {
                    footerText.setText("");
                    footerText.setPadding(0, 0, 0, 0);
                    footerText.setTextAppearance(this, R.style.a30b);
                    onPageChanged(0);
                }
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // Own zone or an unknown user: the footer line follows the adapter, shown whenever it
            // has items.
            onPageChanged(0);
        }
    }

    @Override
    protected void registerSendReceiver() {
        receiverFilter.addAction(AppConstants.userInfoUpdatedAction());
        receiverFilter.addAction(CircleConstants.topicPostUpdateAction());
        receiverFilter.addAction(CircleConstants.updateVoteViewAction());
        receiverFilter.addAction(AppConstants.zoneInfoUpdatedAction());
        super.registerSendReceiver();
    }

    @Override
    protected void onSendCompleted() {
        if (postList.size() == 0) {
            super.onSendCompleted();
        } else {
            stopAllLoading();
            updateEmptyView(DisplayUtil.getScreenHeight() - DisplayUtil.dp2px(50.0f));
        }
    }

    @Override
    public void onPullZoomEnd() {
        onPullDownToRefresh();
    }

    @Override
    public void onPullZooming(int distance) {
        zoneListView.setOnRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
    }

 @Override
public void onScaling(float percent) {
}
	
	}
