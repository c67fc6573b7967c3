/*
 * Drives the organiser panel for one activity. init stores what the host passes in, shows the
 * loading dialog and requests the activity's status and tips, whose reply goes to a
 * HuodongStateHandler. applyStateInfo writes four times into the state layout and hands the tips
 * to the web-content handler. updateStateButtons maps the numeric status to progress, labels and
 * visibility, sets buttonState for the confirm dialog, then hides the loading dialog and shows the
 * panel. requestActivityInfo and requestActivityAction post the activity id to two endpoints that
 * share one HuodongActionHandler, and a successful child-screen result reloads the status and
 * sends two update broadcasts.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.huodong.response.HuodongStateRespone;
import net.quameto.guluguluapp.ui.AvoidFlashWebView;
import net.quameto.guluguluapp.ui.HuodongStateLayout;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DateUtils;

public class HuodongManageFragment extends BaseFragment {

    /**
     * Starts hidden in findView.
     */
    AvoidFlashWebView noticeWebView;
    private Button actionButton;
    private TextView modifyPlaceText;
    private TextView modifyInfoText;
    private TextView cancelNameText;
    HuodongStateLayout stateLayout;
    private RelativeLayout cancelLayout;
    /**
     * managementLayout is the member-management row toggled per status, managerLayout is hidden
     * only for status 5, and manageLayout is the whole panel, hidden while the status loads.
     */
    private RelativeLayout managementLayout;
    private LinearLayout managerLayout;
    private LinearLayout manageLayout;

    Titlebar titlebar;
    HuodongByIdRespone huodongInfo;
    TabPagerView tabPager;

    /**
     * Set to 0 for statuses 10 and 11 and to 1 for 20 and 22; other statuses leave the previous
     * value. showConfirmDialog treats 1 as the hold-as-planned prompt and any other value as
     * closing signup.
     */
    int buttonState;
    int activityType;
    /**
     * Rebuilt on each showConfirmDialog call.
     */
    YesNoDialog confirmDialog;
    String remark;
    int roleType;
    String activityId;
    /**
     * Holds the create time as displayed, which is the converted text after applyStateInfo.
     */
    private String createTimeText;

    /**
     * Receives the tips from applyStateInfo; dispatchMessage calls it on the caller's thread
     * without queueing.
     */
    private Handler tipsHandler = new WebContentHandler(this);
    private ResponeHandler<HuodongStateRespone> stateHandler = new HuodongStateHandler(this);
    /**
     * Shared by requestActivityInfo and requestActivityAction, so both replies go to the same
     * HuodongActionHandler.
     */
    private ResponeHandler<Response> responseHandler = new HuodongActionHandler(this);

    /**
     * Posts activityId to the endpoint from ApiConfig.nowSignUpEnd().
     */
    final void requestActivityInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        YoYoClient.startRequestHadId(ApiConfig.nowSignUpEnd(), params,
                responseHandler);
    }

    /**
     * 获取活动状态数据后，更新页面上的时间
     */
    void applyStateInfo(HuodongStateRespone huodongStateInfo) {
        // Each time becomes a string through + "", so these four values are never null and the
        // null checks below always pass.
        createTimeText = huodongStateInfo.getCreateTime() + "";
        String endTimeText = huodongStateInfo.getLineSignupendtime() + "";
        String lineStartTimeText = huodongStateInfo.getLineStarttime() + "";
        String lineEndTimeText = huodongStateInfo.getLineEndtime() + "";

        if (null != createTimeText) {
            // Text that contains a dash and does not start with one is taken as already formatted;
            // anything else is parsed with Long.valueOf as a timestamp, so a non-numeric value
            // without a dash throws NumberFormatException.
            if (!createTimeText.startsWith("-")
                    && createTimeText.contains("-")) {
                stateLayout.setTopOneText(createTimeText);
            } else {
                // The formatted text has dashes turned into 月 and spaces into 日; a result such as
                // 05-12 14:30 would become 05月12日14:30.
                createTimeText = DateUtils.formatMonthDayTime(
                        Long.valueOf(createTimeText)).replaceAll("-", "月")
                        .replaceAll(" ", "日");
                stateLayout.setTopOneText(createTimeText);
            }
        }
        if (null != endTimeText) {
            if (!endTimeText.startsWith("-") && endTimeText.contains("-")) {
                // An already formatted value is shown as is in its own slot.
                stateLayout.setTopTwoText(endTimeText);
            } else {
                // Same conversion as the create time, for the second slot.
                String signupEndText = DateUtils.formatMonthDayTime(
                        Long.valueOf(endTimeText)).replaceAll("-", "月")
                        .replaceAll(" ", "日");
                stateLayout.setTopTwoText(signupEndText);
            }

        }
        if (null != lineStartTimeText) {
            if (!lineStartTimeText.startsWith("-")
                    && lineStartTimeText.contains("-")) {
                stateLayout.setTopThreeText(lineStartTimeText);
            } else {
                // Same conversion, for the third slot.
                String lineStartText = DateUtils.formatMonthDayTime(
                        Long.valueOf(lineStartTimeText)).replaceAll("-", "月")
                        .replaceAll(" ", "日");
                stateLayout.setTopThreeText(lineStartText);
            }

        }
        if (null != lineEndTimeText) {
            if (!lineEndTimeText.startsWith("-")
                    && lineEndTimeText.contains("-")) {
                stateLayout.setTopFourText(lineEndTimeText);
            } else {
                // Same conversion, for the fourth slot.
                String lineEndText = DateUtils.formatMonthDayTime(
                        Long.valueOf(lineEndTimeText)).replaceAll("-", "月")
                        .replaceAll(" ", "日");
                stateLayout.setTopFourText(lineEndText);
            }
        }
        // Message.obtain takes a pooled message, and its obj carries the tips to tipsHandler.
        Message stateMessage = Message.obtain();
        stateMessage.obj = huodongStateInfo.getTips();

        // dispatchMessage handles the message synchronously on the current thread instead of
        // posting it.
        tipsHandler.dispatchMessage(stateMessage);
    }

    /**
     * 根据状态码来更新操作面板
     *
     * @param statusCode 状态码
     */
    final void updateStateButtons(String statusCode) {

        // Integer.parseInt throws NumberFormatException for a non-numeric code before any view
        // changes. Unlisted codes fall to default and change nothing, but the loading dialog is
        // still hidden and the panel shown.
        switch (Integer.parseInt(statusCode)) {
            // Status 3 sets progress 80 and hides the action button, the management row and the
            // title bar's right button.
            case 3:
                stateLayout.setStateProgress(80);
                managementLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                titlebar.hideRightButton();
                managementLayout.setVisibility(View.GONE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                break;
            // Status 5 swaps the state and manager areas for the cancel layout, which shows the
            // cancelling user id from huodongInfo, so init must have supplied it.
            case 5:
                titlebar.hideRightButton();
                actionButton.setVisibility(View.GONE);
                stateLayout.setVisibility(View.GONE);
                managementLayout.setVisibility(View.GONE);
                managerLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                cancelNameText.setText(huodongInfo.getCancelUserId());
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                break;
            // Statuses 10 and 11 differ only in progress (25 and 30); both show the management row
            // and the close-signup button.
            case 10:
                stateLayout.setStateProgress(25);
                managementLayout.setVisibility(View.VISIBLE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                actionButton.setText("现在截止报名");
                actionButton.setVisibility(View.VISIBLE);
                buttonState = 0;
                break;
            case 11:
                stateLayout.setStateProgress(30);
                managementLayout.setVisibility(View.VISIBLE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                actionButton.setText("现在截止报名");
                actionButton.setVisibility(View.VISIBLE);
                buttonState = 0;
                break;
            // Status 20 hides the modify-place text for every role, not only role 2.
            case 20:
                stateLayout.setStateProgress(40);
                managementLayout.setVisibility(View.VISIBLE);
                modifyPlaceText.setVisibility(View.GONE);
                actionButton.setText("确认活动如期举行");
                actionButton.setVisibility(View.VISIBLE);
                buttonState = 1;
                break;
            case 21:
                stateLayout.setStateProgress(50);
                actionButton.setVisibility(View.GONE);
                managementLayout.setVisibility(View.GONE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                titlebar.hideRightButton();
                break;
            // Status 22 turns the button red and hides modify-info and the management row, but
            // keeps the hold-as-planned action.
            case 22:
                stateLayout.setStateProgress(60);
                actionButton.setBackgroundResource(R.drawable.bg_red_selector_xml);
                modifyInfoText.setVisibility(View.GONE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                managementLayout.setVisibility(View.GONE);
                actionButton.setText("确认活动如期举行");
                actionButton.setVisibility(View.VISIBLE);
                buttonState = 1;
                break;
            case 23:
                stateLayout.setStateProgress(60);
                actionButton.setVisibility(View.GONE);
                modifyInfoText.setVisibility(View.GONE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                managementLayout.setVisibility(View.GONE);
                titlebar.hideRightButton();
                break;
            // Statuses 41 and 42 both reach 100; only 41 keeps a button, labelled for member
            // rating, and buttonState keeps its earlier value.
            case 41:
                stateLayout.setStateProgress(100);
                actionButton.setText("成员评分");
                actionButton.setVisibility(View.VISIBLE);
                titlebar.hideRightButton();
                managementLayout.setVisibility(View.GONE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                break;
            case 42:
                stateLayout.setStateProgress(100);
                actionButton.setVisibility(View.GONE);
                titlebar.hideRightButton();
                managementLayout.setVisibility(View.GONE);
                if (roleType == 2) {
                    modifyPlaceText.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Runs for every status; it closes the dialog opened by init and shows the panel hidden by
        // loadActivityState.
        LoadingDialog.hideLoading();
        manageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示dialog弹出框 buttonState : 1表示“确认活动如期举行”，其他表示“现在截止报名”
     */
    public void showConfirmDialog(final int buttonState, final String detailInfo) {
        // A new dialog is built on each call; the yes listener gets buttonState and detailInfo,
        // and the no listener gets only this fragment.
        confirmDialog = new YesNoDialog(getActivity());
        if (buttonState == 1) {
            confirmDialog.setContent("是否确认活动如期举行？");
        } else {
            confirmDialog.setContent("是否要截至活动报名？");
        }
        confirmDialog.setYesButton(getString(R.string.affirm),
                new ConfirmDialogClickListener(this, buttonState, detailInfo));

        confirmDialog.setNoButton("取消",
                new DismissDialogClickListener(this));

        confirmDialog.show();
    }

    /**
     * 获取活动的状态
     */
    public void loadActivityState(String activityId) {
        // The panel stays hidden until updateStateButtons runs for the reply.
        manageLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        YoYoClient.startRequestHadId(ApiConfig.getActivityStatusAndTips(),
                params, stateHandler);
    }

    /**
     * 获取参数，调用loadActivityState()
     */
    public void init(String activityId, Titlebar titlebar,
                     HuodongByIdRespone huodongInfo, TabPagerView tabPager, int roleType, int activityType) {
        // findView must already have run, since loadActivityState touches manageLayout; the title
        // bar and tab pager belong to the host.
        this.activityId = activityId;
        this.titlebar = titlebar;
        this.huodongInfo = huodongInfo;
        this.tabPager = tabPager;
        this.roleType = roleType;
        this.activityType = activityType;
        LoadingDialog.showLoading(getActivity());
        loadActivityState(activityId);
    }

    /**
     * 发送请求
     */
    public void requestActivityAction(String activityId) {
        // Posts activityId to ApiConfig.confirmActivity(); the reply goes to the same handler as
        // requestActivityInfo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        YoYoClient.startRequestHadId(ApiConfig.confirmActivity(), params,
                responseHandler);
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        managementLayout = (RelativeLayout) view
                .findViewById(R.id.huodong_management_layout);
        actionButton = (Button) view.findViewById(R.id.huodong_btn);
        stateLayout = (HuodongStateLayout) view.findViewById(R.id.state_layout);
        noticeWebView = (AvoidFlashWebView) view.findViewById(R.id.huodong_notice_web);
        modifyPlaceText = (TextView) view.findViewById(R.id.modify_place);
        modifyPlaceText = (TextView) view.findViewById(R.id.modify_place);
        modifyInfoText = (TextView) view.findViewById(R.id.modify_info);
        managerLayout = (LinearLayout) view
                .findViewById(R.id.huodong_manager_linear_layout);
        cancelLayout = (RelativeLayout) view
                .findViewById(R.id.huodong_cancel_relative_layout);
        cancelNameText = (TextView) view.findViewById(R.id.huodong_cancel_name);
        manageLayout = (LinearLayout) view
                .findViewById(R.id.layout_huodong_manage_layout);
        // The web view, action button and state layout start hidden; updateStateButtons shows the
        // action button for statuses 10, 11, 20, 22 and 41.
        noticeWebView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, data must be non-null because getBooleanExtra is read from it; when
        // success_flag is true, the status is reloaded and two update broadcasts are sent.
        if (resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("success_flag", false)) {
            loadActivityState(activityId);
            BroadcastUtil.sendBroadcast(getActivity(), "update_mag_flag");
            BroadcastUtil.sendBroadcast(getActivity(), "people2detail_and_members");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_huodong_manage_yoyo, container,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // After the base listeners, listeners go onto modify info, modify place, the action button
        // and the management row, and each one holds this fragment.
        super.setListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_huodong_state_flag");
        /**
         * 修改活动资料
         */
        modifyInfoText.setOnClickListener(new ModifyHuodongClickListener(this));
        /**
         * 修改地点
         */
        modifyPlaceText.setOnClickListener(new ModifyHuodongClickListener(this));
        /**
         * 按钮的点击事件监听
         */
        actionButton.setOnClickListener(new HuodongStatusClickListener(this));
        /**
         * 管理成员
         */
        managementLayout.setOnClickListener(new ManageMembersClickListener(this));

    }
}
