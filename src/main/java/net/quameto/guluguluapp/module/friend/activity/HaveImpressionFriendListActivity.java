/*
 * Shows a paged, pull-to-refresh list of friend impressions, filtered by the ImpressionStatus
 * passed in the "status" extra, where null means all. findView wires the expandable list and
 * bindData builds the adapter and sends the first request. setListener then attaches the refresh
 * and child-click listeners, and it needs the adapter, so it must run after bindData.
 * requestFriendList builds its request from pageIndex and impressionStatus and sends it to the
 * friends-impression API, with listHandler receiving the response. An impression-changed receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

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
import net.quameto.guluguluapp.module.friend.adapter.ImpressionFriendAdapter;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendListResponse;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.YoYoEnum;

public class HaveImpressionFriendListActivity extends TitlebarRefreshListViewBaseActivity {

    ImpressionFriendAdapter adapter;

    PullToRefreshExpandableListView refreshView;

    private PHExpandableListView listContainer;

    ExpandableListView impressionListView;

    private Map<String, String> requestParams = new HashMap<String, String>();

    /**
     * Page numbers start at 1, and requestFriendList sends this value as the current page.
     */
    int pageIndex = 1;

    YoYoEnum.ImpressionStatus impressionStatus;

    List<ImpressionFriendItem> impressionFriends = new ArrayList<ImpressionFriendItem>();

    /**
     * The status goes in as a Serializable extra; passing null lists every impression.
     */
    public static void start(Context context, YoYoEnum.ImpressionStatus status) {
        Intent _Intent = new Intent(context, HaveImpressionFriendListActivity.class);
        _Intent.putExtra("status", status);
        context.startActivity(_Intent);
    }

    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.getImpressionHadChangedAction());
        registerReceiver(statusReceiver, filter);
    }

    private BroadcastReceiver statusReceiver = new ImpressionFriendRemovedReceiver(this);

    private void updateTitle() {
        // Null or any other status keeps the all-impressions title.
        int tipNo = R.string.all_friend_impression;
        if (impressionStatus == YoYoEnum.ImpressionStatus.Added) {
            tipNo = R.string.added;
        } else if (impressionStatus == YoYoEnum.ImpressionStatus.NotAdd) {
            tipNo = R.string.have_not_add;
        } else if (impressionStatus == YoYoEnum.ImpressionStatus.OutOffDate) {
            tipNo = R.string.out_of_date;
        }

        titlebar.setTitle(tipNo);
    }

    ResponeHandler<ImpressionFriendListResponse> listHandler = new ImpressionListResponseHandler(
            this);

    final void requestFriendList() {
        // The map is cleared first so no key from an earlier request carries over. A null status
        // is sent as searchType "-1". For example, page 2 with a set status sends currentPage "2",
        // pageSize "15", the status value and no cache flag.
        refreshView.setRefreshing();

        requestParams.clear();
        requestParams.put(CircleConstants.currentPageKey(), "" + pageIndex);
        requestParams.put(CircleConstants.pageSizeKey(), "15");
        requestParams.put("searchType", impressionStatus == null ? "-1" : ""
                + impressionStatus.getValue());

        if (pageIndex == 1) {
            // 只有第一次查询才缓存
            requestParams.put("[isNeedCache]", "1");
        }

        YoYoClient.startRequestHadId(ApiConfig.getFriendsImpression(), requestParams, listHandler);
    }

    @Override
    public String getEmptyText() {
        String tip = getString(R.string.you_no_family);

        if (impressionStatus == YoYoEnum.ImpressionStatus.Added) {
            tip = getString(R.string.no_added_impression);
        } else if (impressionStatus == YoYoEnum.ImpressionStatus.NotAdd) {
            tip = getString(R.string.no_not_added_impression);
        } else if (impressionStatus == YoYoEnum.ImpressionStatus.OutOffDate) {
            tip = getString(R.string.no_outdate_impression);
        }

        return tip;
    }

    @Override
    protected void bindData() {
        super.bindData();

        updateTitle();

        // findView must run before this, since impressionListView is set there.
        adapter = new ImpressionFriendAdapter(impressionListView, getContext());
        impressionListView.setAdapter(adapter);

        requestFriendList();
    }

    @Override
    protected void findView() {
        super.findView();

        listContainer = (PHExpandableListView) findViewById(R.id.friend_impression_refreshlistview);
        refreshView = listContainer.getPullToRefreshView();
        // BOTH allows pulling at the top and at the bottom of the list.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        impressionListView = refreshView.getRefreshableView();

        impressionListView.setDivider(null);
        impressionListView.setDividerHeight(0);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // A missing extra gives null, which the title, empty text and request all treat as all
        // impressions.
        impressionStatus = (YoYoEnum.ImpressionStatus) intent.getSerializableExtra("status");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_impression_yoyo);
        // Paired with the unregisterReceiver call in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerStatusReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    protected void setListener() {
        super.setListener();

        refreshView.setOnRefreshListener(new ImpressionRefreshListener(this));
        // The adapter used here is created in bindData, so this must run after it.
        adapter.setOnChildClickListener(new ImpressionChildClickListener(this));
    }
}
