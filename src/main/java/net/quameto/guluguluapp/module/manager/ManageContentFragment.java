/*
 * Lists a circle's topics in manage mode inside a searchable, pull-to-refresh list. Results come
 * in pages of ten. Two separate sets of cursor fields hold the paging state: one for the normal
 * list and one for search. The request methods send a cursor time only when it is non-zero, so a
 * zero time asks for the first page. Responses reach firstPageHandler or searchHandler, and
 * onDataLoaded merges pages into topicList, which both adapters display. Results from opened
 * items, matched by request code, mark the affected topic with status 5 in place.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseFragment;
import net.quameto.guluguluapp.module.circle.adapter.CircleMainAdapter;
import net.quameto.guluguluapp.module.circle.adapter.TopCircleMainAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModelList;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ManageContentFragment extends CircleListViewBaseFragment {

    /**
     * The normal list's request handler; searches use the separate searchHandler.
     */
    private ResponeHandler<CircleMainModelList> firstPageHandler = new TopicListHandler(this);
    private ResponeHandler<CircleMainModelList> searchHandler    = new ContentRefreshHandler(this);
    /**
     * Shared by the main adapter and the search adapter, so a change here shows in both once each
     * is notified.
     */
    List<CircleMainModel>                       topicList        = new ArrayList<CircleMainModel>();
    List<CircleMainModel>                       activityList     = new ArrayList<CircleMainModel>();

    private String                              circleId;
    private FindCircleByUserNameModel           circleItem;
    private int                                 pageSize         = 10;
    TopCircleMainAdapter                        searchAdapter;
    /**
     * Paging state for the normal list, sent by requestTopics; a time of 0 means no cursor.
     */
    int                                         activityType     = 3;
    long                                        activityTime;
    int                                         activityRankCount;
    int                                         topicType        = 1;
    long                                        topicTime;
    int                                         topicRankCount;
    int                                         topicStatus      = 0;
    int                                         activityStatus   = -1;
    private View                                footerView;
    private int                                 filterCondition  = 1;

    private int                                 endActivity      = -1;
    private int                                 tipActivity      = -1;

    boolean                                     isSearching      = false;
    /**
     * Paging state for search, kept apart so searching does not disturb the main list's cursors.
     */
    int                                         searchActivityType = 3;
    long                                        searchActivityTime = 0;
    int                                         searchActivityRankCount = 0;
    int                                         searchTopicType  = 0;
    long                                        searchTopicTime  = 0;
    int                                         searchTopicRankCount = 0;
    private int                                 searchFilter     = 6;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ContentRefreshListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            circleId = bundle.getString("circleId");
            circleItem = (CircleDetailModel) bundle.getSerializable("circleItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_searchbar2_listview_yoyo, container,
                false);
        return view;
    }

    @Override
    protected void findView(View baseView) {
        super.findView(baseView);
    }

    @Override
    protected void bindData() {
        // The fragment must be hosted by CircleManageContentActivity, whose title bar receives the
        // search bar.
        Titlebar titlebar = ((CircleManageContentActivity) getActivity()).titlebar;
        addSearchBarToHeadView(titlebar, 1);
        SearchBar2 searchBar = this.searchBar;
        addCommonFooterView();

        // Both adapters are created before super.bindData so they already exist when the base
        // class binds.
        adapter = new CircleMainAdapter(getActivity(), topicList);
        searchAdapter = new TopCircleMainAdapter(getActivity(), activityList, topicList);
        ((CircleMainAdapter) adapter).setMessageListener(new ManageContentMessageListener(this));
        searchAdapter.setMessageListener(new ManageContentAdapterListener(this));

        super.bindData();
        if (circleItem != null) {
            ((CircleMainAdapter) adapter).setMemberType(circleItem.memberType);

            ((CircleMainAdapter) adapter).setCircleType(circleItem.circleType);
            ((CircleMainAdapter) adapter).setCircleInfo(circleItem);
            ((CircleMainAdapter) adapter).setPageMode(1);
            searchAdapter.setMemberType(circleItem.memberType);

            searchAdapter.setCircleType(circleItem.circleType);
            searchAdapter.setCircleInfo(circleItem);
            searchAdapter.setPageMode(1);
        }
        listView.setDivider(null);

        ((CircleMainAdapter) adapter).setPageMode(YoYoEnum.PageShowModel.Manage.getValue());
        searchAdapter.setPageMode(YoYoEnum.PageShowModel.Manage.getValue());

        this.searchBar.setAdapter(searchAdapter);

        searchBar.setHint(R.string.please_input_conten_keyword);

        requestTopics();
        this.searchBar.setEventCode(circleItem.circleType == YoYoEnum.CircleType.PRIVATE.value ? EventCodes.srqGlqzA020
                : EventCodes.gzqGlqzA020);
    }

    @Override
    protected void setListener() {
        super.setListener();

        searchBar.setOnRefreshListener(refreshListener);

        searchBar.setOnSearchClickListener(new ManageContentSearchClickListener(this));

        searchBar.setOnSearchActivityContextListener(new ManageContentSearchContextListener(this));
    }

    /**
     * Zero times and rank counts make the next requestTopics ask for the first page. topicType
     * becomes 0 here, while the very first load sends the field's initial value of 1.
     */
    public void resetFirstPageParams() {
        activityTime = 0;
        topicTime = 0;
        activityType = 3;
        topicType = 0;
        topicRankCount = 0;
        activityRankCount = 0;
    }

    public void resetSearchParams() {
        searchActivityTime = 0;
        searchTopicTime = 0;
        searchActivityType = 3;
        searchTopicType = 0;
        searchTopicRankCount = 0;
        searchActivityRankCount = 0;
    }

    public int getEndActivity() {
        return endActivity;
    }

    public int getTipActivity() {
        return tipActivity;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    /**
     * Re-enables pulling in both directions and removes the footer view, undoing any end-of-list
     * state before a fresh load.
     */
    private void resetRefreshMode() {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getRefreshableView().removeFooterView(footerView);
    }

    private String getCircleId() {
        return circleId;
    }

    /**
     * Cursor times are added only when non-zero, and rank counts only when filterCondition is 3.
     * With the initial filterCondition of 1, a first page carries circleId, the page size of 10,
     * the types and "filterCondition"=1.
     */
    public void requestTopics() {
        setRefreshing();
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", getCircleId());
        params.put(CircleConstants.pageSizeKey(), pageSize + "");

        params.put("topicType", topicType + "");
        params.put("activityType", activityType + "");

        if (topicTime != 0) {
            params.put("topicTime", topicTime + "");
        }
        if (activityTime != 0) {
            params.put("activityTime", activityTime + "");
        }

        if (filterCondition == 3) {
            params.put("topicRankCount", topicRankCount + "");
            params.put("activityRankCount", activityRankCount + "");
        }
        params.put("filterCondition", filterCondition + "");
        YoYoClient.startRequestHadId(ApiConfig.getCircleContent(), params, firstPageHandler);
    }

    /**
     * 搜索
     * */
    public void searchTopics() {
        // Mirrors requestTopics but uses the search cursor fields and the search bar's current
        // text. The filter value it sends is searchFilter, which starts at 6.
        Map<String, String> params = new HashMap<String, String>();

        params.put("circleId", getCircleId());
        params.put(CircleConstants.pageSizeKey(), pageSize + "");
        params.put("topicType", searchTopicType + "");
        params.put("activityType", searchActivityType + "");
        params.put("searchWord", searchBar.getText().toString());

        if (searchTopicTime != 0) {
            params.put("topicTime", searchTopicTime + "");
        }
        if (searchActivityTime != 0) {
            params.put("activityTime", searchActivityTime + "");
        }
        if (filterCondition == 3) {
            params.put("topicRankCount", searchTopicRankCount + "");
            params.put("activityRankCount", searchActivityRankCount + "");
        }
        params.put("filterCondition", searchFilter + "");
        YoYoClient.startRequestHadId(ApiConfig.getCircleContent(), params, searchHandler);
    }

    /*********
     * 下拉刷新 上拉加载
     */

    @Override
    protected void pullDownToRefresh() {
        // Resets the mode, footer and cursors before requesting. The reply therefore carries no
        // cursor times, which makes onDataLoaded clear the list.
        super.pullDownToRefresh();
        resetRefreshMode();
        resetFirstPageParams();
        requestTopics();
    }

    @Override
    protected void pullUpToLoadMore() {
        // Keeps the current cursors, so the request continues from where the list ended.
        super.pullUpToLoadMore();
        requestTopics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (dataIntent != null) {

            // Both values are overwritten from every result that carries an intent; a missing
            // extra resets them to -1.
            endActivity = dataIntent.getIntExtra("endActivity", -1);
            tipActivity = dataIntent.getIntExtra("tipActivity", -1);

            if (endActivity > -1) {
                // A 567/567 result marks the adapter's current row as status 5. A 566/567 result
                // instead looks up the returned id in both lists.
                if (requestCode == 567
                    && resultCode == 567) {
                    int currentPosition = ((CircleMainAdapter) adapter).getCurrentPosition();
                    topicList.get(currentPosition).status = 5;
                    adapter.notifyDataSetChanged();

                } else if (566 == requestCode
                           && resultCode == 567) {

                    String topicId = dataIntent.getStringExtra("id");
                    // Only the first match in each list is marked, and each adapter is notified
                    // only when its list changed.
                    for (int i = 0; i < activityList.size(); i++) {
                        if (activityList.get(i).id.equals(topicId)) {
                            activityList.get(i).status = 5;
                            searchAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    for (int i = 0; i < topicList.size(); i++) {
                        if (topicList.get(i).id.equals(topicId)) {
                            topicList.get(i).status = 5;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * args is the parameter map the request was sent with. When neither cursor time is present,
     * this is a first page and replaces the list; otherwise it is appended.
     */
    final void onDataLoaded(List<CircleMainModel> models, Object args) {
        complete();
        HashMap<String, String> pageTag = (HashMap<String, String>) args;
        if (TextUtils.isEmpty(pageTag.get("activityTime")) && TextUtils.isEmpty(pageTag.get("topicTime"))) {
            topicList.clear();
        }

        // The index advances only when nothing is removed, so adjacent entries are still checked.
        // For example, rank counts [0, 2, 0, 0, 5] leave [2, 5]. The caller's list is changed in
        // place.
        for (int i = 0; i < models.size(); ) {
            if (models.get(i).rankCount == 0) {
                models.remove(i);
            } else {
                i++;
            }
        }

        topicList.addAll(models);
        // An empty result on an empty list shows the empty-view text and sets the footer state to
        // 0.
        if (topicList.size() == 0) {
            searchBar.setEmptyView("暂无内容");
            updateFooterView(0);
        }
        refreshListData();
    }

    final void loadDataAsync(final List<CircleMainModel> models, final Object args) {
        // Hands the models and request parameters to a newly started TextLayoutThread instead of
        // handling them on the calling thread.
        new TextLayoutThread(this, models, args).start();
    }

}
