/*
 * Shows the result of a successful unbind as a message built from the current user's nickname and
 * the new account name passed in the userName extra. The user is read from XmppUtils when the
 * activity object is constructed and the account in getIntentData. Both are combined in bindData,
 * so getIntentData must run before bindData for the account to appear. A click on a view with id
 * 14 closes the screen.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;

public class UnbundlingRegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar titlebar;
    private TextView resultText;
    /**
     * Read once at construction, before onCreate, rather than in bindData.
     */
    UserItem currentUser = XmppUtils.getCurrentUser();
    private String newAccount;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_unbundling_register_success);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(getString(R.string.relieve_binding));
        nickname = currentUser.getNickname();
        // String concatenation turns a null nickname or newAccount into the text null rather than
        // failing.
        String label = nickname + ":\n\t\t\t你的新帐号为" +newAccount+ "，以后你可以通过该帐号登录咕噜了。";
        resultText.setText(label);
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) this.findViewById(R.id.un_re_titlebar);
        resultText = (TextView) this.findViewById(R.id.un_re_success);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = intent.getExtras();
        // The caller must supply the new account name under the userName extra; it is kept for
        // bindData.
        newAccount = bundle.getString("userName");
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 14:
                finish();
                break;
            default:
                break;
        }
    }
}
