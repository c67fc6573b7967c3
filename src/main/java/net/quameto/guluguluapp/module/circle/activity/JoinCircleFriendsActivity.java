/*
 * Shows the members of one circle in an expandable list with CircleMemberAdapter, grouped by
 * title. start passes the circle id and the source page type, and bindData builds the list, shows
 * a loading dialog and starts the first member request. loadFirstPage and loadNextPage both call
 * loadMembers, and onLoadComplete hides the dialog again. The event code depends on whether
 * pageFromType is 1.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleMemberAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class JoinCircleFriendsActivity extends CircleExpandableListViewBaseActivity {

    /**
     * Empty rather than null until getIntentData replaces it with the intent extra.
     */
    private String circleId="";

    /**
     * Group titles and the member lists keyed by them are handed to the adapter, which reads both.
     */
    List<String> groupTitles = new ArrayList<String>();
    Map<String, List<CircleMemberModel>> groupMembers = new HashMap<String, List<CircleMemberModel>>();
    protected List<CircleMemberModel> hostMembers;
    protected List<CircleMemberModel> normalMembers;
    Object hostHeader;
    Object normalHeader;
    private int pageFromType;

    ResponeHandler<CircleMemberModelList> responseHandler=new JoinCircleFriendsResponseHandler(this);


    public static void start(Context context, String circleId,int pageFromType) {
        Intent i = new Intent(context, JoinCircleFriendsActivity.class);
        i.putExtra("circleId", circleId);
        i.putExtra("pageFromType", pageFromType);
        context.startActivity(i);
    }


    /**
     * pageFromType 1, also the default when the extra is absent, gives one event code; every other
     * value gives the other.
     */
    private void setEventCodeByType() {
        if(pageFromType==1){
            setEventCode(EventCodes.dqzFxqzA023);
        }else{
            setEventCode(EventCodes.dqzFxqzA020);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_base_expandablelistview_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        circleId = intent.getStringExtra("circleId");
        pageFromType = intent.getIntExtra("pageFromType", 1);
    }

    @Override
    protected void bindData() {
        // Header and footer are added before setAdapter and super.bindData, which build the list
        // around them.
        addSpacerHeaderView();
        addSpacerFooterView();
        setAdapter(new CircleMemberAdapter(this, groupTitles, groupMembers,CircleType.PUBLIC.getValue(), 2));
        super.bindData();
        setTitle(getResources().getString(R.string.my_know_circle_friends));
        // Shown before the first request and hidden in onLoadComplete.
        LoadingDialog.showLoading(this);
        loadMembers();

        setEventCodeByType();
    }

    /**
     * markLoadingStart precedes the request, and the page index comes from the base class, so the
     * same method serves first and next pages.
     */
    private void loadMembers() {
        markLoadingStart();
        HashMap<String, String> params = new HashMap<String, String>();
        params.clear();
        params.put("circleId", circleId);
        params.put(CircleConstants.currentPageKey(), String.valueOf(getPageIndex()));
        params.put(CircleConstants.pageSizeKey(), getDefaultPageSize());
        ApiRequests.requestFriendsInCircle(params, responseHandler);
    }

    /**
     * Left empty because the header and footer spacers are already added in bindData.
     */
    @Override
    public void setupHeaderFooter() {

    }

    @Override
    protected void onScrollRange(int firstVisibleItem, int visibleItemCount) {

    }

    @Override
    protected void loadFirstPage() {
        super.loadFirstPage();
        loadMembers();
    }

    /**
     * Requests the page at the base class's current index.
     */
    @Override
    protected void loadNextPage() {
        loadMembers();
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        LoadingDialog.hideLoading();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
