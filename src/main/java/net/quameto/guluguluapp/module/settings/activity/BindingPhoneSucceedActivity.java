/*
 * Confirmation screen shown after a phone number is bound. It displays the current user's nickname
 * with a success message and sets that user's member grade to CommonMember. The title bar's left
 * button and the back key go to the same place: MemberIntroduceActivity when the "type" extra is
 * 0, otherwise AccountSettingActivity. In both cases the intent uses clear-top and single-top
 * flags.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

public class BindingPhoneSucceedActivity extends BaseActivity implements
        View.OnClickListener {

    private Titlebar titlebar;

    private TextView successText;

    private UserItem currentUser;

    /**
     * Read from the "type" extra; it stays 0 when there are no extras.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_binding_phone_succeed_yoyo);
    }

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        successText = (TextView) findViewById(R.id.binding_phone_succeed);
    }

    @Override
    protected void bindData() {
        // The first success text set here is replaced a few lines later by the nickname version.
        titlebar.setTitle(R.string.binding_phone);
        successText.setText(R.string.binding_phone_succeed);
        // The result is used without a null check, so a current user must exist when this screen
        // binds.
        currentUser = XmppUtils.getCurrentUser();
        successText.setText(currentUser.getNickname() + ":" +
                getString(R.string.binding_phone_succeed));
        // Changes the grade on the user object returned by XmppUtils.
        currentUser.setMemberGrade(MemberGrade.CommonMember);
    }

    @Override
    protected void setListener() {
        titlebar.setLeftButtonClickListener(this);
    }

    /**
     * For view id 14, builds the same intent the back key builds; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 14:
                Intent intent = null;
                if (type == 0) {
                    intent = new Intent(BindingPhoneSucceedActivity.this,
                            MemberIntroduceActivity.class);
                } else {
                    intent = new Intent(BindingPhoneSucceedActivity.this,
                            AccountSettingActivity.class);
                }
                // With CLEAR_TOP, if the target activity is already lower in the task, everything
                // above it is closed, including this screen. SINGLE_TOP reuses that instance
                // instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down of back and returns true, so the default finish does not run;
        // every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            if (type == 0) {
                intent = new Intent(BindingPhoneSucceedActivity.this,
                        MemberIntroduceActivity.class);
            } else {
                intent = new Intent(BindingPhoneSucceedActivity.this,
                        AccountSettingActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Forces the keyboard hidden before reading the type extra.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }
}
