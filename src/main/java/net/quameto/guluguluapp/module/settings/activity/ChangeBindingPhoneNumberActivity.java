/*
 * Screen for entering the new phone number when changing the binding. On the next button,
 * submitPhoneNumber checks for a non-empty value of exactly 11 characters, then requestBindingCode
 * asks the server for a code with the loading dialog shown. ChangeBindingPhoneNumberResultHandler
 * gets the reply. goToIdentifyingCode is package-visible and opens
 * BindingPhoneIdentifyingCodeActivity with type 2, which makes that screen confirm through
 * changeMobile. The keyboard is hidden on each way out.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.WebPageItem;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * @ClassName: ChangeBindingPhoneNumberActivity
 * @Description: 输入要绑定的手机号 , 更换绑定手机号
 */
public class ChangeBindingPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar titlebar;

    private TextView phoneLabel;

    private TextView nextButton;

    private EditText phoneEdit;

    /**
     * Set by submitPhoneNumber and later passed on by goToIdentifyingCode, so it must be submitted
     * first.
     */
    String phoneNumber;

    private ResponeHandler<WebPageItem> responseHandler = new ChangeBindingPhoneNumberResultHandler(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_password_phonenumber);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(getString(R.string.change_binding_phone));
        phoneLabel.setText(getString(R.string.phone_number));
        nextButton.setText(getString(R.string.next_step));
        phoneEdit.setHint(getString(R.string.play_input_new_phone));
        // A phone input type shows the numeric phone keypad.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        ViewUtil.focusView(phoneEdit);
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.phone_paw_titlebar);
        phoneLabel = (TextView) findViewById(R.id.paw_binding_textphone);
        phoneEdit = (EditText) findViewById(R.id.paw_binding_editphone_number);
        nextButton = (TextView) findViewById(R.id.paw_change_phone);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paw_change_phone:
                // 隐藏软键盘
                ViewUtil.hideSoftInput(phoneEdit);
                submitPhoneNumber();
                break;

            // View id 14 hides the keyboard and then finishes the screen.
            case 14:
                ViewUtil.hideSoftInput(phoneEdit);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * @Title: requestBindingCode
     * @Description: 请求验证码
     */
    private void requestBindingCode(String number) {
        LoadingDialog.showLoading(getContext());
        Map<String, String> params = new HashMap<String, String>();
        // Type "2" matches what BindingPhoneActivity sends for its code request.
        params.put("type", "2");
        params.put("mobileNo", number);
        YoYoClient.startRequestHadId(ApiConfig.getBillingVerifyCode(), params,
                responseHandler);
    }

    /**
     * @Title: goToIdentifyingCode
     * @Description: 跳转到验证码输入页面
     */
    void goToIdentifyingCode(WebPageItem webPageItem) {
        Bundle bundle = new Bundle();
        bundle.putString("number", phoneNumber);
        // Type 2 is the value that sends the next screen down its changeMobile path.
        bundle.putInt("type", 2);
        // Closes the loading dialog that requestBindingCode opened.
        LoadingDialog.hideLoading();
        ActivityLauncher.startActivityWithBundle(this,
                BindingPhoneIdentifyingCodeActivity.class, false, bundle);
    }

    /**
     * @Title: submitPhoneNumber
     * @Description: 提交手机号码
     */
    public void submitPhoneNumber() {
        // Adding "" turns the Editable into a String.
        phoneNumber = phoneEdit.getText() + "";
        // Each failure shows a toast and puts focus back on the field. A 10-character entry fails
        // the length check, and only exactly 11 characters send a request.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.phone_number_no_null));
            ViewUtil.focusView(phoneEdit);
        } else if (phoneNumber.length() != 11) {
            ToastUtil.showToast(getString(R.string.phone_number_11));
            ViewUtil.focusView(phoneEdit);
        } else {
            requestBindingCode(phoneNumber);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.hideSoftInput(phoneEdit);
    }

}
