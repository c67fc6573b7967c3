/*
 * Hosts the page for one circle: a CircleHomeFragment fills the main area and an
 * ActivityBottomView below it offers membership and invite actions. Static start helpers put the
 * circle id, name, source type and flags into the Intent, and getIntentData reads them back.
 * findView creates the fragment with the id and source type, and bindData hooks up callbacks held
 * in helper classes. loadDetail sends the detail request to detailHandler, and bindCircle pushes
 * the loaded model into the fragment and bottom view. A receiver registered in onCreate and
 * released in onDestroy reacts to topic, master-application and circle-change broadcasts.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.circle.fragment.CircleHomeFragment;
import net.quameto.guluguluapp.ui.ActivityBottomView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 圈子详情页
 */
public class CircleDetailActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and readable from other classes. bindData resets
     * it to -1, and onActivityResult sets it to 16 when request 8 returns data.
     */
    public static int resultState = -1;
    /**
     * Also static; bindData resets it to false, and nothing else in this class writes it.
     */
    public static boolean needsRefresh = false;

    CircleHomeFragment homeFragment;    //圈子首页
    ActivityBottomView bottomView;

    CreateCircleCountModel createCountModel;

    /**
     * Reused by each loadDetail call, which clears it first so that only circleId is sent.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Starts as an empty model, so bindData and updateEventCode can read memberType and circleType
     * before any response arrives.
     */
    CircleDetailModel circleDetail = new CircleDetailModel();

    String circleId = "";
    String circleName = "";

    /**
     * When true and memberType counts as a non-member, bindData immediately calls operateCircle
     * for this circle.
     */
    private boolean openedByLink = false;

    private boolean isSearchRecruitMaster;

    /**
     * getIntentData overwrites this value; a missing extra yields 1, not 4.
     */
    int fromType = 4;

    public static void startWithId(Context context, String circleId, int fromType, boolean openedByLink) {
        // Passes a null name, and startWithName then passes false for isSearchRecruitMaster.
        startWithName(context, circleId, null, fromType, openedByLink);
    }

    /**
     * The only launcher that adds Intent flags. It puts no circleName or isSearchRecruitMaster
     * extra, so getIntentData reads them as null and false.
     */
    public static void startWithFlags(Context context, String circleId, int fromType, boolean openedByLink, int flags) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.addFlags(flags);
        intent.putExtra("circleId", circleId);
        intent.putExtra("FROM_TYPE_KEY", fromType);
        intent.putExtra(CircleConstants.autoJoinCircleAction(), openedByLink);
        context.startActivity(intent);
    }

    public static void startWithName(Context context, String circleId, String circleName, int fromType, boolean openedByLink) {
        CircleDetailActivity.start(context, circleId, circleName, fromType, openedByLink, false);
    }

    /**
     * All launchers except startWithFlags end here, and they share the same extra keys that
     * getIntentData reads.
     */
    public static void start(Context context, String circleId, String circleName, int fromType, boolean openedByLink, boolean isSearchRecruitMaster) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        intent.putExtra("FROM_TYPE_KEY", fromType);
        intent.putExtra(CircleConstants.autoJoinCircleAction(), openedByLink == true);
        intent.putExtra("isSearchRecruitMaster", isSearchRecruitMaster);
        context.startActivity(intent);
    }

    final void loadDetail(boolean showDialog) {
        // A null or empty id sends no request and shows no loading dialog.
        if (TextUtils.isEmpty(circleId) == false) {
            if (showDialog) {
                LoadingDialog.showLoading(this);
            }
            params.clear();
            params.put("circleId", circleId);
            ApiRequests.requestCircleDetail(params, detailHandler);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_circle_circledetail_yoyo);
        registerStatusReceiver();
    }

    @Override
    protected void findView() {
        super.findView();

        initFragment();
        bottomView = (ActivityBottomView) findViewById(R.id.bottom_view);
    }

    private void initFragment() {
        // The fragment receives circleId and fromType as they stand at this call; later changes to
        // those fields do not reach it.
        homeFragment = new CircleHomeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle data = new Bundle();
        data.putString("circleId", circleId);
        data.putInt("fromPageType", fromType);
        homeFragment.setArguments(data);
        // replace removes any fragment already in the container before adding this one.
        ft.replace(R.id.fragment, homeFragment).commit();
    }

    @SuppressLint("NewApi")
    @Override
    protected void bindData() {
        super.bindData();

        resultState = -1;
        needsRefresh = false;

        bottomView.setPageType(3);
        bottomView.setSwitchFromPage(fromType);

        // memberType is read from circleDetail as it is when bindData runs.
        if (this.openedByLink && YoYoEnum.CircleMemberType.isNoMember(circleDetail.memberType)) {
            CircleOperator operator = getOpeateUtils();
            operator.initialize(getContext(), bottomView.getHandler());
            operator.operateCircle(0, 0, circleDetail.memberType, circleId);
        }
        homeFragment.setCircleCallback(new CircleDetailRefreshCallback(this));

        // The bottom view stays hidden until showBottomView, called from bindCircle, shows it;
        // hideBottomView hides it again.
        bottomView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
        // The width is set to the screen's shorter side by editing the existing layout params
        // object.
        params.width = ScreenUtils.getShortSide();
        bottomView.setOnJoinCircle(new CircleDetailMemberCallback(this));
        homeFragment.setEventCallback(new CircleDetailFragmentListener(this));

        // onDestroy checks this flag and broadcasts circleChangedAction if it is still true.
        CircleConstants.isLoading = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data both branches are skipped, but the fragment below still receives the
        // result.
        if (data != null) {
            // Example: request 8 with isMember true sets memberType to Member and resultState to
            // 16, then refreshes the bottom view. With isMember false, the apply flag is set to 1
            // instead.
            if (requestCode == 8) {
                resultState = 16;
                boolean isMember = data.getBooleanExtra("isMember", false);
                if (isMember) {
                    circleDetail.memberType = YoYoEnum.CircleMemberType.Member.value;
                } else {
                    this.circleDetail.setApplyMember(1);
                }
                bottomView.updateFromModel(circleDetail, fromType);
            } else if (requestCode == 36) {
                // Clears the applied role types and gives the bottom view a new random UUID before
                // refreshing it; onNewIntent runs the same steps for the applyCircleMaster action.
                circleDetail.applyRoleTypes = null;
                bottomView.setUUID(UUID.randomUUID().toString());
                bottomView.updateFromModel(circleDetail, fromType);
            }
        }
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if ("applyCircleMaster".equals(intent.getAction())) {
            circleDetail.applyRoleTypes = null;
            bottomView.setUUID(UUID.randomUUID().toString());
            bottomView.updateFromModel(circleDetail, fromType);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        circleId = intent.getStringExtra("circleId");
        circleName = intent.getStringExtra("circleName");
        // An absent extra gives 1, replacing the field's initial 4.
        fromType = intent.getIntExtra("FROM_TYPE_KEY", 1);
        openedByLink = intent.getBooleanExtra(CircleConstants.autoJoinCircleAction(), false);
        isSearchRecruitMaster = intent.getBooleanExtra("isSearchRecruitMaster", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes homeFragment was already created by findView; a null fragment would throw here.
        homeFragment.updateStatusView();
    }

    public void updateEventCode() {
        // A source type of 18 or the search flag selects the first code whatever the circle type.
        if (fromType == 18 || isSearchRecruitMaster) {
            setEventCode(EventCodes.dqzQzzmA030);
        } else {
            setEventCode(circleDetail.circleType == YoYoEnum.CircleType.PRIVATE.getValue() ? EventCodes.srqSyA010 : EventCodes.gzqSyA010);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        bottomView.setOnInvite(new CircleDetailTypeListener(this));
    }

    final void bindCircle() {
        homeFragment.onCircleLoaded(circleDetail);
        homeFragment.updateStatusView();
        showBottomView();
        // Only an Open circle starts loading its content; any other status just refreshes the
        // status view again.
        if (circleDetail.status == YoYoEnum.CircleState.Open.value) {
            //加载数据
            homeFragment.startLoadingDetail();
        } else {
            homeFragment.updateStatusView();
        }
    }

    private void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
        bottomView.updateFromModel(circleDetail, fromType);
    }

    final void hideBottomView() {
        // Resets memberType to 0 and the bottom operator type to -1 before hiding, so the model no
        // longer carries the old membership.
        circleDetail.memberType = 0;
        bottomView.setBottomOperatorType(-1);
        bottomView.setVisibility(View.GONE);
    }

    private void registerStatusReceiver() {
        // One receiver handles four actions: this literal action plus three taken from
        // CircleConstants.
        IntentFilter intentFilter = new IntentFilter("retirement_broadcast_receiver");
        intentFilter.addAction(CircleConstants.topicUpdateAction());
        intentFilter.addAction(CircleConstants.applyCircleMasterAction());
        intentFilter.addAction(CircleConstants.circleChangedAction());
        registerReceiver(statusReceiver, intentFilter);
    }

    private void unregisterStatusReceiver() {
        unregisterReceiver(statusReceiver);
    }

    /**
     * The handlers are built at field initialization and hold this activity, so responses are
     * routed back to this instance.
     */
    ResponeHandler<CircleDetailModel> detailHandler = new CircleDetailResponseHandler(this);

    /**
     * Read only in onDestroy, where true triggers a topic-update broadcast as the page closes.
     */
    boolean registeredApply = false;
    private BroadcastReceiver statusReceiver = new CircleDetailBroadcastReceiver(this);

    final void loadCircleCount() {
        // The summary request is sent with null params, and the result goes to countHandler.
        ApiRequests.requestUserCircleSummary(null, countHandler);
    }

    ResponeHandler<CreateCircleCountModel> countHandler = new CircleDetailCreateCountResponseHandler(this);

    @Override
    public void onDestroy() {
        // Unregistering first, paired with onCreate, means this activity's receiver is no longer
        // listening for the actions it broadcasts next.
        unregisterStatusReceiver();
        if (CircleConstants.isLoading == true) {
            CircleConstants.isLoading = false;
            BroadcastUtil.sendBroadcast(this, CircleConstants.circleChangedAction());
        }
        if (registeredApply) {
            BroadcastUtil.sendBroadcast(this, CircleConstants.topicUpdateAction());
        }
        super.onDestroy();
    }
}
