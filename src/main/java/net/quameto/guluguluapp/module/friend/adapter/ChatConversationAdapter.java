/*
 * Turns the messages list into recycled ChatItemView rows. getView chooses side, status, avatar,
 * time label and sender name, then runs exactly one content renderer: location or unsupported,
 * share card, face, image-and-text, or image, video and voice. Row positions written into view
 * tags link rows back to onClick and onLongClick, which look the message up again in the same
 * list. Some collaborators must be set after construction: setChatHistory for image previews and
 * read marking, setTitlebar for voice downloads and delayed refreshes, and setChatMembers for
 * group names and avatars. Image, face, profile and playback callbacks are single objects, each
 * built with this adapter.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.update.UpdateChecker;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.common.LocationActivity;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.module.facecenter.FaceDetailActivity;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.activity.SeeConnectionsResultActivity;
import net.quameto.guluguluapp.module.friend.callback.MessageClickListener;
import net.quameto.guluguluapp.module.friend.been.ChatFace;
import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatVideo;
import net.quameto.guluguluapp.module.friend.been.ChatVoice;
import net.quameto.guluguluapp.module.friend.been.ImageAndTextMessage;
import net.quameto.guluguluapp.module.friend.been.LocationInfo;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.RelationTestResult;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.GetChatHistory;
import net.quameto.guluguluapp.module.friend.utils.RefreshChatAdapterUtil;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.me.NoticeRouter;
import net.quameto.guluguluapp.ui.PlayVoiceView;
import net.quameto.guluguluapp.ui.ScaleImageView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.chatview.ChatItemView;
import net.quameto.guluguluapp.ui.chatview.ContentLayout;
import net.quameto.guluguluapp.ui.chatview.RuleType;
import net.quameto.guluguluapp.ui.chatview.ShareLayout;
import net.quameto.guluguluapp.ui.faceview.FaceLoadCallback;
import net.quameto.guluguluapp.ui.imageload.GifLoader;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

/**
 * List adapter for a chat conversation: each row is a ChatItemView, either right-aligned for the
 * current user's messages or left-aligned for other senders and system messages. The same instance
 * handles clicks, long clicks and touches for avatars, bubbles and voice views. Those views carry
 * their row position as an Integer tag so the handlers can find the message.
 */
public class ChatConversationAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * String tag that getView puts on share-card thumbnails. Because it is not an Integer, onClick
     * and onLongClick never read it as a row position.
     */
    static String recommendTag = "Recommend";
    /**
     * The three bubble sizes are converted to pixels once, when the class loads: 240dp, 65dp and
     * 15dp per length block. They are used only by calcBubbleWidth.
     */
    private static final int maxBubbleWidth = ScreenUtils.dpToPx(240.0F);
    private static final int minBubbleWidth = ScreenUtils.dpToPx(65.0F);
    private static final int bubbleWidthStep = ScreenUtils.dpToPx(15.0F);

    private static final String groupLabel = "群内消息";

    /**
     * Profile cache keyed by username. loadAvatar and setSenderName read it, and putUserItem
     * writes it.
     */
    public HashMap<String, UserItem> userItems = new HashMap<String, UserItem>();
    /**
     * Never set inside this class; playVoiceFile reads it to decide whether playback may start.
     */
    public boolean voicePaused;

    /**
     * Gates the unread indicator on incoming rows in getView; this class only reads it.
     */
    public boolean showUnread;

    /**
     * Fixed at construction. It selects the time-gap threshold, the group label for system rows,
     * member lookups, and the single-chat flag sent with profile requests.
     */
    boolean isGroupChat;
    /**
     * Passed to RefreshChatAdapterUtil so that voice row states can be redrawn without a full
     * rebind.
     */
    ListView listView;
    private Context context;
    /**
     * When null, onMediaClick ignores image taps and markMessageRead sends nothing.
     */
    GetChatHistory chatHistory;
    /**
     * Null until setTitlebar is called. While it is null, playVoiceAt only shows the no-storage
     * toast and refreshItemDelayed returns at once.
     */
    private Titlebar titlebar;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /** 群成员类表 */
    private List<ChatMemberItem> chatMembers;
    /**
     * Usernames whose profile request has already been sent. This class only adds entries, so a
     * name is requested at most once per adapter.
     */
    List<String> pendingUsernames = new ArrayList<String>();
    /**
     * Single source for getCount, getItem and getView. Row indexes stored in view tags point into
     * this list, so they are only correct until it changes and the rows are bound again.
     */
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private int textSize;
    private View.OnClickListener sendFailClickListener;
    private View.OnTouchListener touchListener;
    /**
     * Set by playVoiceFile when playback starts; this class does not reset it when playback stops.
     */
    int playingIndex;
    /**
     * Maps a resolved image URL to its message. It is public and created lazily in
     * loadMessageImage, so it stays null until the first image row is bound.
     */
    public HashMap<String, ChatMessage> imageMessages;
    private MessageClickListener chatListener;
    /**
     * Off by default. When set, incoming rows get a visible name line, and setSenderName fills it.
     */
    private boolean showNames;
    private UpdateChecker updateManager;
    /**
     * Stored as given and passed through to text and share-card binding.
     */
    private String[] shareTexts;

    /**
     * Each callback is built once with this adapter and reused for every row, instead of being
     * created on each bind.
     */
    FaceLoadCallback faceLoadListener = new GifListener(this);
    ImageLoadingListener imageLoadListener = new ImageLoadListener(this);
    ResponeHandler<UserItem> userInfoHandler = new FriendResponseHandler(this);
    MediaPlayer.OnCompletionListener completionListener = new VoiceCompletionListener(this);
    ChatImageLocator imageHelper = new ChatImageLocator(this);

    /**
     * Bubble width grows by one step for every started block of 5 length units, starting from the
     * minimum width. For example, a length of 12 gives ceil(12/5) = 3 steps, so the width is 65dp
     * + 45dp = 110dp. Once the width reaches the maximum it returns -1, which is
     * ViewGroup.LayoutParams.MATCH_PARENT, so the bubble fills the row instead of taking a fixed
     * pixel width.
     */
    private int calcBubbleWidth(long length) {
        // Multiplying by 1.0 makes the division floating point, so partial blocks round up. A
        // length of 0 gives 0 steps and the minimum width of 65dp.
        int itemCount = (int) Math.ceil(length * 1.0 / 5);
        long width = minBubbleWidth + itemCount * bubbleWidthStep;
        // In dp terms, 12 steps give 65 + 180 = 245dp, which is at least 240dp. So any length
        // above 55 fills the row, while 55 itself gives 11 steps and 230dp.
        if (width >= maxBubbleWidth) {
            width = -1;
        }
        return (int) width;
    }

    /**
     * Searches the member list linearly by username. A null user gives null. The caller checks
     * chatMembers for null before calling, so this method must not be called before
     * setChatMembers.
     */
    private ChatMemberItem findChatMember(String user) {
        if (user == null) {
            return null;
        }
        // If the list holds duplicate usernames, the first match wins.
        for (ChatMemberItem item : chatMembers) {
            if (user.equals(item.getUsername())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Fetches a voice clip that is not yet on local storage. Without mounted external storage or
     * an attached titlebar it only shows a toast. The row is switched to the Loading state before
     * the content checks run, so a message with no content or no voice part keeps that state. The
     * download runs on its own thread, and VoiceDownloadCallback receives the message and its
     * position.
     */
    void playVoiceAt(int position) {
        if (!StorageUtils.isExternalStorageMounted() || titlebar == null) {
            ToastUtil.showToast(R.string.no_sdcard_to_play_voice);
            return;
        }
        ChatMessage chatMessage = messages.get(position);
        RefreshChatAdapterUtil.refreshVoiceView(this.listView, this, chatMessage,
                RefreshChatAdapterUtil.VoiceViewState.Loading);
        MessageContent content = chatMessage.getContent();
        if (content == null) {
            return;
        }
        ChatVoice cv = content.getVic();
        if (cv == null) {
            return;
        }
        // The stored relative url is expanded to a full URL before the download is built.
        String urlPath = HttpConfigurationUtil.getFullUrl(cv.url);
        try {
            DownloadingModel model = new DownloadingModel(chatMessage.getMessageId(), urlPath, 0);
            model.type = 2;
            DownloadTask downloadTask = new DownloadTask(YoYoApplication.getInstance(), model,
                    new VoiceDownloadCallback(this, chatMessage, position));
            new Thread(downloadTask).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Voice messages toggle between stop and play. A clip with a local file path plays at once and
     * is marked read. A clip without a file is downloaded first, but only when the row has a voice
     * view. Images open the preview anchored on the bubble's image view. Every other type goes to
     * onMediaClick with no anchor view.
     */
    private void handleMessageClick(int position, ImageView imageView, PlayVoiceView voiceView) {
        ChatMessage chatMessage = messages.get(position);
        MessageType type = chatMessage.getType();
        if (type == MessageType.MessageTypeVoice) { // 播放语音消息
            String voicePath = chatMessage.getFilePath();
            // Tapping a clip that is already playing stops it instead of restarting it.
            if (chatMessage.isPlaying()) { // 停止播放
                PlayVoiceView.stopPlaying();
                RefreshChatAdapterUtil.refreshVoiceView(this.listView, this, chatMessage,
                        RefreshChatAdapterUtil.VoiceViewState.Default);
            } else if (voicePath != null && type == MessageType.MessageTypeVoice) {
                RefreshChatAdapterUtil.refreshVoiceView(this.listView, this, chatMessage,
                        RefreshChatAdapterUtil.VoiceViewState.Play);
                playVoiceFile(position, voicePath);
                // Only this local-file path marks the message read here; the download path does
                // not.
                markMessageRead(chatMessage);
            } else if (type == MessageType.MessageTypeVoice) {
                if (voiceView != null) {
                    playVoiceAt(position);
                }
            }
        } else if (type == MessageType.MessageTypeImage) { // 预览图片
            onMediaClick(imageView, context, chatMessage);
        } else {
            onMediaClick(null, context, chatMessage);
        }
    }

    /**
     * Nothing plays while voicePaused is set. playingIndex records the row whose clip is playing,
     * for completionListener.
     */
    void playVoiceFile(int position, String filePath) {
        if (filePath != null && !voicePaused) {
            playingIndex = position;
            PlayVoiceView.startPlayback(null, filePath, completionListener);
        }
    }

    /**
     * The formatted time is cached on the message in friendTime, so after the first bind a row
     * keeps its label even if neighbouring messages change. Rows that are not preceded by a time
     * gap get their time label cleared. This clearing matters because item views are recycled.
     */
    private void setMessageTime(int position, ChatMessage chatMessage, ChatItemView itemView) {
        if (!TextUtils.isEmpty(chatMessage.friendTime)) {
            itemView.setTime(chatMessage.friendTime);
        } else if (isTimeGap(position, chatMessage)) {
            String timeText = DateUtils.formatRelativeDateTime(chatMessage.getTime());
            itemView.setTime(timeText);
            // Caching the label means this message is never checked for a time gap again.
            chatMessage.friendTime = timeText;
        } else {
            itemView.setTime(null);
        }
    }

    /**
     * Only messages whose small image is usable are registered in imageMessages under the resolved
     * URL. A bitmap cached under the sized name is used directly unless it has been recycled.
     * Otherwise the image is loaded asynchronously through imageLoadListener. The resizeUrl
     * parameter is not read.
     */
    private void loadMessageImage(ImageView imageView, int width, int height, int defaultResId, String url, boolean resizeUrl,
            ChatMessage chatMessage) {
        url = ContentTextUtils.resolveImageUrl(url, 0);
        boolean isLoad = true;
        if (this.imageMessages == null) {
            this.imageMessages = new HashMap<String, ChatMessage>();
        }
        if (!chatMessage.isSmallImageUnable) {
            this.imageMessages.put(url, chatMessage);
        }
        // The cache key combines the URL with the target width and height, so the same image at
        // another size misses the cache.
        Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(
                ContentTextUtils.getSizedImageName(url, false, width, height));
        // A recycled bitmap cannot be drawn, so it counts as a cache miss and falls through to the
        // async load.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            isLoad = false;
        }
        if(isLoad){
            loadImage(url, defaultResId, imageView);
        }
    }

    /**
     * Does nothing for a null user. An empty portrait URL is replaced by the placeholder key
     * "empty", so the loader shows the default drawable.
     */
    private void loadPortrait(ImageView imageView, UserItem userItem) {
        if (userItem != null) {
            String pUrl = userItem.getPortraitUrl();
            String imageUrl = TextUtils.isEmpty(pUrl) ? "empty" : pUrl;
            MultimediaUtil.loadImage(imageUrl, imageView, R.drawable.quanziyonghu_xiao);
        }
    }

    private LoadingRoomPortrait roomPortraitLoader;

    /**
     * A null URL becomes "empty" so that MultimediaUtil always receives a non-null key. The
     * location and unsupported rows rely on this to load with url null.
     */
    private void loadImage(String url, int defaultResId, ImageView imageView) {
        if (url == null) {
            url = "empty";
        }
        MultimediaUtil.loadImage(url, imageView, defaultResId, imageLoadListener);
    }

    /**
     * Errors from the room portrait loader are swallowed, so a failing load leaves the previous
     * image in the view. The loader is created lazily on first use.
     */
    private void loadRoomPortrait(String roomId, ImageView imageView) {
        try {
            if (roomPortraitLoader == null) {
                roomPortraitLoader = new LoadingRoomPortrait(this);
            }
            roomPortraitLoader.load(imageView, roomId, true);
        } catch (Throwable e) {
        }
    }

    /**
     * The current user's own portrait comes from XmppUtils. For other users, the first bind of an
     * unknown username starts one profile request, and pendingUsernames prevents repeated
     * requests. The portrait appears only after the response has filled userItems and the row is
     * bound again.
     */
    private void loadAvatar(ChatMessage chatMessage, ImageView imageView) {
        if (chatMessage.isSelf()) {
            loadPortrait(imageView, XmppUtils.getCurrentUser());
        } else {
            String userName = chatMessage.getUserName();
            // A username that is pending but not yet cached gets no portrait call on this bind, so
            // a recycled view keeps its previous image until the profile arrives. For example, the
            // first bind of a new sender sends the request, a second bind before the reply does
            // nothing, and a bind after caching shows the portrait.
            if (!pendingUsernames.contains(userName) && !userItems.containsKey(userName)) {
                requestUserInfo(userName, !isGroupChat);
            } else if (userItems.containsKey(userName)) {
                loadPortrait(imageView, userItems.get(userName));
            }
        }
    }

    /**
     * Names are shown only for other senders and only when showNames is set. Group system messages
     * use the fixed group label. A matched group member shows the nickname followed by the room
     * alias, or by the remark when there is no alias. The alias or remark part is drawn at 10dp,
     * starting right after the nickname. Otherwise the cached profile nickname is used, falling
     * back to the nickname carried on the message.
     */
    private void setSenderName(ChatMessage chatMessage, boolean isSystem, boolean isSelf, ChatItemView itemView,
            ChatMemberItem member) {
        if (!showNames || isSelf) {
            return;
        }
        CharSequence name = null;
        if (this.isGroupChat && isSystem) {
            name = groupLabel;
        } else if (member != null) { // 群聊中，判断是否匹对到用户群中备注或代号
            String nickname = member.getNickname();
            String alias = member.getChatRoomAlias();
            String remark = member.getAlias();
            if (TextUtils.isEmpty(alias) && TextUtils.isEmpty(remark)) {
                name = nickname;
            } else {
                alias = TextUtils.isEmpty(alias) ? remark : alias;
                // For nickname "Ann" and alias "Lead", name becomes "Ann   Lead", and the
                // small-font span runs from index 3 to 10, covering the three spaces and the
                // alias.
                name = nickname + "   " + alias;
                SpannableString span = new SpannableString(name);
                int nicknameLen = nickname.length();
                int smallFontSize = ScreenUtils.dpToPx(10.0F);
                span.setSpan(new AbsoluteSizeSpan(smallFontSize), nicknameLen, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name = span;
            }
        } else {
            String userName = chatMessage.getUserName();
            if (userItems.containsKey(userName)) {
                UserItem item = userItems.get(userName);
                // A cached profile with a null nickname shows an empty name; it does not fall back
                // to the message's nickname.
                name = item.getNickname();
            } else {
                name = chatMessage.getNickName();
            }
            itemView.getNameTextView().setText(name);
        }
        itemView.getNameTextView().setText(name);
    }

    /**
     * Exactly one source is used, checked in this order: a recommendation, then an image-and-text
     * message, then a relation test result. The final branch dereferences result without a null
     * check, so callers must pass a non-null result whenever the first two are null. A
     * recommendation with no type does nothing.
     */
    private void handleShareClick(RecommendInfo info, RelationTestResult result, ImageAndTextMessage imageAndTextMessage,
            ChatMessage chatMessage) {
        if (info != null) {
            if (info.getRecommendType() == null) {
                // nothing to do.
            } else {
                switch (info.getRecommendType()) {
                case Circle:
                    // The last argument depends on whether the message came from a group chat or a
                    // single chat.
                    NoticeRouter.sendNotice(context, 9, info.getId(), info.getId(), 0,
                            chatMessage.isGroupChat() ? 22 : 12);
                    break;
                case Huodong:
                case HuodongNoPortrait:
                    HuodongDetailActivity.openDetail(context, info.getId(), false, true, false, 0);
                    break;
                case Topic:
                case TopicNoImage:
                    NoticeRouter.sendNotice(context, 15, info.getId(), info.getId());
                    break;
                default:
                    break;
                }
            }
        } else if (imageAndTextMessage != null) {
            // Any lnk value other than 1 or 2 does nothing.
            if (imageAndTextMessage.lnk == 1) { // 专辑
                FaceDetailActivity.start(context, null, imageAndTextMessage.oid);
            } else if (imageAndTextMessage.lnk == 2) { // 优惠券
                PrivilegeDetailActivity.startWithType(context,
                        YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(imageAndTextMessage.oid), 1);
            }
        } else {
            // Opens the connection result screen in view-only mode for the message's sender,
            // passing idx and rid as extras.
            Intent intent = new Intent();
            intent.setClass(context, SeeConnectionsResultActivity.class);
            intent.putExtra("idx", result.idx);
            intent.putExtra("id", result.rid);
            intent.putExtra("userName", chatMessage.getUserName());
            intent.putExtra("isOnlySee", true);
            context.startActivity(intent);
        }
    }

    /**
     * The first row always counts as a gap, so it always shows a time. The difference from the
     * previous message is taken as an absolute value, so out-of-order timestamps still compare
     * correctly. Group chats and single chats use different thresholds.
     */
    private boolean isTimeGap(int position, ChatMessage chatMessage) {
        ChatMessage lastMessage = null;
        boolean isTimeGap = true;
        if (position > 0) {
            lastMessage = messages.get(position - 1);
        }
        if (lastMessage != null) {
            long gap = chatMessage.getTime() - lastMessage.getTime();
            if (gap < 0) {
                gap = Math.abs(gap);
            }
            long compareTime = this.isGroupChat ? ChatMessageUtil.GROUP_OFFSET_TIME : ChatMessageUtil.SINGE_OFFSET_TIME;
            // The comparison is strict, so a gap exactly equal to the threshold shows no time
            // label.
            isTimeGap = gap > compareTime;
        }
        return isTimeGap;
    }

    /**
     * A read request is sent only when a chat history is attached and the message is not already
     * MarkRead. The whole message list is passed along with the item.
     */
    final void markMessageRead(ChatMessage item) {
        if (this.chatHistory != null && item.getMessageState() != MessageState.MarkRead) {
            this.chatHistory.requsetServerMessageRead(messages, true, item);
        }
    }

    /**
     * context is also used to start activities from the click handlers, and the intents built here
     * carry no new-task flag.
     */
    public ChatConversationAdapter(Context context, ListView listView, boolean isGroupChat, String shareTexts[]) {
        this.context = context;
        this.listView = listView;
        this.isGroupChat = isGroupChat;
        this.shareTexts = shareTexts;
        // The text size is read once here, so later preference changes do not reach this adapter.
        this.textSize = AppPrefs.getTextType();
    }

    /**
     * Sets the static dialogEnabled flag before checking, and this flag affects every
     * UpdateChecker. The checker is created once and reused.
     */
    public void promptUpgrade() {
        UpdateChecker.dialogEnabled = true;
        if (updateManager == null) {
            updateManager = new UpdateChecker(this.context, 0, true);
        }
        updateManager.checkUpdate(false, DeviceUtil.getVersionCode(), "", 1);
    }

    public void setSendFailClickListener(View.OnClickListener listener) {
        this.sendFailClickListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Location is checked first, then video, then image. An image opens only when a chat history
     * is attached and the history knows the message's index. For messages whose small image is
     * unusable, the preview's original URL is replaced with a sized URL built from the message's
     * stored image size.
     */
    public void onMediaClick(View view, Context context, ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getContent() == null) {
            return;
        }
        MessageContent content = chatMessage.getContent();
        if (content.getLocationInfo() != null) {
            Intent intent = new Intent(context, LocationActivity.class);
            LocationInfo info = content.getLocationInfo();
            // Only the coordinates and the isChat flag are passed to the location screen.
            intent.putExtra("x", info.getX());
            intent.putExtra("y", info.getY());
            intent.putExtra("isChat", true);
            context.startActivity(intent);
        } else if (content.getVideo() != null) {
            // Video opens straight from its URL, and no chat history is needed for it.
            ActivityLauncher.startPlayUrl(context, content.getVideo().url);
        } else if (content.getImg() != null && chatHistory != null) {
            int pos = chatHistory.getImageIndex(chatMessage.getMessageId());
            if (pos == -1)
                return;
            // imageHelper keeps this anchor view until releaseImageHelper clears it.
            imageHelper.setImageView(view);
            ArrayList<ImageInfo> list = chatHistory.getImageInfos();
            ImageInfo info = list.get(pos);
            if (chatMessage.isSmallImageUnable) {
                String messageImgUrl = ChatMessageUtil.getMessageImageUrl(chatMessage, true);
                info.originalUrl = ContentTextUtils.getSizedImageName(messageImgUrl, true, chatMessage.getImageSizes().getWidth(), chatMessage.getImageSizes()
                        .getHeight());
            }
            ShowImageWindow.open(view, list, pos, 1, 0, 0, imageHelper, -1, true);
        }
    }

    public void setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Requires an attached titlebar, which is used only as a handler to post onto the UI thread
     * after 1 ms. Any failure while posting is swallowed.
     */
    public void refreshItemDelayed(String action, ChatMessage chatMessage, int position, boolean isDownload) {
        if (chatMessage == null || titlebar == null) {
            return;
        }
        try {
            titlebar.postDelayed(new VoicePlayRunnable(this, isDownload, chatMessage, action, position), 1L);
        } catch (Throwable t) {
        }
    }

    /**
     * The username is marked pending after the request is issued, so loadAvatar will not request
     * it again while the response is outstanding.
     */
    public void requestUserInfo(String userName, final boolean isSingleChat) {
        // For avatar lookups, isSingleChat is the negation of isGroupChat.
        ContactActionUtil.getPersonalInfo(userName, userInfoHandler, isSingleChat);
        pendingUsernames.add(userName);
    }

    public void setChatMembers(List<ChatMemberItem> chatMembers) {
        this.chatMembers = chatMembers;
        // Rebinding lets incoming group rows switch from profile lookup to member lookup for names
        // and avatars.
        notifyDataSetChanged();
    }

    public void setChatListener(MessageClickListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * Appends to the list, creating it if it is null, and refreshes the view.
     */
    public void addMessage(ChatMessage chatMessage) {
        getMessages().add(chatMessage);
        notifyDataSetChanged();
    }

    public void putUserItem(UserItem user) {
        // Entries with no username are dropped, and a later entry replaces an earlier one for the
        // same username. There is no notifyDataSetChanged here, so the new data appears on the
        // next bind.
        if (user != null && userItems != null && user.getUsername() != null) {
            userItems.put(user.getUsername(), user);
        }
    }

    public void setChatHistory(GetChatHistory chatHistory) {
        this.chatHistory = chatHistory;
    }

    public void setTitlebar(Titlebar titlebar) {
        this.titlebar = titlebar;
    }

    public void setShowNames(boolean show) {
        this.showNames = show;
        notifyDataSetChanged();
    }

    public List<ChatMessage> getMessages() {
        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
        }
        return messages;
    }

    /**
     * Passing the adapter's own list skips the clear, since clearing it would also empty the
     * source before the copy. Passing null empties the adapter. In every case the list is copied
     * and never adopted.
     */
    public void setMessages(List<ChatMessage> messages) {
        if (getMessages() != messages) {
            getMessages().clear();
            if (messages != null) {
                getMessages().addAll(messages);
            }
        }
        // Runs even when the adapter's own list is passed in, so callers can change that list and
        // then call this just to refresh.
        notifyDataSetChanged();
    }

    public void removeMessage(ChatMessage chatMessage) {
        if (messages == null || messages.isEmpty() || chatMessage == null) {
            return;
        }
        // Removal uses equals, so only the first equal message is removed.
        messages.remove(chatMessage);
        notifyDataSetChanged();
    }

    public ChatMessage getLastMessage() {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        return messages.get(messages.size() - 1);
    }

    /**
     * Requires a chat history to have been set, otherwise this throws.
     */
    public void showImagePreview() {
        imageHelper.setImages(chatHistory.getImageInfos());
    }

    /**
     * Clears the anchor view that onMediaClick gave to imageHelper.
     */
    public void releaseImageHelper() {
        imageHelper.setImageView(null);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for an index outside the list, whereas getCount tolerates a null list.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever messages are inserted or removed.
        return position;
    }

    /**
     * The tag is set first, so anything that reads it during binding sees the current message.
     * Every per-row setting below is reapplied on each bind, because convertView may still carry
     * state from another message. The text size is applied only when a row is first created.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = messages.get(index);
        ChatItemView itemView = null;
        MessageType type = chatMessage.getType();
        boolean isSystem = type == MessageType.MessageTypeSystem;
        // System messages are always drawn on the left, even when the current user produced them.
        boolean isRight = chatMessage.isSelf() && !isSystem;
        if (convertView == null) {
            itemView = new ChatItemView(context);
            itemView.getContentLayout().setContentTextSize(textSize);
        } else {
            itemView = (ChatItemView) convertView;
        }
        itemView.setTag(chatMessage); // set tag first
        ContentLayout contentLayout = itemView.getContentLayout();
        contentLayout.setBackgroundType(isSystem, type == MessageType.MessageTypeFace, isRight);
        // Reset on every bind, because voice rows set a fixed or MATCH_PARENT width and this view
        // may have been a voice row before.
        contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setChildViewsVisibilityWithMsgType(type);
        MessageState msgState = chatMessage.getMessageState();
        // Incoming messages show only Default or MarkRead. Any other state on a received message
        // is treated as Default.
        if (isRight || msgState == MessageState.Default || msgState == MessageState.MarkRead) {
            // nothing to do.
        } else {
            msgState = MessageState.Default;
        }

        if (isRight) {
            itemView.setStatus(msgState, chatMessage.getReadCount(), chatMessage.isLoading() && !isSystem,
                    chatMessage.getType() == MessageType.MessageTypeVoice);
            // Outgoing rows always hide the new-voice marker.
            itemView.setNewVoiceViewVisibility(View.GONE);
        } else {
            // The last argument is true while the clip has no local file yet.
            itemView.setUnreadState(showUnread && chatMessage.isUnread(), chatMessage.isLoading(), chatMessage.getType() == MessageType.MessageTypeVoice,
                    TextUtils.isEmpty(chatMessage.getFilePath()));
        }
        boolean isSendFail = (msgState == MessageState.SendFail);
        ImageView sendFailImageView = itemView.getSendFailIcon();
        // The send-fail icon gets its listener only when a send has failed, and its tag is the
        // message itself, not the row position.
        if (isSendFail && sendFailImageView != null) {
            sendFailImageView.setTag(chatMessage);
            sendFailImageView.setOnClickListener(sendFailClickListener);
        }

        itemView.setNameTextViewVisibility(showNames && !isRight ? View.VISIBLE : View.GONE);
        itemView.setRuleType(isRight ? RuleType.Right : RuleType.Left);

        ChatMemberItem chatMember = null;
        // Member lookup happens only for incoming group rows, and only after setChatMembers has
        // been called.
        if (this.isGroupChat && chatMembers != null && !isRight) { // if group.
            chatMember = findChatMember(chatMessage.getUserName());
        }

        ImageView imageView = itemView.getAvatarIV();
        // Avatar sources in order of priority: the room portrait for group system rows, the member
        // entry when one matched, otherwise the self or profile lookup.
        if (isSystem && this.isGroupChat) { // 群内系统消息加载头像
            loadRoomPortrait(chatMessage.getRoomId(), imageView);
        } else if (chatMember != null) {
            loadPortrait(imageView, chatMember);
        } else {
            loadAvatar(chatMessage, imageView);
        }
        // Avatar and bubble tags hold the row index, which onClick and onLongClick use. System
        // rows get no long-click handler.
        imageView.setTag(index);
        imageView.setOnClickListener(this);
        imageView.setOnTouchListener(this);
        contentLayout.setTag(index);
        contentLayout.setOnClickListener(this);
        contentLayout.setOnLongClickListener(isSystem ? null : this);
        contentLayout.setOnTouchListener(this);
        setMessageTime(index, chatMessage, itemView);
        // The plain text is used only in the final text branch.
        String content = chatMessage.getText();
        MessageContent messageContent = chatMessage.getContent();
        setSenderName(chatMessage, isSystem, isRight, itemView, chatMember);

        // The branches below are tried in order and exactly one runs, so a message with several
        // content parts is drawn by the first match.
        if (messageContent != null &&
                type != MessageType.MessageTypeText && !isSystem) {
            // Location and unsupported-type rows use a fixed drawable at its natural size. They
            // are then passed through loadImage with a null URL, so the loader shows its default
            // for that view.
            if (messageContent.getLocationInfo() != null || type == MessageType.MessageTypeNoSupport) {
                LocationInfo info = messageContent.getLocationInfo();
                if (info != null) {
                    String tv = info.getAddress();
                    contentLayout.setImageNameTextViewType(type);
                    contentLayout.getImageNameTV().setText(tv);
                }
                ScaleImageView iv = contentLayout.getImageIV();
                RelativeLayout.LayoutParams params = contentLayout.getImageLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                iv.setSize(0, 0);
                iv.setImageResource(type == MessageType.MessageTypeNoSupport ? R.drawable.banbenshengji2 : R.drawable.liaotian_weizhi);
                loadImage(null, 0, iv);
            } else if (messageContent.getRcm() != null || messageContent.getRtr() != null) {
                RecommendInfo rcm = messageContent.getRcm();
                RelationTestResult rtr = messageContent.getRtr();

                ShareLayout shareView = contentLayout.getShareLayout();
                shareView.bindRecommend(rcm, rtr, shareTexts);
                // When there is no recommendation, rtr is assumed non-null by the enclosing check.
                // The image URL is resolved with mode 1 when the message's small image is
                // unusable, and with mode 0 otherwise.
                String url = rcm == null ? rtr.thm : rcm.getImageUrl();
                if (chatMessage.isSmallImageUnable) {
                    url = ContentTextUtils.resolveImageUrl(url, 1);
                } else {
                    url = ContentTextUtils.resolveImageUrl(url, 0);
                }
                CircleImageView image = shareView.getImageView();
                image.setTag(recommendTag);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                
                // Without a recommendation, as for a relation test result, the default is always
                // loadingyuanda.
                int defaultResId = rcm != null && rcm.isHaveImage() ? R.drawable.quanziyonghu_xiao9 : R.drawable.loadingyuanda;
                // The thumbnail's layout size serves as the width and height part of the cache
                // key.
                loadMessageImage(image, params.width, params.height, defaultResId, url, false, chatMessage);
            } else if (messageContent.getFace() != null) {
                ChatFace face = messageContent.getFace();
                // Faces skip the bitmap cache and imageMessages and go straight to GifLoader with
                // their code and URL.
                GifLoader.displayMovie(contentLayout.getGifView(), contentLayout.getGifProgressBar(), face.getCode(), face.getUrl(), faceLoadListener);
            } else if (messageContent.getRtx() != null) {
                ImageAndTextMessage imageAndTextMessage = messageContent.getRtx();
                ShareLayout shareView = contentLayout.getShareLayout();
                shareView.bindMessage(imageAndTextMessage, shareTexts);
                CircleImageView image = shareView.getImageView();
                image.setTag(recommendTag);
                // An rnd of 1 selects loadingyuanda, and any other value selects
                // quanziyonghu_xiao9.
                int defaultResId = imageAndTextMessage.rnd == 1 ? R.drawable.loadingyuanda : R.drawable.quanziyonghu_xiao9;
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // thm is passed unresolved, and loadMessageImage resolves it with mode 0.
                loadMessageImage(image, params.width, params.height, defaultResId, imageAndTextMessage.thm, false, chatMessage);
            } else {
                // Image and video rows first show a placeholder at the sized dimensions. The real
                // image is loaded below only when a URL exists and the image view is visible for
                // this message type.
                String url = ChatMessageUtil.getMessageImageUrl(chatMessage, false);
                if (messageContent.getImg() != null) {
                    ScaleImageView iv = contentLayout.getImageIV();
                    ImageSize size = chatMessage.getImageSizes();
                    // Image rows take their displayed size from the size stored on the message.
                    itemView.setImageSize(size.getWidth(), size.getHeight());
                    BitmapUtil.loadResourceBitmap(iv, R.drawable.quanziyonghu_xiao9);
                } else if (messageContent.getVideo() != null) {
                    // Video rows use the fixed minimum square size and show their duration in the
                    // name label.
                    itemView.setImageSize(ChatMessageUtil.MIN_IMAGE_SIZE, ChatMessageUtil.MIN_IMAGE_SIZE);
                    ChatVideo video = messageContent.getVideo();
                    contentLayout.setImageNameTextViewType(type);
                    contentLayout.getImageNameTV().setText(video.dur);
                    BitmapUtil.loadResourceBitmap(contentLayout.getImageIV(), R.drawable.quanziyonghu_xiao9);
                } else if (messageContent.getVic() != null) {
                    ChatVoice voice = messageContent.getVic();
                    // A voice.len of 7 shows 7'' and, through calcBubbleWidth, gives ceil(7/5) = 2
                    // steps, so the bubble is 65 + 30 = 95dp wide.
                    contentLayout.getVoiceTimeView().setText(voice.len + "''");
                    // The duration is hidden while the clip is loading.
                    contentLayout.getVoiceTimeView().setVisibility(chatMessage.isLoading() ? View.GONE : View.VISIBLE);
                    // The voice bubble width scales with the clip length through calcBubbleWidth.
                    contentLayout.getLayoutParams().width = calcBubbleWidth(voice.len);
                    PlayVoiceView voiceView = contentLayout.getPlayVoiceView();
                    voiceView.setMode(isRight);
                    // The voice view is tagged with the row index, but this adapter attaches no
                    // listener to it.
                    voiceView.setTag(index);
                    // The animation state comes from the message, so a recycled row stops any
                    // animation left over from another clip.
                    if (chatMessage.isPlaying()) {
                        voiceView.startAnimation();
                    } else {
                        voiceView.stopAnimation();
                    }
                }
                if (url != null && contentLayout.getImageIV() != null && contentLayout.getImageIV().getVisibility() == View.VISIBLE) {
                    // This path uses the message's stored image size as the cache key, unlike
                    // share cards, which use the view's layout size.
                    loadMessageImage(contentLayout.getImageIV(), chatMessage.getImageSizes().getWidth(), chatMessage.getImageSizes().getHeight(),
                            R.drawable.quanziyonghu_round, url, messageContent.getVideo() != null, chatMessage);
                }
            }
        } else {
            // Text messages, system messages and messages with no content are rendered as plain
            // text.
            contentLayout.setTextContent(content, shareTexts, isSystem, isRight);
        }
        return itemView;
    }

    /**
     * Only views tagged with a valid row index are handled. Messages that are system messages or
     * have no content are ignored. A click on a bubble of an unsupported type prompts an upgrade.
     * Other bubble clicks notify chatListener first and then run the built-in handling. A click on
     * any other tagged view is treated as an avatar click and opens that user's zone.
     */
    @Override
    public void onClick(View view) {
        Object data = view.getTag();
        if (data == null || (!(data instanceof Integer))) {
            return;
        }
        int position = (Integer) data;
        // Ignores tags left over from a longer list that have not been rebound yet.
        if (messages == null || position >= messages.size()) {
            return;
        }
        ChatMessage message = messages.get(position);
        if (message == null || message.getContent() == null) {
            return;
        }
        MessageType type = message.getType();
        boolean isRight = message.isSelf();
        boolean isSystem = (type == MessageType.MessageTypeSystem);
        if (isSystem) {
            return;
        }
        if (view instanceof ContentLayout) {
            if (type == MessageType.MessageTypeNoSupport) {
                promptUpgrade();
            } else {
                if (chatListener != null) {
                    // The built-in handling below runs whatever the listener does.
                    chatListener.onMessageClick(view, message, position);
                }
                MessageContent messageContent = message.getContent();
                // Share content takes priority over media handling for the same bubble.
                if (messageContent.getRcm() != null || messageContent.getRtr() != null || messageContent.getRtx() != null) {
                    handleShareClick(messageContent.getRcm(), messageContent.getRtr(), messageContent.getRtx(), message);
                } else {
                    ContentLayout contentView = (ContentLayout) view;
                    handleMessageClick(position, contentView.getImageIV(), contentView.getPlayVoiceView());
                }
            }
        } else { // portrait
            // The user's own avatar opens their zone using the current username from XmppUtils,
            // not the name stored on the message.
            String userName = isRight ? XmppUtils.getCurrentUserName() : message.getUserName();
            PersonalZoneActivity.startWithUserName(context, userName);
        }
    }

    /**
     * Forwards the long click to the item listener with a null parent and id 0. Without a listener
     * the event is not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        Object data = view.getTag();
        if (data == null || (!(data instanceof Integer))) {
            return false;
        }
        int position = (Integer) data;
        if (messages == null || position >= messages.size()) {
            return false;
        }
        if (itemLongClickListener != null) {
            // The listener's answer decides whether the long click is consumed.
            return itemLongClickListener.onItemLongClick(null, view, position, 0);
        }
        return false;
    }

    /**
     * Always returns false, so click and long-click handling still run after the external touch
     * listener has seen the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            // The external listener's return value is ignored.
            touchListener.onTouch(v, event);
        }
        return false;
    }

}
