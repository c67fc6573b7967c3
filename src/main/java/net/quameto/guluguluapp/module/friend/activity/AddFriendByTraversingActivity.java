/*
 * Runs a map screen that finds users near the current location, sends friend requests to them and
 * groups chosen users into a new chat room. bindData checks whether GPS is enabled; when it is
 * off, a dialog offers the location settings, and coming back from there runs the check again. A
 * location fix stores the coordinates and starts one poller thread that asks the server for nearby
 * users. Tapping a user opens a popup from which a friend request can be sent. Back, from the
 * title bar or the key, either finishes the screen or creates a room from the group window's
 * members. A failed creation shows a retry dialog that shares the GPS dialog's click handler, and
 * the retryPending flag tells the two apart.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.friend.adapter.FriendTraversingAdapter;
import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragPageView;
import net.quameto.guluguluapp.ui.traversing.AddFriendPopupWindow;
import net.quameto.guluguluapp.ui.traversing.TraversingGroupWindow;
import net.quameto.guluguluapp.ui.traversing.TraversingView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 *   [穿越地图-----创建群组及邀请好友至群组]
 */
public class AddFriendByTraversingActivity extends BaseActivity implements View.OnClickListener {
    
    private Titlebar titlebar;
    /** 拖动网格View **/
    private DragPageView pageView;
    
    /** 穿越地图 **/
    TraversingView traversingView;
    /** 拖动网格适配器 **/
    FriendTraversingAdapter friendAdapter;
    /**
     * Created lazily in fetchNearby and also acts as the guard that lets only one poller thread
     * start; set back to null in onDestroy.
     */
    HashMap<String, String> nearbyUsers;
    
    /** 定位对象 **/
    private LocationHelper locationHelper;
    /** gps未打开时提示用户开启gps **/
    private YesNoDialog gpsDialog;
    /** 经度 **/
    double longitude;
    /** 纬度 **/
    double latitude;
    
    AddFriendPopupWindow userInfoPopup;
    
    /**
     * One map shared by the nearby and add-friend requests; each request clears it first, so
     * parameters from one call never ride along with the other.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();
    
    /** 广播 **/
    private BroadcastReceiver resultReceiver = new AddFriendTraversingReceiver(this);
    
    long requestTimeout = 5000;
    
    /** 获取附近用户的handler **/
    private ResponeHandler<Response> nearbyHandler = new TraversingRequestHandler(this);

    /** 添加好友的handler **/
    ResponeHandler<Response> friendRequestHandler = new TraversingAddFriendHandler(this);
    
    private YesNoDialog retryDialog;
    /**
     * Routes the shared yes/no clicks: showRetryDialog sets it to true and checkGpsAndLocate
     * resets it to false.
     */
    private boolean retryPending;
    
    /**
     * Listens for traversal data and new-friend broadcasts; unregisterReceiver in onDestroy is the
     * matching call.
     */
    private void registerReceivers () {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.addFriendByTraversingDataAction);
        filter.addAction(BroadcastActions.newFriendAction);
        registerReceiver(resultReceiver, filter);
    }

    private CreateRoomUtil createRoomUtil;

    /**
     * [获取当前附近的用户]
     */
    void requestNearby(final int currentUserCount, final float totalLat) {
        // totalLat is scaled by 1000 and truncated, e.g. 0.0456f is sent as 45. The coordinates
        // stay 0.0 until the first location fix arrives.
        requestParams.clear();
        requestParams.put("locationX", "" + longitude);
        requestParams.put("locationY", "" + latitude);
        requestParams.put("screenX", "" + currentUserCount);
        requestParams.put("screenY", "" + (int)(1000 * totalLat));
        YoYoClient.startRequestHadId(ApiConfig.getUserByButtomStatus(), requestParams, nearbyHandler);
    }
    
    /**
     * [弹出对应用户信息浮动窗体]
     * 
     * @param anchorView
     * @param userInfo
     */
    void showUserInfo(View anchorView, TraversingUserInfo userInfo) {
        // The popup and its listeners are built once, and each later call only re-anchors it for
        // another user.
        if (userInfoPopup == null) {
            userInfoPopup = new AddFriendPopupWindow();
            userInfoPopup.setListener(new TraversingUserClickListener(this));
            userInfoPopup.setOnDismissListener(new TraversingDismissListener(this));
        }
        userInfoPopup.showFor(anchorView, userInfo);
    }
    
    /**
     * [添加好友]
     * 
     * @param friendUserId 被添加好友的用户ID
     */
    void addFriend(String friendUserId) {
        // The loading dialog opened here stays up until friendRequestHandler handles the response.
        LoadingDialog.showLoading(getContext());
        requestParams.clear();
        requestParams.put("friendUserId", friendUserId);
        YoYoClient.startRequestHadId(ApiConfig.makeFriends(), requestParams, friendRequestHandler);
    }
    
    /**
     * [标记好友]
     * 
     * @param friendUserId
     */
    final void markFriend(String friendUserId) {
        // Does nothing when the user id is not in the adapter's data; otherwise it flags the user
        // as a friend and redraws the grid.
        TraversingUserInfo userInfo = friendAdapter.findUserInfo(friendUserId);
        if (userInfo == null) {
            return;
        }
        userInfo.setFriend(true);
        friendAdapter.notifyDataSetChanged();
    }
    
    /**
     * [点击返回时判数据是否需要保存]
     * @return 无数据时直接关闭页面时返回true
     */
    private boolean handleBack() {
        // Returns false when room creation was started, so onKeyDown consumes the back key and the
        // screen stays open while the room is made. Without a group window, or with no members in
        // it, the screen simply finishes.
        TraversingGroupWindow window = traversingView.getGroupWindow();
        if (window != null) {
            List<UserItem> groupMembers = window.getMembers();
            if (groupMembers == null || groupMembers.size() == 0) {
                finish();
                return true;
            } else {
                createRoomWithUsers(groupMembers, window.getInputName(), window.getUuid());
                return false;
            }
        }
        finish();
        return true;
    }
    
    final void showRetryDialog() {
        // The flag is set before showing, so onClick handles the buttons as retry rather than GPS.
        // The dialog is built once.
        retryPending = true;
        if (retryDialog == null) {
            retryDialog = new YesNoDialog(getContext());
            retryDialog.setContent("创群失败，是否重试？");
            retryDialog.setYesButton("是", this);
            retryDialog.setNoButton("否", this);
        }
        retryDialog.show();
    }
    
    /**
     * [定位]
     */
    private void checkGpsAndLocate() {
        // Clearing retryPending makes the yes/no buttons act on the GPS dialog. That dialog cannot
        // be cancelled, so the user has to pick one of the buttons.
        retryPending = false;
        // 获取LocationManager实例
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGpsOpen == false) {
            if (gpsDialog == null) {
                gpsDialog = new YesNoDialog(getContext());
                gpsDialog.setCancelable(false);
                gpsDialog.setContent("你尚未开启定位服务，要前往设定页面启动定位服务吗？");
                gpsDialog.setYesButton(getString(R.string.yes), this);
                gpsDialog.setNoButton(getString(R.string.cancel), this);
            }
            gpsDialog.show();
        } else {
            startLocation();
        }
    }
    
    private void startLocation() {
        // A new helper is created on every call, and the fix is delivered through
        // TraversingLocationCallback.
        locationHelper = new LocationHelper(this.getContext(), new TraversingLocationCallback(this));
    }
    
    private void fetchNearby() {
        if (nearbyUsers == null) {
            nearbyUsers = new HashMap<String, String>();
            new TraversingLocationPoller(this).start();
        }
    }
    
    public void createRoomWithUsers(List<UserItem> members, String nickName, String avatarUrl) {
        // A null or empty list is ignored. The creator is made once with the traversal flag, the
        // room name is set again before every creation, and the count passed equals
        // members.size().
        if (members == null || members.size() == 0) {
            return;
        }
        if (createRoomUtil == null) {
            createRoomUtil = new TraversingRoomCreateCallback(this, this, true);
            createRoomUtil.setAddFriendByTraversing(true);
        }
        createRoomUtil.setDataBeforeCreate(nickName);
        createRoomUtil.createChatRoom((ArrayList<UserItem>) members, members.size());
    }
    
    /**
     * [控制标题栏右侧按钮显示]
     * 
     * @param isVisible true--显示 ,false--隐藏
     */
    public void setRightButtonVisible(boolean isVisible) {
        // Changes the visibility only when it differs from the requested state.
        if (isVisible == true && titlebar.getRightBtn().getVisibility() != View.VISIBLE) {
            titlebar.getRightBtn().setVisibility(View.VISIBLE);
        } else if (isVisible == false && titlebar.getRightBtn().getVisibility() != View.GONE) {
            titlebar.getRightBtn().setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_by_traversing_yoyo);
        registerReceivers();
    }
    
    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.add_friend_by_traversing_titlebar);
        traversingView = (TraversingView) findViewById(R.id.add_friend_by_traversing_traversingview);
        traversingView.setTitleBar(titlebar);
        pageView = traversingView.getDragPageView();
    }
    
    @Override
    protected void setListener() {
        titlebar.setLeftButtonClickListener(this);
        titlebar.setRightButtonClickListener(this);
        setRightButtonVisible(false);
        traversingView.setOnCanRequsetListener(new AddFriendTraversingListener(this));
        // friendAdapter is created in bindData, so these calls need bindData to have run first.
        friendAdapter.setItemClickListener(new AddFriendItemClickListener(this));
        friendAdapter.setIndexListener(new AddFriendTraversingCountListener(this));
    }
    
    @Override
    protected void bindData() {
        titlebar.setRightImage(R.drawable.titlebar_add_contact_bnt_selector);
        titlebar.setTitle(R.string.add_friend_by_through);
        checkGpsAndLocate();
        friendAdapter = new FriendTraversingAdapter(traversingView.roomMemberList);
        // Drag cells are 23% of the short screen side by 15.6% of the long side, e.g. 1080x1920
        // gives 248 by 299 pixels.
        pageView.startDrag((int) (ScreenUtils.getShortSide() * 0.23f), (int) (ScreenUtils.getLongSide() * 0.156f));
        pageView.setHorizontalSpacing(ScreenUtils.dpToPx(10f));
        pageView.setVerticalSpacing(ScreenUtils.dpToPx(10f));
        traversingView.setAdapter(friendAdapter);
    }
    
    @Override
    public void handleLocationSuccess(BDLocation location) {
        // Locating stops after the first fix, and fetchNearby starts the poller only once per
        // activity.
        LoadingDialog.hideLoading();
        locationHelper.stopLocating();
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        fetchNearby();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks GPS after any returning activity, including the location settings screen
        // opened from the GPS dialog.
        checkGpsAndLocate();
    }
    
    @Override
    protected void onDestroy() {
        // Stops location updates and drops nearbyUsers before the receiver registered in onCreate
        // is unregistered.
        if (locationHelper != null) {
            locationHelper.stopLocating();
        }
        nearbyUsers = null;
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // "No" on either dialog dismisses it and closes the screen.
        case R.id.txt_dialog_no:
            if (retryPending) {
                retryDialog.dismiss();
            } else {
                gpsDialog.dismiss();
            }
            finish();
            break;
        case R.id.txt_dialog_yes:
            // "Yes" on the retry dialog runs handleBack again, which retries creating the room
            // from the group window's members. "Yes" on the GPS dialog opens the location settings
            // for a result.
            if (retryPending) {
                retryDialog.dismiss();
                handleBack();
            } else {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                gpsDialog.dismiss();
            }
            break;
        case 14:
            handleBack();
            break;
        case 16:
            traversingView.showGroupWindow(true);
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when handleBack started creating a room instead of
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!handleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
