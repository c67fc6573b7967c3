/*
 * Shows the notices and posts of one activity in a pull-to-refresh list that asks for ten items
 * per request. bindData reads the "activityId" argument, builds the adapter over the posts list,
 * calls the base bindData and sends the first request. Pull-down restarts at page 1, and pull-up
 * moves on to the next page. The request handler and the broadcast receiver are both built with
 * this fragment. The receiver is registered in setListener for post, comment and upload actions
 * and is unregistered in onDestroy.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseFragment;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.huodong.response.HuodongNoticePostRespone;
import net.quameto.guluguluapp.module.topic.adapter.ActivityPostManageAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 活动的帖子列表（含活动通知）
 */
public class HuodongContactFragment extends CircleListViewBaseFragment {
    
    String activityId;
    TextView noContentView;
    
    /**
     * 当前页
     */
    int pageIndex = 1;
    /**
     * Paging cursor sent as "bigintTime": empty for the first page, otherwise the time of the last
     * post held.
     */
    String bigintTime = "";
    
    protected String listTag = "";
    
    /**
     * The same list object is handed to the adapter in bindData, so the list view and the paging
     * cursor read the same posts.
     */
    protected List<TopicPost> posts = new ArrayList<TopicPost>();
    
    public UpdateReceiver updateReceiver = new HuodongCircleUpdateReceiver(this);
    
    private ResponeHandler<HuodongNoticePostRespone> noticePostHandler = new HuodongContactNoticeHandler(
            this);
    
    protected String circleId;
    
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    
    /**
     * Marks the list as refreshing, then asks for ten items for activityId. On page 1 the cursor
     * is cleared; on later pages it becomes the last post's getBigintTimeLong(), so a last post
     * holding 1500 sends "1500". On a later page with an empty list, the previous cursor is sent
     * again.
     */
    public void requestPosts(String activityId) {
        setRefreshing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        
        params.put(CircleConstants.pageSizeKey(), "10");
        
        if (pageIndex == 1) {
            bigintTime = "";
        } else if (posts.size() > 0) {
            bigintTime = posts.get(posts.size() - 1).getBigintTimeLong() + "";
        }
        params.put("bigintTime", bigintTime);
        YoYoClient.startRequestHadId(ApiConfig.getActivityNoticeAndPosts(),
                params, noticePostHandler);
    }
    
    @Override
    public int size() {
        return posts.size();
    }
    
    @Override
    protected void bindData() {
        addCommonFooterView();
        footerView.setBackgroundResource(R.color.appbg);
        
        // The footer and adapter are set up before super.bindData runs.
        adapter = new ActivityPostManageAdapter(getActivity(), posts, listTag);
        ((ActivityPostManageAdapter) adapter).setPageType(YoYoEnum.PageShowModel.Manage
                .getValue());
        
        super.bindData();
        
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("activityId");
            requestPosts(activityId);
        }
    }
    
    @Override
    protected void findView(View view) {
        super.findView(view);
        
        noContentView = (TextView) view.findViewById(R.id.no_content_view);
        
        LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_view_no_circle_content, null);
        noContentView.setText(R.string.no_circle_content);
        listView.setEmptyView(noContentView);
        listView.setDivider(null);
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // circleId is read in onCreate, before any view exists.
            circleId = arguments.getString("circleId");
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_searchbar_listview_yoyo,
                container, false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in setListener; Android throws IllegalArgumentException when
        // unregistering a receiver that was never registered.
        getActivity().unregisterReceiver(updateReceiver);
    }
    
    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Back to page 1, so requestPosts clears the cursor and fetches the first page again.
        pageIndex = 1;
        requestPosts(activityId);
    }
    
    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // requestPosts only checks whether the page number is 1; the cursor itself comes from the
        // last post held.
        pageIndex++;
        requestPosts(activityId);
    }
    
    /**
     * Shows the empty view only while no posts are held.
     */
    final void refreshEmptyView() {
        noContentView.setVisibility(posts.size() > 0 ? View.GONE
                : View.VISIBLE);
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        
        // 注册不同的action监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CircleConstants.topicPostUpdateAction());
        intentFilter.addAction(CircleConstants.topicCommentUpdateAction());
        intentFilter.addAction("upload_topic_post");
        getActivity().registerReceiver(updateReceiver, intentFilter);
        
        ((ActivityPostManageAdapter) adapter)
                .setOperateListener(new HuodongEventListener(this));
    }
}
