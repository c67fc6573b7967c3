/*
 * Shows the user's activities in a pull-to-refresh expandable list grouped by join type. bindData
 * hands groupTitles and groupedHuodong to HuodongCentralityAdapter and sends the first request.
 * requestCenterHuodong pages with a bigintTime cursor and a jointype, and MyHuodongLoadHandler
 * receives the responses. addGroup merges returned rows into the group named by
 * groupNames[joinType], so the list and map given to the adapter grow in place across pages.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongCentralityAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;
import net.quameto.guluguluapp.module.huodong.response.CenterHuodongResponse;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.Titlebar;

/**
 * 我的活动界面 显示和加载分组以ExpandableListView实现
 */
public class MyHuodongActivity extends TitlebarBaseActivity {
    
    private Titlebar titleBar;
    
    PullToRefreshExpandableListView pullRefreshView;
    
    private PHExpandableListView expandableContainer;
    
    ExpandableListView expandableListView;
    
    private RefreshListView refreshListView;
    
    HuodongCentralityAdapter centralityAdapter;
    
    List<String> groupTitles = new ArrayList<String>();
    
    /**
     * Cursor for the next page; empty for the first request.
     */
    String lastTime = "";
    
    /**
     * Index into groupNames, 0 to 3; starts at 1.
     */
    int joinType = 1;
    
    /**
     * Rows for each group title; the keys are groupNames entries.
     */
    Map<String, List<HuodongCentralityBean>> groupedHuodong = new HashMap<String, List<HuodongCentralityBean>>();
    
    private TextView emptyText;
    
    LinearLayout emptyLayout;
    
    private ResponeHandler<CenterHuodongResponse> responseHandler = new MyHuodongLoadHandler(this);
    
    /**
     * Registers the title once, even when rows is null, and appends rows to that group's list,
     * creating the list on first use. Example: two pages for joinType 1 with 10 and 4 rows give
     * one title with 14 children. A joinType outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    final void addGroup(int joinType, List<HuodongCentralityBean> rows, List<HuodongCentralityBean> publishs) {
        String groupName = this.groupNames[joinType];
        if (!groupTitles.contains(groupName)) {
            groupTitles.add(groupName);
        }
        List<HuodongCentralityBean> child;
        if (rows != null) {
            if (groupedHuodong.containsKey(groupName)) {
                child = groupedHuodong.get(groupName);
            } else {
                child = new ArrayList<HuodongCentralityBean>();
                groupedHuodong.put(groupName, child);
            }
            child.addAll(rows);
        }
    }
    
    /**
     * The order sets the joinType index: 0 organised, 1 joined, 2 signed up, 3 followed.
     */
    String[] groupNames = { "我组织的活动", "我参加的活动", "我报名的活动", "我关注的活动" };
    
    /**
     * Page size is fixed at 10, and each response goes to responseHandler.
     */
    final void requestCenterHuodong(String lastTime, int joinType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bigintTime", lastTime);
        params.put(CircleConstants.pageSizeKey(), "10");
        params.put("jointype", joinType + "");
        YoYoClient.startRequestHadId(ApiConfig.getActivityCenter(), params, responseHandler);
    }

    @Override
    protected void bindData() {
        super.bindData();
        LoadingDialog.showLoading(getContext());
        titleBar.setRightBtnTxt("历史活动");
        titleBar.setTitle("我的活动");
        // The adapter gets the same groupTitles and groupedHuodong objects that addGroup fills
        // later.
        centralityAdapter = new HuodongCentralityAdapter(this, groupTitles, groupedHuodong);
        expandableListView.setAdapter(centralityAdapter);
        emptyText.setText("暂无相关活动");
        // The first request uses an empty lastTime and joinType 1.
        requestCenterHuodong(lastTime, joinType);
    }

    @Override
    protected void findView() {
        super.findView();
        titleBar = (Titlebar) findViewById(R.id.history_title_bar);
        expandableContainer = (PHExpandableListView) findViewById(R.id.fragment_huodong_people_list);
        // The layout holds both lists; only the expandable one is shown here.
        expandableContainer.setVisibility(View.VISIBLE);
        refreshListView = (RefreshListView) findViewById(R.id.re_fragment_huodong_people_list);
        refreshListView.setVisibility(View.GONE);
        pullRefreshView = expandableContainer.getPullToRefreshView();
        // Pulling from both ends of the list is enabled.
        pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        expandableListView = pullRefreshView.getRefreshableView();
        expandableListView.setDividerHeight(0);
        expandableListView.setDivider(null);
        emptyLayout = (LinearLayout) findViewById(R.id.his_huodong_null_layout);
        emptyText = (TextView) findViewById(R.id.his_huodong_null_text);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_people_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titleBar.setLeftButtonClickListener(new MyHuodongBackClickListener(this));
        titleBar.setRightTextButton("历史", new MyHuodongCreateClickListener(this));
        // Pull gestures go to MyHuodongRefreshListener.
        pullRefreshView.setOnRefreshListener(new MyHuodongRefreshListener(this));
    }
    
}
