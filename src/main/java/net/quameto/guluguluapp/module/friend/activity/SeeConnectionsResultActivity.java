/*
 * Shows the relationship paths found between the current user and another user, and can send the
 * selected paths to that user as one chat message. Intent extras pick the mode. With isOnlySee the
 * screen shows someone else's results and, when the two are not friends, pages them from the
 * server through requestResults and testResultHandler. Otherwise the groups preselected in the
 * intent are listed, and the 完成 button leads to sendConnectionsMessage. A header row holds both
 * avatars, the line view and the empty hint. A receiver for the send-state-change broadcast is
 * registered in onCreate and unregistered in onDestroy, and sentMessageId keeps the id of the
 * message that was sent.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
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
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.MessageContent;
import net.quameto.guluguluapp.module.friend.been.RelationTestResult;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResultResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.RenmaiWujieguoView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

/**
 * SeeConnectionsResultActivity
 * 
 * @category 查看人脉结果
 */
public class SeeConnectionsResultActivity extends BaseActivity {
    private Titlebar titlebar;
    RefreshListView refreshListView;
    private ListView listView;
    /** 他人的用户信息 */
    UserItem otherUser;
    /** 是否为查看他人的人脉结果 */
    private boolean onlySee;
    /** 是否为好友 */
    boolean isFriend;
    /** 头像 */
    private ImageView selfAvatar, otherAvatar;
    /** 连线视图 */
    private RenmaiWujieguoView lineView;
    /** 适配器 */
    TestResultAdapter adapter;
    /** 选择的人脉请求列表 */
    List<List<RelationshipTestResult>> testResults;
    /** 是否已发送 */
    private boolean messageSent;
    /** ID和Index */
    private String resultId, resultIndex;
    List<List<RelationshipTestResult>> resultGroups;
    /** page */
    int page = 1;
    /** 发送人脉结果的消息 ID */
    String sentMessageId;
    /**
     * Built with this activity. It is registered in registerResultReceiver from onCreate and
     * unregistered in onDestroy, so each create has one matching unregister.
     */
    private BroadcastReceiver resultReceiver = new SeeConnectionsSendStateReceiver(
            this);

    /**
     * 初始化headerview
     */
    private void initHeaderView() {
        // Inflated with no parent and added as a list header, so the avatars, the line and the
        // empty hint scroll as the first row above the results.
        View view = LayoutInflater.from(this).inflate(
                R.layout.headerveiw_selected_test_result_yoyo, null);
        listView.addHeaderView(view);

        selfAvatar = (ImageView) view
                .findViewById(R.id.friend_test_self_avatar);
        otherAvatar = (ImageView) view
                .findViewById(R.id.friend_test_others_avatar);
        lineView = (RenmaiWujieguoView) view.findViewById(R.id.friend_test_line);
        // The empty hint sits in the header rather than in a separate empty view, so it shows
        // inside the list even while the adapter has rows.
        emptyHint = (TextView) view.findViewById(R.id.test_result_emptyview_hint);

        // Friends get setFriend(true) on the line view; for anyone else showLine is called
        // instead.
        if (isFriend) {
            lineView.setFriend(isFriend);
        } else
            lineView.showLine();
    }

    /** 加载头像 */
    final void loadAvatars() {
    	// Both avatars load only once otherUser is known. The current user's portrait comes from
    	// XmppUtils, and the same placeholder drawable serves both images.
    	if(otherUser!=null){
    		MultimediaUtil.loadImage(XmppUtils.getCurrentUser().getPortraitUrl(),
                    selfAvatar, R.drawable.quanziyonghu_xiao);
            MultimediaUtil.loadImage(otherUser.getPortraitUrl(), otherAvatar,
                    R.drawable.quanziyonghu_xiao);
    	}
        
    }

    /** 发送选中的人脉关系 */
    final void sendConnectionsMessage() {
        // Returns at once when a message was already sent or nothing is selected, so tapping 完成
        // twice still sends a single message.
        if (messageSent || testResults == null || testResults.size() == 0)
            return;

        LoadingDialog.showLoading(getContext());
        // The flag is set before the message is built, so any later call is refused even while
        // this one is still running.
        messageSent = true;

        // 拼接每组第一条结果的 idx
        StringBuilder idxForClaimerId = new StringBuilder();
        for (int i = 0; i < testResults.size(); i++) {
            List<RelationshipTestResult> list = testResults.get(i);

            if (list != null && list.size() != 0) {
                // Example: three groups whose first results give 5, 7 and 9 produce "5,7,9". The
                // comma is left out only after the last index.
                idxForClaimerId.append(list.get(0).getIncreaseFansCount());
                if (i != testResults.size() - 1)
                    idxForClaimerId.append(",");
            }
        }

        String portraitUrl = null;
        int gender = 0;
        List<RelationshipTestResult> list = testResults.get(0);
        // The thumbnail and the gender used in the text come from the first result of the first
        // group. When that group is empty, gender stays 0.
        if (list.size() != 0) {
            RelationshipTestResult rtr = list.get(0);
            portraitUrl = rtr.getPortraiturl();
            gender = rtr.getGender();
        }

        try {
            String receiver = otherUser.getUsername();
            MessageContent messageBody = new MessageContent();
            RelationTestResult rtr = new RelationTestResult();
            messageBody.setRtr(rtr);

            rtr.rid = resultId;
            rtr.idx = idxForClaimerId.toString();
            // Gender 0 selects 她; any other value selects 他.
            rtr.desc = "我们可以通过" + (gender == 0 ? "她" : "他") + "互相认识哦";
            // The count is the number of groups, not of single results. For example, three groups
            // give "推荐3条人脉关系".
            rtr.src = "推荐" + testResults.size() + "条人脉关系";
            rtr.thm = portraitUrl;

            // Null room arguments and a member count of 0 pack a one-to-one message addressed to
            // receiver, with the relation result as its body.
            ChatMessage chatMessage = ChatMessageUtil.packetChatMessage(null,
                    null, receiver, otherUser.getNickname(), 0, null,
                    messageBody);
            // The id is kept before the thread starts, so the failure path and the send-state
            // receiver can refer to this message.
            sentMessageId = chatMessage.getMessageId();
            // The actual send runs on ConnectionsSendMessageThread, off the main thread.
            new ConnectionsSendMessageThread(this, receiver, chatMessage).start();
        } catch (Exception e) {
            e.printStackTrace();

            // On any failure while the message is built, the loading dialog is closed, a toast is
            // shown and the message is marked SendFail.
            LoadingDialog.hideLoading();
            ToastUtil.showToast(R.string.sent_fail);
            MessageProcessingCenter.setMessageSendState(sentMessageId, false,
                    MessageState.SendFail);
        }
    }

    /** 注册发送结果的广播接收器 */
    private void registerResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.sendStateChangeAction);
        registerReceiver(resultReceiver, intentFilter);
    }

    /** 请求人脉关系结果 */
    final void requestResults() {
        // One map is created on the first call and reused. Each call overwrites type, id,
        // currentPage and pageSize, so a change to page shows up in the next request.
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        requestParams.put("type", "1");
        requestParams.put("id", resultId);
        // index is added only when the intent carried a non-empty idx.
        if (!TextUtils.isEmpty(resultIndex))
            requestParams.put("index", resultIndex);
        requestParams.put("currentPage", String.valueOf(page));
        requestParams.put("pageSize", pageSize);
        YoYoClient.startRequestHadId(ApiConfig.getTestRecordById(),
                requestParams, testResultHandler);
    }

    /**
     * Sent as the string "20" together with currentPage, which starts at page 1.
     */
    private String pageSize = "20";
    private Map<String, String> requestParams;
    /** emptyview text */
    TextView emptyHint;
    /** 显示空结果时还没有对方的用户信息，取到后再显示一次 */
    boolean noResultPending;

    /** 显示emptyview */
    final void showEmptyHint() {
        emptyHint.setVisibility(View.VISIBLE);
        // Records whether the generic text was used because otherUser was still null.
        noResultPending = otherUser == null;
        if (otherUser == null)
            emptyHint.setText("你们是家人关系，本来就认识。");
        else
            emptyHint.setText(String.format("你和%s是家人关系，本来就认识。",
                    otherUser.getNickname()));
    }

    /**
     * Uses its own local map instead of requestParams, so the paging keys are never sent to the
     * setIsSend endpoint. The reply goes to RefreshHandler.
     */
    final void requestPersonalResults() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("id", resultId);
        requestParams.put("type", "1");
        RefreshHandler refreshHandler = new RefreshHandler(this);
        YoYoClient.startRequestHadId(ApiConfig.setIsSend(), requestParams,
                refreshHandler);
    }

    /** 跳转至个人中心 */
    final void goToPersonalZone() {
        LoadingDialog.hideLoading();
        Intent personalZone = new Intent(getContext(),
                PersonalZoneActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing PersonalZoneActivity instance is brought
        // forward and the activities above it are cleared.
        personalZone.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(personalZone);
        // This screen is closed as well, so back does not return to it.
        finish();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        onlySee = intent.getBooleanExtra("isOnlySee", false);
        isFriend = intent.getBooleanExtra("isFriend", false);
        String userName = intent.getStringExtra("userName");
        resultId = intent.getStringExtra("id");

        resultIndex = intent.getStringExtra("idx");

        // Only in view-only mode with a user name is the profile fetched, asynchronously through
        // UserItemHandler.
        if (onlySee && userName != null)
            ContactActionUtil.getPersonalInfo(userName,
                    new UserItemHandler(this));

        // otherUser stays null when no userItem extra was passed. loadAvatars, showEmptyHint and
        // bindData each check for that case.
        otherUser = intent.getParcelableExtra("userItem");
        RelationshipTestResultResponse results = (RelationshipTestResultResponse) intent
                .getSerializableExtra("selectedResults");
        // Without the selectedResults extra, testResults stays null, and setListener and
        // sendConnectionsMessage treat that as nothing selected.
        if (results != null)
            testResults = results.getTestResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_test_result_yoyo);
        registerResultReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        refreshListView = (RefreshListView) findViewById(R.id.test_result_refreshListView);
        // Pull-to-refresh starts off; bindData turns on Mode.BOTH only when paging another user's
        // results.
        refreshListView.setMode(Mode.DISABLED);

        listView = refreshListView.getRefreshableView();
        // No divider is drawn between the header row and the first result.
        listView.setHeaderDividersEnabled(false);

        initHeaderView();
    }

    @Override
    protected void setListener() {
        titlebar.setLeftButtonClickListener(new CloseClickListener(this));

        // The 完成 send button appears only when the user owns the results (not view-only) and at
        // least one group is selected.
        if (!onlySee && testResults != null && testResults.size() != 0) {
            titlebar.setRightTextButton("完成", new RefreshClickListener(this));
            titlebar.setRightTextButtonClickableTextColor(true);
        }

        refreshListView
                .setOnRefreshListener(new ConnectionsRefreshListener(this));
    }

    @Override
    protected void bindData() {
        titlebar.setTitle(R.string.our_connections);

        // 加载人脉结果
        adapter = new TestResultAdapter(otherUser == null ? "" : otherUser.getPortraitUrl());
        // The adapter is given the preselected groups, which may be null in view-only mode until
        // testResultHandler fills them.
        adapter.setResults(testResults);
        listView.setAdapter(adapter);

        // 加载头像
        loadAvatars();

        // Paging is used only for a non-friend's results. The loading dialog stays up until the
        // first page's reply reaches testResultHandler.
        if (onlySee && !isFriend) {
            refreshListView.setMode(Mode.BOTH);
            LoadingDialog.showLoading(getContext());
            requestResults();
        }
    }

    /** 更多他人人脉结果的返回处理 */
    ResponeHandler<RelationshipTestResultResponse> testResultHandler 
    = new RelationTestHandler(
            this);
}
