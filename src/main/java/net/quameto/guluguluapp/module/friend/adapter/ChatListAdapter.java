/*
 * Backs the chat list, one row per conversation, from a ChatMessage list supplied by the caller
 * and changed in place. addMessage finds the entry for the same conversation, keeps the newer of
 * the old and incoming message, puts it at the top, lets
 * UpdateTempChatListUtil.deleteStragerMessage prune the list against the friend list, and redraws.
 * getView fills a reused UserItemView; for one-to-one chats it reads userInfoMap, and on a miss it
 * stores an empty placeholder and requests the profile with userInfoHandler, whose success path
 * fills the entry and redraws. Every notifyDataSetChanged also reports the row count to the
 * optional ItemCountListener.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.UpdateTempChatListUtil;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.NotificationHelper;
import net.quameto.guluguluapp.util.ViewUtil;

public class ChatListAdapter extends BaseAdapter {

    /**
     * Resolved once when the class loads; used as both the title and the image key of stranger
     * rows.
     */
    private static final String strangerName = ContentTextUtils.getStringById(R.string.stranger);
    /**
     * Keyed by user name. An entry whose userName is still null means a request is pending;
     * UserInfoHandler fills it on success and removes it on failure, so the next bind of that user
     * asks again.
     */
    public HashMap<String, CachedUserInfo> userInfoMap = new HashMap<>();
    ResponeHandler<UserItem> userInfoHandler = new UserInfoHandler(this);
    /**
     * Loads group portraits into row avatars; refreshRoomPortrait clears and reloads one room
     * through it.
     */
    private LoadingRoomPortrait mLoadRoomPortrait = new LoadingRoomPortrait(this);
    private List<ChatMessage> messages;
    /**
     * When true, getAlias returns null, so no row shows a friend alias as remarks.
     */
    private boolean noAlias;
    private ItemCountListener countListener;
    /**
     * Reloaded from NotificationHelper on every getView; if that call throws, the previous map
     * stays in use.
     */
    private HashMap<String, Boolean> userMsgNotifyMap;

    public ChatListAdapter(List<ChatMessage> messages) {
        this(messages, false);
    }

    public ChatListAdapter(List<ChatMessage> messages, boolean noAlias) {
        this.messages = messages;
        this.noAlias = noAlias;
    }

    /**
     * Returns the friend's alias, or null for a null name, a user not among the friends, or when
     * noAlias is set.
     */
    private String getAlias(String userName) {
        String alias = null;
        if (userName != null && !noAlias) {
            FriendItem friendItem = ChatUtils.getFriendByUserName(userName);
            if (friendItem != null) {
                alias = friendItem.alias;

            }
        }
        return alias;
    }

    /**
     * The placeholder goes in before the request, so repeated binds of the same row while the
     * request is pending do not send it again. Any error is swallowed and leaves the row with the
     * message's own nickname.
     */
    private void fetchUserInfo(String userName) {
        try {
            if (userName != null && !userInfoMap.containsKey(userName)) {
                userInfoMap.put(userName, new CachedUserInfo(this));
                ContactActionUtil.getPersonalInfo(userName, userInfoHandler);
            }
        } catch (Throwable e) {
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * With a room id, the cached portrait data for that room is dropped and reloaded; with a null
     * or empty id the list is only redrawn.
     */
    public void refreshRoomPortrait(String roomId) {
        if (mLoadRoomPortrait != null && !TextUtils.isEmpty(roomId)) {
            mLoadRoomPortrait.clearData(roomId);
            mLoadRoomPortrait.load(null, roomId, true);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only an entry already in the cache and does not redraw by itself. A null nickname or
     * an empty portrait URL keeps the stored value.
     */
    public void updateUserInfo(String userName, String nickname, String portraitUrl) {
        try {
            if (!TextUtils.isEmpty(userName)) {

                CachedUserInfo info = userInfoMap.get(userName);
                if (info != null) {
                    if (nickname != null && !nickname.equals(info.nickname)) {
                        info.nickname = nickname;
                    }

                    if (!TextUtils.isEmpty(portraitUrl)) {
                        info.portraitUrl = portraitUrl;
                    }
                }

            }
        } catch (Throwable e) {
        }
    }

    public void setCountListener(ItemCountListener listener) {
        countListener = listener;
    }

    /**
     * Returns the old entry's new-message flag, or false when there was no entry for this
     * conversation or an error was caught. Group entries never match friend entries; two friend
     * entries match on equal user names or when both names are secretary accounts; two group
     * entries match on equal room ids. The first match ends the search.
     */
    public boolean addMessage(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        boolean newMessage = false;
        try {
            int index = -1;
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage item = messages.get(i);
                String room = item.getRoomId();
                String newRoom = msg.getRoomId();
                // 群消息与好友消息分开显示
                if (!TextUtils.isEmpty(room) && TextUtils.isEmpty(newRoom)
                        || (TextUtils.isEmpty(room) && !TextUtils.isEmpty(newRoom))) {
                    continue;
                }
                if (room == null && newRoom == null) {
                    if (item.getUserName() != null && item.getUserName().equals(msg.getUserName())) {
                        index = i;
                    } else if (UserItem.isSecretary(msg.getUserName()) && UserItem.isSecretary(item.getUserName())) {
                        index = i;
                    }
                } else if (room.equals(newRoom)) {
                    index = i;
                }
                if (index != -1) {
                    break;
                }
            }
            ChatMessage oldMessage = null;
            if (index != -1) {
                oldMessage = messages.remove(index);
                if (oldMessage != null) {
                    newMessage = oldMessage.isNewMessage();
                }
            }
            // The newer message wins. Example: old time 200, incoming 100, so the old message goes
            // back on top with its count set to 1 and the incoming one is dropped. With equal
            // times the incoming message replaces the old one.
            if (oldMessage != null && oldMessage.getTime() > msg.getTime()) {
                oldMessage.setNewMessageCount(1);
                messages.add(0, oldMessage);
            } else {
                // The cached nickname is refreshed only when the incoming one-to-one message is
                // strictly newer than the one it replaces.
                if (oldMessage != null && oldMessage.getTime() < msg.getTime() && !msg.isGroupChat()) {
                    updateUserInfo(msg.getUserName(), msg.getNickName(), null);
                }
                messages.add(0, msg);
            }

            // Runs after the insert so the new top entry is pruned with the rest, and before the
            // redraw.
            UpdateTempChatListUtil.deleteStragerMessage(messages, ChatUtils.getFriends());
            refresh();

            return newMessage;
        } catch (Throwable e) {
        }
        return newMessage;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding is set only when a view is created; a recycled view already has it.
        UserItemView item = null;
        if (convertView == null) {
            item = new UserItemView(parent.getContext());
            item.setPadding((int) parent.getContext().getResources().getDimension(R.dimen.left_margins), 0, (int) parent
                    .getContext().getResources().getDimension(R.dimen.right_margins), 0);
        } else {
            item = (UserItemView) convertView;
        }

        ChatMessage msg = messages.get(position);
        String nickName = msg.getNickName();
        String alias = null;

        // Recycled views keep the old second line and avatar, so both are reset before this
        // message is bound.
        item.setSecondLineText("");
        item.getAvatarIV().setImageResource(R.drawable.quanziyonghu_xiao);

        String timeString = DateUtils.formatRelativeTime(msg.getTime());

        // The red point shows for any nonzero unread count.
        item.setRedPointVisibility(msg.getNewMessageCount() == 0 ? View.GONE : View.VISIBLE);
        item.setBanViewVisible(msg.isBan());
        try {
            userMsgNotifyMap = NotificationHelper.getUserNotifyMap();
        } catch (NoClassDefFoundError ignored) {
        } catch (Exception e) {
        }

        String roomId = msg.getRoomId();
        boolean isGroupChat = msg.isGroupChat();
        // Mute settings are keyed by room id for group chats and by user name otherwise.
        String key;
        if (isGroupChat) {
            key = msg.getRoomId();
        } else {
            key = msg.getUserName();
        }

        // The mute icon shows only when the map holds false for this key; true or no entry hides
        // it.
        if (key != null && userMsgNotifyMap != null && userMsgNotifyMap.containsKey(key)) {
            boolean isNotify = userMsgNotifyMap.get(key);
            item.setMessageNotifyIconVisibility(isNotify ? View.GONE : View.VISIBLE);
        } else {
            item.setMessageNotifyIconVisibility(View.GONE);
        }

        // Cleared so a recycled row does not keep the previous user; only one-to-one rows set it
        // again.
        item.setUserName(null);

        // Stranger rows use a fixed title and image and no remarks, and the second line is
        // "sender:text", with the current user's nickname when the message is one's own.
        if (msg.isStranger()) {
            item.setTitle(strangerName);
            item.setTime(timeString);
            item.setRemarks(null);
            item.getAvatarIV().setImageResource(R.drawable.moshengren);

            String name = msg.isSelf() ? XmppUtils.getCurrentUser().getNickname() : msg.getNickName();
            item.setSecondLineText(name + ":" + ChatMessageUtil.getText(msg));

            TextView titleView = item.getTitleTV();
            ViewUtil.clearCompoundDrawables(titleView);
            MultimediaUtil.loadImage(strangerName, item.getAvatarIV(), R.drawable.moshengren);

        } else {
            String userName = msg.getUserName();

            // Group rows take their portrait from the room loader and their title from the room
            // name; any error in the portrait step is only printed.
            if (isGroupChat) {
                try {
                    mLoadRoomPortrait.load(item.getAvatarIV(), roomId, true);

                    TextView titleView = item.getTitleTV();
                    LoadingRoomPortrait.setDrawableByGroupChatType(titleView, roomId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                nickName = msg.getRoomName();

            } else {
                alias = getAlias(userName);
                item.setUserName(userName);

                item.getAvatarIV().setImageResource(R.drawable.quanziyonghu_xiao);
                CachedUserInfo userInfo = null;
                // A cached entry supplies the nickname even while still empty, and its portrait
                // loads only once userName is set by a finished request. A null nickname falls
                // back to the message's nickname below.
                if (userInfoMap.containsKey(userName)) {
                    userInfo = userInfoMap.get(userName);
                    if (userInfo != null && userInfo.userName != null) {
                        MultimediaUtil.loadImage(userInfo.portraitUrl, item.getAvatarIV(), R.drawable.quanziyonghu_xiao);
                    }
                    nickName = userInfo.nickname;
                } else {
                    fetchUserInfo(userName);
                }
                if (nickName == null) {
                    nickName = msg.getNickName();
                }

                TextView titleView = item.getTitleTV();
                ViewUtil.clearCompoundDrawables(titleView);
            }
            item.setSecondLineText(ChatMessageUtil.getText(msg));
            item.setTitle(nickName);

            item.setRemarks(alias);
            item.setTime(timeString);
            // Width is adjusted only when an alias is shown next to the name.
            if (alias != null) {
                item.adjustNameWidthWithTime();
            }
        }

        return item;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (countListener != null) {
            countListener.onCountChanged(getCount());
        }
    }
}
