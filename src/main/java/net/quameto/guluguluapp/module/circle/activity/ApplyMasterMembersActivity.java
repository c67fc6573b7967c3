/*
 * Shows a paged list of the users applying to become administrators of one circle. The circle id
 * comes in through the launching intent. bindData puts an ApplyMembersAdapter over the shared
 * members list and sends the first request. Pull-down and pull-up both send the same request
 * again, with the base class's current page. Replies go to membersHandler, which is built around
 * this activity. Tapping a row opens the read-only member page for that user in the circle.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.ApplyMembersAdapter;
import net.quameto.guluguluapp.module.circle.bean.ApplyMasterMembersModel;
import net.quameto.guluguluapp.module.circle.bean.ApplyMasterMembersModelList;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * 申请管理员
 */
public class ApplyMasterMembersActivity extends CircleListViewBaseActivity {
    /** 圈子id */
    private String circleId;

    /**
     * Backing list shared with the adapter made in bindData; getItemCount and itemClicked read it,
     * so a row position is an index into this list.
     */
    List<ApplyMasterMembersModel> members = new ArrayList<ApplyMasterMembersModel>();

    ResponeHandler<ApplyMasterMembersModelList> membersHandler = new ApplyMasterMembersResponseHandler(this);

    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, ApplyMasterMembersActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    /**
     * The base class's parameter map is reused between calls, so it is cleared first to keep keys
     * from an earlier request out of this one. The page number is the base class's current page,
     * turned into a string.
     */
    protected void requestMembers() {
        setRefreshing();
        getListMap().clear();
        getListMap().put("circleId", circleId);
        getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + "");
        getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
        ApiRequests.requestApplyHostUserList(getListMap(), membersHandler);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        requestMembers();
    }

    @Override
    protected void bindData() {
        setAdapter(new ApplyMembersAdapter(this, members));
        super.bindData();
        setTitle(getString(R.string.apply_members_info));
        requestMembers();
    }

    @Override
    protected void pullUpToLoadMore() {
        requestMembers();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    protected void itemClicked(int position) {
        super.itemClicked(position);
        // The position indexes members directly, so it must fall within the list the adapter is
        // showing.
        RecruitCentralityIndividualInfoActivityNoEditable.launch(this, circleId, members.get(position).id);
    }

    @Override
    protected void findView() {
        super.findView();
        addEdgeView();
    }

    @Override
    protected void getIntentData(Intent mIntent) {
        super.getIntentData(mIntent);
        circleId = mIntent.getStringExtra("circleId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
    }
}
