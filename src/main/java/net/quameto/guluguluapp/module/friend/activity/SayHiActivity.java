/*
 * Sends a one-off greeting text message to a user passed in the launching intent and reports
 * whether the send failed. sendMessage packs the typed text into a chat message flagged as a
 * greeting, writes it to local storage as a message being sent, and then calls the sending center.
 * Send-state broadcasts reach a receiver built with this activity. That receiver is registered in
 * onCreate and unregistered in finish. Every failure path goes through handleSendFailure, which
 * hides the loading dialog, marks the message failed, shows a toast and updates the stored state
 * by messageId.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.ui.LabelEditView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SayHiActivity extends TitlebarBaseActivity implements View.OnClickListener {

    private UserItem user;
    private ChatMessage message;

    private LabelEditView inputView;

    /**
     * Id of the message being sent. It is set only after packing and storing succeed, so a failure
     * before that reports the previous value, which is null on the first attempt.
     */
    String messageId;

    /**
     * The receiver listens for sendStateChangeAction from onCreate until finish.
     */
    private BroadcastReceiver sendStatusReceiver = new SayHiSendStateReceiver(this);

    private void sendMessage() {
        // Without a target user, for example when the "userItem" extra is missing, sending does
        // nothing.
        if (user == null) {
            return;
        }
        String content = inputView.getText().toString();
        // Empty input is ignored silently: no loading dialog and no toast.
        if (!TextUtils.isEmpty(content)) {
            inputView.clearFocus();
            LoadingDialog.showLoading(getContext());
            try {
                message = ChatMessageUtil.packetTextMessage(null, null, user.getUsername(), user.getNickname(), content, 0);
                // The greeting flag is set before storage, so the stored copy carries it.
                message.getContent().setSayHi(true);
                // The message is stored before the send call, and MessageSendingCenter.sendMessage
                // receives no message argument.
                ChatMessageUtil.insertMySendingMessageToSql(message, false);
                messageId = message.getMessageId();
                // The inner try covers only the send call, and the outer one covers packing and
                // storing; both lead to handleSendFailure, but only the outer one prints the stack
                // trace.
                try {
                    MessageSendingCenter.sendMessage();
                } catch (Exception e) {
                    handleSendFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleSendFailure();
            }
        }
    }

    /**
     * 启动打招呼页 <li>参数：UserItem
     * 
     * @param context
     * @param userItem
     * @param requestCode
     */
    public static void start(Context context, UserItem userItem, int requestCode) {
        // The context is cast to Activity to get a result back through requestCode, so callers
        // must pass an Activity.
        Intent startIntent = new Intent(context, SayHiActivity.class);
        startIntent.putExtra("userItem", userItem);
        ((Activity) context).startActivityForResult(startIntent, requestCode);
    }

    private void handleSendFailure() {
        LoadingDialog.hideLoading();
        // The message can still be null if packing threw before it was assigned.
        if (message != null) {
            message.setMessageState(YoYoEnum.MessageState.SendFail);
        }
        ToastUtil.showToast(R.string.sent_fail);
        MessageProcessingCenter.setMessageSendState(messageId, false, YoYoEnum.MessageState.SendFail);
    }

    private void registerSendReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.sendStateChangeAction);
        registerReceiver(sendStatusReceiver, intentFilter);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle("");
    }

    @Override
    protected void findView() {
        super.findView();
        inputView = (LabelEditView) findViewById(R.id.sayhi_editview);
        EditText edit = inputView.getEditText();
        // The divider is 1dp, and the edit text's left padding becomes 2dp while its other padding
        // is kept.
        inputView.setDividerHeight(ScreenUtils.dpToPx(1.0F));
        edit.setPadding(ScreenUtils.dpToPx(2.0F), edit.getPaddingTop(), edit.getPaddingRight(), edit.getPaddingBottom());
        findViewById(R.id.sayhi_sent_btn).setOnClickListener(this);
        inputView.setLabel(null);
    }

    @Override
    public void finish() {
        // Unregistering here undoes the registration from onCreate, so the receiver stops once the
        // screen finishes.
        inputView.clearFocus();
        super.finish();
        unregisterReceiver(sendStatusReceiver);
    }

    @Override
    protected void getIntentData(Intent intent) {
        user = intent.getParcelableExtra("userItem");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sayhi_sent_btn: {
                sendMessage();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sayhi);
        registerSendReceiver();
        // The input gets focus and the keyboard opens as soon as the screen is created.
        ViewUtil.focusView(inputView.getEditText());
        ViewUtil.showKeyboard(inputView.getEditText());
    }

}
