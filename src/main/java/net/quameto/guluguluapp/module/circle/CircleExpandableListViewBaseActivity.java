/*
 * Base activity for grouped circle lists shown in a PHExpandableListView. findView takes three
 * views from that widget: the ExpandableListView, its pull-to-refresh wrapper, and the ListView
 * the wrapper refreshes. bindData sets the group adapter, opens every group, hides indicators,
 * enables pulling both ways and adds spacer footer and header views. setListener connects the
 * refresh listener, the adapter's group callback and the group and child click listeners. Paging
 * uses pageIndex, gated by isLoading: markLoadingStart sets the flag, and onLoadComplete and
 * notifyDataChanged clear it.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;

public class CircleExpandableListViewBaseActivity extends TitleBarActivity {

    private HashMap<String, String> params = new HashMap<String, String>();
    protected PHExpandableListView expandableListView;
    private PullToRefreshExpandableListView pullToRefreshView;
    private ExpandableListView expandList;
    private ListView listView;
    private int pageIndex = 1;
    protected View headerView;
    protected View footerView;
    protected boolean isLoading = false;
    private BaseCircleGroupAdapter<?> adapter;
    public SearchBar2 searchBar;

    /**
     * Static, so it is available without an instance.
     */
    public static String getDefaultPageSize() {
        return "20";
    }

    public PullToRefreshExpandableListView getPullToRefreshView() {
        return pullToRefreshView;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void onScrollRange(int firstVisibleItem, int visibleItemCount) {
        
    }

    /**
     * The inflated layout's root must be a TextView. res is applied as a text appearance style,
     * and marginTop is used as top padding on that view.
     */
    public void setEmptyMessage(String emptyMessage, int res,
            int marginTop) {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.empty_view_no_circle_content, null);
        textView.setText(emptyMessage);
        listView.setEmptyView(textView);
        textView.setTextAppearance(this, res);
        textView.setPadding(0, marginTop, 0, 0);
    }

    public void setAdapter(BaseCircleGroupAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Creates a search bar that fills the width of the list and wraps its content height, then
     * adds it as a list header. The inherited titlebar is passed to setType together with the type
     * value.
     */
    public void addSearchBar(int type) {
        searchBar = new SearchBar2(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        searchBar.setLayoutParams(params);
        searchBar.setType(titlebar, type);
        listView.addHeaderView(searchBar);
    }

    @Override
    protected void bindData() {
        super.bindData();

        if (adapter != null) {
            expandList.setAdapter(adapter);
            // For example, with 3 groups, groups 0, 1 and 2 are expanded, so every child row shows
            // at once.
            int groupCount = adapter.getGroupSize();
            for (int i = 0; i < groupCount; i++) {
                expandList.expandGroup(i);
            }
        }
        expandList.setChildIndicator(null);
        expandList.setGroupIndicator(null);
        pullToRefreshView.setMode(com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode.BOTH);
        listView.setBackgroundResource(R.color.appbg);
        setupHeaderFooter();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
    }

    public HashMap<String, String> getRequestParams() {
        return params;
    }

    /**
     * Resizes footerView and sets the params back on it; does nothing before a footer exists.
     */
    public void setHeaderHeight(int height) {
        if (footerView != null) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) footerView.getLayoutParams();
            layoutParams.height = height;
            footerView.setLayoutParams(layoutParams);
        }
    }

    public BaseCircleGroupAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Expands groups 0 through groupSize minus 1; 0 or less expands none.
     */
    public void expandGroups(int groupSize) {
        for (int i = 0; i < groupSize; i++) {
            expandList.expandGroup(i);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    protected void findView() {
        super.findView();

        expandableListView = (PHExpandableListView) findViewById(R.id.expandableListView);
        expandList = expandableListView.getExpandableListView();
        pullToRefreshView = expandableListView.getPullToRefreshView();
        listView = pullToRefreshView.getRefreshableView();
    }

    public void nextPage() {
        pageIndex += 1;
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    /**
     * Adds the footer before the header. Each call adds the views again, because the add methods
     * reuse an existing view rather than skip it.
     */
    public void setupHeaderFooter() {
        addSpacerFooterView();
        addSpacerHeaderView();
    }

    /**
     * The header spacer uses the app background color, while the footer spacer is transparent.
     */
    public void addSpacerHeaderView() {
        if (headerView != null) {
            getListView().addHeaderView(headerView);
        } else {
            headerView = new View(this);
            headerView.setClickable(true);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_20));
            headerView.setLayoutParams(params);
            headerView.setBackgroundResource(R.color.appbg);
            listView.addHeaderView(headerView);
        }
    }

    public void addSpacerFooterView() {
        if (footerView != null) {
            getListView().addFooterView(footerView);
        } else {
            AbsListView.LayoutParams emptyView = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_20));
            footerView = new View(this);
            footerView.setClickable(true);
            footerView.setLayoutParams(emptyView);
            footerView.setBackgroundResource(android.R.color.transparent);
            listView.addFooterView(footerView);
        }
    }

    /**
     * When idle, resets to page 1 and shows the refreshing state; while loading, nothing changes.
     */
    protected void loadFirstPage() {
        if (!isLoading) {
            pageIndex = 1;
            pullToRefreshView.setRefreshing();
        }
    }

    /**
     * For example, pageIndex 1 becomes 2 when no load is running.
     */
    protected void loadNextPage() {
        if (!isLoading) {
            pageIndex += 1;
            pullToRefreshView.setRefreshing();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }

    /**
     * Also hides the shared LoadingDialog, then ends the pull-to-refresh state and clears
     * isLoading.
     */
    public void onLoadComplete() {
        LoadingDialog.hideLoading();
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
        isLoading = false;
    }

    /**
     * Shows the refreshing indicator and blocks further page changes until a completion call
     * clears the flag.
     */
    protected void markLoadingStart() {
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing();
        }
        isLoading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (searchBar != null) {
            searchBar.hideSoftKeyboard();
        }
    }

    public ExpandableListView getExpandableListView() {
        return this.expandList;
    }

    @Override
    protected void setListener() {
        super.setListener();
        
        pullToRefreshView
                .setOnRefreshListener(new CircleActivityRefreshListener(this));
        if (adapter != null) {
            // The adapter must be set before setListener for group callbacks to be installed.
            adapter.setGroupCallback(new CircleActivityCallback(this));
        }
        
        // expandList is set by findView, so this check only matters if findView has not run.
        if (expandList != null) {
            expandList.setOnGroupClickListener(new CircleActivityGroupClickListener(this));
            expandList.setOnChildClickListener(new CircleActivityChildClickListener(this));
        }
    }
}
