/*
 * Shows a paged list of users who visited the current user, with a bottom-sheet filter and a
 * nickname search. bindData sets the title, search bar and adapter, then fetches page 1.
 * requestVisitors and searchByNickname both rebuild the shared params map from the current filter,
 * optional location and page, then post to the same visitor endpoint with different response
 * handlers. Choosing the nearby filter without a fix first starts a location lookup, whose
 * callback resets the cursor and refetches page 1.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationCallback;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.friend.adapter.UserItemFollowAdapter;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.searchbar.OnSearchClickListener;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItemListener;
import net.quameto.guluguluapp.util.StringUtil;
import net.quameto.guluguluapp.util.ToastUtil;

public class VisitorActivity extends TitlebarRefreshListViewBaseActivity
        implements BottomMenuItemListener {

    /**
     * Shared request parameters, cleared and refilled by each request, so only one request's
     * values live here at a time.
     */
    Map<String, String> params = new HashMap<String, String>();

    UserItemFollowAdapter visitorAdapter;

    UserItemFollowAdapter searchAdapter;

    /**
     * Current page, 1-based. Pulling up pre-increments it, so from page 1 the next request asks
     * for page 2.
     */
    int pageIndex = 1;

    int loadCount = 1;

    /**
     * Paging cursor, sent as bigintTime only when non-zero and set to 0 before each fresh load
     * from page 1.
     */
    long bigintTime;

    String nickname;

    /**
     * Same cursor role for nickname search results, reset to 0 when a new search starts.
     */
    long searchBigintTime;

    private String titlePrefix;

    BottomMenuDialog filterDialog;

    /**
     * Filter rows shown in the dialog. After a choice, the chosen row is replaced by the all entry
     * at the top.
     */
    private List<BottomMenuItem> filterItems;

    /**
     * Snapshot of the initial filter rows, used to restore filterItems and to compute searchType
     * by position.
     */
    private List<BottomMenuItem> originalFilterItems;

    /**
     * Last entry of the string array, kept out of the first list and shown only once a filter is
     * active.
     */
    private BottomMenuItem allFilterItem;

    private LocationHelper locationHelper;
    private BDLocation location;
    /**
     * -1 means no filter. Values 1 to 5 are 1-based positions in originalFilterItems: 4 needs a
     * location and 5 adds the user's city.
     */
    private int searchType = -1;

    /**
     * Pulling down restarts from page 1 with the cursor cleared; pulling up asks for the next
     * page.
     */
    private OnRefreshListener2<ListView> pullRefreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            bigintTime = 0;
            requestVisitors(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            requestVisitors(++pageIndex);
        }
    };

    /**
     * Handler for plain visitor list responses; the nickname search uses its own handler.
     */
    private UserListResponseHandler userListHandler = new VisitorFirstPageHandler(this);

    private UserListResponseHandler nicknameSearchHandler = new VisitorBigintListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titlebar_searchbar_refreshlistview_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void bindData() {
        titlePrefix = getResources().getString(R.string.whose_visit_me);
        updateTitle();
        addSearchBar(1);
        refreshListView.setMode(Mode.BOTH);
        visitorAdapter = new UserItemFollowAdapter(true);
        listView.setAdapter(visitorAdapter);
        titlebar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);

        // The initial load runs once the view is bound, with no filter.
        requestVisitors(1);
    }

    /**
     * Builds the filter rows on first open and creates the dialog only once, later just updating
     * its items.
     */
    private void showFilterMenu() {
        if (this.filterItems == null) {
            this.filterItems = new ArrayList<BottomMenuItem>();
            // Icons pair with the string array by index, so the array must not have more entries
            // than there are icons here.
            int[] icons = new int[] {
                    R.drawable.quanzi_meinv,
                    R.drawable.quanzi_shuaige,
                    R.drawable.quanzi_zhaohaoyou,
                    R.drawable.quanzi_fujin,
                    R.drawable.quanzi_tongcheng,
                    R.drawable.xiatan_quanbu
            };

            String[] menuItemNames = getResources().getStringArray(
                    R.array.member_filter_array);
            for (int i = 0; i < menuItemNames.length; i++) {
                BottomMenuItem item = new BottomMenuItem();
                item.setText(menuItemNames[i]);
                item.setIconRes(icons[i]);

                // The last array entry becomes allFilterItem instead of a visible row.
                if (menuItemNames.length - 1 == i) {
                    allFilterItem = item;
                } else {
                    this.filterItems.add(item);
                }
            }

            this.originalFilterItems = new ArrayList<BottomMenuItem>();
            this.originalFilterItems.addAll(this.filterItems);
        }

        if (this.filterDialog == null) {
            this.filterDialog = new BottomMenuDialog(this);
            this.filterDialog.setMenuListener(this);
            this.filterDialog.setCancelListener(new VisitorDismissClickListener(this));
            // When the dialog closes with the nearby filter chosen and no fix yet, a location
            // lookup starts.
            this.filterDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (searchType == 4 && location == null) {
                        initLocationHelper();
                    }
                }
            });
            this.filterDialog.setMenuData(this.filterItems);
        } else {
            this.filterDialog.updateItems(this.filterItems);
        }

        this.filterDialog.show();
    }

    /**
     * Stops any existing location helper and replaces it with a new one whose callback feeds
     * handleLocationSuccess.
     */
    private void initLocationHelper() {
        if (this.locationHelper != null) {
            this.locationHelper.stopLocating();
        }
        this.locationHelper = new LocationHelper(getContext(), new LocationCallback() {

            @Override
            public void onExecuted(BDLocation location) {
                VisitorActivity.this.handleLocationSuccess(location);
            }
        });

    }

    @Override
    public void handleLocationSuccess(BDLocation location) {
        // Locating is stopped on each callback, whether or not a fix arrived. A null fix only
        // shows a toast and fetches nothing.
        locationHelper.stopLocating();
        this.location = location;

        if (this.location == null) {
            ToastUtil.showToast(R.string.get_location_fail_toast);
        } else {
            // This dereference runs only after the null check above.
            this.location.getCity();
            // A fix restarts the list from page 1 so the nearby filter can send coordinates.
            bigintTime = 0;
            requestVisitors(1);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setRightButtonClickListener(this);
        searchBar.setOnItemClickListener(this);
        searchBar.setOnRefreshListener(new VisitorRefreshListener(this));
        searchBar.setOnSearchClickListener(new OnSearchClickListener() {

            @Override
            public void onSearchClicked() {
            }

            @Override
            public void onSearch(String text) {
                // A non-blank query starts a nickname search from its first page and switches the
                // search bar to search mode. A blank one reloads page 1 of the visitor list.
                if (!StringUtil.isTrimBlank(text)) {
                    nickname = text;
                    searchBigintTime = 0;
                    searchByNickname(1);
                    searchBar.setSearchType(true);
                } else {
                    requestVisitors(1);
                }
            }

        });
    }

    @Override
    public void onItemSelected(View v, int position, int id, BottomMenuItem itemValue) {
        // position indexes the list as shown, so the row is read before filterItems is reset to
        // the original order.
        this.filterDialog.dismiss();
        BottomMenuItem temp = this.filterItems.get(position);
        this.filterItems.clear();
        this.filterItems.addAll(this.originalFilterItems);

        // Example: picking the second original row removes it, puts the all entry first and sets
        // searchType to 2. Picking the all entry clears the filter to -1.
        if (temp != allFilterItem) {
            this.filterItems.remove(temp);
            this.filterItems.add(0, allFilterItem);
            this.searchType = indexOfFilterItem(temp);
        } else {
            this.searchType = -1;
        }

        // Any change restarts paging. With nearby and no fix, the fetch waits for a location
        // instead.
        this.bigintTime = 0;
        if (searchType == 4 && location == null) {
            initLocationHelper();
        } else {
            requestVisitors(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserItem item = (UserItem) parent.getItemAtPosition(position);
        PersonalZoneActivity.startWithUserItem(getContext(), item);
    }

    // Search types are 1-based positions in the original filter list; -1 when not found.
    public int indexOfFilterItem(BottomMenuItem item) {
        // Compares by reference, so only the exact item objects from originalFilterItems match.
        for (int i = 0; i < this.originalFilterItems.size(); i++) {
            if (item == this.originalFilterItems.get(i)) {
                return i + 1;
            }
        }

        return -1;
    }

    private void requestVisitors(int pageIndex) {
        // Footer padding follows the adapter count before the new page arrives.
        updateListPadding();
        this.pageIndex = pageIndex;
        refreshListView.setRefreshing();
        params.clear();
        if (bigintTime != 0) {
            params.put("bigintTime", String.valueOf(bigintTime));
        }
        // searchType is sent even when it is -1.
        params.put("searchType", String.valueOf(searchType));

        if (this.searchType == 5) {
            params.put("city", XmppUtils.getCurrentUser().getCity());
        }

        // With nearby and no fix, no coordinates are sent, only searchType 4.
        if (this.searchType == 4 && this.location != null) {
            params.put("locationX", String.valueOf(this.location.getLongitude()));
            params.put("locationY", String.valueOf(this.location.getLatitude()));
        }

        // Pages of 15. The cache flag is sent only with this list request, not with the nickname
        // search.
        params.put(CircleConstants.currentPageKey(), String.valueOf(pageIndex));
        params.put(CircleConstants.pageSizeKey(), "15");
        params.put("[isNeedCache]", "1");
        YoYoClient.startRequestHadId(ApiConfig.getVisitorByUserId(), params, userListHandler);

    }

    /**
     * Sends the same filter parameters as requestVisitors plus the nickname, using its own cursor
     * and handler. It neither shows the refresh indicator nor adjusts the footer.
     */
    final void searchByNickname(int pageIndex) {
        params.clear();
        params.put("nickname", nickname);
        if (searchBigintTime != 0) {
            params.put("bigintTime", String.valueOf(searchBigintTime));
        }
        params.put("searchType", String.valueOf(searchType));
        if (this.searchType == 5) {
            params.put("city", XmppUtils.getCurrentUser().getCity());
        }

        if (this.searchType == 4 && this.location != null) {
            params.put("locationX", String.valueOf(this.location.getLongitude()));
            params.put("locationY", String.valueOf(this.location.getLatitude()));
        }

        params.put(CircleConstants.currentPageKey(), String.valueOf(pageIndex));
        params.put(CircleConstants.pageSizeKey(), "15");

        YoYoClient.startRequestHadId(ApiConfig.getVisitorByUserId(), params, nicknameSearchHandler);
    }

    /**
     * An empty adapter gets no footer; otherwise the footer is a_40 high.
     */
    final void updateListPadding() {
        if (visitorAdapter.getCount() == 0) {
            setFooterHeight(0);
        } else {
            setFooterHeight((int) getDimension(R.dimen.a_40));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to the base class first. Only a view id of 16 also opens the filter
        // menu.
        switch (v.getId()) {
            case 16:
                showFilterMenu();
                break;
        }
    }

    /**
     * Same behaviour as pullRefreshListener, exposed as activity methods.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        bigintTime = 0;
        requestVisitors(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestVisitors(++pageIndex);
    }
    /**
     * Appends a label for the active filter: 1 beauties, 2 handsome guys, 3 friends, 4 nearby, 5
     * same city. A value of -1, or any other value, shows the bare prefix.
     */
    final void updateTitle() {
        switch (searchType) {
            case 1:
                titlebar.setTitle(titlePrefix + "·" + "美女");
                break;
            case 2:
                titlebar.setTitle(titlePrefix + "·" + "帅哥");
                break;
            case 3:
                titlebar.setTitle(titlePrefix + "·" + "好友");
                break;
            case 4:
                titlebar.setTitle(titlePrefix + "·" + "附近");
                break;
            case 5:
                titlebar.setTitle(titlePrefix + "·" + "同城");
                break;
            default:
                titlebar.setTitle(titlePrefix);
        }
    }

    /**
     * Text shown when the list has no visitors.
     */
    @Override
    public String getEmptyText() {
        return getString(R.string.no_visitor);
    }
}
