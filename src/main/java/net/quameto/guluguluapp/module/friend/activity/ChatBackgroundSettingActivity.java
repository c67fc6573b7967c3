/*
 * Lets the user pick an image as the background of one chat, or as the shared default when no jid
 * is known, building on ChangeCoverActivity's cover picker. Picked images come back through
 * onActivityResult and go through ImagePickerUtil into finishWithPath. A URL returned under
 * REQUEST_CODE_COVER is stored directly instead. Both paths write through ChatSettingsDb and then
 * call returnToChat, which broadcasts chatBackgroundChange and brings the chat screen back to the
 * front.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CutImageType;

/**
 * 设置聊天背景界面
 */
public class ChatBackgroundSettingActivity extends ChangeCoverActivity {
    /**
     * When null, getCurrentCoverUrl reads ChatSettingsDb.AllUserDefualtName instead, and
     * returnToChat does nothing.
     */
    private String chatJid;
    private boolean isGroupChat;
    /**
     * When true, a stored background is accompanied by ChatSettingsDb.deleteAllUserChatBg.
     */
    private boolean isForAllChats;
    private String backgroundPath;

    /**
     * context must be an Activity, because it is cast to start for a result with request code 300;
     * any other Context throws ClassCastException.
     */
    public static void start(Context context, String oppJid, boolean isGroupChat,
                             boolean isForAllChats) {
        Intent intent = new Intent(context, ChatBackgroundSettingActivity.class);
        intent.putExtra(BroadcastActions.getOppJidKey(), oppJid);
        intent.putExtra(BroadcastActions.getIsGroupChatKey(), isGroupChat);
        intent.putExtra("isUserForAllChatBg", isForAllChats);
        ((Activity) context).startActivityForResult(intent, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the jid survives recreation through the bundle; isGroupChat and isForAllChats are
        // not saved here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("oppJid")) {
                chatJid = savedInstanceState.getString("oppJid");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (chatJid != null) {
            outState.putString("oppJid", chatJid);
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        // The raw jid extra goes through ContentTextUtils.substringByLast with "@", so chatJid
        // holds that processed value rather than the extra itself.
        chatJid = ContentTextUtils.substringByLast(intent.getStringExtra(BroadcastActions.getOppJidKey()), "@", true);
        isGroupChat = intent.getBooleanExtra(BroadcastActions.getIsGroupChatKey(), false);
        isForAllChats = intent.getBooleanExtra("isUserForAllChatBg", false);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.chat_bg_setting);
    }

    @Override
    protected void cropImage(Intent intent) {
        finishWithPath(ImagePickerUtil.getImagePathFromResult(getContext(), intent, MultimediaUtil.getUri(), CutImageType.Background));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A URL from the cover picker is stored without checking for a local file, and when
        // isForAllChats the other backgrounds are deleted before this update. A null URL does
        // nothing, and every other request code goes to the image picker path below.
        if (requestCode == REQUEST_CODE_COVER && data != null) {
            backgroundPath = data.getStringExtra("url");
            if (backgroundPath != null) {
                if (isForAllChats) {
                    ChatSettingsDb.deleteAllUserChatBg();
                }
                // 保存数据
                ChatSettingsDb.updateChatBackground(chatJid, backgroundPath);
                returnToChat();
            }
            return;
        }
        finishWithPath(ImagePickerUtil.getImagePathFromResult(getContext(), requestCode, resultCode, data, MultimediaUtil.getUri(), CutImageType.Background));
    }

    @Override
    protected void finishWithPath(String path) {
        // A null path, or one that is not a regular file, is ignored without any message.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            backgroundPath = file.getPath();
            // A failed update only shows a toast and keeps this screen open. On success,
            // isForAllChats deletes the other backgrounds after the update. The success toast
            // appears only in the null-jid case, where returnToChat has no chat to open.
            if (!ChatSettingsDb.updateChatBackground(chatJid, backgroundPath)) {
                ToastUtil.showToast(R.string.change_chat_bg_fail);
            } else {
                if (isForAllChats) {
                    ChatSettingsDb.deleteAllUserChatBg();
                }
                // 通知设置成功
                if (chatJid == null) {
                    ToastUtil.showToast(R.string.change_chat_bg_success);
                }
                returnToChat();
            }
        }
    }

    private void returnToChat() {
        if (chatJid != null) {
            sendBroadcast(new Intent(BroadcastActions.chatBackgroundChange));
            Intent jumpIntent = new Intent();
            if (isGroupChat) {
                jumpIntent.setClass(this, GroupChatActivity.class);
            } else {
                jumpIntent.setClass(this, SingleChatActivity.class);
            }
            // SINGLE_TOP together with CLEAR_TOP reuses a chat activity already in the task and
            // removes the activities above it, this one included, instead of stacking a new chat.
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(jumpIntent);
        }
    }

    @Override
    public String getChooseCoverTitle() {
        return "选择聊天背景";
    }

    @Override
    protected void bindData() {
        // Set before super.bindData so the parent already sees the value while it binds.
        defaultType = 1;
        super.bindData();
    }

    @Override
    public String getCurrentCoverUrl() {
        String chatBg = null;
        // Any exception from the query is swallowed and leaves chatBg null, which callers receive
        // as having no current cover.
        try {
            String jid = chatJid;
            if (jid == null) {
                jid = ChatSettingsDb.AllUserDefualtName;
            }
            chatBg = ChatSettingsDb.queryChatBackground(jid);
        } catch (Exception e) {
        }
        return chatBg;
    }
}
