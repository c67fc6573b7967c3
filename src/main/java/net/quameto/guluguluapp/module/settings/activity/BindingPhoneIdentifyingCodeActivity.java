/*
 * Second step of phone binding: the user types the SMS verification code, or asks for a new one.
 * The "type" extra decides which request confirming sends. Type 2, from
 * ChangeBindingPhoneNumberActivity, calls changeMobile through verifyHandler. Any other type sends
 * the "code" request to growOrdinaryMember through resendHandler. The requestType field is set
 * just before sendRequest so it knows which branch to build. A countdown starts when views are
 * found and restarts on resend. An SMS receiver is registered only between onStart and onStop.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.AboutCircleWebItem;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class BindingPhoneIdentifyingCodeActivity extends
        BaseEditTextActivity implements View.OnClickListener {

    /**
     * Static, so the number from the last "number" extra is shared by all instances.
     */
    static String phoneNumber;

    private String identifyingCode;

    /**
     * Both countdown and secondsLeft start from this value of 60.
     */
    private final int maxCountdown = 60;
    int countdown = maxCountdown;
    int secondsLeft = countdown;

    Button confirmButton;

    /**
     * Registered in onStart and unregistered in onStop, so it only gets messages while the screen
     * is visible.
     */
    private SmsCodeReceiver smsReceiver = new SmsCodeReceiver(this);

    private IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    // 存储请求流程中可能用到的类型
    String requestType;

    /**
     * Handles both the resend reply and the "code" verification reply from sendRequest.
     */
    private ResponeHandler<AboutCircleWebItem> resendHandler = new IdentifyingCodeResultHandler(
            this);

    // 从上个页面传过来的type
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_binding_identifying_code_yoyo);
        super.onCreate(savedInstanceState);
    }

    Handler countdownHandler = new CountdownHandler(this);

    Runnable countdownRunnable = new CountdownRunnable(this);

    private ResponeHandler<Response> verifyHandler = new BindingPhoneSuccessHandler(
            this);

    /**
     * The countdown restarts before the request goes out. requestType must be "resendBtn" before
     * sendRequest, or the resend branch is not chosen.
     */
    private void resendCode() {
        startCountdown();
        requestType = "resendBtn";
        // 取消输入框的Focus
        ViewUtil.unfocusView(getInputView());
        sendRequest(null, phoneNumber);
    }

    @Override
    protected void bindData() {
        setEditHint(getString(R.string.input_testing_code));
        setLeftText(getString(R.string.testing_code));
        super.bindData();
    }

    /**
     * Removes any queued run before posting, so one more resend does not leave two queued copies
     * of the runnable.
     */
    private void startCountdown() {
        if (countdownRunnable != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        countdownHandler.post(countdownRunnable);
    }

    /**
     * The params come from requestType. "resendBtn" asks for a new code, with type "2" when type
     * is 0 and "1" otherwise, so type 2 sends "1". "code" adds verifyCode and targets
     * growOrdinaryMember. The code argument is used only on the "code" branch.
     */
    public void sendRequest(String code, String number) {
        LoadingDialog.showLoading(getContext());
        Map<String, String> params = null;
        String apiType = null;
        params = new HashMap<String, String>();
        params.put("mobileNo", number);
        if ("resendBtn".equals(requestType)) {
            if (type == 0) {
                params.put("type", "2");
            } else {
                params.put("type", "1");
            }
            apiType = ApiConfig.getBillingVerifyCode();
        } else if ("code".equals(requestType)) {
            params.put("verifyCode", code);
            apiType = ApiConfig.growOrdinaryMember();
        }
        YoYoClient.startRequestHadId(apiType, params, resendHandler);
    }

    /**
     * Path for type 2: the new number and code go to changeMobile, and verifyHandler handles the
     * reply.
     */
    public void verifyBindingCode(String number, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNo", number);
        params.put("verifyCode", code);
        YoYoClient.startRequestHadId(ApiConfig.changeMobile(), params,
                verifyHandler);
    }

    @Override
    protected void findView() {
        super.findView();
        // Gives the SMS filter the highest int priority.
        smsFilter.setPriority(Integer.MAX_VALUE);
        startCountdown();
        confirmButton = (Button) findViewById(R.id.identifying_code_bnt);
        ViewUtil.focusView(getInputView());
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            phoneNumber = bundle.getString("number");
            // Checked for presence so that a missing "type" keeps the default 0 instead of being
            // overwritten.
            if (bundle.get("type") != null) {
                type = bundle.getInt("type");
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        confirmButton.setOnClickListener(this);// 重新发送按钮
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.identifying_code_bnt:
            // 隐藏软键盘
            ViewUtil.hideSoftInput(getInputView());
            resendCode();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
        ViewUtil.hideSoftInput(getInputView());
        requestType = "code";
        // The empty-string check catches only a fully empty input; anything else is sent as typed.
        identifyingCode = getInputText();
        if ("".equals(identifyingCode)) {
            ToastUtil.showToast(getString(R.string.input_identifying_code));
        } else {
            LoadingDialog.showLoading(this);
            if (type == 2) {
                verifyBindingCode(phoneNumber, identifyingCode);
            } else {
                // 取消输入框的Focus
                ViewUtil.unfocusView(getInputView());
                sendRequest(identifyingCode, phoneNumber);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.hideSoftInput(getInputView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsReceiver);
    }
}
