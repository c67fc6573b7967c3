/*
 * Add-friend screen that combines a fixed menu of ways to add friends with a nickname search.
 * generateSettingData builds the menu rows from a string array paired by index with iconResIds,
 * and FindFriendMenuClickListener handles a tap on a menu row. searchUsers sends the typed keyword
 * with pageIndex and pageSize to the nickname search, and the replies go to userHandler.
 * loadAddFriendWays requests random users, whose replies go to wayHandler.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.res.Resources;
import android.os.Bundle;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.UserItemAdapter;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 添加好友页面
 * 
 */
public class FindFriendActivity extends BaseSettingActivity {
    
    UserItemAdapter searchAdapter;
    CharSequence keyword;
    
    SearchBar2 searchBar;
    /**
     * Menu icons matched by index to the entries of add_friend_way_array, so that array may hold
     * at most these four entries.
     */
    private Integer[] iconResIds = {
            R.drawable.jiahaoyou_fujing, R.drawable.jiahaoyou_chuangyue, R.drawable.jiahaoyou_duiduipeng,
            R.drawable.jiahaoyou_yingxiang
    };
    
    /**
     * Shared by every searchUsers call and cleared before each request.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    /**
     * Page number sent with each search; searchUsers itself never changes it.
     */
    int pageIndex = 1;
    /** 每页条数 */
    private String pageSize = "15";
    
    UserListResponseHandler userHandler = new FindFriendResponseHandler(this);

    /**
     * 按昵称搜索用户
     * */
    final void searchUsers() {
        // A null or empty keyword shows a prompt toast and sends nothing.
        if (keyword != null && keyword.length() != 0) {
            if (searchBar.refreshListView != null) {
                // Shows the refresh indicator while the search runs.
                searchBar.refreshListView.setRefreshing();
            }

            requestParams.clear();
            requestParams.put("nickname", keyword.toString());
            // Paging values are sent as text: page 1 with size 15 sends "1" and "15".
            requestParams.put(CircleConstants.currentPageKey(), pageIndex + "");
            requestParams.put(CircleConstants.pageSizeKey(), pageSize);

            YoYoClient.startRequestHadId(ApiConfig.findByNickname(), requestParams, userHandler);

        } else {
            ToastUtil.showToast(R.string.please_input_key);
        }
    }

    private UserListResponseHandler wayHandler = new CocosInterestResponseHandler(this);

    final void loadAddFriendWays() {
        // Shows a loading dialog, then requests random users with no parameters; this local map
        // hides the shared requestParams field.
        LoadingDialog.showLoading(getContext());
        HashMap<String, String> requestParams = new HashMap<String, String>();

        YoYoClient.startRequestHadId(ApiConfig.getRandomUser(), requestParams, wayHandler);

    }
    
    
    @Override
    protected void bindData() {
        super.bindData();
        setTitleText(R.string.add_friend);
    }


    /**
     * 初始化页面
     */
    @Override
    protected void findView() {
        super.findView();
        searchBar = (SearchBar2) findViewById(R.id.searchbar);
        searchBar.setType(titlebar, 1);
        searchBar.setEventCode(EventCodes.jhyJhyA020);

        listView.setShortFooterDividersEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_listviewwithoutscroll);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void setListener() {
        super.setListener();
        searchBar.setOnSearchClickListener(new FindFriendSearchClickListener(this));
        searchBar.setOnItemClickListener(new FriendItemClickListener(this));
        searchBar.setOnRefreshListener(new FriendRefreshListener(this));
        listView.setOnItemClickListener(new FindFriendMenuClickListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        searchBar.hideSoftKeyboard();
    }

    @Override
    protected void generateSettingData() {
        super.generateSettingData();
        Resources resources = getContext().getResources();
        String[] strings = resources.getStringArray(R.array.add_friend_way_array);

        for (int i = 0, l = strings.length; i < l; i++) {
            // Every row gets the rukou arrow on its right, an empty right text and isSelected 0;
            // only the left text and icon differ between rows.
            CommonSettingItem item = new CommonSettingItem();
            item.leftString = strings[i];
            item.leftResId = iconResIds[i];
            item.rightString = "";
            item.rightResId = R.drawable.rukou;
            item.isSelected = 0;
            commonSettingItems.add(item);
        }

    }
}
