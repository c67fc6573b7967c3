/*
 * First step of phone binding: reads an 11-character number, asks the server for a verification
 * code, and then opens BindingPhoneIdentifyingCodeActivity. The static bindingType is set both by
 * launch and by the "type" extra in getIntentData. It picks the event code here and is passed as
 * "type" to the next screen. The base class calls onReady when the user confirms, which runs the
 * check. BindingPhoneResultHandler gets the server reply, and goToIdentifyingCode is
 * package-visible so that handler can move on.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.WebPageItem;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * @ClassName: BindingPhoneActivity
 * @Description: 普通用户手机绑定
 */
public class BindingPhoneActivity extends BaseEditTextActivity implements
        View.OnClickListener {

    private TextView hintText;

    /**
     * Gets the verify-code reply; it holds this activity so it can call goToIdentifyingCode.
     */
    private ResponeHandler<WebPageItem> responseHandler = new BindingPhoneResultHandler(
            this);

    public String phoneNumber;

    /**
     * Static, so it is shared by every instance and keeps its last value across launches.
     */
    private static int bindingType = 0;

    /**
     * Starts the screen with the type as an extra and also stores it in the static field.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        bindingType = type;
    }

    /**
     * Checks come in order: an empty input shows a general toast, and an input whose length is not
     * exactly 11, such as 10 characters, shows a toast next to the field. Only a valid length
     * shows the loading dialog and sends the request.
     */
    private void submitPhoneNumber() {

        phoneNumber = getInputText();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.phone_number_no_null));
        } else if (phoneNumber.length() != 11) {
            ToastUtil.showToastAtView(
                    getString(R.string.play_input_ok_number),
                    getInputView());
        } else {
            LoadingDialog.showLoading(this);
            requestBindingCode(phoneNumber);
        }
    }

    /**
     * Hides the keyboard and the loading dialog that submitPhoneNumber opened, then passes the
     * number and bindingType on as "number" and "type".
     */
    final void goToIdentifyingCode() {
        ViewUtil.unfocusView(getInputView());
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(getInputView());
        Bundle bundle = new Bundle();
        bundle.putString("number", phoneNumber);
        bundle.putInt("type", bindingType);
        LoadingDialog.hideLoading();
        ActivityLauncher.startActivityWithBundle(this,
                BindingPhoneIdentifyingCodeActivity.class, false, bundle);
    }

    @Override
    protected void onReady() {
        // Runs the base confirm step first, then hides the keyboard and validates the input.
        super.onReady();
        ViewUtil.hideSoftInput(getInputView());
        submitPhoneNumber();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Relies on findView having already assigned hintText.
        getInputView().setHintTextColor(getResources().getColor(R.color.hint));
        hintText.setText(getString(R.string.hint_bindingPhone));
    }

    public void requestBindingCode(String number) {
        Map<String, String> params = new HashMap<String, String>();
        // Type "2" is the same value ChangeBindingPhoneNumberActivity sends for its code request.
        params.put("type", "2");
        params.put("mobileNo", number);
        YoYoClient.startRequestHadId(ApiConfig.getBillingVerifyCode(), params,
                responseHandler);

    }

    @Override
    protected void findView() {
        super.findView();
        hintText = (TextView) findViewById(R.id.hint_binding_textview);
        ViewUtil.focusView(getInputView());
    }

    @Override
    protected void getIntentData(Intent intent) {
        // The extra overrides the static value only when extras exist; otherwise the value left by
        // launch or an earlier instance stays.
        super.getIntentData(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bindingType = bundle.getInt("type");
        }

        // Type 0 records one event code, and every other type records the other.
        if (bindingType == 0) {
            setEventCode(EventCodes.yysdHyzxA020);
        } else {
            setEventCode(EventCodes.szZhA020);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place for the base creation steps.
        setContentView(R.layout.activity_setting_binding_phone_yoyo);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground.
        ViewUtil.hideSoftInput(getInputView());
    }
}
