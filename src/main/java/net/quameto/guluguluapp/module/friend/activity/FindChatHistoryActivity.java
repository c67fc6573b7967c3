/*
 * Shows stored chat messages, either the history of one conversation or a keyword search across
 * messages. The intent picks the mode: with neither userName nor targetId it is search mode;
 * otherwise chatKey is targetId when present, else userName. bindData opens the database and
 * attaches ChatConversationAdapter. Outside search mode it also starts a title-loading thread and
 * fetches messages through a single GetChatHistory. reloadHistory reruns the search or history
 * thread once keywords are set. onResume applies the conversation's chat background, and the first
 * window focus change opens the search box.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.SqliteManager;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.friend.adapter.ChatMessageAdapter;
import net.quameto.guluguluapp.module.friend.adapter.ChatConversationAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.GetChatBackgroundTask;
import net.quameto.guluguluapp.module.friend.utils.GetChatHistory;
import net.quameto.guluguluapp.ui.ReboundListView;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.BroadcastActions;

public class FindChatHistoryActivity extends CircleListViewBaseActivity {
            long                    lastTime;
            /** 处于搜索模式 */
            boolean                 isSearchMode = false;
            protected String        userName;
            String targetId;
            /** 聊天记录对象 */
            private GetChatHistory  historyTask;
            /**
             * 数据库
             */
            private SQLiteDatabase  database;
            /**
             * 每一页的行数
             */
            int                     historyPageSize    = 20;
            ChatMessageAdapter      listAdapter;
            ChatConversationAdapter chatAdapter;
            /** 聊天信息 */
            List<ChatMessage>       messages;
            /**
             * 搜索关键字
             */
            String[]                keywords;

    private void startSearchThread() {
        SearchMessageThread thread = new SearchMessageThread(this);
        thread.start();
    }
    
    private void startHistoryThread() {
        LoadChatHistoryThread thread = new LoadChatHistoryThread(this);
        thread.start();
    }
    

    private String      chatKey;

    public static void start(Context context, String targetId, String userName) {
        Intent intent = new Intent(context, FindChatHistoryActivity.class);
        intent.putExtra(BroadcastActions.roomIdKey, targetId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
    @Override
    protected void bindData() {
        super.bindData();
        // Opened here and closed in onDestroy only when this assignment ran.
        database = SqliteManager.getInstance().getWritableDatabase();

        // The third argument is true only when the screen was opened with a targetId.
        chatAdapter = new ChatConversationAdapter(getContext(), getListView(), targetId != null, keywords);
        getListView().setAdapter(chatAdapter);
        
        // Search mode only sets the search title and waits for a query; history mode loads the
        // title and the messages right away.
        if (!isSearchMode) {
            startSearchLoad();
            loadChatMessages();
        } else {
            titlebar.setTitle("聊天 · 搜索");
        }
    }
    
    private void startSearchLoad() {
        new ChatTitleLoadThread(this).start();
    }

    private void loadChatMessages() {
        // The GetChatHistory task is created once and tied to the adapter and the refresh
        // listener; later calls only call getChatMessage again on the same task.
        if (historyTask == null) {
            historyTask = new GetChatHistory(this, chatAdapter, userName, targetId);
            chatAdapter.setChatHistory(historyTask);
            historyTask.setOnResponseListener(new FindChatHistoryRefreshListener(this));
        }
        historyTask.getChatMessage();
    }
    
    public void reloadHistory() {
        // Does nothing until keywords is set; after that, search mode reruns the search thread and
        // history mode reruns the history thread, each call starting a new thread.
        if (keywords != null) {
            if (isSearchMode) {
                startSearchThread();
            } else {
                startHistoryThread();
            }
        }
    }

    /**
     * 初始化页面
     */
    @Override
    protected void findView() {
        super.findView();
        searchBar = (SearchBar2) findViewById(R.id.searchbar);
        searchBar.setType(titlebar, 1);
        
        ((ReboundListView) getRefreshListView()).getFooterView().setVisibility(View.GONE);
        getListView().setSelector(R.color.transparent);
        getListView().setFadingEdgeLength(0);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        getListView().setStackFromBottom(false);
        // TRANSCRIPT_MODE_NORMAL scrolls to newly added items only when the list is already
        // showing its bottom.
        getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    protected void setListener() {
        super.setListener();
        searchBar.setHint("请输入消息的关键词");
        // The search result list refreshes only by pulling from its top.
        searchBar.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        searchBar.setOnSearchClickListener(new SearchClickListener(this));
        searchBar.setOnItemClickListener(new ChatHistoryItemClickListener(this));
        getRefreshListView().setOnRefreshListener(new NoOpRefreshListener(this));
        searchBar.setOnRefreshListener(new SearchRefreshListener(this));
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        userName = intent.getStringExtra("userName");
        targetId = intent.getStringExtra(BroadcastActions.roomIdKey);
        // With no userName and no targetId the screen is a pure search, and chatKey stays null.
        if(userName == null && targetId == null){
            isSearchMode = true;
        } else {
            // targetId wins over userName when both are given.
            chatKey = targetId != null ? targetId : userName;
        }
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_history_yoyo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // database is non-null only after bindData, so the shared SqliteManager is closed only if
        // it was opened here.
        if (database != null) {
            SqliteManager.getInstance().close();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped in search mode, where chatKey is null; otherwise the background task runs with
        // argument 0 on every resume, against this window.
        if (!isSearchMode) {

            GetChatBackgroundTask mGetChatBackgroundTask = new GetChatBackgroundTask(chatKey, getWindow());
            mGetChatBackgroundTask.execute(0);
        }
    }
    
    private boolean hasFocused;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus change, whether focus was gained or lost.
        if (!hasFocused) {
            hasFocused = true;
            searchBar.showEditView();
        }
    }

}
