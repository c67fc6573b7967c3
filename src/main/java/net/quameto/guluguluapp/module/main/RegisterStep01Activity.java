/*
 * Checks a new account's user name and password, then posts the registration request.
 * submitRegistration tests, in order: non-empty name, name display length 6 to 30, name
 * characters, non-empty password, password characters, password display length 6 to 20, and the
 * agreement box. It shows one toast for the first check that fails. Only when all pass is the
 * password MD5-hexed and sent with the user name and an optional IMEI to registerHandler.
 * goToStep02 carries the plain-text inputs, the user id it is given and any personId or OAuth info
 * to step two, then closes this screen.
 */
package net.quameto.guluguluapp.module.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.main.been.Register;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * <PRE>
 * 注册第一步
 * 点击下一步按钮会校验输入并注册账号
 * </PRE>
 */
public class RegisterStep01Activity extends BaseActivity implements View.OnClickListener {

    // 头部
    private Titlebar titleBar;
    LabelEditView userNameView;
    private LabelEditView passwordView;
    private NoFocusCheckBox agreeCheckBox;
    private TextView protocolView;
    private Button nextButton;
    private String personId;
    private OauthAttestationInfo oauthInfo;
    /**
     * Bound to this activity. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new FinishReceiver(this);
    /**
     * Handles the registration response; it is created with this activity.
     */
    ResponeHandler<Register> registerHandler = new RegisterStep01Handler(this);

    private void listenForLoginBroadcast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.getRegisterSucceed());
        registerReceiver(receiver, intentFilter);

    }

    /**
     * Reads the field text again when called, so step two gets whatever the inputs hold at that
     * moment, unhashed. personId is added only when non-null. finish removes this step from the
     * back stack.
     */
    final void goToStep02(String usid) {
        String username = userNameView.getText().toString();
        String password = passwordView.getText().toString();

        Intent intent = new Intent(getContext(), RegisterStep02Activity.class);
        intent.putExtra("userId", usid);
        intent.putExtra("userName", username);
        intent.putExtra("password", password);
        if (oauthInfo != null) {
            intent.putExtra("OauthAttestationInfo", oauthInfo);
        }
        if (personId != null)
            intent.putExtra("personId", personId);
        startActivity(intent);
        finish();
    }

    /**
     * 加载注册协议内容
     */
    private void setupProtocolLink() {
        // findView set the text to protocol_tv followed by protocol_content, so indexOf returns
        // the prefix length. For example, a 5-character prefix and a 4-character protocol span
        // positions 5 to 9.
        String totalText = protocolView.getText().toString();
        String protocol = getString(R.string.protocol_content);
        SpannableStringBuilder style = new SpannableStringBuilder(totalText);
        int pt = totalText.indexOf(protocol);
        int epos = protocol.length();
        ContentTextUtils.applyLinkSpan(style, new AgreementSpan(this), totalText, pt, pt + epos);
        protocolView.setText(style);
        // LinkMovementMethod is what lets the span receive taps.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void submitRegistration() {
        String username = userNameView.getText().toString();
        // 非空判断
        if (TextUtils.isEmpty(username)) {
            userNameView.requestFocus();
            ToastUtil.showLongToast(R.string.username_input_count_hint);
        } else {
            // Length comes from ContentTextUtils.getDisplayLength rather than String.length; both
            // bounds are inclusive.
            int len = ContentTextUtils.getDisplayLength((CharSequence) username);
            if (len >= 6 && len <= 30) {
                Pattern p = Pattern.compile("^([A-Za-z0-9]|-|_|@|\\.)+$");
                Matcher m = p.matcher(username);
                if (m.matches()) {
                    String password = passwordView.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        passwordView.requestFocus();
                        ToastUtil.showLongToast(R.string.password_input_count_hint);
                    } else {
                        // Allows punctuation, whitespace, $, ￥, both tildes, ·, backtick, | and ^
                        // as literals, plus ASCII letters and digits. The character check runs
                        // before the length check, so a short password with a bad character
                        // reports the bad character.
                        p = Pattern.compile("^[\\p{Punct}\\s$￥~～·`\\|^A-Za-z0-9]+$");
                        m = p.matcher(password);
                        if (m.matches()) {
                            len = ContentTextUtils.getDisplayLength((CharSequence) password);
                            // Same display-length measure as for the user name, with inclusive
                            // bounds of 6 and 20.
                            if (len >= 6 && len <= 20) {
                                if (agreeCheckBox.isChecked()) {
                                    // The loading dialog appears only once every check has passed.
                                    LoadingDialog.showLoading(getContext());
                                    Map<String, String> requestParams = new HashMap<String, String>();
                                    try {
                                        password = Md5Hex.md5Hex(password);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    requestParams.put("username", username);
                                    requestParams.put("password", password);
                                    // IMEI is sent only when a device id is available.
                                    String IMEI = DeviceUtil.getDeviceId();
                                    if (!TextUtils.isEmpty(IMEI)) {
                                        requestParams.put("IMEI", IMEI);
                                    }
                                    YoYoClient.startRequest(ApiConfig.registerAccount(), requestParams, registerHandler);
                                } else {
                                    ToastUtil.showLongToast(R.string.agree_app_protocol_or_not);
                                }
                            } else {
                                ToastUtil.showLongToast(R.string.password_input_count_hint);
                            }
                        } else {
                            ToastUtil.showLongToast(R.string.pwd_have_illegal_char);
                        }
                    }
                } else {
                    ToastUtil.showLongToast(R.string.username_only_can_input);
                }
            } else {
                ToastUtil.showLongToast(R.string.username_input_count_hint);
            }
        }
    }

    @Override
    protected void bindData() {

        titleBar.setTitle(R.string.register);
        setupProtocolLink();
    }

    @Override
    protected void findView() {
        titleBar = (Titlebar) findViewById(R.id.register_titlebar);
        /** 注册用户名 */
        userNameView = (LabelEditView) findViewById(R.id.register_user_labelEditView);
        /** 注册密码 */
        passwordView = (LabelEditView) findViewById(R.id.register_psw_labelEditView);
        userNameView.setLabel(getString(R.string.account));
        userNameView.setHint(getString(R.string.edit_hint_word_1));
        // The input caps of 30 and 20 bytes match the upper length bounds checked in
        // submitRegistration.
        userNameView.setMaxInputByte(30);
        passwordView.setLabel(getString(R.string.edit_password));
        passwordView.setHint(getString(R.string.edit_hint_word_2));
        passwordView.setPasswordInputType();
        passwordView.setMaxInputByte(20);
        agreeCheckBox = (NoFocusCheckBox) findViewById(R.id.register_agree_checkBox);
        agreeCheckBox.setImages(R.drawable.duoxuan, R.drawable.duoxuan2);
        // The agreement box starts checked, so the agreement check passes unless the user unticks
        // it.
        agreeCheckBox.setChecked(true);
        protocolView = (TextView) findViewById(R.id.register_protocol_tv);
        // setupProtocolLink depends on this exact concatenation to find where the link starts.
        protocolView.setText(getString(R.string.protocol_tv) + getString(R.string.protocol_content));
        nextButton = (Button) findViewById(R.id.register_next_bnt);
        ViewUtil.focusView(userNameView.getEditText());
        ViewUtil.showKeyboard(userNameView.getEditText());
    }

    @Override
    protected void getIntentData(Intent intent) {
        personId = intent.getStringExtra("personId");
        oauthInfo = (OauthAttestationInfo) intent.getSerializableExtra("OauthAttestationInfo");
    }

    @Override
    public void onClick(View view) {
        userNameView.clearFocus();
        passwordView.clearFocus();
        switch (view.getId()) {
            // 标题栏左侧按钮
            case 14:
                finish();
                break;
            case R.id.register_psw_labelEditView:
                // At 20 or more characters, the password limit, a tap hides the keyboard instead
                // of showing it.
                if (passwordView.getText().length() >= 20) {
                    ViewUtil.hideKeyboard(passwordView.getEditText());
                } else {
                    ViewUtil.showKeyboard(passwordView.getEditText());
                }
                break;
            case R.id.register_protocol_tv:
                boolean checked = agreeCheckBox.isChecked();
                // Tapping the protocol text toggles the agreement box.
                agreeCheckBox.setChecked(!checked);
                break;
            case R.id.register_next_bnt:
                submitRegistration();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1_yoyo, false);
        // Listens for register-succeeded for the whole life of the screen; onDestroy removes it.
        listenForLoginBroadcast();
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus from both inputs when the screen is paused.
        userNameView.clearFocus();
        passwordView.clearFocus();
    }

    @Override
    protected void setListener() {
        // The left title button, next button and protocol text all route to onClick; the password
        // field does not get this listener here.
        titleBar.setLeftButtonClickListener(this);
        nextButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
    }

}
