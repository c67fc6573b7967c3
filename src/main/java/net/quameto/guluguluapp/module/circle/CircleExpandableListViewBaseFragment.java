/*
 * Fragment version of the grouped circle list on a PHExpandableListView. findView takes the
 * ExpandableListView, its pull-to-refresh wrapper and the inner ListView from the inflated
 * content. bindData sets the group adapter, opens every group, enables pulling both ways and adds
 * spacer footer and header views. setListener connects refresh, group, child and, when a search
 * bar exists, search listeners back to this fragment. pageIndex changes only while isLoading is
 * false; markLoadingStart sets the flag and onLoadComplete clears it.
 */
package net.quameto.guluguluapp.module.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;

public class CircleExpandableListViewBaseFragment extends BaseFragment {

    protected PHExpandableListView expandableListView;
    protected ExpandableListView expandList;
    private BaseCircleGroupAdapter<?> adapter;
    protected PullToRefreshExpandableListView pullToRefreshView;
    protected ListView listView;
    /**
     * One-based page number; loadFirstPage sets it to 1 and loadNextPage and nextPage add one.
     */
    protected int pageIndex = 1;
    protected HashMap<String, String> params = new HashMap<String, String>();
    private View headerView;
    protected boolean isLoading = false;
    public SearchBar2 searchBar;
    private View footerView;

    public ListView getListView() {
        return listView;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void onScrollRange(int firstVisibleItem, int visibleItemCount) {
        
    }

    /**
     * getActivity must return an attached activity here. The given view and type are passed to
     * setType, and the bar is added as a header of the inner list.
     */
    public void addSearchBar(View headerView, int type) {
        searchBar = new SearchBar2(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        searchBar.setLayoutParams(params);
        searchBar.setType(headerView, type);

        listView.addHeaderView(searchBar);
    }

    public void onEmptyText(View view, String emptyText) {
        
    }

    public void onItemClicked(AdapterView<?> adapterView, View view,
            int position, long index) {
        
    }

    public void setAdapter(BaseCircleGroupAdapter<?> adapter) {
        this.adapter = adapter;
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

    @Override
    protected void bindData() {
        super.bindData();

        if (adapter != null) {
            expandList.setAdapter(adapter);
            // For example, with 4 groups, groups 0 to 3 are expanded.
            int groupCount = adapter.getGroupSize();
            for (int i = 0; i < groupCount; i++) {
                expandList.expandGroup(i);
            }
        }
        expandList.setChildIndicator(null);
        expandList.setGroupIndicator(null);
        pullToRefreshView.setMode(com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode.BOTH);
        setupHeaderFooter();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void nextPage() {
        pageIndex += 1;
    }

    /**
     * Footer is added before header; each call adds both views to the list again.
     */
    public void setupHeaderFooter() {
        addSpacerFooterView();
        addSpacerHeaderView();
    }

    /**
     * Uses getActivity, so the fragment must be attached when this runs; the spacer uses the app
     * background color and the a_20 height.
     */
    public void addSpacerHeaderView() {
        if (headerView != null) {
            getListView().addHeaderView(headerView);
        } else {
            headerView = new View(getActivity());
            headerView.setClickable(true);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_20));
            headerView.setLayoutParams(params);
            headerView.setBackgroundResource(R.color.appbg);
            listView.addHeaderView(headerView);
        }
    }

    @Override
    protected void findView(View contentView) {
        super.findView(contentView);

        expandableListView = (PHExpandableListView) contentView
				.findViewById(R.id.expandableListView);
		expandList = expandableListView.getExpandableListView();
		pullToRefreshView = expandableListView.getPullToRefreshView();
		listView = pullToRefreshView.getRefreshableView();
    }

    /**
     * Same pattern as the header spacer, but transparent; an existing footer is re-added rather
     * than recreated.
     */
    public void addSpacerFooterView() {
        if (footerView != null) {
            getListView().addFooterView(footerView);
        } else {
            AbsListView.LayoutParams emptyView = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_20));
            footerView = new View(getActivity());
            footerView.setClickable(true);
            footerView.setLayoutParams(emptyView);
            footerView.setBackgroundResource(android.R.color.transparent);
            listView.addFooterView(footerView);
        }
    }

    /**
     * When idle, sets page 1 and shows the refreshing state; while loading, nothing changes.
     */
    protected void loadFirstPage() {
        if (!isLoading) {
            pageIndex = 1;
            pullToRefreshView.setRefreshing();
        }
    }

    /**
     * For example, pageIndex 2 becomes 3 when no load is running.
     */
    protected void loadNextPage() {
        if (!isLoading) {
            pageIndex += 1;
            pullToRefreshView.setRefreshing();
        }
    }

    /**
     * Unlike the activity version, it does not hide the LoadingDialog.
     */
    protected void onLoadComplete() {
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
        isLoading = false;
    }

    /**
     * Shows the refreshing indicator and blocks page changes until onLoadComplete clears the flag.
     */
    protected void markLoadingStart() {
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing();
        }
        isLoading = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (searchBar != null) {
            searchBar.hideSoftKeyboard();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        pullToRefreshView
                .setOnRefreshListener(new CircleFragmentRefreshListener(this));
        if (adapter != null) {
            adapter.setGroupCallback(new CircleFragmentGroupCallback(this));
        }
        if (expandList != null) {
            expandList.setOnGroupClickListener(new CircleFragmentGroupClickListener(this));
            expandList.setOnChildClickListener(new CircleFragmentChildClickListener(this));
        }
        // Search listeners are attached only when addSearchBar ran before setListener; a bar added
        // later gets none.
        if (searchBar != null) {
            searchBar.setOnItemClickListener(new CircleFragmentItemClickListener(this));
            searchBar.setOnSearchClickListener(new CircleFragmentClickListener(this));
        }
    }
}
