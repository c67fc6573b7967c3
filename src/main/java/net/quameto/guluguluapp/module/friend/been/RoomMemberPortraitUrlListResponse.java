/*
 * Lists rooms, each with its member portraits, a room portrait, a membership flag and a group chat
 * type code.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum.GroupChatType;

public class RoomMemberPortraitUrlListResponse extends Response {
	public List<Members> data;

	public class Members {
		private int isMember;
		public List<RoomMemberPortraitUrl> members;
		public String portraitUrl;
		public String roomId;
		private int type;

		/**
		 * Maps the stored type code to GroupChatType and falls back to Default when the lookup
		 * gives null.
		 */
		public GroupChatType getGroupChatType() {
			GroupChatType groupChatType = GroupChatType.GroupChatTypeEnum(this.type);
			if (groupChatType == null) {
				groupChatType = GroupChatType.Default;
			}
			return groupChatType;
		}

		public boolean isMember() {
			return isMember == 1;
		}
	}
}
