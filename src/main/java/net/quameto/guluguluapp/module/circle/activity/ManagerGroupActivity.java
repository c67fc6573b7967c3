/*
 * Shows the managers of one circle in an expandable list and lets the bottom bar offer an
 * apply-for-manager action. It is opened with startActivityForResult by start. Manager lists load
 * through loadManagerGroups with the base class paging, and refreshBottomView can update the
 * user's member type from a response before refreshing the bar. Leaving by the left button or a
 * key press stores a result with the manager count and the last CircleDetailActivity.resultState.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.ManagerGroupAdapter;
import net.quameto.guluguluapp.module.circle.bean.ManagerGroupModel;
import net.quameto.guluguluapp.module.circle.bean.ManagerGroupModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.ActivityBottomView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class ManagerGroupActivity extends CircleExpandableListViewBaseActivity {

    List<String> groupTitles = new ArrayList<String>();

    /**
     * Maps each group title to its managers; passed to ManagerGroupAdapter with groupTitles.
     */
    HashMap<String,List<ManagerGroupModel>> groupMap = new HashMap<String, List<ManagerGroupModel>>();


    private String circleId;
    private String circleName;
    private ActivityBottomView bottomView;
    private int memberType;
    private boolean applyCircleManager;
    private int pageFromType;
    /**
     * bindData starts a load only while this list is empty.
     */
    private List<ArrayList<ManagerGroupModel>> managerGroups=new ArrayList<ArrayList<ManagerGroupModel>>();
    ResponeHandler<ManagerGroupModelList> responseHandler=new ManagerGroupResponseHandler(this);

    /**
     * The context is cast to Activity, so a non-activity context throws here. The page type is
     * stored under the circle type key, and request code 41 matches the result code set in
     * setResultData.
     */
    public static void start(Context context, String circleId ,int memberType,int pageFromType,boolean isApplyCircleManager,String circleName){
        Intent intent = new Intent(context,ManagerGroupActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("memberType", memberType);
        intent.putExtra("isApplyCircleManager", isApplyCircleManager);
        intent.putExtra(CircleConstants.circleTypeKey,pageFromType);
        intent.putExtra("circleName", circleName);
        Activity activity = (Activity)context;
        activity.startActivityForResult(intent, 41);
    }


    /**
     * Scans hosts first and then normal managers for the current user, taking the member type of
     * the first match in each list, so a match among normal managers wins. With no match, the
     * earlier memberType is kept. The bottom bar is then rebuilt with the value.
     */
    void refreshBottomView(ManagerGroupModelList model){
        if (model.hostList != null&&model.hostList.size() > 0) {
            for (int i = 0, size = model.hostList.size(); i < size; i++) {
                if (XmppUtils.getCurrentUserName().equals(model.hostList.get(i).userId)) {
                    memberType= model.hostList.get(i).memberType;
                    break;
                }
            }
        }

        if (model.normalManagerList != null&&model.normalManagerList.size() > 0) {
            for (int i = 0, size = model.normalManagerList.size(); i < size; i++) {
                if (XmppUtils.getCurrentUserName().equals(model.normalManagerList.get(i).userId)) {
                    memberType= model.normalManagerList.get(i).memberType;
                    break;
                }
            }
        }

        bottomView.setupApplyManager(circleId,memberType,applyCircleManager,circleName);
    }

    /**
     * managerCount is the adapter's current child total, and operateCode forwards whatever the
     * detail screen last left in resultState.
     */
    private void setResultData(){
        Intent intent = new Intent();
        intent.putExtra("managerCount",getAdapter().countChildren());
        intent.putExtra("operateCode",CircleDetailActivity.resultState);
        setResult(41, intent);
    }

    private void setEventCodeByType() {
        if(pageFromType== CircleType.PRIVATE.getValue()){
            setEventCode(EventCodes.srqQzA041);
        }else{
            setEventCode(EventCodes.gzqQzA041);
        }
    }

    @Override
    protected void findView() {
        super.findView();
        bottomView = (ActivityBottomView) findViewById(R.id.bottom_view);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        circleId = intent.getStringExtra("circleId");
        circleName = intent.getStringExtra("circleName");
        // A missing page type defaults to PRIVATE, which selects the private event code.
        pageFromType = intent.getIntExtra(CircleConstants.circleTypeKey,CircleType.PRIVATE.getValue());
        memberType = intent.getIntExtra("memberType", 0);
        applyCircleManager = intent.getBooleanExtra("isApplyCircleManager", false);
    }

    @Override
    protected void bindData() {
        addSpacerFooterView();
        addSpacerHeaderView();
        setAdapter(new ManagerGroupAdapter(this,groupTitles,groupMap));
        ((ManagerGroupAdapter)getAdapter()).setRemarkType(pageFromType);
        super.bindData();
        setTitle(getString(R.string.manager_group));
        bottomView.setPageType(2);
        bottomView.setupApplyManager(circleId,memberType,applyCircleManager,circleName);
        // The header height is chosen after setupApplyManager, which may change the bar's
        // visibility: 45 dp when the bar shows and 20 dp otherwise.
        if(bottomView.getVisibility()==View.VISIBLE){
            setHeaderHeight(ScreenUtils.dpToPx(45.0F));
        }else{
            setHeaderHeight(ScreenUtils.dpToPx(20.0F));
        }

        if(managerGroups.size()==0){
            LoadingDialog.showLoading(this);
            loadManagerGroups();
        }

        // Expands groups 0 and 1 unconditionally, which relies on the adapter reporting at least
        // two groups.
        int groupCount=2;
        for(int i=0;i<groupCount;i++){
            getExpandableListView().expandGroup(i);
        }
        getAdapter().notifyDataSetChanged();

        setEventCodeByType();
    }
    private void loadManagerGroups(){
        markLoadingStart();
        // Reuses the base class's parameter map, so it is cleared before type "2" and the paging
        // keys are added.
        getRequestParams().clear();
        getRequestParams().put("circleId", circleId);
        getRequestParams().put("type", "2");
        getRequestParams().put(CircleConstants.currentPageKey(), "" + getPageIndex());
        getRequestParams().put(CircleConstants.pageSizeKey(), getDefaultPageSize());
        ApiRequests.requestCircleMemberListForManagement(getRequestParams(), responseHandler);
    }
    @Override
    public void setupHeaderFooter() {

    }
    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * The result is set before super so that it is in place if the base handler finishes the
     * activity.
     */
    @Override
    protected void handleLeftButtonClicked() {
        setResultData();
        super.handleLeftButtonClicked();
    }
    /**
     * Runs for every key, not just back, so the result is refreshed on any key press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setResultData();
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void loadFirstPage() {
        super.loadFirstPage();
        loadManagerGroups();
    }
    @Override
    protected void loadNextPage() {
        loadManagerGroups();
    }
    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        LoadingDialog.hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base onCreate
        // runs.
        setContentView(R.layout.activity_circle_managegroup_yoyo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
