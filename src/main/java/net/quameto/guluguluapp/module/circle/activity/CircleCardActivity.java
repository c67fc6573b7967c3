/*
 * Edits a name tied to a circle, with pageType choosing the mode. With 0 it sends a join
 * application carrying the entered text through CircleOperator. With 3 it renames through
 * ApiRequests.usePrivilege, and with any other value it updates a circle alias through
 * ApiRequests.updateCircleAlias. The two start methods put circleId, username, nickname, pageType
 * and sometimes alias and position into the intent. getIntentData reads them back. bindData labels
 * the screen for the mode and fills the edit box with alias. The modify button sends the text to
 * the matching submit method, which checks it, hides the keyboard and hands the reply to a handler
 * built around this activity.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.FormValidationUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 圈名片
 */
public class CircleCardActivity extends TitleBarActivity implements View.OnClickListener {

    String circleId;
    /**
     * Upper bound on ContentTextUtils.getDisplayLength of the input in submitAlias and
     * submitNewCircleName; the lower bound there is 2.
     */
    private int maxLength = 10; // *圈名字最长5个字
    private String alias;
    private EditText cardEdit;
    private TextView cardLabel;
    private TextView hintText;
    private TextView modifyButton;
    private String nickname;
    private View nicknameView;
    private TextView nicknameText;
    String username;
    /**
     * Read from the "isFromTopic" extra. Neither start method here sets it, so when launched
     * through them it is false, and its negation is passed to operateCircleWithReason.
     */
    private boolean isFromTopic = false;
    int pageType;
    /**
     * Trimmed text stored by submitNewCircleName before the length check.
     */
    String inputText; // 用户新输入的内容

    /**
     * The context must be an Activity because the screen is started for a result with request code
     * 8; alias and position go into the intent as well.
     */
    public static void startWithPosition(Context context, int position, String circleId,
            String username, String nickname, String alias, int pageType) {
        Intent intent = new Intent(context, CircleCardActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("position", position);
        intent.putExtra("username", username);
        intent.putExtra("nickname", nickname);
        intent.putExtra("alias", alias);
        intent.putExtra("pageType", pageType);
        ((Activity) context).startActivityForResult(intent, 8);
    }

    /**
     * 修改圈名
     */
    public static void startWithUser(Context context, String username, String circleId,
            String nickname, int pageType) {
        Intent intent = new Intent(context, CircleCardActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("username", username);
        intent.putExtra("nickname", nickname);
        intent.putExtra("pageType", pageType);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private void setupPageType() {
        switch (pageType) {
            default:
                return;
        }
    }

    private void submitName(String nickname) {
        // Checks the edit box's text with validateName, then sends circleId as objectId, username
        // as privilegeId and the box's untrimmed text as the new name.
        if (validateName(cardEdit.getText().toString()) ){
            hideKeyboard();
            LoadingDialog.showLoading(this);
            HashMap<String, String> nameParams = new HashMap<String, String>();
            nameParams.put("objectId", circleId);
            nameParams.put("privilegeId", username);
            nameParams.put("name", cardEdit.getText().toString());
            ApiRequests.usePrivilege(nameParams, new CircleCardNameHandler(this));
        }
    }

    private void submitAlias(String username, String alias) {
        // Only the trimmed text must have a display length between 2 and maxLength; if not, a
        // toast is shown and nothing is sent.
        int displayLength = ContentTextUtils.getDisplayLength(cardEdit.getText().toString().trim());
        if (displayLength >= 2 && displayLength <= maxLength) {
            hideKeyboard();
            LoadingDialog.showLoading(this);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("circleId", circleId);
            params.put("newAlias", alias);
            // buserId is added only when username differs from the signed-in XMPP user, that is
            // when another member's alias is being changed.
            if (!XmppUtils.getCurrentUserName().equals(username)) {
                params.put("buserId", username);
            }
            ApiRequests.updateCircleAlias(params, new CircleCardAliasHandler(this));
        } else {
            ToastUtil.showLongToast(R.string.input_1_5_word);
        }
    }

    private void openInputDelayed(final String defaultText, final boolean shouldPop) {
        // 延迟200毫秒唤起软键盘
        cardEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                ViewUtil.focusView(cardEdit);
                cardEdit.setText(defaultText);
                cardEdit.setSelection(cardEdit.getText().toString().length());
                if (shouldPop) {
                    ViewUtil.showKeyboard(cardEdit);
                }
            }

        }, 200L);

    }

    private void submitNewCircleName() {
        // Trimmed before measuring, so leading and trailing spaces count neither toward the length
        // limits nor toward the text that is sent.
        inputText = cardEdit.getText().toString().trim();
        int displayLength = ContentTextUtils.getDisplayLength(inputText);
        // *判断用户输入圈名字长度
        if (displayLength >= 2 && displayLength <= maxLength) {
            hideKeyboard();
            CircleOperator operateUtils = getOpeateUtils();
            operateUtils.initialize(getContext(), new CircleCardMessageHandler(this));
            operateUtils.operateCircleWithReason(0, 0, 0, !isFromTopic, circleId, inputText);
        } else {
            ToastUtil.showLongToast(R.string.input_1_5_word);
        }
    }

    private boolean validateName(String newName) {
        // The checks run in order and the first failure shows its toast and returns false: empty
        // text, text made only of spaces, display length under 4, then
        // FormValidationUtil.isValidName.
        boolean result = true;
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast(getString(R.string.please_input_circle_name));
            result = false;
        } else {
            // Scans from the end for a non-space character; i ends below 0 only if every character
            // is a space. For "  " i goes 1, 0, -1, so the all-spaces toast is shown.
            int i = newName.length() - 1;
            for (; i >= 0; i--) {
                if (' ' != newName.charAt(i)) {
                    break;
                }
            }
            if (i < 0) {
                result = false;
                ToastUtil.showToast(R.string.gulu_name_connot_all_space);
            } else if (ContentTextUtils.getDisplayLength(newName) < 4) {
                result = false;
                ToastUtil.showToast(getString(R.string.please_input_circle_name_min_2));
            } else if (!FormValidationUtil.isValidName(newName)) {
                ToastUtil.showToast(getString(R.string.circle_name_invalidate));
                result = false;
            }
        }
        return result;
    }

    private void hideKeyboard() {
        ViewUtil.hideSoftInput(cardEdit);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Mode 0 is a join application and hides the original-name row. Mode 1 edits the circle
        // card without that row. Mode 2 shows the original nickname and edits the circle card. Any
        // other value, such as 3, shows the original nickname and relabels both rows as the old
        // and new name.
        if (pageType == 0) {
            titlebar.setTitle(getString(R.string.apply_join));
            modifyButton.setText(getString(R.string.submit_btn));
            cardLabel.setText(getString(R.string.my_is));
            cardEdit.setHint(R.string.please_input_1_5_word);
            nicknameView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        } else if (pageType == 1) {
            titlebar.setTitle(getString(R.string.update_circle_card));
            modifyButton.setText(getString(R.string.modify));
            cardLabel.setText(getString(R.string.card));
            nicknameView.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        } else {
            nicknameView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            nicknameText.setText(nickname);
            modifyButton.setText(getString(R.string.modify));
            if (pageType == 2) {
                titlebar.setTitle(getString(R.string.update_circle_card));
                cardLabel.setText(getString(R.string.card));
            } else {
                titlebar.setTitle(getString(R.string.update_name_card));
                ((TextView) findViewById(R.id.nickname_textview)).setText("原咕噜名");
                cardLabel.setText("新咕噜名");
            }

        }
        cardEdit.setHintTextColor(getColor(R.color.cl_cc));
        cardEdit.setText(alias);
        // Puts the caret after the prefilled text so typing continues at its end.
        cardEdit.setSelection(cardEdit.getText().toString().length());
        setupPageType();

    }

    @Override
    protected void findView() {
        super.findView();
        nicknameView = findViewById(R.id.nickname_view);
        nicknameText = (TextView) findViewById(R.id.nickname_textview2);
        cardLabel = (TextView) findViewById(R.id.card_textview);
        cardEdit = (EditText) findViewById(R.id.card_edittext);
        hintText = (TextView) findViewById(R.id.hint_textview);
        modifyButton = (TextView) findViewById(R.id.modify_textview);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle bundle = intent.getExtras();
        // Without extras every field keeps its default, so pageType stays 0 and the join layout is
        // used.
        if (bundle != null) {
            circleId = bundle.getString("circleId");
            position = bundle.getInt("position", 0);
            username = bundle.getString("username");
            nickname = bundle.getString("nickname");
            alias = bundle.getString("alias");
            pageType = bundle.getInt("pageType");
            isFromTopic = bundle.getBoolean("isFromTopic");
        }
    }

    int position = 0;

    @Override
    protected void handleLeftButtonClicked() {
        // Clears focus and hides the keyboard before finishing; no result is set on this path.
        ViewUtil.unfocusView(cardEdit);
        hideKeyboard();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modify_textview:
                // Mode 0 submits the join text, mode 3 renames through usePrivilege, and every
                // other mode submits the box's text as the alias.
                if (pageType == 0) {
                    submitNewCircleName();
                } else if (pageType == 3) {
                    submitName(nickname);
                } else {
                    submitAlias(username, cardEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_circle_card_yoyo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on pause and shown again in onResume, so it is open whenever the
        // screen comes back to the front.
        ViewUtil.unfocusView(cardEdit);
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtil.focusView(cardEdit);
        ViewUtil.showKeyboard(cardEdit);
    }

    @Override
    protected void setListener() {
        super.setListener();
        modifyButton.setOnClickListener(this);
    }
}
