/*
 * Lets the user set the alias shown for a friend. The friend's name appears read-only above an
 * editable alias field, and pressing the modify button hides the keyboard and submits. submitAlias
 * closes the screen without a request when nothing changed. Otherwise it shows a loading dialog
 * and sends the friend id and new alias, leaving the outcome to responseHandler.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 描  述：修改备注界面
 */
public class ModifyTextActivity extends TitlebarBaseActivity {

    /**
     * Id of the friend whose alias is being edited; it is sent as friendUserId.
     */
    private String userId;

    private String firstText;

    /**
     * Alias at the moment the screen opened; it is compared with the input so that an unchanged
     * submit sends nothing.
     */
    private String aliasText;

    private LabelEditView oldAliasView;

    private LabelEditView newAliasView;

    /** http请求参数 */
    private Map<String, String> requestParams;

    ResponeHandler<Response> responseHandler = new ModifyAliasResponseHandler(this);

    private void submitAlias() {
        String newAlias = newAliasView.getText().toString();
        // Null and empty count as the same: with no stored alias and an empty field, the screen
        // simply closes. A stored alias of a with the field still a also closes it without a
        // request.
        if ((TextUtils.isEmpty(aliasText) && TextUtils.isEmpty(newAlias))
                || (aliasText != null && aliasText.equals(newAlias))) {
            finish();
            return;
        }
        // The request map is cleared first, so no older key is sent along with this request.
        LoadingDialog.showLoading(getContext());
        requestParams.clear();
        requestParams.put("friendUserId", userId);
        requestParams.put("alias", newAlias);
        YoYoClient.startRequestHadId(ApiConfig.updateUserFriendAlias(), requestParams, responseHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modify_bnt:
                // The keyboard is hidden before submitting, because submitting either closes the
                // screen or shows the loading dialog.
                InputMethodManager imm = (InputMethodManager) newAliasView.getEditText().getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(newAliasView.getEditText().getWindowToken(), 0);
                submitAlias();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_alias_yoyo);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleResId(R.string.alias);
        oldAliasView.setLabel("昵    称");
        oldAliasView.setEnabled(false);
        oldAliasView.setText(firstText);
        newAliasView.setLabel(getString(R.string.alias));
        newAliasView.setText(aliasText);
        newAliasView.setHint("请输入备注名");
        newAliasView.setMaxInputByte(10);
        ViewUtil.focusView(newAliasView.getEditText());
        ViewUtil.showKeyboard(newAliasView.getEditText());
    }

    @Override
    protected void findView() {
        super.findView();
        oldAliasView = (LabelEditView) findViewById(R.id.modify_old_editview);
        newAliasView = (LabelEditView) findViewById(R.id.modify_new_editview);
        findViewById(R.id.modify_bnt).setOnClickListener(this);

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        userId = intent.getStringExtra("userId");
        firstText = intent.getStringExtra("firstText");
        aliasText = intent.getStringExtra("secondText");
    }

    @Override
    protected void onPause() {
        super.onPause();
        oldAliasView.clearFocus();
        newAliasView.clearFocus();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * context must be an Activity, since it is cast to start this screen for a result. firstText
     * fills the read-only field and secondText is the current alias.
     */
    public static void start(Context context, String userId, String firstText, String secondText, int requestCode) {
        Intent intent = new Intent(context, ModifyTextActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("firstText", firstText);
        intent.putExtra("secondText", secondText);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    {
        // Creates the request map before any lifecycle method runs; submitAlias reuses it after
        // clearing it.
        requestParams = new HashMap<>();
    }

}
