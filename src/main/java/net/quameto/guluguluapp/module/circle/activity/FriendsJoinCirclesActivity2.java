/*
 * Lists circles that friends have joined, fetched page by page with the circle-list request and
 * shown through CircleWithFriendsAdapter. getIntentData fixes the title and circle type, and
 * bindData uses them to set the title, the adapter and the event code before it starts the first
 * load. Pull-down and pull-up both go back through loadJoinedCircles. friendList is the list the
 * adapter draws. Row changes made in other screens come back in two ways: an activity result with
 * code 8, or the static CircleDetailActivity.resultState, which onResume reads and then resets to
 * -1.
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
import net.quameto.guluguluapp.module.circle.adapter.CircleWithFriendsAdapter;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3List;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class FriendsJoinCirclesActivity2 extends CircleListViewBaseActivity{

    /**
     * Rows shared with the adapter; edits here show after notifyDataSetChanged.
     */
    List<FriendJoinCircleModel3> friendList = new ArrayList<FriendJoinCircleModel3>();
    /**
     * Drives the request filter, the adapter mode and the event code; overwritten in
     * getIntentData.
     */
    private int circleType = CircleType.PUBLIC.getValue();
    private String title;
    private ResponeHandler<FriendJoinCircleModel3List> responseHandler = new FriendsJoinCirclesResponseHandler(this);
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
        Bundle bundle = intent.getExtras();
        // With extras, a missing circle type key gives 1; with no extras at all the title falls
        // back to a string resource and the type becomes -1.
        if (bundle != null) {
            title = bundle
                    .getString("title");
            circleType = bundle.getInt(
                    CircleConstants.circleTypeKey, 1);
        }else {
            title = getString(R.string.family_join_in_gulu);
            circleType = -1;
        }
    }

    @Override
    protected void bindData() {
        addEdgeView();
        getListView().setHeaderDividersEnabled(false);
        setAdapter(new CircleWithFriendsAdapter(this,circleType, friendList));
        super.bindData();
        setTitle(title);
        loadJoinedCircles();

        setEventCodeByType();
    }

    private void setEventCodeByType() {
        if(circleType==CircleType.PRIVATE.getValue()){
            setEventCode(EventCodes.dqzFxqzA022);
        }else{
            setEventCode(EventCodes.dqzHyqzA010);
        }
    }

    /**
     * The shared parameter map is cleared first so that keys from an earlier request never carry
     * over. The circleType key is only sent for private circles; other types send just type "3"
     * and the paging keys.
     */
    public void loadJoinedCircles() {
        setRefreshing();
        getListMap().clear();
        getListMap().put("type","3");
        if(circleType==CircleType.PRIVATE.getValue())
            getListMap().put("circleType", String.valueOf(CircleType.PRIVATE.getValue()));
        getListMap().put(CircleConstants.currentPageKey(),
                String.valueOf(getCurrentPage()));
        getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
        ApiRequests.requestCircleList(getListMap(), responseHandler);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        loadJoinedCircles();
    }

    @Override
    protected void pullUpToLoadMore() {
        // Unlike pull-down, this skips the superclass call and requests the current page as it
        // stands.
        loadJoinedCircles();
    }
    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 with data is handled, and a missing position defaults to 0, so a
        // result without one edits the first row.
        if(data!=null&&resultCode==8){
            int i=data.getIntExtra("position",0);
            FriendJoinCircleModel3 model = friendList.get(i);
            boolean isMember=data.getBooleanExtra("isMember",false);
            if(isMember){
                model.memberType= CircleMemberType.Member.value;
            }else{
                // A non-member result clears the member type and sets applyRoleType to 1 rather
                // than leaving the old value.
                model.memberType= 0;
                model.applyRoleType=1;
            }
            getAdapter().notifyDataSetChanged();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Apply the result reported by the circle detail screen to the clicked item
        int position=((CircleWithFriendsAdapter)getAdapter()).getClickedPosition();
        // A stale or out-of-range clicked position discards any pending result instead of indexing
        // past the list.
        if(position >= friendList.size()){
            CircleDetailActivity.resultState = -1;
        }else {
            // Each recognised code is reset to -1 before it is applied, so a result is consumed
            // once and does not repeat on the next resume; other codes are left untouched.
            if(CircleDetailActivity.resultState == 16){
                CircleDetailActivity.resultState = -1;
                friendList.get(position).applyRoleType= 1;
                getAdapter().notifyDataSetChanged();
            }else if (CircleDetailActivity.resultState == 46){
                CircleDetailActivity.resultState = -1;
                friendList.get(position).applyRoleType= 0;
                getAdapter().notifyDataSetChanged();
            }else if (CircleDetailActivity.resultState == 12){
                CircleDetailActivity.resultState = -1;
                friendList.get(position).memberType= CircleMemberType.Member.value;
                getAdapter().notifyDataSetChanged();
            }else if (CircleDetailActivity.resultState == 0){
                CircleDetailActivity.resultState = -1;
                friendList.get(position).memberType= CircleMemberType.NoMember.value;
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Always puts a title and type extra, so getIntentData takes the bundle branch for this entry
     * point.
     */
    public static void start(Context context, String title,int circleType) {
        Intent i = new Intent(context, FriendsJoinCirclesActivity2.class);
        i.putExtra("title", title);
        i.putExtra(CircleConstants.circleTypeKey, circleType);
        context.startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
