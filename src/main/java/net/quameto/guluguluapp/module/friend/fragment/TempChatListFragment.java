package net.quameto.guluguluapp.module.friend.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.telrara.pulltorefresh.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.activity.ContactActivity;
import net.quameto.guluguluapp.module.friend.activity.FindChatHistoryActivity;
import net.quameto.guluguluapp.module.friend.activity.FriendCircleActivity;
import net.quameto.guluguluapp.module.friend.activity.StrangerActivity;
import net.quameto.guluguluapp.module.friend.adapter.ChatListAdapter;
import net.quameto.guluguluapp.module.friend.adapter.ItemCountListener;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl;
import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl.ContactCountListener;
import net.quameto.guluguluapp.module.friend.utils.DoAfterLogin;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.friend.utils.UpdateTempChatListUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 聊天主界面
 */
public class TempChatListFragment extends BaseFragment implements View.OnClickListener, ItemCountListener, ContactCountListener {

    private int friendCircleRequestCode = 100;
    private int scrollDuration = 200;
    private final int scrollOffset = 4;
    XListView listView;
    int scrollPosition;
    int unreadCount;
    int selectedPosition;
    MiddleListDialog actionDialog;
    boolean hasNewDynamic;
    boolean hasNewFriendRequest;
    private Titlebar titleBar;
    public ChatListAdapter adapter;
    private UpdateTempChatListUtil updateUtil;
    ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    /** 删除名片小助手 */
    String[] secretaryMenuItems = new String[]{"删除"};
    /** 删除屏蔽名片 */
    String[] normalMenuItems = new String[]{"删除", "屏蔽"};
    /** 删除取消屏蔽名片 */
    String[] bannedMenuItems = new String[]{"删除", "取消屏蔽"};
    // 没有消息时的提示
    private TextView emptyView;
    // 没网提示
    private View noNetworkView;
    private ResponeHandler<Response> banResponseHandler;
    // 家族动态小红点
    private View familyRedPoint;
    // 新朋友小红点
    private View newFriendRedPoint;

    /** 广播服务接收者 */
    public UpdateReceiver updateReceiver = new TempChatReceiver(this);


    @Override
    public void contactCountChange(RelationshipCount count) {
        if (count == null) {
            return;
        }
        handleFansChange(count.getIncreaseFansCount() > 0);
    }

    @Override
    public void contactInsertToSqlonRefreshComplete(List<UserItem> list) {

    }

    @Override
    public void contactChange(UserListResponse userListResponse, Object myObject) {

    }

    AdapterView.OnItemClickListener itemClickListener = new ChatItemClickListener(this);

    private void handleFansChange(boolean hasNew) {
    }

    /**
     * 清除聊天
     */
    void handleSearchIntent(Intent intent) {
        String roomId = intent.getStringExtra(BroadcastActions.roomIdKey);
        if (roomId != null) {
            new DeleteRoomMessagesThread(this, roomId).start();
            removeChatByRoomId(adapter, roomId);
        }
    }

    /** 根据群id删除聊天记录 **/
    private void removeChatByRoomId(ChatListAdapter adapter, String roomId) {
        if (adapter != null) {
            List<ChatMessage> list = adapter.getMessages();
            if (list != null) {
                ChatMessage msg = null;
                for (ChatMessage item : list) {
                    if (roomId.equals(item.getRoomId())) {
                        msg = item;
                        break;
                    }
                }
                // 找到了就删除
                if (msg != null) {
                    list.remove(msg);
                    if (msg.isNewMessage()) {
                        unreadCount--;
                        updateMainTabBadge();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void searchChats(String keyword) {
        new UserInfoLoadTask(this, keyword).execute(0);
    }

    private void setEmptyViewVisibility(int count) {
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    void updateNewMessageState(boolean hasNewMessage) {
        hasNewDynamic = hasNewMessage;
        setFamilyRedPointVisible(hasNewMessage);
        saveFriendCircleFlag(hasNewMessage);
        updateMainTabBadge();
    }

    private void saveFriendCircleFlag(boolean hasNewMessage) {
        AppPrefs.getEditor().putBoolean("isFriendCircleHadNewMsg", hasNewMessage);
        AppPrefs.getEditor().commit();
    }

    /** 更新家族小红点 */
    final void setFamilyRedPointVisible(boolean visible) {
        familyRedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 注册广播接收者
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        // 网络变化
        filter.addAction(BroadcastActions.getNotifyInterentChanged());
        // 关注变更
        filter.addAction("Concerned");
        // 消息通道中增加消息
        filter.addAction("KEY_ADD_MESSAGE");
        // 更新头像
        filter.addAction("REFRESH_PERSONAL_AVATAR");
        // 删除全部Message
        filter.addAction(BroadcastActions.getClearAllMsgHistory());
        filter.addAction(BroadcastActions.getAllMessageMarkToRead());
        // 踢出群聊
        filter.addAction(BroadcastActions.getKickOutChatRoomAction());
        // 群聊人员变动
        filter.addAction(BroadcastActions.chatRoomMemberChange);
        // 有新消息需要刷新临时聊天列表
        filter.addAction(BroadcastActions.refreshTempChatByNewMessage);
        // 好友圈有新消息
        filter.addAction(BroadcastActions.friendCircleHadNewMsgAction);
        getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播接收者
        registerUpdateReceiver();
    }


    /** 更新标签头部 */
    public void updateTitleWithConnection() {
        if (XmppUtils.xmppCloseCount > 0) {
            titleBar.setTitle(String.format("聊天(断开:%d--%s)", XmppUtils.xmppCloseCount,
                    XmppUtils.isConnected() ? "连接" : "断开"));
        } else {
            titleBar.setTitle("聊天");
        }
    }

    final void markAllRead() {
        // update all newMessageCounts in memory
        for (ChatMessage msg : chatMessages) {
            if (msg != null && msg.isNewMessage()) {
                msg.setNewMessageCount(0);
            }
        }
        adapter.notifyDataSetChanged();
        // update memory variables
        unreadCount = 0;
        // update new flags
        updateNewMessageState(false);
        updateMainTabBadge();
        // update database
        new MarkAllReadThread(this).start();
    }

    /** 更新标签聊天小红点 */
    final void updateMainTabBadge() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).setChatRedPointVisible(unreadCount > 0 || hasNewDynamic);
        }

    }

    final void decrementUnread() {
        unreadCount--;
        if (unreadCount < 0) {
            unreadCount = 0;
        }
    }

    final void deleteSelectedChat() {
        actionDialog.dismiss();

        List<ChatMessage> messages = adapter.getMessages();
        if (messages == null) {
            return;
        }
        if (messages.size() - 1 < selectedPosition) {
            return;
        }
        // remove from adapter
        ChatMessage msg = messages.get(selectedPosition);
        messages.remove(selectedPosition);
        adapter.notifyDataSetChanged();

        // remove from database
        new DeleteMessageThread(this, msg).start();
        if (msg.isNewMessage()) {
            unreadCount--;
            if (unreadCount < 0) {
                unreadCount = 0;
            }
            updateMainTabBadge();
        }
    }

    /**
     * 屏蔽和取消屏蔽群聊、用户
     */
    final void banOrUnbanSelected() {
        ChatMessage msg = chatMessages.get(selectedPosition);
        if (banResponseHandler == null) {
            banResponseHandler = new BanResponseHandler(this);
        }
        LoadingDialog.showLoading(getActivity());
        if (msg.isGroupChat()) {
            ContactActionUtil.banOrCancleRoom(msg.getRoomId(), msg.isBan() ? false : true, banResponseHandler);
        } else {
            ContactActionUtil.banOrCancleUser(msg.getUserName(), msg.isBan() ? false : true,
                    banResponseHandler);
        }

    }

    private void addEmptyHeader() {
        if (emptyView == null) {
            FrameLayout container = new FrameLayout(getActivity());
            emptyView = new TextView(getActivity());
            emptyView.setClickable(true);
            emptyView.setFocusable(true);
            emptyView.setText(getString(R.string.no_message));
            emptyView.setTextAppearance(getActivity(), R.style.a36_99);
            Drawable img = getResources().getDrawable(R.drawable.kongbai1);
            img.setBounds(0, 0, ScreenUtils.dpToPx(87.5f), ScreenUtils.dpToPx(90));
            emptyView.setCompoundDrawables(null, img, null, null);
            emptyView.setCompoundDrawablePadding(ScreenUtils.dpToPx(10));
            emptyView.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = ScreenUtils.dpToPx(50);
            container.addView(emptyView, layoutParams);
            listView.addHeaderView(container);
        }
    }

    /** 打开陌生人列表 */
    private void openStrangerList() {
        if (hasNewFriendRequest) {
            hasNewFriendRequest = false;
            AppPrefs.setReadStrangerTime(XmppUtils.getCurrentTime());
            decrementUnread();
            updateNewFriendRedPoint();
            updateMainTabBadge();
        }
        startActivity(new Intent(getActivity(), StrangerActivity.class));
    }

    final void updateNewFriendRedPoint() {
        newFriendRedPoint.setVisibility(hasNewFriendRequest ? View.VISIBLE : View.GONE);
    }

    final void showItemMenu() {
        ChatMessage cm = (ChatMessage) adapter.getItem(selectedPosition);
        if (cm == null || cm.isStranger()) {
            return;
        }
        if (actionDialog == null) {
            actionDialog = new MiddleListDialog(getActivity());
            actionDialog.setOnItemClickListener(new RoomActionClickListener(this));
        }
        if (UserItem.isSecretary(cm.getUserName())) {
            actionDialog.setItems(secretaryMenuItems);
        } else {
            if (cm.isBan()) {
                actionDialog.setItems(bannedMenuItems);
            } else {
                actionDialog.setItems(normalMenuItems);
            }
        }
        actionDialog.show();
    }

    public void loadChatList() {
        refreshChatList(false, null);
    }

    @Override
    public void onCountChanged(int count) {
        setEmptyViewVisibility(count);
    }

    /**
     * 无网提示
     */
    public void setLoading(boolean show) {
        noNetworkView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (adapter != null) {
            setEmptyViewVisibility(adapter.getCount());
        }
    }

    /**
     * 更新本地已阅列表
     */
    public void refreshChatList(boolean changeFansCount, HashMap<String, ChatMessage> messageMap) {
        if (updateUtil == null) {
            updateUtil = new UpdateTempChatListUtil(chatMessages, new TempChatUpdateListener(this));
        }
        updateUtil.updateChatMessageList(changeFansCount, messageMap);
    }

    public void scrollToNextNewMessage() {
        if (chatMessages == null) {
            return;
        }
        int lastPosition = chatMessages.size() - 1;
        if (lastPosition <= 0 || scrollPosition > lastPosition) {
            scrollPosition = 0;
        } else {
            // 找到下一个有新消息的位置
            for (int i = 0; i < chatMessages.size(); i++) {
                if (chatMessages.get(i).isNewMessage() && scrollPosition <= i + scrollOffset) {
                    scrollPosition = i + scrollOffset;
                    break;
                }
                // 最后一个找不到就滚到第一个
                if (i == lastPosition) {
                    scrollPosition = 0;
                }
            }
        }
        if (DeviceUtil.isPreHoneycomb()) {
            listView.smoothScrollToPosition(scrollPosition);
        } else {
            listView.smoothScrollToPositionFromTop(scrollPosition, 0, scrollDuration);
        }
        scrollPosition++;
    }

    @Override
    protected void bindData() {
        titleBar.setTitle("聊天");
        titleBar.getRightBtn().setImageDrawable(
                DrawableUtil.createPressedStateFromResources(R.drawable.liaotian_serch, R.drawable.liaotian_serch_hold));
        adapter = new ChatListAdapter(chatMessages);
        listView.setAdapter(adapter);
        loadChatList();
        DoAfterLogin.doAfterHttpLogin();
        MessageProcessingCenter.sendBroadcast(BroadcastActions.loginState,
                BroadcastActions.loginState, true);
    }

    public void openFamilyDynamic() {
        Intent doing = new Intent(getActivity(), FriendCircleActivity.class);
        startActivityForResult(doing, friendCircleRequestCode);
        updateNewMessageState(false);
    }

    @Override
    protected void findView(View layout) {
        titleBar = (Titlebar)layout.findViewById(R.id.tempchat_titlebar);
        listView = (XListView)layout.findViewById(R.id.tempchat_listview);
        listView.setSelector(R.color.transparent);
        listView.setFadingEdgeLength(0);
        View noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.friend_no_network_hint_yoyo, null);
        noNetworkView = noNetView.findViewById(R.id.no_network_view);
        listView.addHeaderView(noNetView);

        View buttonsHeader = View.inflate(getActivity(), R.layout.tempchat_buttons_header, null);
        buttonsHeader.setBackgroundDrawable(DrawableUtil.createInsetLayer(ColorUtils.getColor(R.color.appbg), ColorUtils
                .getColor(R.color.list_divider_line_color)));
        listView.addHeaderView(buttonsHeader);
        buttonsHeader.findViewById(R.id.tempchat_btns_family_dynamic).setOnClickListener(this);
        buttonsHeader.findViewById(R.id.tempchat_btns_contact).setOnClickListener(this);
        buttonsHeader.findViewById(R.id.tempchat_btns_new_friend).setOnClickListener(this);
        familyRedPoint = buttonsHeader.findViewById(R.id.tempchat_family_dynamic_redpoint);
        newFriendRedPoint = buttonsHeader.findViewById(R.id.tempchat_newfriend_redpoint);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterLoadingViewVisible(false);
        addEmptyHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // 查看了家族动态
                updateNewMessageState(false);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tempchat_btns_family_dynamic:
                openFamilyDynamic();
                break;

            case R.id.tempchat_btns_contact: {
                Intent contact = new Intent(getActivity(), ContactActivity.class);
                startActivity(contact);
                break;
            }
            case R.id.tempchat_btns_new_friend: {
                openStrangerList();
                break;
            }
            // 点击右上角搜索按钮
            case 16:// Titlebar 的右按钮
                FindChatHistoryActivity.start(getActivity(), null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chatmessage, container, false);
    }

    @Override
    public void onDestroy() {
        if(updateUtil != null){
            updateUtil.setDestroy(true);
        }
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
        ContactCountUitl.unregisterContactCountListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

        titleBar.setRightButtonClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
        adapter.setCountListener(this);
        // 设置刷新数据监听器
        listView.setXListViewListener(new TempChatRefreshListener(this));
        ContactCountUitl.registerContactCountListener(this);
    }
}
