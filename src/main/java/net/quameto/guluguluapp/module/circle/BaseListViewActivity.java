/*
 * Base activity for paged, pull-to-refresh list screens built on an XListView. findView finds the
 * title bar and list. bindData configures the list, passes it the adapter and sends its pull
 * events back to this activity. setListener connects the title bar buttons and the item and
 * manage-click listeners. A pull down runs loadFirstPage, which resets pageIndex to 1, and a pull
 * up runs loadNextPage, which adds one to it; both do nothing to the page while isLoading is set.
 * Subclasses set that flag through markLoading and clear it through onLoadComplete,
 * notifyDataChanged or stopAllLoading.
 */
package net.quameto.guluguluapp.module.circle;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telrara.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.NotificationHelper;
import net.quameto.guluguluapp.util.ViewUtil;

public class BaseListViewActivity extends BaseActivity implements View.OnClickListener,
        XListView.OnRefreshListener2 {
    
    public BaseCircleAdapter<?> adapter;
    protected SearchBar2 searchBar;
    protected View headerView;
    public View footerView;
    protected XListView listView;
    public Titlebar titleBar;
    /**
     * One-based page number: resetPage sets it to 1 and nextPage adds one.
     */
    protected int pageIndex = 1;
    protected boolean hasMoreData = true;
    protected int selectedIconRes = R.drawable.xiangche_yixuanzhe;
    protected int unselectedIconRes = R.drawable.xiangche_weixuanzhe;
    /**
     * Gate for the paging methods: while true, loadFirstPage and loadNextPage leave pageIndex
     * unchanged.
     */
    protected boolean isLoading = false;
    /**
     * Static, so one value is shared by every instance of this class and its subclasses;
     * loadFirstPage and loadNextPage set it back to "10" on each call.
     */
    protected static String pageSize = "10";
    
    /**
     * Collapses the spacer header to height 0 when the adapter holds no items, otherwise sets it
     * to the a_20 dimension; nothing changes when no adapter is set. The footer is hidden in every
     * case, which needs a non-null listView.
     */
    protected void updateHeaderHeight() {
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                setHeaderHeight(0);
            } else {
                setHeaderHeight((int) getDimension(R.dimen.a_20));
            }
        }
        
        listView.hideFooterView();
    }
    
    /**
     * Writes the height into the header's existing layout params object, which must be
     * AbsListView.LayoutParams, as addHeader creates. A size of 0 also hides the header with GONE,
     * and any other size makes it VISIBLE. Does nothing before a header exists.
     */
    public void setHeaderHeight(int size) {
        if (headerView != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
            params.height = size;
            
            if (size == 0) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    protected void onLayoutChanged(int bottom, int oldBottom) {
    }
    
    protected void onItemsLoaded(View view, int scrollState, ArrayList<Integer> itemPositionList) {
    }
    
    protected void setTitleBarTitle(String title) {
        titleBar.setTitle(title);
    }
    
    public void setAdapter(BaseCircleAdapter<?> adapter) {
        this.adapter = adapter;
    }
    
    public ListView getListView() {
        return listView;
    }
    
    protected void onFooterHeightChanged(int size) {
    }
    
    @Override
    protected void bindData() {
        if (listView != null) {
            listView.setOnScrollListener(new PauseOnScrollListener(
                    YoYoApplication.getInstance().imageLoader, true, true));
            // setAdapter has to be called before bindData, or the list is shown without an
            // adapter.
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            // Routes pull events to onPullDownToRefresh and onPullUpToRefresh below.
            listView.setXListViewListener(this);
            listView.setFooterDividersEnabled(false);
            listView.setHeaderDividersEnabled(false);
            // A cache color hint of 0 is transparent, so the list does not draw a solid color
            // behind rows while scrolling.
            listView.setCacheColorHint(0);
            listView.setOnTouchListener(new BaseListActivityTouchListener(this));
            listView.setVerticalScrollBarEnabled(false);
        }
    }
    
    /**
     * Returns a new empty map on each call, so callers can fill it without affecting other
     * requests.
     */
    public HashMap<String, String> createParams() {
        return new HashMap<String, String>();
    }
    
    /**
     * The page index goes to stopLoadMore. Clearing isLoading lets the next pull change the page
     * again.
     */
    public void onLoadComplete(int index) {
        if (listView != null) {
            listView.stopLoadMore(index);
            listView.stopRefresh();
            listView.updateFooterViewHeight();
        }
        isLoading = false;
    }
    
    public BaseCircleAdapter<?> getAdapter() {
        return adapter;
    }
    
    public void setRightImage(int res) {
        titleBar.setRightImage(res);
    }
    
    public void setRightImageVisible(int visible) {
        titleBar.setRightImageShow(visible);
    }
    
    /**
     * Returns false in this class.
     */
    public boolean shouldShowEmpty() {
        return false;
    }
    
    public void onRefreshStart() {
        
    }
    
    public void onPageChanged(int index) {
        
    }
    
    @Override
    protected void findView() {
        super.findView();
        
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        listView = (XListView) findViewById(R.id.listview);
    }
    
    /**
     * Uses whichever view currently has focus; getCurrentFocus can return null when nothing is
     * focused.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        
        ViewUtil.unfocusView(view);
        ViewUtil.hideSoftInput(view);
    }
    
    @Override
    public Context getContext() {
        return this;
    }
    
    @Override
    public float getDimension(int res) {
        return getResources().getDimension(res);
    }
    
    @Override
    public String[] getStringArray(int res) {
        return getResources().getStringArray(res);
    }
    
    /**
     * When a header view already exists, the same view is added to the list again. Otherwise a
     * transparent, clickable spacer the width of the list and a_20 high is created and added, with
     * header dividers turned off.
     */
    public void addHeader() {
        if (headerView != null) {
            getListView().addHeaderView(headerView);
        } else {
            headerView = new View(this);
            headerView.setClickable(true);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_20));
            headerView.setLayoutParams(params);
            headerView.setBackgroundResource(android.R.color.transparent);
            getListView().addHeaderView(headerView);
            getListView().setHeaderDividersEnabled(false);
        }
    }
    
    public void onHeaderAdded() {
        
    }
    
    /**
     * Returns true only when a process with this app's package name reports IMPORTANCE_FOREGROUND.
     * A null process list, or no match, gives false.
     */
    @Override
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                
                if (appProcess.processName.equals(getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    
                    return true;
                }
            }
        }
        
        return false;
    }
    
    protected void loadFirstPage() {
        // pageSize is reset even while a load is running; only the page change is gated by
        // isLoading.
        pageSize = "10";
        
        if (!isLoading) {
            resetPage();
        }
    }
    
    protected void loadNextPage() {
        pageSize = "10";
        
        if (!isLoading) {
            nextPage();
        }
    }
    
    protected void resetPage() {
        pageIndex = 1;
    }
    
    /**
     * For example, pageIndex 1 becomes 2 after one pull-up.
     */
    protected void nextPage() {
        pageIndex += 1;
    }
    
    /**
     * Final, so every subclass refreshes the adapter and clears the loading flag together.
     */
    protected final void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }
    
    /**
     * Unlike onLoadComplete, uses the no-argument stopLoadMore, for cases where no page index
     * applies.
     */
    public void stopAllLoading() {
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.updateFooterViewHeight();
        }
        isLoading = false;
    }
    
    @Override
    public void onClick(View view) {
        // Only a view whose id is the literal 14 leads to onBackClicked; any other id falls
        // through with no action.
        switch (view.getId()) {
            case 14:
                onBackClicked();
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Asks the runtime for a garbage collection before the activity is torn down.
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        if (searchBar != null) {
            searchBar.hideSoftKeyboard();
        }
    }
    
    @Override
    public void onPullDownToRefresh() {
        loadFirstPage();
    }
    
    @Override
    public void onPullUpToRefresh() {
        loadNextPage();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any Throwable thrown while restoring state is caught and dropped, so the activity
        // carries on without the restored state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable exception) {
            
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        try {
            // Mutes notifications while this screen is visible. NoClassDefFoundError and any
            // Exception from the helper are ignored so that onResume still completes.
            NotificationHelper.setMuted(true);
        } catch (NoClassDefFoundError e) {
            
        } catch (Exception e) {
            
        }
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        try {
            // Unmutes only when no foreground process of this app remains, so moving between this
            // app's screens keeps notifications muted.
            if (!isAppOnForeground()) {
                NotificationHelper.setMuted(false);
            }
        } catch (NoClassDefFoundError e) {
            
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Final; paired with onLoadComplete, notifyDataChanged or stopAllLoading, which clear the
     * flag.
     */
    protected final void markLoading() {
        isLoading = true;
    }
    
    public void onLoadMore() {
        
    }
    
    public ListView getRefreshListView() {
        return this.listView;
    }
    
    /**
     * Clears focus and hides the soft keyboard before finish, so the keyboard does not stay on
     * screen after the activity closes.
     */
    protected void onBackClicked() {
        
        View view = getCurrentFocus();
        
        ViewUtil.unfocusView(view);
        ViewUtil.hideSoftInput(view);
        
        finish();
    }
    
    @Override
    protected void setListener() {
        // Does not call super.setListener. titleBar must already be set by findView, because it is
        // used without a null check.
        titleBar.setLeftButtonClickListener(this);
        titleBar.setRightButtonClickListener(this);
        titleBar.setRightTextButtonClickListener(this);
        
        if (listView != null) {
            listView.setOnItemClickListener(new BaseListActivityItemClickListener(this));
            
            // The adapter has to be set before setListener runs, or manage clicks get no callback.
            if (adapter != null) {
                adapter.setOnCircleManageClickInterface(new BaseListActivityCircleManageListener(
                        this));
            }
        }
    }
    
    public Titlebar getTitlebar() {
        return titleBar;
    }
}
