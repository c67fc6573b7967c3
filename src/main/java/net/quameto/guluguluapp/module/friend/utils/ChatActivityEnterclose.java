/*
 * Static helpers that open the single or group chat screen with a ChatMessage in the intent
 * extras, and that send app-wide broadcasts when a chat ends, a user's avatar or name changes, or
 * the temporary chat list needs a refresh. The broadcasts reuse two static Intent objects across
 * calls instead of building a new one each time. getRefrshTempChatIntent sets the action on its
 * shared Intent, so callers must add their extras after calling it. Activity starts, by contrast,
 * build a fresh Intent on every call.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.activity.GroupChatActivity;
import net.quameto.guluguluapp.module.friend.activity.SingleChatActivity;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.util.BroadcastActions;

/**
 * 进出聊天
 */
public class ChatActivityEnterclose {
	/**
	 * Extra keys read by the chat activities; the value stored under NeedShowObjectIcon is
	 * "isNeedShowObjectIcon", not the constant's name.
	 */
	public static final String IS_CAN_CHAT = "IS_CAN_CHAT";
	public static final String ProposalManagerToCreateCircle = "ProposalManagerToCreateCircle";
	public static final String DATA_KEY = "RecentlyChatBean";

	public static final String NeedShowObjectIcon = "isNeedShowObjectIcon";
	public static final String NeedRefreshRoomAvatar = "NeedRefreshRoomAvatar";


	/**
	 * Shared by every sendAddMsgBroadcast call; created on first use with the fixed action
	 * "KEY_ADD_MESSAGE".
	 */
	private static Intent intent;

	/**
	 * Shared by the personal-avatar and "Concerned" refresh broadcasts; its action is overwritten
	 * on each getRefrshTempChatIntent call.
	 */
	private static Intent REFRESH_TEMP_CHAT_INTENT;

	private ChatActivityEnterclose() {

	}

	/**
	 * 退出聊天
	 * @param context 上下文
	 * @param isGroupChat 是否为群聊
	 * @param message 聊天消息
	 * @param isReceivedBorcast 是否收到广播后调用
	 */
	public static void endChat(Context context, boolean isGroupChat, final ChatMessage message, boolean isReceivedBorcast){

		// A broadcast-triggered end stores the unread count plus one (2 stored becomes 3);
		// otherwise count stays 0 and the message's own unread count is zeroed. Any exception,
		// including a null message on the broadcast path, is swallowed, and then no broadcast is
		// sent.
		try {
			int count = 0;
			if(isReceivedBorcast){
				count = TemporaryChatDb.queryNewMsgCount(message.getRoomId(), message.getUserName());
				count ++;
			}else if(message != null){
				message.setNewMessageCount(0);
			}
			// The table is updated before the add-message broadcast goes out, so listeners that
			// read the database see the new count.
			TemporaryChatDb.refreshTable(message, count);
			sendAddMsgBroadcast(context, message);
		} catch (Exception e) {
		}
	}


	/**
	 * Lazily creates the shared refresh Intent and switches its action; extras must be put after
	 * this call returns.
	 */
	public static Intent getRefrshTempChatIntent(String action) {
		boolean isflag =  REFRESH_TEMP_CHAT_INTENT == null;
		if(isflag){
			REFRESH_TEMP_CHAT_INTENT = new Intent();
		}
		Bundle extras = REFRESH_TEMP_CHAT_INTENT.getExtras();
		if(extras != null){
			extras.clear();
		}
		REFRESH_TEMP_CHAT_INTENT.setAction(action);
		return REFRESH_TEMP_CHAT_INTENT;
	}

	/**
	 * 修改用户图像和名称
	 */
	public static void notifyRefreshPersonalAvatar(final String userName, final String thumbnailUrl, final String nickname)
	{
		// Carries the user id, thumbnail URL and nickname under the keys that listeners of
		// "REFRESH_PERSONAL_AVATAR" read.
		Intent refrshTempChatIntent = getRefrshTempChatIntent("REFRESH_PERSONAL_AVATAR");
		refrshTempChatIntent.putExtra(BroadcastActions.idKey, userName);
		refrshTempChatIntent.putExtra("URL_KEY", thumbnailUrl);
		refrshTempChatIntent.putExtra(BroadcastActions.nameKey, nickname);
		YoYoApplication.getInstance().sendBroadcast(refrshTempChatIntent);
	}

	/**
	 * Only the message extra changes between calls; the action stays as set when the Intent was
	 * first created.
	 */
	public static void sendAddMsgBroadcast(Context context, ChatMessage message){
		if(null == intent){
			intent = new Intent();
			intent.setAction("KEY_ADD_MESSAGE");
		}
		Bundle extras = intent.getExtras();
		if(extras != null){
			extras.clear();
		}
		intent.putExtra("KEY_ADD_MESSAGE", message);
		context.sendBroadcast(intent);
	}

	/**
	 * 刷新临时聊天界面
	 */
	public static void sendRefreshTempChatBroadcast() {
		// Defaults to not refreshing group avatars.
		sendRefreshTempChatBroadcast(false);
	}

	/**
	 * 刷新临时聊天界面
	 * 
	 * @param needRefreshRoomAvatar 是否需要刷新群头像。
	 */
	public static void sendRefreshTempChatBroadcast(boolean needRefreshRoomAvatar) {
		// Uses the "Concerned" action, with the avatar flag as the only extra added here.
		Intent refrshTempChatIntent = getRefrshTempChatIntent("Concerned");
		refrshTempChatIntent.putExtra(NeedRefreshRoomAvatar, needRefreshRoomAvatar);
		YoYoApplication.getInstance().sendBroadcast(refrshTempChatIntent);
	}

	/**
	 * 开始聊天（单聊和群聊）
	 * 	@param bean			
	 */
	public static void startChat(Context context, boolean isGroup, ChatMessage bean) {
		// Defaults to the normal flow (not proposal-to-create-circle) with the object icon shown.
		startChat(context, isGroup, bean, false,true);
	}

	/**
	 * 开始聊天（单聊和群聊）
	 * 	@param bean			
	 */
	public static void startChat(Context context, boolean isGroup, ChatMessage bean, boolean isProposalManagerToCreateCircle, boolean needShowObjectIcon) {
		Intent intent = new Intent(context, isGroup ? GroupChatActivity.class : SingleChatActivity.class);
		intent.putExtra(DATA_KEY, bean);
		intent.putExtra(ProposalManagerToCreateCircle, isProposalManagerToCreateCircle);
		intent.putExtra(NeedShowObjectIcon, needShowObjectIcon);
		context.startActivity(intent);
	}

	/**
	 * 开始聊天（单聊和群聊）
	 * 	@param bean			
	 */
	public static void startChat(Context context, boolean isGroup, ChatMessage bean,
			boolean isCanChat, String[] keys) {
		// A group chat whose message has no room name gets it looked up by room id before the
		// screen opens; a null bean skips the lookup and is passed as it is.
		Intent intent = new Intent(context, isGroup ? GroupChatActivity.class : SingleChatActivity.class);
		if(isGroup && bean != null
				&& TextUtils.isEmpty(bean.getRoomName())){ // 群名称
			bean.setRoomName(MessageProcessingCenter.getRoomName(bean.getRoomId()));
		}
		intent.putExtra(DATA_KEY, bean);
		// This overload always sends isBrowsNormal false, plus the search keys and the can-chat
		// flag, instead of the proposal and icon extras.
		intent.putExtra("isBrowsNormal", false);
		intent.putExtra("searchKeys", keys);
		intent.putExtra(IS_CAN_CHAT, isCanChat);
		context.startActivity(intent);
	}

	/**
	 * 开始聊天（群聊）
	 * 	@param roomId			
	 */
	public static void startGroupChat(Context context, final String roomId, final String roomTitle, boolean needShowObjectIcon) {
		// Builds a minimal message holding only the room id and title, enough for the group screen
		// to open.
		ChatMessage bean = new ChatMessage();
		bean.setRoomName(roomTitle);
		bean.setRoomId(roomId);
		startChat(context, true, bean,false, needShowObjectIcon);
	} 
	
	
}
