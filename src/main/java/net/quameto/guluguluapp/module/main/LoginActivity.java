/*
 * Runs the login screen. onCreate sets a sampled background bitmap, then runs initViews, initData
 * and bindListeners in that order, so every view exists before the saved account, the third-party
 * list, the broadcast receiver and the update check use it. Password login trims both inputs and
 * MD5-hexes the user name and the password. It passes the plain and hashed forms to a
 * LoginRequester created on first use. Third-party login starts in WeiBoUtils, and loginWithToken
 * posts the token's fields to the third-party login endpoint. onDestroy undoes what onCreate set
 * up: it unregisters the receiver and recycles the bitmap.
 */
package net.quameto.guluguluapp.module.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.update.UpdateChecker;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil.Token;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.LoginRequester;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.NetworkUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.share.WeiBoUtils;
import net.quameto.guluguluapp.util.share.onActivityResultListener;

/**
 * <PRE>
 * 登录模块入口
 * 其中主要包含以下功能模块:
 * 1.账号密码输入与登录验证;
 * 2.进入注册步骤01,带回的账号密码会填入输入框;
 * 3.进入密码找回模块;
 * 4.检测新版本模块;
 * 5.第三方账号登录
 * </PRE>
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListViewWithoutScroll otherLoginListView;
    private Button loginButton;
    private ImageView registerButton;
    private TextView forgetPasswordView;
    private LabelEditView userNameView, passwordView;
    /**
     * Bound to this activity. Registered in initData and unregistered in onDestroy, so the two
     * calls always come in pairs during one onCreate/onDestroy cycle.
     */
    private BroadcastReceiver loginReceiver = new LoginReceiver(this);

    /**
     * Shared by every loginWithToken call. It is cleared at the start of each call so keys from an
     * earlier attempt, such as IMEI, never leak into the next request.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Read by index in buildThirdPartItems alongside other_login_type_array, so that array must
     * not hold more entries than this one, or the lookup runs past the end.
     */
    private Integer[] loginIcons = {R.drawable.sina, R.drawable.tenxin};

    /**
     * Set by onItemClick (position 0 gives 1, position 1 gives 2) and sent as thirdPartCode by
     * loginWithToken. It starts at 1, so a token login before any list tap reports code 1.
     */
    private int thirdPartType = 1;
    WeiBoUtils weiBoUtils;
    UpdateChecker updateChecker = null;
    private Bitmap backgroundBitmap;
    private LoginRequester loginPresenter;
    private OauthAttestationInfo oauthInfo;
    Token token;
    private onActivityResultListener resultListener;

    /**
     * Both the plain and the hex forms go to the requester; the caller does the hashing.
     */
    private void doLogin(String userName, String hexUserId, String password, String hexPassword) {
        ensurePresenter();
        loginPresenter.requestLogin(userName, hexUserId, password, hexPassword);
    }

    /**
     * Forwards every third-party field unchanged; the presenter is created first if needed.
     */
    final void doLoginFull(String userName, String password, String thirdPartUserId, String nickname, String headUrl, String thirdPartCode, String gender, String token) {
        ensurePresenter();
        loginPresenter.requestThirdPartyLogin(userName, password, thirdPartUserId, nickname, headUrl, thirdPartCode, gender, token);
    }

    /**
     * The loading dialog is shown before the parameters are built. The response goes to a
     * ThirdLoginHandler bound to this activity, not to the presenter. IMEI is added only when the
     * device id is non-empty, and the gender is sent as its string value.
     */
    void loginWithToken(Token token) {
        LoadingDialog.showLoading(getContext());
        requestParams.clear();
        requestParams.put("thirdPartCode", thirdPartType + "");
        requestParams.put("thirdPartUsername", token.getId());
        requestParams.put("thirdPartNickname", token.getName());
        String imei = DeviceUtil.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            requestParams.put("IMEI", imei);
        }
        requestParams.put("token", token.getToken());
        requestParams.put("[thirdGender]", String.valueOf(token.getGender()));
        requestParams.put("[thirdAvatarUrl]", token.getPhoto());
        ensurePresenter();
        YoYoClient.startRequest(ApiConfig.thirdPartLogin(), requestParams, new ThirdLoginHandler(this));
    }

    /**
     * 注册广播接收者
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.getRegisterSucceed());
        intentFilter.addAction(CircleConstants.globalCheckUpdateCallbackAction());
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("userToken");
        // Receives the register-succeeded action, the global update-check callback, connectivity
        // changes and the "userToken" action through the one loginReceiver.
        this.registerReceiver(loginReceiver, intentFilter);
    }

    private void clearInputFocus() {

        ViewUtil.unfocusView(userNameView);
        ViewUtil.unfocusView(passwordView);
    }

    /**
     * 获取登录过得帐号用户名
     */
    final void fillSavedAccount() {
        TimedEntry loginEntity = AppPrefs.getLoginInfo();
        // Fills the user name only when a saved entry exists and its type is zero or below; a null
        // name becomes an empty field. The password field is never filled here.
        if (loginEntity != null && loginEntity.type <= 0) {
            userNameView.setText(loginEntity.getName() == null ? "" : loginEntity.getName());
        }
    }

    private void setupThirdPartList() {
        SimpleAdapter adapter = new SimpleAdapter(getContext(), buildThirdPartItems(), R.layout
                .item_third_part_login_yoyo, new String[]{"image", "name"}, new int[]{R.id
                .setting_img, R.id.setting_tv});
        // Rows map the "image" and "name" keys to setting_img and setting_tv, in array order, so
        // the row position matches the index that onItemClick switches on.
        otherLoginListView.setAdapter(adapter);
    }

    private List<Map<String, Object>> buildThirdPartItems() {
        List<Map<String, Object>> items = new ArrayList<>();
        String[] otherLoginTypes = getContext().getResources().getStringArray(R.array.other_login_type_array);
        Map<String, Object> item;
        for (int i = 0; i < otherLoginTypes.length; i++) {
            item = new HashMap<>();
            item.put("image", loginIcons[i]);
            item.put("name", otherLoginTypes[i]);
            items.add(item);
        }
        return items;
    }

    private void ensurePresenter() {
        if (loginPresenter == null) {
            // The oauthInfo value is copied in only when the presenter is created. Later changes
            // to the field do not reach an existing presenter, so initData must assign it before
            // the first login.
            loginPresenter = new LoginInfoHandler(this, this);
            loginPresenter.setOauthInfo(oauthInfo);
        }
    }

    protected void initViews() {
        userNameView = (LabelEditView) findViewById(R.id.login_user_labelEditView);
        userNameView.setLabel(getString(R.string.account));
        // The dimension is in pixels and truncated to int; the same padding is used for both input
        // rows.
        int val = (int) getResources().getDimension(R.dimen.a_30);
        userNameView.setDeleteButtonRightPadding(val);
        userNameView.setHint(getString(R.string.please_input_username_or_phone));
        passwordView = (LabelEditView) findViewById(R.id.login_psw_labelEditView);
        passwordView.setLabel(getString(R.string.edit_password));
        passwordView.setHint(getString(R.string.please_input_password_login));
        passwordView.setPasswordInputType();
        passwordView.setDeleteButtonRightPadding(val);
        // Runs right after the inputs are set up so the screen opens with neither field focused.
        clearInputFocus();
        loginButton = (Button) findViewById(R.id.login_bnt);
        findViewById(R.id.login_layout).setOnClickListener(this);
        findViewById(R.id.login_content_layout).setOnClickListener(this);
        otherLoginListView = (ListViewWithoutScroll) findViewById(R.id.login_other_login_type_lvws);
        otherLoginListView.setHeaderDividersEnabled(true);
        otherLoginListView.setFooterDividersEnabled(false);
        otherLoginListView.setShortFooterDividersEnabled(true);
        forgetPasswordView = (TextView) findViewById(R.id.login_forget_psw_tv);
        forgetPasswordView.setTextColor(DrawableUtil.getOrangeColorStates());
        userNameView.setWhiteTextColors();
        passwordView.setWhiteTextColors();
        registerButton = (ImageView) findViewById(R.id.login_register_button);
        registerButton.setImageDrawable(DrawableUtil.createPressedStateDrawable(getResources().getDrawable(R.drawable.zhuceicon),
                getResources().getDrawable(R.drawable.zhuceicon_hold)));
        //设置用户输入框
        fillSavedAccount();
    }

    public void checkUpdate(int state) {
        // The check is skipped only when the fromPageType extra equals 1. A missing extra defaults
        // to 0, so the check runs.
        if (this.getIntent().getIntExtra("fromPageType", 0) != 1) {
            if (DebugLogcat.DEBUG)
                DebugLogcat.logDebug("UpdateApp2", "new version : " + UpdateChecker.updateState);
            int versionCode = 0;
            try {
                // If the package lookup fails, versionCode stays 0 and the check still runs with
                // that value.
                PackageInfo packageInfo = getPackageManager().getPackageInfo("net.quameto.guluguluapp", 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Created once and reused on later calls, such as ones triggered through the receiver.
            if (updateChecker == null) {
                updateChecker = new UpdateChecker(LoginActivity.this, 0, false, true);
            }
            updateChecker.checkUpdate(false, versionCode, "", state);
        }
    }

    public void setResultListener(onActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    protected void initData() {

        // Read before anything can call ensurePresenter, because the presenter copies this value
        // only once.
        oauthInfo = (OauthAttestationInfo) getIntent().getSerializableExtra("OauthAttestationInfo");
        setupThirdPartList();
        registerLoginReceiver();
        // The first check uses state 1.
        checkUpdate(1);
    }

    protected void bindListeners() {

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        otherLoginListView.setOnItemClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    protected Context getContext() {
        return this;
    }

    public void finish() {
        super.finish();
        // Clears the application's current-activity reference; onResume sets it again if the
        // activity comes back.
        YoYoApplication.setCurrentActivity((Activity) null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach a listener only if setResultListener was called; otherwise only the
        // superclass sees them.
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

        // Clears focus on every click, including taps on the two background layouts, which fall
        // through to default.
        clearInputFocus();

        switch (v.getId()) {

            case R.id.login_register_button: {
                Intent intent = new Intent(LoginActivity.this, RegisterStep01Activity.class);
                if (oauthInfo != null) {
                    intent.putExtra("OauthAttestationInfo", oauthInfo);
                }
                startActivity(intent);
                break;
            }

            case R.id.login_bnt: {

                if (TextUtils.isEmpty(userNameView.getText())) {
                    ToastUtil.showLongToast(R.string.please_input_username_toast);
                    userNameView.requestEditFocus();
                    // Only the empty-user-name branch resets the stored token.
                    token = null;
                } else {

                    if (TextUtils.isEmpty(passwordView.getText())) {

                        //请输入密码
                        ToastUtil.showLongToast(R.string.please_input_password);
                        passwordView.requestEditFocus();

                    } else {

                        // Network is checked before the loading dialog appears, so an offline tap
                        // shows only a toast.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.showLongToast(R.string.network_cannot_work);
                            break;
                        }

                        try {

                            LoadingDialog.showLoading(getContext(), false);
                            String userName = userNameView.getText().toString().trim();
                            // Both inputs are trimmed before hashing, so " abc " and "abc" give
                            // the same hash.
                            String password = passwordView.getText().toString().trim();
                            String pwd = Md5Hex.md5Hex(password);

                            // The user name is hashed after trimming, so the plain and hex names
                            // passed on match each other.
                            String hexUserId = Md5Hex.md5Hex(userName);
                            doLogin(userName, hexUserId, password, pwd);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            case R.id.login_forget_psw_tv: {

                startActivity(new Intent(LoginActivity.this, FindPasswordStep01Activity.class));
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_yoyo);

        try {
            // Decodes at portrait window size. For example, on a 1080x1920 screen with a 72 px
            // status bar it targets 1080x1848.
            backgroundBitmap = MultimediaUtil.decodeSampledBitmapFromResource(R.drawable.denglubg,
                    ScreenUtils.getShortSide(),
                    ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(LoginActivity.this));
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The order matters: initData and bindListeners use views that initViews looks up.
        initViews();
        initData();
        bindListeners();
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        // The null check covers a decode that failed in onCreate. The field is cleared so it is
        // not recycled twice.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Positions 0 and 1 set both type values. Any other position leaves loginType at 0 and
        // thirdPartType unchanged.
        int loginType = 0;
        // WeiBoUtils is fetched on the first tap and kept.
        if (weiBoUtils == null) weiBoUtils = WeiBoUtils.getInstance(getContext());
        switch (position) {
            case 0:
                loginType = 1;
                thirdPartType = 1;
                break;
            case 1:
                loginType = 2;
                thirdPartType = 2;
                break;
        }
        weiBoUtils.getUserInfo(loginType);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A true isNeedShowInfo refills from the saved account and ignores userName.
                // Otherwise a userName extra fills both fields, and a missing password extra gives
                // null text.
                if (bundle.containsKey("isNeedShowInfo") && bundle.getBoolean("isNeedShowInfo", false)) {
                    this.fillSavedAccount();
                } else {
                    if (bundle.containsKey("userName")) {
                        userNameView.setText(bundle.getString("userName"));
                        passwordView.setText(bundle.getString("password"));
                    }
                }
            }
        }
    }


    protected void onPause() {
        super.onPause();
        clearInputFocus();
    }

    protected void onResume() {

        super.onResume();
        // Registers this screen as the current activity on every resume; finish clears it.
        YoYoApplication.setCurrentActivity(this);
        YoYoApplication.getInstance().handleLoginState(true);
    }

}
