/*
 * Names the broadcast actions and Bundle extra keys that senders and receivers share; both sides
 * must use the identical string, because matching is by exact value. Some names come from getters
 * that return literals and others from public static fields. The fields are not final, so a
 * reassignment anywhere changes the value every later reader sees.
 */
package net.quameto.guluguluapp.util;

/**
 * 广播Action和Bundle key
 */
public class BroadcastActions {
	public static String getNotifyAddChatRoomAction() {
		return "NotifyAddChatRoomAction";
	}
	/**
	 * This returns ROOM_NAME, while the roomNameKey field holds ROOM_NAME_KEY, so a value put
	 * under one key cannot be read back with the other.
	 */
	public static String getRoomName() {
		return "ROOM_NAME";
	}
	public static String getIsGroupChatKey() {
		return "IsGroupChatKey";
	}
	public static String getRoomJidKey() {
		return "ROOM_JID";
	}
	public static String getOppJidKey() {
		return "OPP_JID";
	}
	public static String getClearMsgHistoryAction() {
		return "ClearMsgHistoryAction";
	}
	/**
	 * This string differs from the one getClearMsgHistoryAction returns, so a receiver registered
	 * for one does not see the other.
	 */
	public static String getClearAllMsgHistory() {
		return "ClearAllMsgHistory";
	}
	public static String getRegisterSucceed() {
		return "RegisterSucceed";
	}
	public static String getHasMeMessageAction() {
		return "HasMeMessageAction";
	}
	public static String getContactChangeActionOrKey() {
		return "ContactChangeActionOrKey";
	}
	public static String getContactNumsChangeAction() {
		return "ContactNumsChangeAction";
	}
	public static String getAllMessageMarkToRead() {
		return "allMessageMarkToRead";
	}
	public static String getLoginOutAction() {
		return "LoginOutAction";
	}
	public static String getCircleAuditSucceedAction() {
		return "CircleAuditSucceedAction";
	}
	public static String getImpressionHadChangedAction() {
		// The returned value keeps the get prefix of the method name, unlike the other getters.
		return "getImpressionHadChangedAction";
	}
	public static String getKickOutChatRoomAction() {
		// Returns the kickOutChatRoom field rather than a literal, so it reflects any reassignment
		// of that field.
		return kickOutChatRoom;
	}
	public static String getReloginSuccessfulAction() {
		return "ReloginSuccessfulAction";
	}
	public static String getReconnectionSuccessfulAction() {
		return "ReconnectionSuccessfulAction";
	}
	public static String getBlacklistedChangeAction() {
		return "BlacklistedChangeAction";
	}
	public static String getClearRelevantToMeMsgAction() {
		return "ClearRelevantToMeMsgAction";
	}
	public static String getPersonalInfoChangedAction() {
		return "PersonalInfoChangedAction";
	}
	public static String getInterentChangedActionKey() {
		// Assigns the literal on the first call and returns the cached reference afterwards; the
		// check is unsynchronized, but concurrent first calls all store the same interned literal,
		// so every caller gets an equal string.
		if(cachedInterentChangedActionKey == null) {
			cachedInterentChangedActionKey = "InterentChangedActionKey";
		}
		return cachedInterentChangedActionKey;
	}
	private static String cachedInterentChangedActionKey;
	public static String getNotifyInterentChanged() {
		if(cachedNotifyInterentChanged == null) {
			cachedNotifyInterentChanged = "NotifyInterentChanged";
		}
		
		return cachedNotifyInterentChanged;
	}
	private static String cachedNotifyInterentChanged;
	
	public static String getAliasChanged() {
		return "AliasChanged";
	}

	public static String selfSystemMessage = "SELF_SYSTEM_MESSAGE";
	public static String haveNewFans = "HAVE_NEW_FANS";
	public static String addFriendByTraversingDataAction = "AddFriendByTraversingDataAction";
	public static String newFriendAction = "NEW_FRIEND_ACTION";
	public static String chatBackgroundChange = "CHAT_BACKGROUND_CHANGE";
	public static String modifyRoomNameAction = "ModifyRoomNameAction";
	public static String finishAction = "Finish_Action";
	public static String memberModifyRoomname = "MEMBER_MODIFY_ROOMNAME";
	public static String kickOutChatRoom = "KickOutChatRoom";
	public static String memberGradeChange = "MemberGradeChange";
	public static String changeGender = "ChangeGender";
	public static String sendStateChangeAction = "SendStateChangeAction";
	public static String idKey = "ID_KEY";
	public static String nameKey = "NAME_KEY";
	public static String sendstateKey = "SENDSTATE_KEY";
	public static String sendstateListKey = "SENDSTATE_LIST_KEY";
	public static String roomIdKey = "ROOM_ID_KEY";
	public static String roomNameKey = "ROOM_NAME_KEY";
	public static String readCountChangeAction = "ReadCountChangeAction";
	public static String readCountKey = "Read_Count_Key";
	public static String chatRoomMemberChange = "Chat_Room_Member_Change";
	public static String chatRoomInfoChange = "Chat_Room_Info_Change";
	public static String friendCircleHadNewMsgAction = "FriendCircleHadNewMsgAction";
	public static String refreshTempChatByNewMessage = "RefreshTempChatByNewMessage";
	public static String loginState = "LoginState";
	/**
	 * Unlike the other values, this one is package-qualified, so receivers must match the full
	 * string.
	 */
	public static String exitAppAction = "net.quameto.guluguluapp.exitapp";
	public static String followedUserAction = "FOLLOWED_USER_ACTION";
}
