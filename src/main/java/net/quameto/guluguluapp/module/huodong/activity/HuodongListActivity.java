/*
 * Shows a pull-to-refresh list of activities whose source depends on the integer "type" extra.
 * Type 2 first runs a location lookup, types 3 and 4 request straight away, and any other value,
 * including the default 5, uses the history endpoint. getIntentData stores the type (and, for 4, a
 * label id and name), findView binds the views, bindData sets the title and adapter and makes the
 * first request, and setListener attaches the refresh, search and click listeners. Each endpoint
 * request is given the one shared responseHandler. The package-visible fields are open to the
 * same-package listener and handler classes that receive this activity.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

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
import net.quameto.guluguluapp.module.download.storage.DownloadHelper;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;

public class HuodongListActivity extends BaseActivity implements OnRefreshListener2<ListView> {

    RefreshListView refreshListView;
    private PHExpandableListView expandableListView;
    SearchBar2 searchBar;
    private ListView listView;
    private Titlebar titleBar;
    private TextView emptyText;
    LinearLayout emptyLayout;
    String searchText;
    private String labelId;
    private String labelName;
    HuodongListAdapter searchAdapter;
    HuodongListAdapter listAdapter;
    /**
     * The same list object is handed to listAdapter, so changes made to this list are what the
     * adapter draws.
     */
    List<HuodongCentralityBean> centralityList = new ArrayList<>();
    List<HuodongCentralityBean> searchResultList = new ArrayList<>();
    /**
     * Sent as the string "15" under CircleConstants.pageSizeKey() with each request.
     */
    private int pageSize = 15;
    /**
     * startTime and keyword are the two values both refresh directions pass to loadActivities;
     * pull-down resets both to "".
     */
    String startTime = "";
    String defaultTime = "";
    String keyword = "";
    private int type;
    /**
     * Defaults to 1 and is switched to 2 for type 3 in bindData, before the adapter reads it.
     */
    int status = 1;
    /**
     * Set only for type 2, and kept so onDestroy can stop the location lookup.
     */
    private LocationHelper pendingRequest;
    private ResponeHandler<HuodongCentralityBean> responseHandler = new HuodongListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_people_yoyo);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing extra yields 5, which lands on the history title and endpoint.
        type = intent.getIntExtra("type", 5);
        // The label extras are read only for type 4; for other types labelId and labelName stay
        // null.
        if(type == 4){
            labelId = intent.getStringExtra("activityLabelId");
            labelName = intent.getStringExtra("activityLabel");
        }
    }

    @Override
    protected void findView() {
        super.findView();
        titleBar = (Titlebar) findViewById(R.id.history_title_bar);
        refreshListView = (RefreshListView) findViewById(R.id.re_fragment_huodong_people_list);
        expandableListView = (PHExpandableListView) findViewById(R.id.fragment_huodong_people_list);
        searchBar = (SearchBar2) findViewById(R.id.history_search_bar_2);
        emptyLayout = (LinearLayout) findViewById(R.id.his_huodong_null_layout);
        emptyText = (TextView) findViewById(R.id.his_huodong_null_text);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The loading dialog is shown before the first request is sent.
        LoadingDialog.showLoading(getContext());
        String title = "";
        refreshListView.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.GONE);
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        // Mode.BOTH turns on both gestures, so both onPullDownToRefresh and onPullUpToRefresh can
        // fire.
        refreshListView.setMode(Mode.BOTH);

        // A type outside 2 to 5 leaves the title "" and the empty text at its layout value, while
        // loadActivities still falls through to the history endpoint.
        switch (type) {
            case 2:
                title = "本地活动";
                break;

            case 5:
                title = "历史活动";
                break;

            case 3:
                title = "家人活动";
                emptyText.setText("他们都很宅");
                status = 2;
                break;

            case 4:
                title = "兴趣找活动·" + labelName;
                emptyText.setText("不如由你发起活动吧");
                break;
        }

        titleBar.setTitle(title);
        // Only the family list (type 3) hides the search bar.
        searchBar.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        searchBar.setType(titleBar, 1);
        // The adapter is built after the switch so it receives status 2 for type 3.
        listAdapter = new HuodongListAdapter(this, centralityList, status);
        listView.setAdapter(listAdapter);
        loadActivities(startTime, keyword);
    }

    /**
     * Builds the request map and routes it by type. activityTitle is always sent. bigintTime
     * carries the argument only when the title is non-empty, otherwise defaultTime: ("100", "")
     * sends defaultTime, while ("100", "run") sends "100".
     */
    void loadActivities(final String bigintTime, final String activityTitle) {
        Map<String, String> param = new HashMap<>();
        param.put("activityTitle", activityTitle);

        if (!DownloadHelper.isNullOrEmpty(activityTitle))
            param.put("bigintTime", bigintTime);
        else
            param.put("bigintTime", defaultTime);
        param.put(CircleConstants.pageSizeKey(), String.valueOf(pageSize));

        // Type 2 sends nothing here; the LocationHelper's callback is given the map to finish the
        // request later.
        if(type == 2)
            pendingRequest = new LocationHelper(this, new HuodongListLocationCallback(this, param));
        else if(type == 3)
            YoYoClient.startRequestHadId(ApiConfig.getFriendsActivity(), param, responseHandler);

        else if(type == 4){
            // Only type 4 adds the label id.
            param.put("activityLabelId", labelId);
            YoYoClient.startRequestHadId(ApiConfig.getInterestActivity(), param, responseHandler);

        }else
            YoYoClient.startRequestHadId(ApiConfig.getActivityHistory(), param, responseHandler);

    }

    /**
     * Adds the city from the location and sends the map to the location endpoint. A null location
     * sends no request at all. Putting the page size again overwrites the same key with the same
     * value.
     */
    public void loadNearbyActivities(Map<String, String> param, BDLocation location){
        if(location != null) {
            param.put("city", location.getCity());
            param.put(CircleConstants.pageSizeKey(), String.valueOf(pageSize));
            YoYoClient.startRequestHadId(ApiConfig.getLocationActivity(), param, responseHandler);
        }
    }

    @Override
    protected void onDestroy() {
        // Null for every type but 2, so the check is needed before stopping.
        if(pendingRequest != null)
            pendingRequest.stopLocating();

        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the paging value and keyword so the reload starts from empty values with no
        // search text.
        startTime = "";
        keyword = "";
        loadActivities(startTime, keyword);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reuses the current startTime and keyword; they differ from "" only if other code has
        // assigned those fields.
        loadActivities(startTime, keyword);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(searchBar != null)
            searchBar.hideSoftKeyboard();
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshListView.setOnRefreshListener(this);
        // listView is assigned only in bindData, so this line needs bindData to have run first or
        // it throws a NullPointerException.
        listView.setOnItemClickListener(new HuodongListItemClickListener(this));
        titleBar.setLeftButtonClickListener(new ListBackClickListener(this));
        searchBar.setOnClearButtonListener(new ClearKeywordClickListener(this));
        searchBar.setOnSearchClickListener(new SearchClickListener(this));
        refreshListView.setOnItemClickListener(new FirstListItemClickListener(this));
        searchBar.setOnItemClickListener(new SecondListItemClickListener(this));
        searchBar.setOnDismissListener(new PopupDismissListener(this));
        searchBar.setOnRefreshListener(new HuodongListRefreshListener(this));
    }
}
