/*
 * Fills a list of chat conversation rows, each a UserItemView with avatar, title, second line,
 * time and optional remarks. getView takes one of two paths: group chats, when showGroupNames is
 * set, use roomCache and the room portrait; everything else uses contactInfoCache keyed by user
 * name. On a cache miss a placeholder entry is put first, so each key is requested once. The load
 * then starts: ChatRoomLoadThread for rooms, or ContactActionUtil.getPersonalInfo with
 * PersonInfoHandler for users. When results arrive, those helpers fill the caches and call
 * notifyDataSetChanged, so getView runs again and reads the filled entry.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseAdapter {
    private List<ChatMessage> messages;
    /**
     * Keyed by user name. An entry whose userName is null is a placeholder for a request in
     * flight, which PersonInfoHandler later fills or removes. It is public so that handler can
     * reach it.
     */
    public HashMap<String, ContactInfo> contactInfoCache = new HashMap<>();
    /**
     * Keyed by room id. An empty ChatRoomItem is put before the database load, and
     * ChatRoomLoadTask replaces it with the loaded item on the UI thread.
     */
    public HashMap<String, ChatRoomItem> roomCache = new HashMap<>();
    private String[] highlights;
    private String readCountFormat = "%d条相关聊天记录";
    /**
     * One handler is shared by all user requests; it tells replies apart by the request object or
     * by the returned user's name.
     */
    ResponeHandler<UserItem> personInfoHandler = new PersonInfoHandler(this);
    private LoadingRoomPortrait roomPortraitLoader;
    private boolean showGroupNames;
    Activity activity;

    public ChatMessageAdapter(Activity activity, boolean showGroupNames) {
        this.activity = activity;
        this.showGroupNames = showGroupNames;
    }

    /**
     * The loader is created lazily on the first bind that needs it. Any error from loading the
     * portrait or setting the title drawable is printed and not rethrown, so binding of the row
     * continues.
     */
    private void loadRoomPortrait(final UserItemView itemView, String roomId) {
        if (roomPortraitLoader == null) {
            roomPortraitLoader = new LoadingRoomPortrait(this);
        }
        try {
            roomPortraitLoader.load(itemView.getAvatarIV(), roomId, true);
            LoadingRoomPortrait.setDrawableByGroupChatType(itemView.getTitleTV(), roomId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void requestRoomInfo(final String roomId) {
        try {
            // The placeholder goes in before the thread starts, so rebinding the same row while
            // the load runs does not start a second thread.
            if (roomId != null && !roomCache.containsKey(roomId)) {
                roomCache.put(roomId, new ChatRoomItem());
                new ChatRoomLoadThread(this, roomId).start();
            }
        } catch (Exception e) {
        }
    }

    protected String getAliasByUserName(String userName) {
        // Returns the alias of the matching friend from ChatUtils, or null when userName is null
        // or no friend matches.
        String alias = null;
        if (userName != null) {
            FriendItem friend = ChatUtils.getFriendByUserName(userName);
            if (friend != null) {
                alias = friend.alias;
            }
        }
        return alias;
    }

    /**
     * 设置消息列表
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * 设置高亮关键词
     */
    public void setHighlights(String[] highlights) {
        this.highlights = highlights;
    }

    protected void requestUserInfo(String userName) {
        try {
            // Same placeholder rule as for rooms. If the request fails, PersonInfoHandler removes
            // the entry so that a later bind asks again.
            if (userName != null && !contactInfoCache.containsKey(userName)) {
                contactInfoCache.put(userName, new ContactInfo(this));
                ContactActionUtil.getPersonalInfo(userName, personInfoHandler);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, which is 0 while messages is null.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserItemView view;
        // Rows are built in code rather than inflated. A recycled view is reused as it is, so the
        // steps below reset or set every field on each bind.
        if (convertView == null) {
            view = new UserItemView(parent.getContext());
            int leftMargin = (int) parent.getContext().getResources().getDimension(R.dimen.left_margins);
            int rightMargin = (int) parent.getContext().getResources().getDimension(R.dimen.right_margins);
            view.setPadding(leftMargin, 0, rightMargin, 0);
            convertView = view;
        } else {
            view = (UserItemView) convertView;
        }
        ChatMessage message = messages.get(position);
        String userName = null;
        String nickName = message.getNickName();
        String remarks = null;
        // Text, avatar and user name are cleared first because the view may still show another
        // message.
        view.setSecondLineText("");
        view.getAvatarIV().setImageResource(R.drawable.quanziyonghu_xiao);
        String time = DateUtils.formatRelativeTime(message.getTime());
        view.setBanViewVisible(message.isBan());
        String roomId = message.getRoomId();
        boolean isGroupChat = message.isGroupChat();
        view.setUserName(null);

        userName = message.getUserName();
        // Group path: the title becomes the cached room nickname, falling back to the message's
        // room name. Until the room loads, the message nickname stays.
        if (isGroupChat && showGroupNames) {
            loadRoomPortrait(view, roomId);
            ChatRoomItem room = roomCache.get(roomId);
            if (room == null) {
                requestRoomInfo(roomId);
            } else {
                nickName = room.getNickName() != null ? room.getNickName() : message.getRoomName();
            }
        } else {
            // Without group names, your own messages are keyed under the current user's name and
            // cached from the local user object, so no request is made for them.
            if (!showGroupNames) {
                if (message.isSelf()) {
                    UserItem i = XmppUtils.getCurrentUser();
                    if (i.getUsername() != null) {
                        userName = i.getUsername();
                        if (!contactInfoCache.containsKey(userName)) {
                            ContactInfo contactInfo = new ContactInfo(this);
                            contactInfo.userName = i.getUsername();
                            contactInfo.nickname = i.getNickname();
                            contactInfo.portraitUrl = i.getPortraitUrl();
                            contactInfoCache.put(userName, contactInfo);
                        }
                    }
                }
            }
            remarks = getAliasByUserName(userName);
            view.setUserName(userName);
            view.getAvatarIV().setImageResource(R.drawable.quanziyonghu_xiao);
            // System messages show the room portrait instead of a user avatar and keep the message
            // nickname.
            if (message.getType() == MessageType.MessageTypeSystem) {
                loadRoomPortrait(view, roomId);
            } else {
                // A placeholder hit still takes this branch. Its null userName skips the portrait
                // load, and its null nickname falls back to the message nickname below.
                if (contactInfoCache.containsKey(userName)) {
                    ContactInfo contactInfo = contactInfoCache.get(userName);
                    if (contactInfo != null && contactInfo.userName != null) {
                        MultimediaUtil.loadImage(contactInfo.portraitUrl, view.getAvatarIV(),
                                R.drawable.quanziyonghu_xiao);
                    }
                    nickName = contactInfo.nickname;
                } else {
                    requestUserInfo(userName);
                    ViewUtil.clearCompoundDrawables(view.getTitleTV());
                }
            }
            if (nickName == null) {
                nickName = message.getNickName();
            }
        }

        //讨论组聊天记录大于1时显示条数
        if (message.getReadCount() > 1 && showGroupNames) {
            // Example: a read count of 3 shows "3条相关聊天记录". With a count of 1 or less, or without
            // group names, the message text is shown with the highlight keywords marked.
            view.setSecondLineText(String.format(readCountFormat, message.getReadCount()));
        } else {
            view.setSecondLine(ChatMessageUtil.getText(message, showGroupNames), highlights);
        }
        view.setTitle(nickName);
        view.setRemarks(remarks);
        view.setTime(time);
        if (remarks != null) {
            view.adjustNameWidthWithTime();
        }

        return convertView;
    }
}
