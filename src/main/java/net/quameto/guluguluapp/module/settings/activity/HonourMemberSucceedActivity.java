/*
 * Shows the result screen after a membership has been opened and marks the current user as an
 * advanced member. getIntentData keeps only one of three extras, checked in the order payNumber,
 * id, content. bindData then requests the prompt by order number, shows the content text with the
 * user's nickname, or requests the dynamic record by id. Replies go to two handlers that hold this
 * activity. The left title button and the back key share one exit rule: finish when opened by id
 * or as a special member, otherwise return to the membership introduction screen.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.GetPromptInfoItem;
import net.quameto.guluguluapp.module.settings.entity.HonourMemberSucceedItem;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

/**
 * 荣誉会员开通成功后的页面 表情获取 粉丝靓号赠送
 * 
 */
public class HonourMemberSucceedActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar titlebar;
    private TextView succeedText;
    LinearLayout layout;
    private String payNumber; // 订单号
    private String id = null; // 会员获取动态接口的id
    private String content = null;  // 文本信息，如免费荣誉会员
    private int specialFlag = 0;  // 尊享会员标识，0：不是，1：是
    String nickname;
    /**
     * Read when the activity object is created; bindData updates its grade and reads its nickname.
     */
    UserItem currentUser = XmppUtils.getCurrentUser();
    String secondaryId = null;
    /**
     * Receives the dynamic record requested by id.
     */
    private ResponeHandler<HonourMemberSucceedItem> succeedHandler = new HonourMemberHandler(HonourMemberSucceedActivity.this);
    /**
     * Receives the prompt requested by order number.
     */
    private ResponeHandler<GetPromptInfoItem> promptHandler =new HonourPromptHandler(HonourMemberSucceedActivity.this);

    /**
     * 设置粉丝靓号说明文本
     */
    final  void showLabeledText(String nickname, String info) {

        // Builds the nickname, a full-width colon, a line break, three tabs and then the info, so
        // nickname "A" and info "B" give "A：\n\t\t\tB".
        String labeledText = nickname + "：" + "\n" + "\t\t\t" + info;
        succeedText.setText(labeledText);
    }

    /**
     * 获取动态信息
     */
    public void requestSucceedInfo(String id) {
        // Both request methods show the loading dialog before sending.
        LoadingDialog.showLoading(getContext());

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        YoYoClient.startRequestHadId(ApiConfig.getMemberDynamicRecord(),
                map, succeedHandler);
    }

    /**
     * 按订单号获取动态信息
     */
    public void requestPromptInfo(String orderNo) {
        LoadingDialog.showLoading(getContext());

        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNo", orderNo);
        YoYoClient.startRequestHadId(ApiConfig.getDynamicRecordByOrder(),
                map, promptHandler);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(getString(R.string.create_circle_identify_member));
        // The grade is set locally before any request, whichever extra started the screen.
        currentUser.setMemberGrade(MemberGrade.AdvancedMember);  // 设置荣誉会员成功
        // At most one of these three is non-null, because getIntentData stores only the first
        // extra it finds.
        if (payNumber != null) {
            // 商城获取动态
            requestPromptInfo(payNumber);
        } else if (content != null) {
            // The layout is made visible only on this local-content path.
            layout.setVisibility(View.VISIBLE);
            nickname = currentUser.getNickname();
            showLabeledText(nickname, content);
        } else if (id != null) {
            requestSucceedInfo(id);
        }
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.honour_titlebar);
        succeedText = (TextView) findViewById(R.id.honour_succeed);
        layout = (LinearLayout) findViewById(R.id.honour_linear_layout);
    }

    /**
     * 获取意图
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Priority is payNumber, then id, then content; once an earlier extra is present,
            // later ones are ignored.
            if (bundle.getString("payNumber") != null) {
                payNumber = bundle.getString("payNumber");
            } else if (bundle.getString("id") != null) {
                id = bundle.getString("id");
            } else if (bundle.getString("content") != null) {
                content = bundle.getString("content");
                // Bundle.getInt returns 0 for a missing key, so specialFlag stays 0 unless a
                // non-zero isSpecial arrives along with content.
                if (bundle.getInt("isSpecial") != 0) {
                    specialFlag = bundle.getInt("isSpecial");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 14:
                // Screens opened by id or as a special member just close; all others return to
                // MemberIntroduceActivity.
                if (id != null || specialFlag != 0) {
                    finish();
                } else {
                    Intent intent = new Intent(HonourMemberSucceedActivity.this,
                            MemberIntroduceActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an introduction screen already in the task
                    // to the front and closes the activities above it, this one included; this
                    // branch does not call finish itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_honour_member_succeed_yoyo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key press, applies the same rule as the title button, and returns
        // true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (id != null || specialFlag != 0) {
                finish();
            } else {
                Intent intent = new Intent(HonourMemberSucceedActivity.this,
                        MemberIntroduceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
    }
}
