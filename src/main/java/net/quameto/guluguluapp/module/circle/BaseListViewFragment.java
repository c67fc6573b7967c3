/*
 * Fragment version of the paged pull-to-refresh list on an XListView. findView finds the list and
 * an empty-state TextView, and bindData sets the adapter, pull mode BOTH and a touch listener.
 * setListener sends item clicks, pull events and adapter manage clicks back to this fragment. A
 * pull down runs refreshFirst, which resets pageIndex to 1 and calls setRefreshing; a pull up runs
 * loadNext, which adds one first. Both skip while isLoading is set. setListener uses the adapter
 * without a null check, so it must be assigned before that call.
 */
package net.quameto.guluguluapp.module.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrara.pulltorefresh.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.ViewUtil;

public class BaseListViewFragment extends BaseFragment implements View.OnClickListener,
        XListView.OnRefreshListener2 {
    
    public BaseCircleAdapter<?> adapter;
    protected SearchBar2 searchBar;
    protected XListView listView;
    protected int pageIndex = 1;
    protected HashMap<String, String> params = new HashMap<String, String>();
    protected boolean isLoading = false;
    /**
     * One Timer per fragment; each touch handled by onTouchHideKeyboard schedules a
     * FragmentRefreshTask on it.
     */
    private Timer timer = new Timer();
    protected TextView emptyView;
    /**
     * Found on the first touch and reused after that.
     */
    View focusView;
    
    public BaseCircleAdapter<?> getAdapter() {
        return adapter;
    }
    
    protected void onHeightChanged(int top) {
    }
    
    protected void onRangeChanged(int firstVisibleItem, int visibleItemCount) {
        
    }
    
    protected void onItemsAdded(View view, int totalItemCount,
            ArrayList<Integer> itemPositionList) {
    }
    
    /**
     * Focus is read only when focusView is still null, so later touches act on the first view
     * found even if focus has moved. The task is scheduled to run 500 ms after each touch.
     */
    protected void onTouchHideKeyboard(View view, MotionEvent event) {
        if (focusView == null) {
            focusView = getActivity().getCurrentFocus();
        }
        ViewUtil.unfocusView(focusView);
        ViewUtil.hideSoftInput(focusView);
        timer.schedule(new FragmentRefreshTask(this), 500);
    }
    
    public ListView getListView() {
        return listView;
    }
    
    /**
     * Same as stopRefreshing, except the page index is passed to stopLoadMore.
     */
    public void stopLoading(int pageIndex) {
        if (listView != null) {
            listView.stopLoadMore(pageIndex);
            listView.stopRefresh();
            listView.updateFooterViewHeight();
        }
        isLoading = false;
    }
    
    @Override
    protected void bindData() {
        super.bindData();
        
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setMode(com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode.BOTH);
        listView.setCacheColorHint(0);
        listView.setOnTouchListener(new BaseListFragmentTouchListener(this));
        listView.setVerticalScrollBarEnabled(false);
    }
    
    /**
     * Footer dividers are turned off whatever the item count.
     */
    public void hideFooterDividers() {
        if (getItemCount() == 0) {
            listView.setFooterDividersEnabled(false);
        } else {
            listView.setFooterDividersEnabled(false);
        }
    }
    
    public void onPageLoaded(int index) {
        
    }
    
    /**
     * Returns 0 when no adapter is set, so callers need no null check.
     */
    protected int getItemCount() {
        return adapter != null ? adapter.getCount() : 0;
    }
    
    protected void refreshFirst() {
        if (!isLoading) {
            restartPaging();
        }
    }
    
    protected void loadNext() {
        if (!isLoading) {
            advancePage();
        }
    }
    
    @Override
    public void onClick(View view) {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void findView(View contentView) {
        super.findView(contentView);
        
        listView = (XListView) contentView.findViewById(R.id.listview);
        emptyView = (TextView) contentView.findViewById(R.id.no_content_view);
    }
    
    /**
     * Sets pageIndex first, then starts the list's refreshing state.
     */
    protected void restartPaging() {
        pageIndex = 1;
        
        listView.setRefreshing();
    }
    
    /**
     * For example, pageIndex 2 becomes 3 before setRefreshing is called.
     */
    protected void advancePage() {
        pageIndex += 1;
        
        listView.setRefreshing();
    }
    
    protected final void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (searchBar != null) {
            searchBar.hideSoftKeyboard();
        }
    }
    
    @Override
    public void onPullDownToRefresh() {
        refreshFirst();
    }
    
    @Override
    public void onPullUpToRefresh() {
        loadNext();
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        
        listView.setOnItemClickListener(new BaseListFragmentItemClickListener(this));
        listView.setXListViewListener(this);
        // Throws NullPointerException if no adapter was assigned before setListener runs.
        adapter.setOnCircleManageClickInterface(new CircleFragmentCallback(this));
    }
    
    /**
     * Final; cleared again by stopLoading, stopRefreshing or notifyDataChanged.
     */
    protected final void markLoadingStart() {
        isLoading = true;
    }
    
    public void stopRefreshing() {
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.updateFooterViewHeight();
        }
        isLoading = false;
    }
}
