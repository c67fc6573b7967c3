/*
 * Runs a fate test or a connections test between the current user and another user. Both the user
 * and the mode come in as intent extras read in getIntentData. In fate mode, onCreate styles the
 * screen and button from both users' genders and the other user's birthday. The action button then
 * either sends the user to fill in missing data, depending on testStatus, or requests the fate
 * test. In connections mode the button sends a pre-test request handled by
 * CocosRelationLaunchHandler. openCocosTest splices both users' names and avatars into resultJson,
 * hands it to the Cocos screen through a static field and closes this screen. A receiver for the
 * network-change action lives from onCreate to onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.EventCodes;

import org.cocos2dx.cpp.CocosFateNFriendTestActivity;
import org.cocos2dx.cpp.CocosRelationTestActivity;

public class TestActivity extends TitlebarBaseActivity {

    /**
     * Read from the "userItem" extra; when null, onCreate skips styling, onClick ignores clicks
     * and no request is sent.
     */
    UserItem otherUser;

    /**
     * true:亲友测试
     * false:缘分测试
     */
    private boolean isConnectionTest;

    private ImageView selfAvatar;
    private ImageView othersAvatar;
    TextView hintView;
    Button actionButton;
    boolean isFriend;
    private Map<String, String> requestParams;

    private final int REQUEST_BIRTHDAY = 10;
    private final int REQUEST_INTEREST = 20;
    /**
     * Checked in onClick: -802 opens personal info editing for a birthday, -803 opens interest
     * editing, and any other value requests the fate test; onActivityResult resets it to 0 once a
     * birthday exists.
     */
    int testStatus = 0;
    private BroadcastReceiver receiver = new TestBirthdayReceiver(this);

    /**
     * fateScore and friendScore are passed as extras to CocosFateNFriendTestActivity in
     * openCocosTest.
     */
    int fateScore;
    int friendScore;

    /**
     * 启动缘分测试Activity.
     *
     * @param context         the context
     * @param otherUser       缘分测试的对象
     * @param isConnectionTest 亲友应分为true,缘分为false
     */
    public static void start(Context context, UserItem otherUser,
                             boolean isConnectionTest, boolean isFriend) {
        // The extra keys here must match those read in getIntentData.
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("userItem", otherUser);
        intent.putExtra("isConnectionTest", isConnectionTest);
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException.
        intent.putExtra("isFriend", isFriend);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 追加一个JSON字符串字段
     */
    private void appendJsonField(StringBuilder builder, String key,
                                 String value, boolean needComma) {
        builder.append("\"");
        builder.append(key);
        builder.append("\":\"");
        // Backslashes are escaped before quotes; in the other order, the backslash added before
        // each quote would be doubled. a"b becomes a\"b. A null value is appended as the text null
        // inside quotes.
        builder.append(value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\""));
        builder.append("\"");
        if (needComma) {
            builder.append(",");
        }
    }

    private void registerFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.getNotifyInterentChanged());
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_friend_test_yoyo, null);

        setContentView(contentView);

        if (otherUser != null) {
            if (!isConnectionTest) {
                int otherGender = otherUser.getGender();
                UserItem me = XmppUtils.getCurrentUser();
                // Background colour depends on whether the two users share a gender;
                // XmppUtils.getCurrentUser() must be non-null here.
                contentView.setBackgroundColor(otherGender == me.getGender() ? 0xffd2e8f5
                        : 0xfff5d2e0);
                lineView.setImageResource(R.drawable.yuanfen_line);
                if (isConnectionTest) {
                }
                // The blue button is used for the same gender or when the other user has no
                // birthday; the pink one only for different genders with a known birthday.
                actionButton.setBackgroundResource(otherGender == me.getGender()
                        || TextUtils.isEmpty(otherUser.getBirthday()) ? R.drawable.blue_btn_selector_xml
                        : R.drawable.pink_btn_selector_xml);
                // Different genders with no birthday on the other user shows a hint; gender 0
                // inserts "她", anything else "他".
                if (otherGender != me.getGender()
                        && TextUtils.isEmpty(otherUser.getBirthday())) {
                    hintView.setText(String.format(
                            getString(R.string.other_not_birthday),
                            otherUser.getGender() == 0 ? "她" : "他"));
                    hintView.setVisibility(View.VISIBLE);
                    actionButton.setText(getString(R.string.family_test));

                }
            }
        }

        registerFilter();
    }

    //缘分测试需要用到的Json数据
    String resultJson = null;

    /**
     * 打开Cocos测试
     */
    final void openCocosTest() {
        // Does nothing until resultJson is set, so the Cocos screen never opens without test data.
        if (resultJson != null) {

            StringBuilder builder = new StringBuilder();

            // Assumes resultJson ends with its closing brace: {"a":1} becomes {"a":1 so the user
            // object can be appended and closed by the final "}}".
            builder.append(resultJson.subSequence(0, resultJson.length() - 1));//删掉最后一个字符'}',方便下面拼接

            UserItem me = XmppUtils.getCurrentUser();
            builder.append(",\"user\":{");
            appendJsonField(builder, "myNickname",
                    me.getNickname(), true);
            appendJsonField(builder, "myPortraitUrl",
                    me.getPortraitUrl(), true);
            appendJsonField(builder, "testUserNickname",
                    otherUser.getNickname(), true);
            appendJsonField(builder, "testUserPortraitUrl",
                    otherUser.getPortraitUrl(), false);
            // The first brace closes the "user" object and the second closes the outer object
            // trimmed above.
            builder.append("}}");

            // The JSON reaches the Cocos screen through a static field rather than the intent, so
            // it must be set before startActivity.
            CocosFateNFriendTestActivity.jsonData = builder.toString();

            CocosRelationTestActivity.Type = 4;
            Intent intent = new Intent(getContext(),
                    CocosFateNFriendTestActivity.class);
            intent.putExtra("userItem", otherUser);
            intent.putExtra("fateScore", fateScore);
            intent.putExtra("friendScore", friendScore);
            startActivity(intent);
            // This screen finishes after starting the Cocos screen, so going back skips it.
            finish();
        }
    }

    private void requestTest() {
        if (otherUser != null) {
            LoadingDialog.showLoading(getContext());
            // The map is reused across clicks and cleared so only userId is sent.
            if (requestParams == null) {
                requestParams = new HashMap<String, String>();
            } else {
                requestParams.clear();
            }
            requestParams.put("userId", otherUser.getUsername());

            if (testHandler == null) {//防止每次点击都多次new一个出来
                testHandler = new CocosRelationLaunchHandler(this);
            }
            // The loading dialog shown above stays up until the handler ends the request.
            YoYoClient.startRequestHadId(ApiConfig.beforeRelationshipTest(),
                    requestParams, testHandler);
        }
    }

    private ResponeHandler<Response> testHandler;

    /**
     * 将头像放到头像框中
     */
    public void loadAvatars() {
        MultimediaUtil.loadImage(XmppUtils.getCurrentUser().getPortraitUrl(),
                selfAvatar, R.drawable.quanziyonghu_xiao);
        if (otherUser != null) {
            MultimediaUtil.loadImage(otherUser.getPortraitUrl(), othersAvatar,
                    R.drawable.quanziyonghu_xiao);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(isConnectionTest ? R.string.connections_test
                : R.string.lotluck_test);
        loadAvatars();
    }

    @Override
    protected void findView() {
        super.findView();
        selfAvatar = (ImageView) findViewById(R.id.friend_test_self_avatar);
        othersAvatar = (ImageView) findViewById(R.id.friend_test_others_avatar);
        actionButton = (Button) findViewById(R.id.friend_test_button1);
        hintView = (TextView) findViewById(R.id.friend_test_hint);
        lineView = (ImageView) findViewById(R.id.friend_test_line);
    }

    private ImageView lineView;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BIRTHDAY:
                // The birthday is checked again after returning, because the user may have left
                // without saving one.
                if (TextUtils.isEmpty(XmppUtils.getCurrentUser().getBirthday())) {
                    actionButton.setText(R.string.add_birthday);
                } else {
                    hintView.setVisibility(View.GONE);
                    // Resetting to 0 makes the next click run the fate test instead of reopening
                    // the editor.
                    testStatus = 0;
                    actionButton.setText("开始测试");
                }
                break;
            case REQUEST_INTEREST:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (otherUser != null) {
            switch (v.getId()) {
                case R.id.friend_test_button1:
                    if (isConnectionTest) {
                        requestTest();
                    } else {
                        // The redirect returns before the loading dialog, so no request is sent on
                        // this click.
                        if (testStatus == -802) {
                            Intent intent = new Intent(getContext(),
                                    ModifyPersonalInfoActivity.class);
                            startActivityForResult(intent, REQUEST_BIRTHDAY);
                            return;
                        }
                        if (testStatus == -803) {
                            Intent intent = new Intent(getContext(),
                                    PersonalInterestActivity.class);
                            startActivityForResult(intent, REQUEST_INTEREST);
                            return;
                        }

                        LoadingDialog.showLoading(getContext());
                        // Unlike requestTest the map is not cleared, but userId is overwritten on
                        // each click.
                        if (requestParams == null) {
                            requestParams = new HashMap<String, String>();
                        }
                        requestParams.put("userId",
                                otherUser.getUsername());
                        YoYoClient.startRequestHadId(ApiConfig.fateTest(),
                                requestParams, startTestHandler);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        otherUser = intent.getParcelableExtra("userItem");
        isConnectionTest = intent.getBooleanExtra("isConnectionTest", false);
        isFriend = intent.getBooleanExtra("isFriend", false);
        // The event code differs by mode; a missing extra defaults to fate mode.
        if (isConnectionTest) {
            setEventCode(EventCodes.hyRmA010);
        } else {
            setEventCode(EventCodes.hyYfA010);
        }
    }

    protected void setListener() {
        super.setListener();
        actionButton.setOnClickListener(this);
    }

    /**
     * Created with the field, so the fate-test request in onClick always has a handler.
     */
    private ResponeHandler<Response> startTestHandler = new TestScoreHandler(
            this);
}
