/*
 * Base activity for screens built around one pull-to-refresh list of circle items that loads page
 * by page. findView takes the inner ListView from the RefreshListView, bindData binds the adapter
 * and list settings, and setListener attaches the item, refresh and adapter callbacks. A subclass
 * must therefore call setAdapter before those run for its adapter to be bound. Loads start through
 * loadFirstPage or loadNextPage, which move currentPage and start the refresh widget. The
 * completion methods clear isLoading and size the footer by whether the adapter has rows, and thin
 * spacer views can be added above and below the list.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.RefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.DeviceUtil;

public class CircleListViewBaseActivity extends TitleBarActivity {

    /**
     * Mutable and static, so every instance shares one page size; loadFirstPage and
     * loadNextPage reset it to "20" before each load.
     */
    protected static String pageSize="20";
    /**
     * Null when the layout has no R.id.listview; listView then stays null too, and bindData and
     * setListener skip all their setup.
     */
    protected RefreshListView refreshListView;
    private BaseCircleAdapter<?> adapter;

    private View headView;
    protected View footerView;
    protected TextView emptyView;
    public SearchBar2 searchBar;

    ListView listView;

    private HashMap<String, String> listMap = new HashMap<String, String>();
    /**
     * Page counter starting at 1: pullDownToRefresh sets it back to 1, while pullUpToLoadMore and
     * addCurrentPage add one, so page 1 followed by two more loads gives 3.
     */
    private int currentPage = 1;

    public static String getPageSize() {
        return pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Empty hook; subclasses override it to react to an action code chosen on a row.
     */
    protected void itemViewClicked(int position, int action) {

    }

    protected void itemViewClicked(View v, int position, ArrayList<Integer> list) {
    }

    protected void setRefreshMode(Mode mode) {
        refreshListView.setMode(mode);
    }

    /**
     * The view is inflated and attached only on the first call, so the text appearance style
     * passed as color and the top padding apply only then. Later calls only replace the text and
     * make it visible.
     */
    public void showEmptyView(String emptyViewText, int color, int top) {
        if (emptyView == null) {
            emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.empty_view_no_circle_content, null);
            listView.setEmptyView(emptyView);
            emptyView.setTextAppearance(this, color);
            emptyView.setPadding(0, top, 0, 0);
        }
        emptyView.setText(emptyViewText);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setAdapter(BaseCircleAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * The page goes back to 1 before the refresh widget starts, so anything loading in response
     * reads page 1.
     */
    protected void pullDownToRefresh() {
        currentPage = 1;
        refreshListView.setRefreshing();
    }

    /**
     * Must run after findView because it adds the bar as a list header; it uses the titlebar field
     * from the parent class.
     */
    public void addSearchBar(int type) {
        searchBar = new SearchBar2(this);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        searchBar.setLayoutParams(lp);
        searchBar.setType(titlebar, type);
        listView.addHeaderView(searchBar);
    }

    /**
     * All setup is skipped when findView found no list. The adapter is bound only if setAdapter
     * was called earlier.
     */
    @Override
    protected void bindData() {
        super.bindData();
        if (null != listView) {
            // With both flags true, image loading pauses while the list scrolls and while it
            // flings.
            listView.setOnScrollListener(new PauseOnScrollListener(YoYoApplication.getInstance().imageLoader, true, true));
            if (null != adapter)
                listView.setAdapter(adapter);
            // Mode.BOTH enables both pull down to refresh and pull up to load more.
            refreshListView.setMode(Mode.BOTH);
            // A cache color hint of 0 lets the list draw over a transparent background while it
            // scrolls.
            listView.setCacheColorHint(0);
            listView.setOnTouchListener(new CircleListTouchListener(this));
            listView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * The page is incremented before the widget starts, for example from 2 to 3.
     */
    protected void pullUpToLoadMore() {
        currentPage++;
        refreshListView.setRefreshing();
    }

    /**
     * Does nothing until addCommonFooterView has created the footer. A height of 0 collapses it
     * and paints it with the app background; any other height restores the device-specific footer
     * background.
     */
    public void updateFooterView(int height) {
        if (footerView != null) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
            params.height = height;
            footerView.setLayoutParams(params);
            if (height == 0) {
                footerView.setBackgroundResource(R.color.appbg);
            } else {
                footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
            }
        }
    }

    protected int getItemCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Skips the call when the view already has this visibility, and does nothing while emptyView
     * is null.
     */
    public void setEmptyViewVisibility(int visiable) {
        if (emptyView != null && !(emptyView.getVisibility() == visiable)) {
            emptyView.setVisibility(visiable);
        }
    }

    /**
     * Re-reads the adapter through getAdapter, so a subclass that overrides getAdapter replaces
     * the stored one. Zero rows give a 0 height footer and any rows give a_40; with no adapter the
     * footer is left unchanged.
     */
    public void updateFooterState() {
        adapter = getAdapter();
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                updateFooterView(0);
            } else {
                updateFooterView((int) getDimension(R.dimen.a_40));
            }
        }
    }

    protected void itemClicked(int position) {

    }

    public RefreshListView getRefreshListView() {
        return refreshListView;
    }

    protected void findView() {
        super.findView();
        refreshListView = (RefreshListView) findViewById(R.id.listview);
        if (refreshListView != null)
            listView = refreshListView.getRefreshableView();
    }

    public ListView getListView() {
        return listView;
    }

    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    public HashMap<String, String> getListMap() {
        return listMap;
    }

    public BaseCircleAdapter<?> getAdapter() {
        return adapter;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void addCurrentPage() {
        this.currentPage++;
    }

    /**
     * Always false here; a subclass overrides it to report that another page exists.
     */
    public boolean canLoadMore() {
        return false;
    }

    public void onDataReady() {

    }

    /**
     * Set by setRefreshing and cleared by the complete methods; loadFirstPage/loadNextPage skip a load
     * while it is true.
     */
    public boolean isLoading = false;

    /**
     * Adds the footer first, then the header. A second call hands the existing views to
     * addFooterView and addHeaderView again instead of building new ones.
     */
    public void addEdgeView() {
        addCommonFooterView();
        addCommonHeadView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onPause() {
        super.onPause();
        if (null != searchBar)
            searchBar.hideSoftKeyboard();

    }

    /**
     * The first call builds a clickable transparent spacer a_20 tall and turns header dividers
     * off; later calls reuse that view.
     */
    public void addCommonHeadView() {
        if (null != headView) {
            getListView().addHeaderView(headView);
        } else {
            headView = new View(this);
            headView.setClickable(true);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_20));
            headView.setLayoutParams(params);
            headView.setBackgroundResource(android.R.color.transparent);
            getListView().addHeaderView(headView);
            getListView().setHeaderDividersEnabled(false);
        }
    }

    /**
     * Builds a footer a_40 tall and then at once collapses it with updateFooterView(0), so it
     * stays hidden until a footer update sees rows.
     */
    public void addCommonFooterView() {
        if (null != footerView) {
            getListView().addFooterView(footerView);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) getDimension(R.dimen.a_40));
            footerView = new View(this);
            footerView.setClickable(true);
            footerView.setLayoutParams(params);
            footerView.setBackgroundResource(DeviceUtil.getFooterBackground());
            getListView().setFooterDividersEnabled(false);
            getListView().addFooterView(footerView);
            updateFooterView(0);
        }
    }

    /**
     * Calls made while isLoading is true are dropped so loads do not overlap. pageSize is reset
     * even when the call is dropped.
     */
    protected void loadFirstPage() {
        pageSize="20";
        if (isLoading)
            return;

        pullDownToRefresh();
    }

    /**
     * Same guard as loadFirstPage, but it moves to the next page instead of page 1.
     */
    protected void loadNextPage() {
        pageSize="20";
        if (isLoading)
            return;

        pullUpToLoadMore();
    }

    /**
     * Listeners are attached only when the list exists. The adapter callback is attached only if
     * setAdapter ran before this.
     */
    protected void setListener() {
        super.setListener();
        if (null != listView) {
            listView.setOnItemClickListener(new CircleListItemClickListener(this));
            refreshListView.setOnRefreshListener(new CircleListRefreshListener(this));
            if (null != adapter)
                adapter.setOnCircleManageClickInterface(new CircleListCallback(this));

        }

    }

    /**
     * Unlike complete, it does not notify the adapter; it stops the widget and resizes the footer.
     * isLoading is cleared even when there is no refresh widget.
     */
    public void completeRefresh()
    {
        if (null != refreshListView) {
            refreshListView.onRefreshComplete();
            updateFooterState();
        }
        isLoading = false;
    }

    /**
     * Stops the refresh animation, tells the adapter its data changed, and then sizes the footer
     * from the new count. Without an adapter only the widget is stopped.
     */
    public final void complete() {
        if (null != refreshListView) {
            refreshListView.onRefreshComplete();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateFooterState();
        }
        isLoading = false;
    }

    /**
     * 更新列表数据
     */
    public final void refreshListData() {
        // Leaves the refresh widget running; it only redraws rows and resizes the footer.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateFooterState();
        }
        isLoading = false;
    }

    /**
     * The footer is sized from the current count before new data arrives.
     */
    protected final void setRefreshing() {
        if (null != refreshListView) {
            refreshListView.setRefreshing();
            updateFooterState();
        }
        isLoading = true;
    }

    /**
     * Same as updateFooterState but uses the stored adapter through getItemCount, with 0 rows when it is
     * null.
     */
    public void updateFooterView() {
        if (getItemCount() == 0) {
            updateFooterView(0);
        } else {
            updateFooterView((int) getDimension(R.dimen.a_40));
        }
    }
}
