/*
 * Shows a paged list of circles fetched with ApiRequests.requestCircleList, using type 14 and 15
 * items per page, held in fansList and shown through a SeniorMemberFansAdapter. bindData installs
 * the adapter, shows a loading dialog, requests the first page and registers a receiver for the
 * liangno-changed broadcast, which onDestroy unregisters. Pull-down reloads page 1, pull-up
 * requests the next page, and fansHandler receives the responses. Tapping a row opens its circle,
 * while the other row action passes that row's circle and fan-number data to
 * SelectFansLianghaoActivity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleManageBaseActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.adapter.SeniorMemberFansAdapter;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberFansNoModel;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberFansNoModelList;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * <h3>选取粉量页面</h3> <br />
 * <b>描述</b>
 * <ul>
 * <li>我管理的所有圈子的一些可用粉量信息(获取所有可用的粉量和临时粉量)</li>
 * </ul>
 * 
 */
public class SelectFanLiangActivity extends CircleManageBaseActivity {
    /**
     * 经验值
     */
    TextView jingyanText;
    /**
     * Read once when the activity object is constructed, and username is taken from it then, so a
     * current user must exist at construction.
     */
    UserItem currentUser = XmppUtils.getCurrentUser();
    int pageNo = 1;
    private String username = currentUser.getUsername();
    /**
     * Shared with the adapter and read by position in itemClicked and onOtherAction.
     */
    List<SeniorMemberFansNoModel> fansList = new ArrayList<SeniorMemberFansNoModel>();
    /**
     * Created on first use and reused for each launch of SelectFansLianghaoActivity.
     */
    private Bundle intentExtras;
    ResponeHandler<SeniorMemberFansNoModelList> fansHandler = new SelectFanLiangHandler(
            this);

    private BroadcastReceiver refreshReceiver = new SelectFanLiangReceiver(this);

    private void registerRefreshReceiver() {
        // Paired with unregisterRefreshReceiver, which onDestroy calls.
        registerReceiver(refreshReceiver, new IntentFilter(
                CircleConstants.liangnoChangedAction()));
    }

    private void unregisterRefreshReceiver() {
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Resets the page counter, so later pull-ups continue from page 2.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    protected void bindData() {
        addEdgeView();
        getListView().setHeaderDividersEnabled(false);
        setAdapter(new SeniorMemberFansAdapter(this, fansList, username));
        super.bindData();
        setTitle(getString(R.string.motionlessNumber_center));// 不动号码中心
        LoadingDialog.showLoading(getContext());
        loadPage(pageNo);
        // 注册广播
        registerRefreshReceiver();
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // The counter advances before the request, so each pull-up asks for the page after the
        // last one requested.
        pageNo++;
        loadPage(pageNo);
    }

    @Override
    protected void itemClicked(int position) {
        super.itemClicked(position);
        // 跳转到圈子
        SeniorMemberFansNoModel fanLiangItem = fansList.get(position);
        // Opens the circle with the row's id and name; 11 and false are passed to
        // CircleDetailActivity unchanged.
        CircleDetailActivity.startWithName(this, fanLiangItem.getId(),
                fanLiangItem.getName(),
                11, false);
    }

    @Override
    protected void findView() {
        super.findView();
        jingyanText = (TextView) findViewById(R.id.jingyan_text);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    View getFooterView() {
        // Gives classes in this package access to the inherited footerView.
        return footerView;
    }

    @Override
    protected void onOtherAction(int position, int percent) {
        super.onOtherAction(position, percent);
        if (intentExtras == null) {
            intentExtras = new Bundle();
        }
        // For a pretty-number row (isUsePrettyNo 1), the host receives the temporary fan number
        // and other users the regular fan number; for other rows no userFansNo is written on this
        // pass.
        intentExtras.putInt("isUsePrettyNo",
                fansList.get(position).getIsUsePrettyNo());
        if (fansList.get(position).getIsUsePrettyNo() == 1) {
            if (fansList.get(position).getHostId().equals(username)) {
                intentExtras.putInt("userFansNo",
                        fansList.get(position).getUserTempFansNo());
            } else {
                intentExtras.putInt("userFansNo",
                        fansList.get(position).getUserFansNo());
            }
        }
        intentExtras.putString("circleId", fansList.get(position).getId());
        intentExtras
                .putSerializable("circleItem", fansList.get(position));
        ActivityLauncher.startActivityWithBundle(this,
                SelectFansLianghaoActivity.class, false, intentExtras);
    }

    public void loadPage(int pageIndex) {
        // The base class's parameter map is reused between calls, so it is cleared first; loading
        // page 3 sends currentPage "3" with pageSize "15".
        getListMap().clear();
        getListMap().put("type", "14");
        getListMap().put("currentPage", pageIndex + "");
        getListMap().put("pageSize", "15");
        ApiRequests.requestCircleList(getListMap(), fansHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place for whatever the superclass
        // does there.
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterRefreshReceiver();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
