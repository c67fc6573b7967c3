/*
 * Searches activities by title and shows a fixed set of entry rows under the search bar. Each
 * entry row comes from one string array entry paired by index with one of three icons. The search
 * bar holds the result list, and its listeners call search once the keyword field is set. search
 * fills one reused parameter map and sends it with a shared handler that receives the results.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 查找活动Activity
 * 
 * 
 */
public class FindHuodongActivity extends BaseSettingActivity {

    SearchBar2 searchBar;
    HuodongListAdapter adapter;
    String keyword;
    /**
     * Read in step with find_huodong_array by index, so that array must not have more entries than
     * there are icons here.
     */
    private Integer[] icons = { R.drawable.huoodong_tongcheng, R.drawable.huoodong_jiaren, R.drawable.huoodong_wode };
    /**
     * Reused for every request, so search clears it first; without the clear, a status from an
     * earlier search would remain.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    List<HuodongCentralityBean> activities = new ArrayList<HuodongCentralityBean>();
    private String pageSize = "15";
    String bigintTime = "";
    String endTime = "";
    /**
     * -1 means no status filter and leaves the status parameter out of the request.
     */
    int status = -1;

    /**
     * A null or empty keyword only shows a toast and sends nothing. Otherwise the refresh
     * indicator starts if the search bar has a list. Then a page of 15 is requested with the
     * title, both time bounds and the optional status.
     */
    final void search() {
        if (keyword == null || keyword.length() == 0) {
            ToastUtil.showToast(R.string.please_input_key);
        } else {
            if (searchBar.refreshListView != null) searchBar.refreshListView.setRefreshing();
            params.clear();
            params.put("pageSize", pageSize);
            params.put("activityTitle", keyword.toString());
            // Both time bounds are always put into the request, holding whatever the fields
            // currently contain.
            params.put("bigintTime", bigintTime);
            params.put("endTime", endTime);
            if (status != -1) {
                params.put("status", status + "");
            }
            YoYoClient.startRequestHadId(ApiConfig.getAllActivity(), params, searchHandler);

        }
    }

    /**
     * Declared after search but set when the object is built, like the other fields, so it is
     * ready before any search runs.
     */
    private ResponeHandler<HuodongCentralityBean> searchHandler = new FindHuodongHandler(this);

    @Override
    protected void bindData() {
        super.bindData();
        setTitleText(R.string.find_huodong);
    }

    @Override
    protected void findView() {
        super.findView();
        searchBar = (SearchBar2) findViewById(R.id.searchbar);
        searchBar.setType(titlebar, 1);
        listView.setShortFooterDividersEnabled(true);
    }

    @Override
    protected void generateSettingData() {
        super.generateSettingData();
        String[] nameArray = getContext().getResources().getStringArray(R.array.find_huodong_array);
        // Each row starts unselected, with an empty right label and the entry arrow icon.
        for (int i = 0, len = nameArray.length; i < len; i++) {
            CommonSettingItem item = new CommonSettingItem();
            item.leftString = nameArray[i];
            item.leftResId = icons[i];
            item.rightString = "";
            item.rightResId = R.drawable.rukou;
            item.isSelected = 0;
            commonSettingItems.add(item);
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // Here the layout is set before super.onCreate, the reverse of the order the sibling
        // activities use.
        setContentView(R.layout.activity_search_listviewwithoutscroll);
        super.onCreate(saveInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is paused so it does not stay open.
        searchBar.hideSoftKeyboard();
    }

    @Override
    protected void setListener() {
        super.setListener();
        searchBar.setOnSearchClickListener(new FindHuodongSearchClickListener(this));
        searchBar.setOnItemClickListener(new FindHuodongItemClickListener(this));
        searchBar.setOnRefreshListener(new FindHuodongRefreshListener(this));
        // listView holds the fixed entry rows, separate from the search bar's result list.
        listView.setOnItemClickListener(new FindHuodongMenuItemClickListener(this));

    }

}
