/*
 * Lets the user unbind an account by entering an account name and password, with the screen's
 * labels set in bindData. findView looks up the views and must run before bindData and
 * setListener, which dereference them. A tap on the confirm button reads both fields and checks
 * them in validateAndUnbind. If they pass, the password is hashed with Md5Hex, and username and
 * hash are sent to the account-setting endpoint, with the reply going to UnbindingHandler. A click
 * whose view id is 14 hides the keyboard and finishes.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class UnbundlingRegisterActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar titlebar;
    private TextView accountLabel;
    private EditText accountInput;
    private TextView passwordLabel;
    private EditText passwordInput;
    private Button affirmButton;

    /**
     * Copies of the last submitted field values, refreshed on every confirm tap before validation.
     */
    private String inputAccount;
    private String inputPassword;

    /**
     * Set to the account name only once validation passes, just before the request is sent. It is
     * package-visible so other classes in this package that hold the activity can read it.
     */
    String pendingUsername;

    /**
     * Built during field initialisation with this activity, so one handler instance serves every
     * unbind request from this screen.
     */
    private ResponeHandler<Response> responseHandler = new UnbindingHandler(this);

    private RelativeLayout unbundleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity_yoyo);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(getString(R.string.relieve_binding));
        accountLabel.setText(getString(R.string.yoyo_account_number));
        accountInput.setHint(getString(R.string.edit_hint_word_1));

        passwordLabel.setText(getString(R.string.yoyo_pwd));
        passwordInput. setHint(getString(R.string.edit_hint_word_2));
        affirmButton.setText(getString(R.string.relieve_account_number));
        unbundleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) this.findViewById(R.id.titlebar);
        // Ids named for old and new passwords are reused here. old_password and input_oldpassword
        // hold the account, while new_password and input_newpassword hold the password.
        accountLabel = (TextView) this.findViewById(R.id.old_password);
        accountInput = (EditText) this.findViewById(R.id.input_oldpassword);
        passwordLabel = (TextView) this.findViewById(R.id.new_password);
        passwordInput = (EditText) this.findViewById(R.id.input_newpassword);
        affirmButton = (Button) this.findViewById(R.id.affirm_change_bnt);
        unbundleLayout = (RelativeLayout) this.findViewById(R.id.un_re_layout);

        // Marks the second field as a text password so its characters are masked.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Opens the keyboard on the account field as soon as the views are found.
        ViewUtil.showKeyboard(accountInput);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        affirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.affirm_change_bnt:
                ViewUtil.hideSoftInput(passwordInput);
                ViewUtil.hideSoftInput(accountInput);
                // Values are read fresh on each tap and kept in inputAccount and inputPassword.
                inputAccount = accountInput.getText().toString();
                inputPassword = passwordInput.getText().toString();

                validateAndUnbind(inputAccount, inputPassword);
                break;
            // Id 14 is handled like a back action: hide the keyboard for both fields and close
            // without sending anything.
            case 14:
                ViewUtil.hideSoftInput(passwordInput);
                ViewUtil.hideSoftInput(accountInput);

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one long toast. The
     * order is: account empty, account display length outside 6 to 30, account characters,
     * password empty, password display length outside 6 to 20. Only when all pass is the password
     * hashed and the request sent.
     */
    private void validateAndUnbind(String inputAccount, String inputPassword) {
        if (TextUtils.isEmpty(inputAccount)) {
            // Only the two empty cases move focus to the offending field; the other failures leave
            // focus where it is.
            accountInput.requestFocus();
            ToastUtil.showLongToast(R.string.please_input_username_toast);
        } else if (ContentTextUtils.getDisplayLength(inputAccount) < 6 || ContentTextUtils.getDisplayLength(inputAccount) > 30) {
            ToastUtil.showLongToast(R.string.username_input_count_hint);
        } else {
            Pattern pattern = Pattern.compile("^([A-Za-z0-9]|-|_|@|\\.)+$");
            Matcher matcher = pattern.matcher(inputAccount);
            boolean flag = matcher.matches();
            if (!flag) {
                ToastUtil.showLongToast(R.string.username_only_can_input);
            } else if (TextUtils.isEmpty(inputPassword)) {
                passwordInput.requestFocus();
                ToastUtil.showLongToast(R.string.please_input_password);
            } else if (ContentTextUtils.getDisplayLength(inputPassword) < 6 || ContentTextUtils.getDisplayLength(inputPassword) > 20) {
                ToastUtil.showLongToast(R.string.password_input_count_hint);
            } else {
                String encoded_password = null;

                try {
                    encoded_password = Md5Hex.md5Hex(inputPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recorded only after every check has passed, so it matches the account of the
                // request being sent.
                this.pendingUsername = inputAccount;
                requestUnbind(inputAccount, encoded_password);
            }
        }
    }

    /**
     * Sends the two values under the keys username and password to the address from
     * ApiConfig.registerSettingAccount, with responseHandler receiving the reply.
     * validateAndUnbind passes the hashed password as the second argument.
     */
    public void requestUnbind(String inputAccount, String inputPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", inputAccount);
        params.put("password", inputPassword);
        YoYoClient.startRequestHadId(ApiConfig.registerSettingAccount(), params, responseHandler);
    }
}
