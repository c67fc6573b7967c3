/*
 * Shows the connections-test records for the user id from the intent as a paged pull-to-refresh
 * list, fetched from getTestRecordById by loadResults. If the pair are family (isFriend), no
 * request is made and an empty panel with both avatars and a family message replaces the list. A
 * right title button toggles selection mode in TestResultAdapter. The send bar checks that one to
 * five results are chosen, then forwards them to SeeConnectionsResultActivity. Every finish also
 * brings PersonalZoneActivity forward.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.adapter.TestResultAdapter;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResultResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.RenmaiWujieguoView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;

public class TestConnectionsResultActivity extends BaseActivity implements View.OnClickListener {
    Titlebar titlebar;//标题栏
    View sendLayout;//发送的view
    TextView headerView;
    private ListView listView;
    TextView sendButton;//发送按钮
    RefreshListView refreshListView;
    UserItem otherUser;
    private TextView emptyHint;//空面板的提示文字
    private boolean selectionMode;
    TestResultAdapter resultAdapter;//亲友测试的适配器
    /**
     * Selected results are read from resultAdapter.getSelectedResults() in onClick; this field is
     * not assigned in the code shown here.
     */
    List<List<RelationshipTestResult>> selectedResults;//测试结果的集合
    private String userId;
    /**
     * The "msg" extra fills the list header and, when the pair are not family, the empty panel
     * hint.
     */
    private String message;//传入的提示信息
    private ImageView selfAvatar;//自己的头像
    private ImageView othersAvatar;//对方头像
    private View emptyView;
    /**
     * %s is filled by getSendButtonText with a pronoun or "ta".
     */
    private String sendResultFormat = "发送结果给%s";
    private boolean isFriend;//是否为亲友
    private Map<String, String> requestParams;//请求参数
    private RenmaiWujieguoView emptyDivider;//空面板的分隔符

    final void updateEmptyState(boolean isEnabled) {
        // The empty panel wins when the pair are family or the caller asks for it; otherwise the
        // list is shown and the panel hidden.
        if (isFriend || isEnabled) {
            refreshListView.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // Family text names the other user's nickname, or "ta" when there is no user;
            // otherwise the message extra is shown.
            emptyHint.setText(isFriend ? String.format("你和%s是家人关系，本来就认识。", otherUser == null ? "ta" : otherUser.getNickname()) : message);
            MultimediaUtil.loadImage(XmppUtils.getCurrentUser().getPortraitUrl(), selfAvatar, R.drawable.quanziyonghu_xiao);
            if (otherUser != null) {
                MultimediaUtil.loadImage(otherUser.getPortraitUrl(), othersAvatar, R.drawable.quanziyonghu_xiao);
            }
        } else {
            refreshListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);
        }
    }

    private void addHeader() {
        headerView = new TextView(this);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.t_30));
        headerView.setTextColor(getColor(R.color.cl_99));
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);
        headerView.setPadding(0, (int) getDimension(R.dimen.a_50), 0, (int) getDimension(R.dimen.a_30));
        listView.addHeaderView(headerView);
    }

    private void toggleSelection() {
        // Leaving selection mode clears the adapter's selection first, so old choices are not sent
        // later.
        selectionMode = !selectionMode;
        if (selectionMode) {
            titlebar.setRightBtnTxt("取消");
        } else {
            resultAdapter.clearSelection();
            titlebar.setRightBtnTxt("选择");
        }
        resultAdapter.setSelectMode(selectionMode);
    }

    public String getSendButtonText() {
        // Called from findView; "ta" is used when there is no other user, and gender 0 gives "她".
        return String.format(sendResultFormat, otherUser == null ? "ta" : otherUser.getGender() == 0 ? "她" : "他");
    }

    @Override
    protected void bindData() {
        titlebar.setTitle(R.string.connections_test);
        // With no other user the adapter gets an empty portrait URL.
        resultAdapter = new TestResultAdapter(otherUser == null ? "" : otherUser.getPortraitUrl());
        listView.setAdapter(resultAdapter);
        headerView.setText(message);
        // Family pairs disable refreshing and skip the request entirely.
        if (isFriend) {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            updateEmptyState(true);
        } else {
            // BOTH enables pull-down and pull-up; the first page is requested at once with a
            // loading dialog.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            LoadingDialog.showLoading(getContext());
            loadResults();
        }
    }


    /**
     * Sent as the currentPage parameter on each loadResults call; it starts at 1.
     */
    int currentPage = 1;
    private String pageSize = "20";
    ResponeHandler<RelationshipTestResultResponse> resultHandler = new ConnectionsResultHandler(this);

    final void loadResults() {
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        // The map is reused and all four keys are overwritten each call; page 1 sends currentPage
        // "1" and pageSize "20".
        requestParams.put("type", "1");
        requestParams.put("id", userId);
        requestParams.put("currentPage", String.valueOf(currentPage));
        requestParams.put("pageSize", pageSize);
        YoYoClient.startRequestHadId(ApiConfig.getTestRecordById(), requestParams, resultHandler);
    }

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        refreshListView = (RefreshListView) findViewById(R.id.test_result_refreshListView);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        sendLayout = findViewById(R.id.test_result_send_layout);
        listView.setHeaderDividersEnabled(false);
        sendButton = (TextView) findViewById(R.id.test_result_send_btn);
        // Uses otherUser, and emptyDivider below uses isFriend, so both must be read from the
        // intent before findView runs.
        sendButton.setText(getSendButtonText());
        emptyView = findViewById(R.id.test_result_emptyview);
        selfAvatar = (ImageView) findViewById(R.id.friend_test_self_avatar);
        emptyHint = (TextView) findViewById(R.id.test_result_emptyview_hint);
        othersAvatar = (ImageView) findViewById(R.id.friend_test_others_avatar);
        emptyDivider = (RenmaiWujieguoView) findViewById(R.id.test_result_emptyview_divider);
        emptyDivider.setFriend(isFriend);
        // Everything starts hidden; updateEmptyState or the result handler decides what becomes
        // visible.
        emptyView.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
        refreshListView.setVisibility(View.GONE);
        addHeader();
    }


    /**
     * 跳转到个人空间Activity.不会重复创建个人空间的Activity.
     */
    private void openPersonalZone() {
        Intent intent = new Intent(getContext(), PersonalZoneActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing PersonalZoneActivity in the task and drops
        // the screens above it, rather than stacking a new one.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.setFlags(flags);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one for click id 14, also opens the personal zone.
        openPersonalZone();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        otherUser = intent.getParcelableExtra("userItem");
        userId = intent.getStringExtra("id");
        message = intent.getStringExtra("msg");
        isFriend = intent.getBooleanExtra("isFriend", false);
    }

    protected void setListener() {
        titlebar.setLeftButtonClickListener(this);
        sendLayout.setOnClickListener(this);
        titlebar.setRightTextButton("选择", this);
        titlebar.getRightTextBnt().setVisibility(View.GONE);
        // resultAdapter is created in bindData, so bindData must run before setListener.
        resultAdapter.setSelectionListener(new ConnectionsSendResultListener(this));
        refreshListView.setOnRefreshListener(new TestConnectionsRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The literal ids 14 and 17 are compared with the clicked view's id: 14 finishes the
            // screen and 17 toggles selection mode.
            case 14:
                finish();
                break;
            case 17:
                toggleSelection();
                break;
            case R.id.test_result_send_layout:
                List<List<RelationshipTestResult>> testResults = resultAdapter.getSelectedResults();
                // An empty selection turns selection mode on, or leaves it on, and asks the user
                // to choose.
                if (testResults == null || testResults.isEmpty()) {
                    if (!selectionMode) {
                        toggleSelection();
                    }
                    ToastUtil.showToast(R.string.choose_your_connection);
                } else if (testResults.size() > 5) {
                    ToastUtil.showToast(R.string.maximum_send_5_connection);
                } else {
                    // The chosen lists are wrapped in a response object so they travel as a single
                    // intent extra.
                    RelationshipTestResultResponse resultResponse = new RelationshipTestResultResponse();
                    resultResponse.setTestResult(testResults);
                    Intent resultsIntent = new Intent(getContext(), SeeConnectionsResultActivity.class);
                    resultsIntent.putExtra("userItem", otherUser);
                    resultsIntent.putExtra("selectedResults", resultResponse);
                    resultsIntent.putExtra("id", userId);
                    startActivity(resultsIntent);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result_yoyo);
    }
}
