/*
 * Lists private circles, loaded in pages with the circle-list request (type "5"), for the
 * invite-to-join screen. Tapping a row opens CircleDetailActivity and records the row in
 * selectedPosition. On return, onResume reads the static CircleDetailActivity.resultState to
 * toggle that row's membership or remove the row, and then resets the state to -1.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.InvitePrivateCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.InviteJoinPrivateCircleModel;
import net.quameto.guluguluapp.module.circle.bean.InviteJoinPrivateCircleModelList;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class InviteJoinPrivateCircleActivity extends CircleListViewBaseActivity {

    List<InviteJoinPrivateCircleModel> inviteModels = new ArrayList<InviteJoinPrivateCircleModel>();
    private ResponeHandler<InviteJoinPrivateCircleModelList> responseHandler = new InviteJoinPrivateCircleResponseHandler(this);
    /**
     * Index of the last tapped row; onResume checks it against inviteModels before any other use.
     */
    private int selectedPosition=0;

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void bindData() {
        addEdgeView();
        getListView().setHeaderDividersEnabled(false);
        setAdapter(new InvitePrivateCircleAdapter(getContext(), inviteModels));
        super.bindData();
        setTitle(getString(R.string.invite_join_private_circle));
        loadPrivateCircles();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        loadPrivateCircles();
    }

    /**
     * The map is cleared first, and the private circle type is always sent, so this screen
     * requests private circles only, with the current page and page size.
     */
    public void loadPrivateCircles() {
        setRefreshing();
        getListMap().clear();
        getListMap().put("circleType", "" + CircleType.PRIVATE.getValue());
        getListMap().put("type","5");
        getListMap().put(CircleConstants.currentPageKey(), "" + getCurrentPage());
        getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
        ApiRequests.requestCircleList(getListMap(), responseHandler);
    }

    @Override
    protected void pullUpToLoadMore() {
        loadPrivateCircles();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public int getItemCount() {
        return inviteModels.size();
    }

    /**
     * The position is stored before the detail screen opens so that onResume can find the same
     * row. isFirstLoad is set false on the shared constants, and the detail screen gets the id,
     * the name, 4 and false.
     */
    @Override
    protected void itemClicked(int position) {
        super.itemClicked(position);
        selectedPosition=position;
        CircleConstants.isFirstLoad = false;
        InviteJoinPrivateCircleModel model = inviteModels.get(position);
        CircleDetailActivity.startWithName(getContext(), model.id, model.name,4,false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Apply the result reported by the circle detail screen to the selected item
        if(selectedPosition >= inviteModels.size()){
            CircleDetailActivity.resultState = -1;
        }else {
            // Code 38 flips membership: NoMember becomes Member, and any other value becomes
            // NoMember.
            if(CircleDetailActivity.resultState == 38){
                CircleDetailActivity.resultState = -1;
                InviteJoinPrivateCircleModel model=inviteModels.get(selectedPosition);
                if (model.memberType == CircleMemberType.NoMember.value)
                    model.memberType= CircleMemberType.Member.value;
                else
                    model.memberType= CircleMemberType.NoMember.value;
                getAdapter().notifyDataSetChanged();
            }else if (CircleDetailActivity.resultState == 39){
                CircleDetailActivity.resultState = -1;
                inviteModels.remove(selectedPosition);
                getAdapter().notifyDataSetChanged();
            }
        }
    }
}
