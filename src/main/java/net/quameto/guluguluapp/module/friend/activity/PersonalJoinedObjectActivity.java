/*
 * Shows a paged, pull-to-refresh list of the topics (type 1) or activities (any other type) that
 * one user has joined, plus a keyword search over the same endpoint. getIntentData reads the user,
 * gender and type; findView builds the title and search bar; bindData sets up the adapter and
 * fires the first requestList. Paging state lives in page and lastBigintTime: each request sends
 * both, and onItemsLoaded advances them from the returned batch, while a pull-down resets them.
 * Search keeps its own page, cursor and handler so the main list is left alone. A clicked row's
 * index is kept so that an edit result can patch that row.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.friend.adapter.PersonalJoinedAdapter;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectBean;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectResponse;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 我/他/她加入的话题或活动
 */
public class PersonalJoinedObjectActivity extends TitlebarRefreshListViewBaseActivity {
    
    String keyword;
    boolean searchMode;
    
    /**
     * Backing list for adapter; onItemsLoaded either clears it for a first page or appends the
     * next batch to it.
     */
    List<PersonalJoinedObjectBean> items = new ArrayList<PersonalJoinedObjectBean>();
    PersonalJoinedAdapter adapter;
    
    /**
     * Search results are held apart from items and are paged by searchPage and searchBigintTime.
     */
    List<PersonalJoinedObjectBean> searchItems = new ArrayList<PersonalJoinedObjectBean>();
    PersonalJoinedAdapter searchAdapter;
    
    /**
     * Reused by requestList and cleared before each request; requestSearch builds its own local
     * map instead.
     */
    Map<String, String> requestParams = new HashMap<String, String>();
    
    /**
     * Next 1-based page to request. It only moves forward when a non-empty batch arrives.
     */
    private int page = 1;
    int searchPage = 1;
    
    /**
     * bigintTime of the last loaded bean, used as a paging cursor. 0 means no cursor, so the
     * parameter is left out of the request.
     */
    private long lastBigintTime;
    long searchBigintTime;
    
    int type = 1; // 1: 话题, 否则: 活动
    
    // 用户信息
    private String userName;
    /**
     * True when userName equals the current XMPP user name.
     */
    private boolean isSelf;
    private int gender;
    
    private TextView footerHintView;
    
    /**
     * %s takes the pronoun and %d the count. For a female other user with 5 topics, this gives
     * "她还有5条你未加入的咕噜话题".
     */
    private String topicEmptyFormat = "%s还有%d条你未加入的咕噜话题";
    private String activityEmptyFormat = "%s还有%d条你未加入的咕噜活动";
    
    private ResponeHandler<PersonalJoinedObjectResponse> responseHandler = new JoinedObjectResponseHandler(this);
    
    private ResponeHandler<PersonalJoinedObjectResponse> searchResponseHandler = new JoinedObjectDataHandler(this);
    
    /**
     * Read by getEmptyText. If it is nonzero while the adapter is empty, the count message
     * replaces the plain empty text.
     */
    int totalCount = 0;
    /**
     * Index into items, set by onItemClick and read back by applyEditedContent.
     */
    private int clickedPosition;
    
    private UpdateReceiver updateReceiver = new JoinedObjectUpdateReceiver(this);
    
    /**
     * The extra keys here must match the ones read in getIntentData. Type 1 selects topics.
     */
    public static void launch(Context context, String userName, int gender, int type) {
        Intent intent = new Intent(context, PersonalJoinedObjectActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("gender", gender);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    
    /**
     * Hands the batch and request data to TextLayoutThread so the work runs off the calling
     * thread.
     */
    final void parseResponseAsync(final List<PersonalJoinedObjectBean> beans,
            final Object others) {
        new TextLayoutThread(this, beans, others).start();
    }
    
    /**
     * others must be the HashMap of request parameters. A missing or empty bigintTime marks a
     * first page, which clears items and scrolls to the top. For a request with page "3" and a
     * non-empty batch, page becomes 4 and lastBigintTime takes the last bean's time.
     */
    final void onItemsLoaded(List<PersonalJoinedObjectBean> beans,
            Object others) {
        HashMap<String, Object> requestData = (HashMap<String, Object>) others;
        if (TextUtils.isEmpty((String) requestData.get("bigintTime"))) {
            items.clear();
        }
        // An empty batch leaves page and lastBigintTime unchanged, so the next pull-up asks for
        // the same page again.
        if (beans == null || beans.size() == 0) {
        } else {
            items.addAll(beans);

            lastBigintTime = beans.get(beans.size() - 1).bigintTime;
            page = Integer.valueOf((String) requestData.get(CircleConstants.currentPageKey()))
                    + 1;
        }
        adapter.setItems(items);
        refreshAdapter();
        if (TextUtils.isEmpty((String) requestData.get("bigintTime"))) {
            listView.setSelection(0);
        }
    }
    
    /**
     * footerHintView exists only for other users, so for the viewer's own list this method does
     * nothing. A count of zero or less hides the hint.
     */
    final void updateFooterHint(int totalCount) {
        if (footerHintView != null) {
            if (totalCount <= 0) {
                footerHintView.setVisibility(View.GONE);
            } else {
                footerHintView.setVisibility(View.VISIBLE);
                footerHintView.setText(String.format(type == 1 ? topicEmptyFormat
                        : activityEmptyFormat, getSubjectPronoun(), totalCount));
            }
        }
    }
    
    private String buildTitle() {
        return getSubjectPronoun() + (type == 1 ? "的话题" : "的活动");
    }
    
    private String getSubjectPronoun() {
        // A gender of 0 gives the female pronoun, and any other value the male one.
        return isSelf ? "我" : gender == 0 ? "她" : "他";
    }
    
    /**
     * Wraps the hint in a FrameLayout so it can take match-parent width. It starts hidden with a
     * minimum height of 63dp.
     */
    private void addFooterHintView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        footerHintView = new TextView(getContext());
        footerHintView.setMinHeight(ScreenUtils.dpToPx(63.0F));
        footerHintView.setTextAppearance(getContext(), R.style.a26a);
        footerHintView.setGravity(Gravity.CENTER);
        footerHintView.setVisibility(View.GONE);
        footerHintView.setClickable(true);
        footerHintView.setFocusable(true);
        frameLayout.addView(footerHintView, params);
        listView.addFooterView(frameLayout);
    }
    
    /**
     * Does nothing when userName is null. userId is sent only for another user; the viewer's own
     * list is requested without it. Page size is fixed at 20.
     */
    private void requestList() {
        if (userName != null) {
            refreshListView.setRefreshing();
            requestParams.clear();
            if (!XmppUtils.getCurrentUserName().equals(userName)) {
                requestParams.put("userId", userName);
            }
            requestParams.put(CircleConstants.pageSizeKey(),
                    "20");
            requestParams.put(CircleConstants.currentPageKey(), page
                    + "");
            // On a first page the cursor is 0, so no bigintTime goes out and onItemsLoaded will
            // clear the list.
            if (lastBigintTime != 0l) {
                requestParams.put("bigintTime", String.valueOf(lastBigintTime));
            }
            YoYoClient.startRequestHadId(
                    type == 1 ? ApiConfig.getTopicByUserId()
                            : ApiConfig.getActivityByUserId(), requestParams,
                    responseHandler);
        }
    }
    
    /**
     * Uses the same endpoint as requestList, with a keyword added and the search-only page and
     * cursor.
     */
    final void requestSearch() {
        if (userName != null) {
            HashMap<String, String> requestParams = new HashMap<String, String>();
            if (!XmppUtils.getCurrentUserName().equals(userName)) {
                requestParams.put("userId", userName);
            }
            requestParams.put("keyword", keyword);
            requestParams.put(CircleConstants.pageSizeKey(),
                    "20");
            requestParams.put(CircleConstants.currentPageKey(), searchPage
                    + "");
            if (searchBigintTime != 0l) {
                requestParams.put("bigintTime",
                        String.valueOf(searchBigintTime));
            }
            YoYoClient.startRequestHadId(
                    type == 1 ? ApiConfig.getTopicByUserId()
                            : ApiConfig.getActivityByUserId(), requestParams,
                    searchResponseHandler);
        }
    }
    
    /**
     * Stops the refresh spinner without touching the adapter. The footer expands only when rows
     * are already shown.
     */
    final void onLoadEmpty() {
        refreshListView.onRefreshComplete();
        if (adapter.getCount() > 0) {
            setFooterExpanded(true);
        } else {
            setFooterExpanded(false);
        }
    }
    
    /**
     * Besides stopping the spinner, this refreshes the empty view, whose text comes from
     * getEmptyText.
     */
    final void refreshAdapter() {
        refreshListView.onRefreshComplete();
        updateEmptyView(adapter);
        if (adapter.getCount() > 0) {
            setFooterExpanded(true);
        } else {
            setFooterExpanded(false);
        }
    }
    
    /**
     * The topic-update receiver is registered only for topics. unregisterUpdateReceiver checks the
     * same condition, so the two calls stay paired.
     */
    private void registerUpdateReceiver() {
        if (type == 1) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CircleConstants.topicUpdateAction());
            registerReceiver(updateReceiver, intentFilter);
        }
    }
    
    private void unregisterUpdateReceiver() {
        if (type == 1) {
            unregisterReceiver(updateReceiver);
        }
    }
    
    /**
     * Treats the clicked item as a CircleMainModel and copies in the new text. The thumbnail is
     * replaced only when there are images, using the first one; otherwise the old imgUrl stays.
     */
    public void applyEditedContent(Content content) {
        CircleMainModel circleMainModel = items.get(clickedPosition);
        circleMainModel.txtContent = content.getTxt();
        if (content.hasImages()) {
            circleMainModel.imgUrl = content.pic.get(0).thm;
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public String getEmptyText() {
        if (totalCount != 0 && adapter.getCount() == 0) {
            return String.format(type == 1 ? topicEmptyFormat
                    : activityEmptyFormat, getSubjectPronoun(), totalCount);
        }
        return getString(type == 1 ? R.string.no_joined_topic
                : R.string.no_joined_huodong);
    }

    @Override
    protected void bindData() {
        super.bindData();
        registerUpdateReceiver();
        if (!isSelf) {
            addFooterHintView();
        }
        adapter = new PersonalJoinedAdapter(this, type);
        listView.setAdapter(adapter);
        requestList();
    }
    
    @Override
    protected void findView() {
        super.findView();
        // buildTitle reads isSelf, gender and type, all of which getIntentData sets.
        titlebar.setTitle(buildTitle());
        addSearchBar(1);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        refreshListView.setMode(Mode.BOTH);
        addFooter();
    }

    @Override
    protected void getIntentData(Intent intent) {
        userName = intent.getStringExtra("userName");
        gender = intent.getIntExtra("gender", 0);
        type = intent.getIntExtra("type", 1);
        // This comparison decides the pronoun, the footer hint, the event code and whether userId
        // is sent.
        isSelf = XmppUtils.getCurrentUserName().equals(userName);
        if (isSelf) {
            setEventCode(type == 1 ? EventCodes.wdkjWdxxA080
                    : EventCodes.wdkjWdxxA090);
        } else {
            setEventCode(type == 1 ? EventCodes.hyKjA033
                    : EventCodes.hyKjA034);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 11 carrying a "content" extra updates the row that was clicked before.
        if (data != null && resultCode == 11) {
            Content content = (Content) data.getSerializableExtra("content");
            if (content != null) {
                applyEditedContent(content);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_searchbar_refreshlistview_yoyo);
    }
    
    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy runs.
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list reports two rows ahead of the first item, so position 2 maps to items[0]. Any
        // row outside items, such as the footer, is ignored.
        position = position - 2;
        if (position >= 0 && position < items.size()) {
            clickedPosition = position;
            if (type == 1) {
                TopicPostActivity.requestAndStart(this, items.get(position).id, false, false);
            } else {
                HuodongDetailActivity.launchById(getContext(), items.get(position).id);
            }
        }
    }
    
    Runnable refreshRunnable = new PullDownRunnable(this);
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting both cursors means the request carries page 1 and no bigintTime, so the reply
        // replaces the list instead of extending it.
        lastBigintTime = 0;
        page = 1;
        requestList();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from the stored page and lastBigintTime without resetting them.
        requestList();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Each search bar listener is given this activity, which holds keyword and the search
        // paging fields.
        searchBar.setOnItemClickListener(new JoinedObjectItemClickListener(this));
        searchBar.setOnSearchClickListener(new JoinedObjectClickListener(this));
        searchBar.setOnRefreshListener(new JoinedObjectRefreshListener(this));
    }
    
}
