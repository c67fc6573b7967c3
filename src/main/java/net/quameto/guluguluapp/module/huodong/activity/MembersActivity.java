/*
 * Shows the members of one activity in a pull-to-refresh list with a search bar as its header.
 * type is the member category sent to the server, and switchType is the filter chosen from the
 * bottom menu. getIntentData reads the extras and builds the title and filter items, findView
 * builds the views, setListener registers the update receiver and the view listeners, and bindData
 * starts the first request. loadPage sends each request through YoYoClient to MembersHandler or
 * MembersLoadHandler. The nearby filter first waits for a location from LocationHelper and
 * continues in requestNearbyMembers.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.huodong.adapter.MemberAdapter;
import net.quameto.guluguluapp.module.huodong.adapter.MemberListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;
import net.quameto.guluguluapp.module.huodong.response.ViewMembersResponse;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.MemberFilterBroswerType;

/**
 * 活动成员界面
 */
public class MembersActivity extends BaseActivity {
    Titlebar titleBar;
    SearchBar2 searchBar;
    TextView emptyView;
    RefreshListView refreshListView;
    ListView listView;
    String titleText;
    String activityId;
    int type;// 用于标示成员的类型 类型： 3 报名的人 4 仅关注的人 5状态为 活动成员
    int switchType;// 美女 帅哥 家人 附近 同城 搜索等
    boolean isManager;
    int status;
    /**
     * Time cursor sent as bigintTime on load-more requests; it is cleared whenever firstPageFlag
     * is 1.
     */
    String loadMoreTime;
    String cursorTime;
    /**
     * The entries of filterItems shown in the menu; rebuilt on each showFilterMenu call and reused
     * as the same list object.
     */
    List<BottomMenuItem> visibleFilterItems;
    List<ViewMembersBean> itemList = new ArrayList<ViewMembersBean>();
    /**
     * All filter entries in menu order. An entry's index is compared with switchType, which is how
     * the current filter is left out of the menu.
     */
    List<BottomMenuItem> filterItems;
    BottomMenuDialog filterMenu;
    MemberAdapter memberAdapter;
    MemberListAdapter memberItemAdapter;
    /**
     * Adapter for the search bar's result list, built over members.
     */
    MemberAdapter secondaryAdapter;
    List<ViewMembersBean> members = new ArrayList<ViewMembersBean>();
    /**
     * Page counter; page 1 clears currentTime in both loadPage and requestNearbyMembers.
     */
    int pageIndex = 1;
    int firstPageFlag = 1;// 标示每次第一页默认时间为空
    private int pageSize = 10;
    /**
     * Time cursor sent as bigintTime on refresh requests; it is empty on the first page.
     */
    String currentTime = "";
    /**
     * Sent as countType only with switchType 3.
     */
    String countCurrent = "friend";
    boolean isRefreshing = false;
    /**
     * Chooses both the cursor and the handler in loadPage.
     */
    boolean isLoadMore;
    boolean isLoading = false;
    int countH = 0;
    int countI = 0;
    int countJ = 0;
    boolean isLoaded = false;
    private LocationHelper requestTask;
    private double longitude;
    private double latitude;

    /**
     * Refreshed from the stored circleType preference before each event code choice; only 1 and 2
     * lead to an event code.
     */
    private int circleType = 0;
    
    /**
     * Registered for two actions in setListener and unregistered in onDestroy.
     */
    public UpdateReceiver updateReceiver = new MembersUpdateReceiver(this);
    
    // 成员列表加载
    private ResponeHandler<ViewMembersResponse> refreshHandler = new MembersHandler(this);
    
    /**
     * Picked in loadPage when isLoadMore is true. Refreshes, nearby requests and switchType 6
     * requests go to refreshHandler.
     */
    private ResponeHandler<ViewMembersResponse> loadMoreHandler = new MembersLoadHandler(this);
    
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new MembersListRefreshListener(this);
    
    private PullToRefreshBase.OnRefreshListener2<ListView> searchRefreshListener = new MembersSearchRefreshListener(this);

    /**
     * Event code for non-managers: type 3 or 4 combined with circleType 1 or 2 selects one of four
     * codes, and any other combination sets none.
     */
    private void setStartEventCode(int type) {
        // A missing preference keeps the previous circleType.
        if (AppPrefs.getUserString("circleType") != null)
            circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
        switch (type) {
            case 3:
                if (circleType > 0) {
                    if (circleType == 1) {
                        setEventCode(EventCodes.gzqHdA041);
                    } else if (circleType == 2) {
                        setEventCode(EventCodes.srqHdA041);
                    }
                }
                break;
            case 4:
                if (circleType > 0) {
                    if (circleType == 1) {
                        setEventCode(EventCodes.gzqHgA042);
                    } else if (circleType == 2) {
                        setEventCode(EventCodes.srqHgA042);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Same selection as setStartEventCode, used for managers with the end codes.
     */
    private void setEndEventCode(int type) {
        if (AppPrefs.getUserString("circleType") != null)
            circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
        switch (type) {
            case 3:
                if (circleType > 0) {
                    if (circleType == 1) {
                        setEventCode(EventCodes.srqZzhdA0312);
                    } else if (circleType == 2) {
                        setEventCode(EventCodes.srqZzhdA031);
                    }
                }
                break;
            case 4:
                if (circleType > 0) {
                    if (circleType == 1) {
                        setEventCode(EventCodes.srqZzhdA0322);
                    } else if (circleType == 2) {
                        setEventCode(EventCodes.srqZzhdA032);
                    }
                }
                break;
            default:
                break;
        }
    }
    

    /**
     * Appends a divider row, item type 1, carrying order as its index.
     */
    void addSpliter(int order, int title) {
        ViewMembersBean spilterBean = new ViewMembersBean();
        spilterBean.setItemType(1);
        spilterBean.setSpliterIndex(order);
        itemList.add(spilterBean);
    }

    /**
     * The search bar is hidden for switchType 3, 4 and 6 and shown for every other value.
     */
    final void updateSearchBarVisibility() {
        if (switchType == 4 || switchType == 3
                || switchType == 6) {
            searchBar.setSearchBarVisisbility(View.GONE);
        } else {
            searchBar.setSearchBarVisisbility(View.VISIBLE);
        }
    }

    /**
     * Built only once. filterRes lists six icons, so the string array must have at most six
     * entries or filterRes[i] goes out of bounds.
     */
    private void buildFilterItems() {
        if (filterItems == null) {
            filterItems = new ArrayList<BottomMenuItem>();
            String[] filterNames = getResources().getStringArray(R.array.huodong_member_filter_array);
            int[] filterRes = { R.drawable.xiatan_quanbu, R.drawable.quanzi_meinv, R.drawable.quanzi_shuaige,
                    R.drawable.quanzi_zhaohaoyou, R.drawable.quanzi_fujin, R.drawable.quanzi_tongcheng };
            filterItems.clear();
            BottomMenuItem item;
            for (int i = 0; i < filterNames.length; i++) {
                item = new BottomMenuItem();
                item.setText(filterNames[i]);
                item.setIconRes(filterRes[i]);
                // Menu position 0 maps to filter type 5 and position i to i - 1; for example,
                // position 3 maps to 2.
                item.setMemberFilterType(MemberFilterBroswerType.MemberFilterBroswerTypeEnum(i == 0 ? 5 : i - 1));
                filterItems.add(item);
            }
        }
    }

    private void buildVisibleFilterItems() {
        if (visibleFilterItems == null) {
            visibleFilterItems = new ArrayList<BottomMenuItem>();
        }
        visibleFilterItems.clear();
        for (int i = 0; i < filterItems.size(); i++) {
            // Example: with switchType 2, entry 2 is left out, so five of the six entries are
            // shown.
            if (i != switchType) {
                visibleFilterItems.add(filterItems.get(i));
            }
        }
    }

    /**
     * The dialog is created on the first call together with its listeners and data; later calls
     * only push the rebuilt list.
     */
    final void showFilterMenu() {
        buildVisibleFilterItems();
        if (filterMenu == null) {
            filterMenu = new BottomMenuDialog(this);
            filterMenu.setMenuListener(new MembersFilterMenuListener(this));
            filterMenu.setCancelListener(new MembersPopupCloseListener(this));
            filterMenu.setMenuData(visibleFilterItems);
        } else {
            filterMenu.updateItems(visibleFilterItems);
        }
        filterMenu.show();
    }

    /**
     * 根据页面设置标题
     */
    public void updateTitle() {
        // Types 3 and 4 also set an event code: end codes for managers and start codes otherwise.
        // This happens on every title rebuild, and loadPage rebuilds the title on each request.
        switch (type) {
            case 5:
                titleText = "活动成员";
                break;
            case 4:
                titleText = "仅关注的人";
                if (isManager) {
                    setEndEventCode(type);
                } else {
                    setStartEventCode(type);
                }
                break;
            case 3:
                titleText = "报名的人";
                if (isManager) {
                    titleText = "确认参加人员";
                    setEndEventCode(type);
                } else {
                    setStartEventCode(type);
                }
                break;
        }
        // switchType 0 and 6 add no suffix.
        switch (switchType) {
            case 1:
                titleText += " · 美女";
                break;
            case 2:
                titleText += " · 帅哥";
                break;
            case 3:
                titleText += " · 家人";
                break;
            case 4:
                titleText += " · 附近";
                break;
            case 5:
                titleText += " · 同城";
                break;
        }
    }

    /**
     * Builds the request for one page of members of the given type under the current switchType
     * and sends it. A non-empty searchKey narrows the results by nickname.
     */
    public void loadPage(int type, String searchKey) {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("activityId", activityId);
        params.put("type", type + "");
        
        params.put(CircleConstants.pageSizeKey(), pageSize + "");
        
        switch (switchType) {
            case 1:
                params.put("switchtype", "1");
                break;
            case 2:
                params.put("switchtype", "2");
                break;
            case 3:
                params.put("countType", countCurrent);
                params.put("switchtype", 3 + "");
                break;
            case 4:
                // Nearby requests stop here: the params go to LocationHelper and the request is
                // finished in requestNearbyMembers once a location arrives, so no nickname or
                // bigintTime is added.
                requestTask = new LocationHelper(this, new MembersLocationCallback(this, params));
                return;
            case 5:
                params.put("switchtype", "5");
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(searchKey)){
            params.put("nickname", searchKey);
        }
        // A refresh on page 1 clears currentTime; load-more requests and later pages keep it.
        currentTime = isLoadMore ? currentTime : (pageIndex == 1 ? "" : currentTime);
        loadMoreTime = firstPageFlag == 1 ? "" : loadMoreTime;

        // Example: the first load, with pageIndex 1 and firstPageFlag 1, sends an empty
        // bigintTime. A load-more request while firstPageFlag is not 1 sends the stored
        // loadMoreTime.
        params.put("bigintTime", isLoadMore ? loadMoreTime : currentTime);
        // 更新标题
        updateTitle();
        ResponeHandler<ViewMembersResponse> handler = isLoadMore ? loadMoreHandler : refreshHandler;
        // switchType 6 uses the friends-in-activity endpoint with refreshHandler, whatever
        // isLoadMore is.
        if (switchType == 6) {
            YoYoClient.startRequestHadId(ApiConfig.getFriendsInActivity(), params, refreshHandler);
        } else {
            YoYoClient.startRequestHadId(ApiConfig.getViewMembers(), params, handler);
        }
    }

    /**
     * With a null location nothing is sent. Otherwise the longitude goes out as locationX and the
     * latitude as locationY, and paging uses currentPage with pageIndex instead of a time cursor.
     */
    public void requestNearbyMembers(Map<String, String> params, BDLocation location) {
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            params.put("switchtype", "4");
            params.put("locationX", longitude + "");
            params.put("locationY", latitude + "");
            // BigDecimal.toPlainString logs the full decimal expansion without scientific
            // notation.
            DebugLogcat.logDebug("坐标" + new BigDecimal(longitude).toPlainString());

            params.put(CircleConstants.pageSizeKey(), pageSize + "");

            if (pageIndex == 1) {
                currentTime = "";
            }
            params.put("currentPage", pageIndex + "");
            updateTitle();
            YoYoClient.startRequestHadId(ApiConfig.getViewMembers(), params, refreshHandler);
        }
    }

    @Override
    protected void bindData() {
        // The loading dialog is shown before the first page request.
        LoadingDialog.showLoading(this);
        loadPage(type, null);
    }

    @Override
    protected void findView() {
        titleBar = (Titlebar) findViewById(R.id.title_bar);
        titleBar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
        titleBar.setTitle(titleText);
        searchBar = new SearchBar2(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        searchBar.setLayoutParams(layoutParams);
        searchBar.setType(titleBar, 1);

        // Managers and switchType 6 get no filter button.
        if (!isManager && switchType != 6) {
            titleBar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
            titleBar.setRightButtonClickListener(new MembersReloadClickListener(this));
        }

        emptyView = (TextView) findViewById(R.id.no_content);
        refreshListView = (RefreshListView) findViewById(R.id.fragment_member_lv);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.drawable.list_item_selector);
        listView.setEmptyView(emptyView);

        // Because the search bar is added as a list header, it takes the first row position of
        // listView.
        listView.addHeaderView(searchBar);
        listView.setDivider(null);
        secondaryAdapter = new MemberAdapter(this, activityId, status, members, switchType, true);
        searchBar.setOnRefreshListener(searchRefreshListener);

        searchBar.setAdapter(secondaryAdapter);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras default to type 5, switchType 0 and status 4.
        activityId = intent.getStringExtra("huodongId");
        isManager = intent.getBooleanExtra("isManager", false);
        type = intent.getIntExtra("type", 5);
        switchType = intent.getIntExtra("switchtype", 0);
        status = intent.getIntExtra("status", 4);
        // The title and filter items are built here because findView reads titleText and
        // showFilterMenu needs filterItems.
        updateTitle();
        buildFilterItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_members_yoyo);
    }

    @Override
    protected void onDestroy() {
        // Stops the location lookup started by a nearby request.
        if (requestTask != null) {
            requestTask.stopLocating();
        }
        // unregisterReceiver throws IllegalArgumentException if setListener never registered the
        // receiver.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // searchBar exists only after findView has run.
        if (searchBar != null) {
            searchBar.hideSoftKeyboard();
        }
    }

    @Override
    protected void setListener() {
        IntentFilter intentFilter = new IntentFilter();
        // While registered, the receiver reacts to these two broadcast actions.
        intentFilter.addAction("detail2members");
        intentFilter.addAction("update_people_list");
        registerReceiver(updateReceiver, intentFilter);
        refreshListView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new MembersItemClickListener(this));
        titleBar.setLeftButtonClickListener(new MembersBackClickListener(this));
        searchBar.setOnClearButtonListener(new MembersClearClickListener(this));
        
        searchBar.setOnSearchClickListener(new MembersSearchClickListener(this));
         
        searchBar.setOnItemClickListener(new MembersListItemClickListener(this));
        searchBar.setOnDismissListener(new MembersPopupDismissListener(this));
        
        searchBar.setOnRefreshListener(new MembersRefreshListener(this));
    }

}
