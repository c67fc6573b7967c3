/*
 * Base screen for lists with a time axis. After the parent finds its views, it takes the time-axis
 * list and uses that list's root view as listView. It also installs a header whose line stretches
 * and whose icon serves as the loading view. Subclasses receive pull-down and pull-up callbacks,
 * which are empty here, and call completeRefresh when loading ends. A cover view over the list can
 * be hidden after a short delay by a runnable posted on the title bar.
 */
package net.quameto.guluguluapp.module.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.telrara.pulltorefresh.widget.XListView;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.ui.extensilelistView.TimeAxisRefreshListView;

/**
 * 
 * <p>
 * 有时间轴的activity的基类，主要实现了有时间轴刷新界面的初始化
 * 
 */
public class TimeAxisListActivity extends TitlebarRefreshListViewBaseActivity implements View.OnClickListener,
        XListView.OnRefreshListener2 {
    
    /** 有时间轴的view */
    protected TimeAxisRefreshListView timeAxisListView;
    
    protected HashMap<String, String> paramMap;
    
    protected View                    timeAxisHeaderView;
    
    protected String                  pageSize = "15";
    
    View                              coverView;                // 盖在listview上的view覆盖的不用的背景
    
    private Runnable                  hideCoverRunnable;        // 隐藏view的runnable
    
    private void initHeaderView() {
        timeAxisHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.time_axis_header_yoyo, null);
        // The header is used both as the loading header and as the source of the stretching line
        // and the loading icon, so all three come from one inflated layout.
        timeAxisListView.setLoadingHeaderView(timeAxisHeaderView);
        timeAxisListView.addExtensileView(timeAxisHeaderView.findViewById(R.id.time_axis_headerview_exten_line));
        timeAxisListView.setLoadingView(timeAxisHeaderView.findViewById(R.id.time_axis_headerview_icon));
    }
    
    public void completeRefresh() {
        timeAxisListView.setRefreshComplete();
    }
    
    @Override
    protected void findView() {
        super.findView();
        timeAxisListView = (TimeAxisRefreshListView)findViewById(R.id.timeAxisListView);
        coverView = findViewById(R.id.timeaxis_cover_view);
        
        listView = timeAxisListView.getRootView();
        getListView().setDivider(null);
        getListView().setSelector(R.drawable.nothing);
        
        // initHeaderView needs timeAxisListView, so it runs after the lookups above.
        initHeaderView();
    }
    
    /**
     * 延迟隐藏覆盖层,没有就什么都不做
     */
    public void hideCoverDelayed() {
        // Returns early when there is no title bar to post on, no cover view, or the cover is
        // already gone.
        if (null == titlebar || coverView == null || coverView.getVisibility() == View.GONE) {
            return;
        }
        if (hideCoverRunnable == null) {
            // The runnable is created once and reused on later calls.
            hideCoverRunnable = new HideViewRunnable(this);
        }
        // The delay is 250 ms. Repeated calls post the same runnable again, so it can run more
        // than once.
        titlebar.postDelayed(hideCoverRunnable, 250);
    }
    
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        // The time-axis list sends its refresh callbacks to the two methods below.
        timeAxisListView.setOnRefreshListener(this);
    }
    
    @Override
    public void onPullDownToRefresh() {
    
    }
    
    @Override
    public void onPullUpToRefresh() {
    
    }
}
