/*
 * Chat screen base that shows one conversation, either one-to-one or a room, in an XListView
 * backed by a ChatConversationAdapter, with a GetChatHistory object that loads older messages,
 * positions the list and tracks unread ids. Outgoing text, face, image, video and location
 * messages are built by ChatMessageUtil and all pass through sendMessage, then onMessageArrived,
 * then onMessageAdded, and are finally sent on a SendMessageThread. Several fields carry state
 * between steps: showContextMenu records selectedPosition, which the forward, copy and delete
 * actions read, and a tap on a failed message's icon stores pendingMessage, which sendNewMessage
 * resends. setListener uses the adapter, so it needs bindData to have run first. Broadcasts and
 * relay listeners are registered only in normal browse mode.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.telrara.pulltorefresh.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.ChatConversationAdapter;
import net.quameto.guluguluapp.module.friend.adapter.ChatWayAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatImage;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatVideo;
import net.quameto.guluguluapp.module.friend.been.ChatVoice;
import net.quameto.guluguluapp.module.friend.been.FaceRainPlayInfo;
import net.quameto.guluguluapp.module.friend.been.LocationInfo;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.friend.utils.GetChatBackgroundTask;
import net.quameto.guluguluapp.module.friend.utils.GetChatHistory;
import net.quameto.guluguluapp.module.friend.utils.MessageRelayCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.module.topic.bean.Location;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.module.topic.bean.Voice;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.PlayVoiceView;
import net.quameto.guluguluapp.ui.PopupView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.VoiceRecorderView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.chatview.ChatItemView;
import net.quameto.guluguluapp.ui.faceview.FaceInfo;
import net.quameto.guluguluapp.ui.faceview.FaceRainView;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.SensitiveWordFilter;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

/**
 * 聊天界面基类
 *
 */
public abstract class ChatBaseActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Base delay in ms for posted UI tasks such as the scroll to bottom; static and mutable, so a
	 * change affects every chat screen.
	 */
	protected static int delayMillis = 10;
	protected static int refreshDelay = 100;
	private TextView unreadCountView; // 未读消息提示框
	private VoiceRecorderView voiceRecorderView;// 录音对象
	private ChatWayAdapter popupAdapter;// 聊天方式列表适配器
	/**
	 * Read only by checkRelayState.
	 */
	int relayState;
	/**
	 * Set only by the send button, so onMessageArrived clears the input box for typed text and
	 * leaves it alone for media, face or forwarded messages.
	 */
	private boolean awaitingSend;// 消息正在发送的时候
	MiddleListDialog contextMenu;// 上下文菜单
	YesNoDialog resendDialog;// 重新发送的提示框
	/**
	 * Message whose failure icon was tapped; set in onClick and read by sendNewMessage once the
	 * resend dialog is confirmed.
	 */
	private ChatMessage pendingMessage;
	private ResponeHandler<Response> requestHandler;
	boolean isGroupChat; // 群聊
	/**
	 * Set true on every touch and reset on every click.
	 */
	boolean touched;
	private String[] searchKeys;
	FaceRainView faceRainView;
	ImageView kissView;
	private Animation.AnimationListener animationListener;
	private Animation kissAnimation;
	/**
	 * Face rain bitmaps keyed by drawable resource id; created on first use and reloaded when an
	 * entry has been recycled.
	 */
	private HashMap<Integer, Bitmap> bitmapCache;
	/**
	 * Guards playFaceRain so that only one face rain or kiss animation starts at a time; cleared
	 * here only when loading the bitmap throws.
	 */
	boolean faceRainPlaying;
	public PopupView popupView;// 聊天输入框View
	protected XListView listView;// 聊天信息列表
	protected ChatConversationAdapter adapter;// 聊天信息适配器
	protected ChatMessage recentChat; // 当前的聊天信息
	protected Titlebar titlebar; // 标题栏
	public UserItem currentUser; // 自己
	protected GetChatHistory chatHistory; // 聊天历史记录
	protected ChatMessage lastMessage; // 聊天框显示列表中的最后一条消息对象
	protected String userName; // 对方的名称
	protected String nickName; // 对方昵称
	protected String roomId; // 如果为群聊，则返回群的id，否则为null
	protected String roomName; // 群名称
	/**
	 * When true, saveSendingMessage skips the local database insert.
	 */
	protected boolean notSaved;// 为true时本地不保存发送的消息
	public boolean isSecretary;// 是否是小秘书
	public int roomMemberCount;
	// 下面的对象支持上下文菜单
	String[] menuItems;// 当前的上下文菜单项
	/**
	 * Request codes checked in onActivityResult; 200 is handled there as a separate case.
	 */
	int requestPickImage = 10; // 图片
	int requestCamera = 20;// 相机
	int requestVideo = 30;// 视频
	int requestLocation = 40;
	int requestForward = 50;// 转发
	/**
	 * Passed to chatHistory by initChatHistory on every call, so a change takes effect the next
	 * time that runs.
	 */
	protected boolean isGetOld = true;// 是否拉取历史消息
	protected boolean isBrowsNormal = true;// 是否为正常浏览模式
	protected boolean isCanChat = true;// 是否可以聊天
	private String unreadFormat = "%d条未读消息";// 未读消息数量
	/**
	 * Adapter position of the item whose context menu was last opened; -1 until a menu has been
	 * shown.
	 */
	int selectedPosition = -1;// 记录点中的Item
	String resendPrompt = "消息未发出,是否重发?"; // 消息重发提示语
	String collectLabel = "收藏";
	String deleteLabel = "删除";
	String forwardLabel = "转发";
	String copyLabel = "复制";
	/**
	 * Menu arrays picked by showContextMenu for types 1 to 5; ChatMenuItemClickListener receives
	 * these label strings.
	 */
	String[] deleteOnlyMenu = { deleteLabel };// 仅删除
	String[] collectDeleteMenu = { collectLabel, deleteLabel };// 收藏删除
	String[] forwardCollectDeleteMenu = { forwardLabel, collectLabel, deleteLabel };// 转发收藏删除
	String[] copyForwardCollectDeleteMenu = { copyLabel, forwardLabel, collectLabel,
			deleteLabel };// 复制转发收藏删除
	String[] forwardDeleteMenu = { forwardLabel, deleteLabel };// 转发删除
	
	/**
	 * 聊天的接收器
	 */
	private BroadcastReceiver chatReceiver = new ChatBroadcastReceiver(this);

	/**
	 * Configures the list first, because initPopupView and the unread badge rely on views it
	 * finds, and ends with updateUnreadCount(0) so the badge starts hidden.
	 */
	@Override
	protected void findView() {
		View rootView = findViewById(R.id.base_chat_rlv_layout);
		listView = (XListView) findViewById(R.id.base_chat_rlv);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setStackFromBottom(false);
		listView.setTranscriptMode(XListView.TRANSCRIPT_MODE_NORMAL);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);
		listView.setSelector(R.color.transparent);
		// Despite its name this 20dp clickable view is added as a list footer, leaving a gap under
		// the last message.
		View topBufferView = new View(getContext());
		topBufferView.setClickable(true);
		topBufferView.setFocusable(true);
		topBufferView.setMinimumHeight(ScreenUtils.dpToPx(20.0F));
		listView.addFooterView(topBufferView);
		titlebar = (Titlebar) findViewById(R.id.base_chat_titlebar);
		// Posting to the titlebar defers the runnable until layout has run, so the root view has
		// real sizes to measure.
		titlebar.post(new MeasureInputHeightRunnable(this, rootView));
		initPopupView();
		// 设置刷新提示
		listView.setMode(Mode.BOTH);
		listView.setShowTextView(false);
		listView.setHeaderLoadingViewVisible(false);
		listView.setFooterLoadingViewVisible(false);
		unreadCountView = (TextView) findViewById(R.id.base_chat_unread_count);
		faceRainView = (FaceRainView) findViewById(R.id.base_chat_faceRainView);
		kissView = (ImageView) findViewById(R.id.base_chat_kissView);
		updateUnreadCount(0);
	}

	/**
	 * 初始化底部的聊天输入框
	 */
	protected void initPopupView() {
		popupView = (PopupView) findViewById(R.id.base_chat_popupview);
		// When chatting is disabled the input bar is removed from layout, not just hidden.
		popupView.setVisibility(isCanChat ? View.VISIBLE : View.GONE);
		popupAdapter = new ChatWayAdapter(this);
		popupView.setAdapter(popupAdapter);
		popupView.setSendButtonClickListener(this);
		popupAdapter.setItemClickListener(itemClickListener);
		voiceRecorderView = popupView.getTalkRecordView();
		// The recorder comes from the popup view, so setAdapter and the other popup setup must
		// come after the findViewById above.
		voiceRecorderView.setOnRecordCompleteListener(new VoiceRecordListener(
				this));
		popupView.setOnFaceItemClickListener(new FaceClickListener(this));
	}

	/**
	 * 聊天方式的点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new ChatAttachMenuListener(
			this);

	/**
	 * Needs adapter to be non-null, so bindData must have run before this; the right titlebar
	 * button only gets a listener in normal browse mode.
	 */
	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		if (isBrowsNormal) {
			titlebar.setRightButtonClickListener(this);
		}
		listView.setOnTouchListener(this);
		adapter.setTouchListener(this);
		adapter.setItemLongClickListener(new ChatItemLongClickListener(this));
		adapter.setChatListener(new ChatFaceRainListener(this));
		adapter.setSendFailClickListener(this);
		unreadCountView.setOnClickListener(this);
		listView.setXListViewListener(new ChatRefreshListener(this));
		listView.setOnScrollListener(new ChatScrollListener(this));
	}
	

	/**
	 * 显示未读消息条数
	 */
	public void updateUnreadCount(final int countValue) {
		if (MessageRelayCenter.isCanShowDelayMessage() && countValue <= 0) {
			// Only a zero or negative count reaches this branch, so it can only hide the badge.
			unreadCountView
					.setVisibility(isBrowsNormal && countValue > 0 ? View.VISIBLE
							: View.GONE);
		} else if (adapter == null || !adapter.showUnread) {
			MessageRelayCenter.setCanShowDelayMessage(countValue > 0);
			unreadCountView
					.setVisibility(isBrowsNormal && countValue > 0 ? View.VISIBLE
							: View.GONE);
			if (countValue > 0) {
				unreadCountView.setText(String.format(unreadFormat, countValue));
			}
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		isBrowsNormal = intent.getBooleanExtra("isBrowsNormal", true);
		isCanChat = intent.getBooleanExtra("IS_CAN_CHAT", true);
		recentChat = (ChatMessage) intent.getSerializableExtra("RecentlyChatBean");
		searchKeys = intent.getStringArrayExtra("searchKeys");
		if (isBrowsNormal) {
			registerChatReceiver();
		}
	}

	protected void onIntentReceived(Intent intent) {

	}

	@Override
	protected void bindData() {
		// 聊天人的信息
		currentUser = XmppUtils.getCurrentUser();
		if (recentChat != null) {
			userName = recentChat.getUserName();
			nickName = recentChat.getNickName();
			roomId = recentChat.getRoomId();
			roomName = recentChat.getRoomName();
			// An empty room id counts as one-to-one here, while the adapter flag below only checks
			// roomId for null.
			isGroupChat = !TextUtils.isEmpty(roomId);
		}

		adapter = new ChatConversationAdapter(this, listView, recentChat == null ? false
				: (roomId == null ? false : true), searchKeys);
		adapter.setTitlebar(titlebar);
		listView.setAdapter(adapter);
		if (isBrowsNormal) {
			// A one-to-one chat with the secretary gets the settings icon; every other chat gets
			// the add-contact icon.
			if (isGroupChat || !UserItem.isSecretary(userName)) {
				titlebar.setRightImage(R.drawable.titlebar_add_contact_bnt_selector);
			} else {
				titlebar.setRightImage(R.drawable.titlebar_chat_setting_selector);
			}
			loadChatHistory();
		} else {
			initChatHistory();
			chatHistory.positionToMessgeById(recentChat.getMessageId());
		}
	}

	private void loadChatHistory() {
		initChatHistory();
		// 加载历史消息
		chatHistory.getChatMessage();
	}

	/**
	 * Type 0 plays falling face images; any other type plays the kiss burst. A null info or an
	 * animation already playing is ignored.
	 */
	protected void playFaceRain(FaceRainPlayInfo faceRainPlayInfo) {
		if (faceRainPlayInfo != null && !faceRainPlaying) {
			faceRainPlaying = true;
			if (faceRainPlayInfo.type == 0) {
				showFaceRainImage(faceRainPlayInfo.resId);
			} else {
				playKissAnimation(faceRainPlayInfo.resId);
			}
		}
	}

	/**
	 * 播放第一条未读的收到消息所带的表情雨
	 */
	void playUnreadFaceRain(List<ChatMessage> list) {
		for (int i = 0; i < list.size(); i++) {
			ChatMessage message = list.get(i);
			MessageState messageState = message.getMessageState();
			if (!message.isSelf() && messageState != MessageState.MarkRead
					&& message.getFaceRainPlayInfo() != null) {
				titlebar.postDelayed(new FaceRainRunnable(this, message),
						delayMillis * 2);
				break;
			}
		}
	}

	void checkRelayState(int state) {
		if (relayState == 0) {
		}
	}

	/**
	 * The burst animation and its listener are created once and reused; clearAnimation stops any
	 * run in progress so the new image starts the animation from the beginning.
	 */
	private void playKissAnimation(int resId) {
		if (kissAnimation == null) {
			kissAnimation = InterestAnimations.createBurstAnimation();
			initAnimationListener();
			kissAnimation.setAnimationListener(animationListener);
		}
		kissView.clearAnimation();
		kissView.setImageResource(resId);
		kissView.startAnimation(kissAnimation);
	}

	private void initAnimationListener() {
		if (animationListener == null) {
			animationListener = new ToolbarAnimationListener(this);
		}
	}

	/**
	 * Throwable is caught, so a failed decode or a drawable that is not a BitmapDrawable only
	 * resets faceRainPlaying and does not block later face rain.
	 */
	private void showFaceRainImage(int resId) {
		try {
			if (bitmapCache == null) {
				bitmapCache = new HashMap<Integer, Bitmap>();
			}
			Bitmap faceRainBitmap = bitmapCache.get(resId);
			if (faceRainBitmap == null || faceRainBitmap.isRecycled()) {
				BitmapDrawable ccbBitmapDrawable = (BitmapDrawable) getResources()
						.getDrawable(resId);
				faceRainBitmap = ccbBitmapDrawable.getBitmap();
				bitmapCache.put(resId, faceRainBitmap);
			}
			initAnimationListener();
			faceRainView.setAnimationListener(animationListener);
			faceRainView.start(faceRainBitmap);
		} catch (Throwable e) {
			faceRainPlaying = false;
		}
	}

	/**
	 * Creates the history helper only once and links it to the adapter. The getOld flag and member
	 * count are pushed again on every call so later values reach it. recentChat must be non-null.
	 */
	private void initChatHistory() {
		if (chatHistory == null) {
			chatHistory = new GetChatHistory(this, adapter, userName, recentChat.getRoomId(), true);
			adapter.setChatHistory(chatHistory);
			if (!isBrowsNormal) {
				// In non-browse mode the start time is one past the target message, e.g. time 1000
				// becomes 1001.
				chatHistory.setTime(recentChat.getTime() + 1);
			}
			chatHistory.setOnResponseListener(new ChatHistoryRefreshListener(this));
		}
		chatHistory.setGetOld(isGetOld);
		chatHistory.setRoomMemberCount(roomMemberCount);
	}

	/**
	 * Despite its name, this builds a TopicPost from the selected message and submits it to the
	 * user favorite API rather than to another chat. Text, image, voice, video and location fill
	 * matching content fields. Unsupported, null type or null content returns early. A location
	 * with no info returns early too, while other types with missing media still submit an empty
	 * post.
	 */
	protected void forwardMessage() {
		ChatMessage selectedMessage = (ChatMessage) adapter
				.getItem(selectedPosition);
		TopicPost post = new TopicPost();
		Content postContent = new Content();
		post.setContent(postContent);
		MessageType type = selectedMessage.getType();
		MessageContent content = selectedMessage.getContent();
		if (content == null || type == MessageType.MessageTypeNoSupport
				|| type == null) {
			return;
		}

		if (type == MessageType.MessageTypeText) {
			postContent.setTxt(content.getText());
		} else if (type == MessageType.MessageTypeImage) {
			ChatImage img = content.getImg();
			if (img != null) {
				Image image = new Image(img.getUrl(), img.getThm());
				postContent.pic = new ArrayList<Image>();
				postContent.pic.add(image);
			}
		} else if (type == MessageType.MessageTypeVoice) {
			ChatVoice vic = content.getVic();
			if (vic != null) {
				postContent.vic = new Voice();
				postContent.vic.url = vic.url;
				postContent.vic.len = String.valueOf(vic.len);
			}
		} else if (type == MessageType.MessageTypeVideo) {
			ChatVideo video = content.getVideo();
			if (video != null) {
				postContent.vdo = new Video();
				postContent.vdo.thm = video.thm;
				postContent.vdo.url = video.url;
				postContent.vdo.dur = video.dur;
			}
		} else if (type == MessageType.MessageTypeLocation) {
			LocationInfo locationInfo = content.getLocationInfo();
			if (locationInfo == null) {
				return;
			}
			postContent.loc = new Location();
			postContent.loc.X = String.valueOf(locationInfo.getX());
			postContent.loc.Y = String.valueOf(locationInfo.getY());
			postContent.loc.info = locationInfo.getAddress();
		}
		Map<String, String> map = new HashMap<String, String>();
		// The favorite owner id is the current user for self-sent messages and the sender's name
		// otherwise.
		map.put("objectId", selectedMessage.isSelf() ? XmppUtils
				.getCurrentUserName() : selectedMessage.getUserName());
		map.put("objectType", String.valueOf(7));
		map.put("type", String.valueOf(0));
		map.put("content", SSTM.getBody(post));
		LoadingDialog.showLoading(getContext());
		// One response handler is created lazily and reused for later requests.
		if (requestHandler == null) {
			requestHandler = new CollectResponseHandler(this);
		}
		YoYoClient.startRequestHadId(ApiConfig.addUserFavorite(), map,
				requestHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_base_chat_yoyo, null);
		setContentView(view);
		if (recentChat == null) {
			finish();
		} else {
			// 获取背景
			new GetChatBackgroundTask(roomId == null ? userName : roomId,
					getWindow()).execute(0);

			// A saved message replaces recentChat only after the background task has already
			// started with the current ids.
			if (savedInstanceState != null
					&& savedInstanceState.containsKey("Message")) {
				recentChat = (ChatMessage) savedInstanceState.getSerializable("Message");
			}
			new ResetTempMessageThread(this).start();
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new KeyboardHeightListener(this, view));
			isSecretary = UserItem.isSecretary(userName);
			// The relay listener is handed the adapter and chatHistory, so both should exist by
			// this point.
			if (isBrowsNormal) {
				initRelayListener();
			}
		}
	}

	

	/**
	 * 初始化长连接消息接收接口
	 */
	protected void initRelayListener() {
		MessageRelayCenter.setListenerDatas(new MessageReceiveListener(this),
				adapter, chatHistory, roomId, userName);
	}

	/**
	 * 滚动会底部的
	 */
	Runnable scrollToBottomTask = new ScrollToBottomRunnable(this);

	/**
	 * 刷新适配器的任务
	 */
	Runnable refreshTask = new NotifyAdapterRunnable(this);

	/**
	 * 重发提示
	 */
	private void showResendDialog() {
		// The dialog is built once; its text is set again before every show.
		if (resendDialog == null) {
			resendDialog = new YesNoDialog(getContext());
			resendDialog.setYesButton(getString(R.string.yes1),
					new DismissAndRefreshClickListener(this));
			resendDialog.setNoButton(getString(R.string.cancel1),
					new CancelDialogClickListener(this));
		}
		resendDialog.setContent(resendPrompt);
		resendDialog.show();
	}

	/**
	 * 获取最后一条收到的消息
	 */
	private ChatMessage getLastReceivedMessage() {
		ChatMessage ret = null;
		if (adapter != null && adapter.getMessages() != null
				&& adapter.getMessages().size() != 0) {
			List<ChatMessage> list = adapter.getMessages();
			for (int i = list.size() - 1; i >= 0; i--) {
				ret = list.get(i);
				if (!ret.isSelf()) {
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 填充消息json内容
	 */
	final void fillContentJson(ChatMessage cm) {
		// Only one-to-one chats with the secretary attach a qid and exp, taken from the last
		// received message; with none available they default to null and 0.
		if (!isGroupChat && isSecretary) {
			final String qid;
			final int exp;
			int e = 0;
			String q = null;
			ChatMessage rec = getLastReceivedMessage();
			if (rec != null && rec.getContent() != null) {
				q = rec.getContent().getQid();
				e = rec.getContent().getExp();
			}
			qid = q;
			exp = e;
			cm.toContentJson(qid, exp);
		} else {
			cm.toContentJson();
		}
	}

	/**
	 * 保存发送的消息
	 */
	final void saveSendingMessage(ChatMessage cm) {
		if (cm != null && !notSaved) {
			ChatMessageUtil.insertMySendingMessageToSql(cm);
		}
	}

	/**
	 * 根据ID删除消息
	 */
	void deleteMessage(int selectedPosition) {
		ChatMessage cm = (ChatMessage) adapter.getItem(selectedPosition);
		if (cm != null) {
			String messageId = String.valueOf(cm.getId());
			if (cm.isGroupChat() ? ChatMessageDbHelper
					.deleteGroupMesssge(messageId) : ChatMessageDbHelper
					.deleteSingleMesssge(messageId)) {
				if (cm.getType() == MessageType.MessageTypeImage
						|| cm.getType() == MessageType.MessageTypeVideo) {
					chatHistory.deleteImageInfo(cm.getMessageId());
				}
				new RefreshTempChatThread(this).start();
				adapter.removeMessage(cm);
				// Keeps lastMessage pointing at a message still in the list when the deleted one
				// was the last.
				if (cm.equals(this.lastMessage)) {
					this.lastMessage = adapter.getLastMessage();
				}
			}
		}
	}

	/**
	 * 重新发送消息
	 */
	final void sendNewMessage() {
		MessageContent mc = pendingMessage.getContent();
		if (mc != null) {
			long tempOdmTime = AppPrefs.getOdmTime();
			long odmNo = AppPrefs.nextOdmCode();
			pendingMessage.setTempOrderNo(tempOdmTime, odmNo);
			pendingMessage.setTempTime(XmppUtils.getCurrentTime());
			pendingMessage.setMessageState(MessageState.Sending);
			pendingMessage.setReadCount(0);
			// The odn written into the content is derived from the same time and code just stored
			// on the message, so both stay in step.
			mc.setOdn(ChatMessageUtil.getOdm(tempOdmTime, odmNo));
			mc.setAmt(roomMemberCount);
			lastMessage = pendingMessage;
			updateMessageView(lastMessage, MessageState.Sending, 0);
			// 准备发送数据给服务端
			sendMessageAsync(lastMessage);
		}
	}

	/**
	 * 后台线程发送消息
	 */
	private void sendMessageAsync(ChatMessage message) {
		if (message != null) {
			SendMessageThread thread = new SendMessageThread(this, message);
			thread.start();
		}
	}

	/**
	 * Copies the text of the item at selectedPosition, so it relies on showContextMenu having been
	 * called first.
	 */
	final void copyMessageText() {
		ChatMessage messageId = (ChatMessage) adapter.getItem(selectedPosition);
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(messageId.getText());
		ToastUtil.showToast(R.string.had_copy_to_clipboard);
	}

	/**
	 * 展现上下文菜单
	 */
	void showContextMenu(int contextMenuType, int selectedPosition) {
		this.selectedPosition = selectedPosition;
		if (contextMenu == null) {
			contextMenu = new MiddleListDialog(getContext());
			contextMenu.setOnItemClickListener(new ChatMenuItemClickListener(this));
		}

		switch (contextMenuType) {
		case 1:
			menuItems = deleteOnlyMenu;
			break;
		case 2:
			menuItems = collectDeleteMenu;
			break;
		case 3:
			menuItems = forwardCollectDeleteMenu;
			break;
		case 4:
			menuItems = copyForwardCollectDeleteMenu;
			break;
		case 5:
			menuItems = forwardDeleteMenu;
			break;
		}
		if (menuItems != null) {
			contextMenu.setItems(menuItems);
			contextMenu.show();
		}
	}

	/**
	 * Finds the row tagged with this message and updates its status and progress. Unread messages
	 * are skipped. The fail icon is tagged with the message so that onClick's resend case can
	 * recover it. Any error, such as a row that is not a ChatItemView, is ignored.
	 */
	public void updateMessageView(ChatMessage cm, MessageState messageState,
			int sendProgress) {
		if (!cm.isUnread()) {
			try {
				View targetView = listView.findViewWithTag(cm);
				if (targetView != null) {
					ChatItemView itemView = (ChatItemView) targetView;
					itemView.setStatus(messageState, sendProgress,
							cm.isLoading(),
							cm.getType() == MessageType.MessageTypeVoice);
					ImageView failureView = itemView.getSendFailIcon();
					if (failureView != null) {
						failureView.setTag(cm);
						failureView.setOnClickListener(this);
					}
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * 重置未读消息数
	 */
	public void resetUnread(boolean milliSeconds) {
		int beforeCount = chatHistory.getUnreadMsgIdsCount();
		chatHistory.resetHadMsgCount();
		// 焦点移到最后一项
		if (milliSeconds) {
			titlebar.postDelayed(scrollToBottomTask, ChatBaseActivity.delayMillis);
		} else {
			listView.setSelection(adapter.getCount() + 2);
		}
		if (beforeCount != 0) {
			(new LoadMessagesThread(this)).start();
		}
	}

	private void registerChatReceiver() {
		// 注册广播接收聊天的消息
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.getClearMsgHistoryAction());
		filter.addAction(BroadcastActions.chatBackgroundChange);
		filter.addAction(BroadcastActions.sendStateChangeAction);
		filter.addAction("action_download");
		filter.addAction("REFRESH_PERSONAL_AVATAR");
		filter.addAction("action_refresh_chat_view");
		// Subclasses add their own actions before registration.
		addReceiverActions(filter);
		registerReceiver(chatReceiver, filter);
	}

	protected void addReceiverActions(IntentFilter filter) {

	}

	@Override
	public void onClick(View v) {
		// Marks the touch as consumed by a click.
		touched = false;
		int id = v.getId();
		switch (id) {
		case 14:// 返回
			finish();
			break;
		case 16:// 成员或设置
			if (isGroupChat) {
				ChatMembersActivity.startForRoom(getContext(), roomId, roomName);
			} else {
				if (UserItem.isSecretary(userName)) {
					ChatSettingsActivity.startForUser(getContext(), userName);
				} else {
					ChatMembersActivity.startForUser(getContext(), userName);
				}
			}
			break;
		case R.id.pv_send: {
			// Empty input does nothing. Input with a sensitive word shows a toast and stays in the
			// box, unsent.
			String msg = popupView.getMessage();
			if (!TextUtils.isEmpty(msg)) {
				if (SensitiveWordFilter.getInstance().containsSensitiveWord(
						msg)) {
					ToastUtil.showToast(R.string.checkout_sensitive_word);
					return;
				}
				awaitingSend = true;
				ChatMessage cm = ChatMessageUtil.packetTextMessage(roomId,
						roomName, userName, nickName, msg, roomMemberCount);
				sendMessage(cm);
			}
			break;
		}
		case R.id.base_chat_unread_count:
			// Tapping the badge turns off delayed unread display, hides the badge and jumps the
			// list to the unread messages.
			MessageRelayCenter.setCanShowDelayMessage(false);
			updateUnreadCount(0);
			adapter.showUnread = true;
			chatHistory.positionToUnreadMessges();
			break;
		case 21: {// 重发
			Object tag = v.getTag();
			if (tag instanceof ChatMessage) {
				pendingMessage = (ChatMessage) tag;
				showResendDialog();
			}
			break;
		}
		default:
			break;
		}
	}

	// 线程发送消息
	protected void sendMessage(ChatMessage cm) {
		onMessageArrived(cm);
	}

	/**
	 * Plays any face rain, makes the message the last one, clears typed input only for send-button
	 * messages, adds it to the list, then starts the background send.
	 */
	protected void onMessageArrived(ChatMessage cm) {
		playFaceRain(cm.getFaceRainPlayInfo());
		lastMessage = cm;
		// 消息发出,清空内容
		if (awaitingSend) {
			popupView.setMessage(null);
		}
		awaitingSend = false;
		onMessageAdded(cm);
		// 聊天记录最多显示300条，超过了删除
		if (adapter.getCount() > 300) {
			adapter.getMessages().remove(0);
		}
		sendMessageAsync(cm);
	}

	/** 标记发送失败 **/
	protected void markSendFail(ChatMessage cm) {
		cm.setMessageState(MessageState.SendFail);
		adapter.notifyDataSetChanged();
		MarkSendFailedThread thread = new MarkSendFailedThread(this, cm);
		thread.start();
	}

	/**
	 * 插入一条消息，更新UI显示
	 * */
	protected void onMessageAdded(ChatMessage cm) {
		popupView.hideGrid();
		adapter.addMessage(cm);
		if (chatHistory.getUnreadMsgIdsCount() == 0) {
			resetUnread(true);
		}
		if (cm.getType() == MessageType.MessageTypeImage
				|| cm.getType() == MessageType.MessageTypeVideo) {
			chatHistory.addImageInfo(ChatMessageUtil.getImageInfo(cm));
		}
	}
	
	/**
	 * 重写以处理新消息
	 * */
	protected abstract void onNewMessage(ChatMessage cm);

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		ArrayList<AttachImageItem> selectedImagesContainer = null;
		if (requestCode == 200) {
			path = MultimediaUtil.getUri().getPath();
		} else if (requestCode == requestPickImage
				|| requestCode == requestCamera) {
			if (data != null) {
				selectedImagesContainer = (ArrayList<AttachImageItem>) data
						.getSerializableExtra(CircleConstants
								.selectedImagesKey());
				if (selectedImagesContainer == null
						|| selectedImagesContainer.size() == 0) {
					return;
				}
				AttachImageItem imageItem = selectedImagesContainer.get(0);
				// Camera results are sent with thumbnail and origin URLs and no local path.
				// Gallery picks fall through with the thumbnail string used as a file path.
				if (requestCode == requestCamera) {
					ChatMessage cm = ChatMessageUtil.packetImageMessage(roomId,
							roomName, userName, nickName, null,
							imageItem.getThumUrlWidthSize(),
							imageItem.getOriginUrlWidthSize(), roomMemberCount);
					sendMessage(cm);
				} else {
					path = imageItem.getThumUrlWidthSize();
				}
			}
		} else if (requestCode == requestVideo) {
			if (data != null) {
				NetworkVideoItemModel videoModel = (NetworkVideoItemModel) data
						.getSerializableExtra(CircleConstants
								.selectedVideoKey());
				ChatMessage cm = ChatMessageUtil.packetVideoMessage(roomId,
						roomName, userName, nickName, videoModel, roomMemberCount);
				sendMessage(cm);
			}
		} else if (requestCode == requestLocation) {
			if (data != null) {
				String locateLabel = data.getStringExtra("locate_address");
				if (TextUtils.isEmpty(locateLabel)) {
					return;
				}
				double x = data.getDoubleExtra("addresslocationx", -1);
				double y = data.getDoubleExtra("addresslocationy", -1);
				// -1 is the default when an extra is missing, so either coordinate absent cancels
				// the send.
				if (x == -1 || y == -1) {
					return;
				}
				ChatMessage cm = ChatMessageUtil.packetLocationMessage(roomId,
						roomName, userName, nickName, x, y, locateLabel, roomMemberCount);
				sendMessage(cm);
			}
		} else if (requestCode == requestForward) {
			if (data != null) {
				ChatMessage cm = (ChatMessage) data
						.getSerializableExtra("message");
				if (cm == null || this.recentChat == null) {
					return;
				}
				// A forwarded message is shown only when it targets this same room or user.
				// lastMessage is updated whenever the kinds match (group with group, single with
				// single), even if the target differs.
				if (this.recentChat.isGroupChat()) {
					if (cm.isGroupChat()) {
						String groupId = cm.getRoomId();
						if (groupId != null && groupId.equals(this.recentChat.getRoomId())) {
							onMessageAdded(cm);
						}
						this.lastMessage = cm;
					}
				} else {
					if (!cm.isGroupChat()) {
						// This local variable shadows the userName field.
						String userName = cm.getUserName();
						if (userName != null
								&& userName.equals(this.recentChat.getUserName())) {
							onMessageAdded(cm);
						}
						this.lastMessage = cm;
					}
				}
			}

		}
		// Sent only if the path names an existing regular file.
		if (path != null) {
			File file = new File(path);
			if (file.isFile()) {
				ChatMessage cm = ChatMessageUtil.packetImageMessage(roomId,
						roomName, userName, nickName, file.getPath(), null,
						null, roomMemberCount);
				sendMessage(cm);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (popupView.isGridShown() || popupView.isFaceViewShown()) {
			popupView.hideAll();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void finish() {
		MessageRelayCenter.reset();
		super.finish();
		setCurrentChat((String) null);
		adapter.voicePaused = true;
		PlayVoiceView.stopPlaying();
		try {
			if (isBrowsNormal) {
				unregisterReceiver(chatReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate under the same "Message" key.
		outState.putSerializable("Message", recentChat);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean must_finish = intent.getBooleanExtra("isNeedFinish", false);
		if (must_finish) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (chatHistory != null) {
			// Marks history as backgrounded; onResume uses that mark to send read receipts for the
			// listed messages.
			chatHistory.setOnBackgroundThread(true);
		}
		ChatUtils.setOnChatActivity(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current chat target is the room id for groups and the user name otherwise.
		setCurrentChat(roomId == null ? userName : roomId);
		if (chatHistory != null && chatHistory.isOnBackgroundThread()) {
			chatHistory.setOnBackgroundThread(false);
			chatHistory.requsetServerMessageRead(adapter.getMessages(), false, null);
		}
		ChatUtils.setOnChatActivity(true);
	}

	/** 设置正在聊天的Object **/
	private void setCurrentChat(final String chatTarget) {
		// Skipped when chatting is disabled; any error, including a missing class, is ignored.
		try {
			if (isCanChat) {
				ChatUtils.setCurrentChatObj(chatTarget);
			}
		} catch (NoClassDefFoundError e) {
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (popupView != null && popupView.isGridShown()) {
			popupView.focusSendButton();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the adapter's titlebar reference; finish has usually unregistered the receiver
		// already, so the exception is ignored.
		adapter.setTitlebar(null);
		try {
			if (isBrowsNormal) {
				unregisterReceiver(chatReceiver);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 发送表情消息
	 */
	protected void sendFaceMessage(FaceInfo faceInfo) {
		sendMessage(ChatMessageUtil.packetFaceMessage(roomId, roomName, userName, nickName, faceInfo, roomMemberCount));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touched = true;
		if (popupView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			popupView.hideAll();
			popupView.hideKeyboard();
		}
		return false;
	}
	
	
}
