/*
 * Lists chat messages from one conversation that match a search phrase, and opens the chat at a
 * tapped result with the search words highlighted. The launching intent carries a message from the
 * conversation and a space-separated key, which is split into keywords. Loading runs on a
 * GroupHistorySearchThread that is given this activity. Pull-down zeroes lastTime before
 * reloading, while pull-up reloads with lastTime unchanged.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

public class SearchChatHistoryGroupActivity extends TitlebarRefreshListViewBaseActivity {

	ChatMessageAdapter adapter;

	/**
	 * Fixed page size of 20, not changed anywhere in this class.
	 */
	int pageSize = 20;

	List<ChatMessage> messages = new ArrayList<ChatMessage>();

	String[] keywords;

	/**
	 * Time cursor for the search; pull-down resets it to 0 and pull-up leaves it as it is.
	 */
	long lastTime;

	ChatMessage chatMessage;
	
	private String title;

	/**
	 * 启动聊天记录搜索结果页
	 * 
	 * @param context
	 * @param message
	 * @param key
	 */
	public static void start(Context context, ChatMessage message, String key) {
		// Nothing is started if either the message or the key is null.
		if (message != null && key != null) {
			Intent searchHistoryGroupIntent = new Intent(context,
					SearchChatHistoryGroupActivity.class);
			searchHistoryGroupIntent.putExtras(new Bundle());
			searchHistoryGroupIntent.putExtra("message", message);
			searchHistoryGroupIntent.putExtra("searchKey", key);
			context.startActivity(searchHistoryGroupIntent);
		}

	}

	private void loadMessages() {
		refreshListView.setRefreshing();
		// The search runs off the main thread on a thread that holds this activity.
		Thread thread = new GroupHistorySearchThread(this);
		thread.start();
	}

	@Override
	protected void bindData() {
		super.bindData();
		refreshListView.setMode(Mode.BOTH);
		titlebar.setTitle(TextUtils.isEmpty(title) ? "" : title);
		// The adapter is given the same messages list object, so results placed in that list are
		// what it displays.
		adapter = new ChatMessageAdapter(this, false);
		adapter.setMessages(messages);
		listView.setAdapter(adapter);
		loadMessages();
	}

	@Override
	protected void findView() {
		super.findView();
		setFooterHeight((int) getDimension(R.dimen.a_40));
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		String key = intent.getStringExtra("searchKey");
		if (key != null) {
			// The key is split on single spaces, so "hello world" gives two keywords, and a double
			// space yields an empty keyword. If the extra is missing, keywords stays null.
			keywords = key.split(" ");
		}
		chatMessage = (ChatMessage) intent.getSerializableExtra("message");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_refreshlistview_yoyo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of message indexes, so position 1 opens messages.get(0).
		// Whether the chat is a group chat comes from the message in the intent, not from the
		// tapped result.
		ChatMessage message = messages.get(position - 1);
		ChatActivityEnterclose.startChat(this, chatMessage.isGroupChat(),
				message, true, keywords);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastTime = 0;
		loadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMessages();
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

}
