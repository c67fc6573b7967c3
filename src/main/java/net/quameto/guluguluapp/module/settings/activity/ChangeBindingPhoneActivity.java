/*
 * Read-only view of the bound phone number taken from the "phoneNumber" extra. Its change button
 * opens ChangeBindingPhonePasswordActivity. A click on view id 14 closes the screen.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ActivityLauncher;

/**
 * @ClassName: ChangeBindingPhoneActivity
 * @Description: 设置绑定手机号码
 */
public class ChangeBindingPhoneActivity extends BaseActivity implements View.OnClickListener{
    private Titlebar titlebar;

    private TextView changeButton;

    /**
     * Disabled in bindData, so it only displays the number.
     */
    private EditText phoneEdit;

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_number);
    }

    @Override
    protected void bindData() {
        super.bindData();
        phoneEdit.setEnabled(false);
        titlebar.setTitle(getString(R.string.binding_phone));
        changeButton.setText(getString(R.string.change_fan_liang));
        // Shows null as empty when the extra was missing.
        phoneEdit.setText(phoneNumber);
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.binding_phone_titlebar);
        changeButton = (TextView) findViewById(R.id.change_phone);
        phoneEdit = (EditText) findViewById(R.id.binding_editphone_number);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        changeButton.setOnClickListener(this);
    }

    /**
     * The change button starts the next step, view id 14 finishes this screen, and other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone:
                ActivityLauncher.startActivity(ChangeBindingPhoneActivity.this,
                        ChangeBindingPhonePasswordActivity.class);
                break;

            case 14:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // phoneNumber stays null when there are no extras.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
        }
    }
}
