/*
 * Shows the user's chats with strangers as a pull-to-refresh list with a search bar header, and
 * loads them on StrangerTempQueryThread when the screen is bound or pulled down. A long press
 * opens a two-item menu. From it the selected row can be deleted on a StrangerDeleteThread or its
 * user blacklisted through a confirmation dialog. Both actions use the row index kept in
 * selectedPosition. A broadcast receiver is registered on creation and removed on destroy. On
 * destroy the screen also stores the current time as the stranger read time and broadcasts a
 * temp-chat refresh.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.adapter.ChatListAdapter;
import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.FriendItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.AppPrefs;

public class StrangerActivity extends TitlebarRefreshListViewBaseActivity{
	/**
	 * Backing list handed to ChatListAdapter in bindData; showBlacklistDialog reads rows from it
	 * by index.
	 */
	ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
	ChatListAdapter messageAdapter;
	private MiddleListDialog actionDialog;
	private BroadcastReceiver receiver = new StrangerRefreshReceiver(this);
	/**
	 * Row index used by removeSelectedMessage and showBlacklistDialog; it must be set before
	 * either runs.
	 */
	int selectedPosition;
	private YesNoDialog blacklistDialogContext;
	private ResponeHandler<Response> blacklistHandler;
	ChatMessageAdapter contactsListAdapter;
	private String strangerTitle;
	/**
	 * When non-null, refreshIfPending starts a StrangerLoadThread; when null it does nothing.
	 */
	String[] pendingIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_refreshlistview_yoyo);
		registerReceivers();
		updateRightButton();
	}

	@Override
	protected void onDestroy() {
		// Records the moment the stranger list was last viewed, then broadcasts so the temporary
		// chat list refreshes.
		AppPrefs.setReadStrangerTime(XmppUtils.getCurrentTime());
		ChatActivityEnterclose.sendRefreshTempChatBroadcast();
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadStrangers();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up loads nothing here; it only ends the refresh so the indicator stops.
		refreshListView.onRefreshComplete();
	}

	void removeSelectedMessage(boolean removeAll) {
		actionDialog.dismiss();
		List<ChatMessage> strangers = messageAdapter.getMessages();
		// Bounds check: with 3 messages, position 2 passes (2 >= 2) and position 3 fails (2 >= 3
		// is false).
		if (strangers != null && strangers.size() - 1 >= selectedPosition) {
			ChatMessage message = strangers.get(selectedPosition);
			// The row leaves the list and the UI before the background delete runs, so the screen
			// updates without waiting for it.
			strangers.remove(selectedPosition);
			messageAdapter.notifyDataSetChanged();
			new StrangerDeleteThread(this, message, removeAll).start();
		}
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		// The receiver is registered for these two literal action strings only.
		filter.addAction("Concerned");
		filter.addAction("KEY_ADD_MESSAGE");
		registerReceiver(receiver, filter);
	}

	/**
	 * 仅当有消息的时候，才显示右侧按钮
	 */
	final void updateRightButton() {
		titlebar.getRightTextBnt().setVisibility(
				messageAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	final void showItemMenu() {
		// The dialog is built once and reused, so its items and listener are set only on the first
		// call.
		if (actionDialog == null) {
			actionDialog = new MiddleListDialog(getContext());
			actionDialog.setItems(new String[] { "删除", "加入黑名单" });
			actionDialog.setOnItemClickListener(new StrangerTabClickListener(
					this));
		}
		actionDialog.show();
	}

	/**
	 * 显示拉黑对话框
	 */
	final void showBlacklistDialog() {
		// No bounds check here; selectedPosition must be a valid index into messages.
		ChatMessage message = messages.get(selectedPosition);
		// Created once and reused for every blacklist dialog shown from this screen.
		if (blacklistHandler == null) {
			blacklistHandler = new StrangerRequestHandler(this);
		}
		ContactActionUtil.showBalcklistHintDialog(getContext(),
				blacklistDialogContext, blacklistHandler, message.getUserName());
	}

	public boolean containsFriend(String stranger, List<FriendItem> friends) {
		return findFriend(stranger, friends) != null;
	}

	@Override
	public String getEmptyText() {
		return getString(R.string.no_newfriend);
	}

	public FriendItem findFriend(String stranger, List<FriendItem> friends) {
		// A null or empty name returns null without scanning.
		if (TextUtils.isEmpty(stranger)) {
			return null;
		}
		// Linear scan that returns the first match; two names both recognised as the secretary
		// count as a match even when they are not equal.
		for (int i = 0; i < friends.size(); i++) {
			FriendItem friend = friends.get(i);
			// 小秘书的ID可能与本地的不完全一致，所以需要对小秘书的ID特别判断
			if(stranger.equals(friend.getUserName())
					|| (UserItem.isSecretary(stranger) && UserItem.isSecretary(friend.getUserName()))){
				return friend;
			}
		}
		return null;
	}

	final void refreshIfPending() {
		if (pendingIds != null) {
			new StrangerLoadThread(this).start();
		}
	}

	@Override
	protected void bindData() {
		strangerTitle = getString(R.string.stranger);
		titlebar.setTitle(strangerTitle);
		messageAdapter = new ChatListAdapter(messages, true);
		listView.setAdapter(messageAdapter);
		loadStrangers();
	}

	public void loadStrangers() {
		new StrangerTempQueryThread(this).start();
	}
	
	@Override
	protected void findView() {
		super.findView();
		// Hidden because pull-up does not load more rows.
		refreshListView.setFooterLoadingViewVisible(false);
		
		searchBar = new SearchBar2(this);
		AbsListView.LayoutParams layoutData = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		searchBar.setLayoutParams(layoutData);
		searchBar.setType(titlebar, 1);
		listView.addHeaderView(searchBar);
	}

	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(new StrangerBackClickListener(this));
		titlebar.setRightTextButtonClickableTextColor(true);
		listView.setOnItemClickListener(new StrangerChatItemClickListener(this));
		listView.setOnItemLongClickListener(new StrangerItemLongClickListener(this));
		setupSearch();
	}

	public void setupSearch() {
		searchBar.setHint("请输入消息的关键词");
		searchBar.setOnSearchClickListener(new StrangerSearchClickListener(this));
		searchBar.setOnItemClickListener(new StrangerItemClickListener(this));
		searchBar.setOnDismissListener(new StrangerPopupDismissListener(this));
		searchBar.setEditTextViewClickListener(new StrangerMenuClickListener(this));
	}
	
	void updateTitle(boolean isSearchMode) {
		titlebar.setRightBtnTextShow(isSearchMode ? View.GONE : View.VISIBLE);
		// With a title of "陌生人" search mode shows "陌生人 · 搜索", and the right text button is hidden
		// meanwhile.
		String title = isSearchMode ? strangerTitle + " · 搜索" : strangerTitle;
		titlebar.setTitle(title);
	}
}
