/*
 * Checks whether the current user is still a member of the group chat room and, if not, sets
 * GroupChatActivity.roomDismissed. This handler never clears that flag again.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RoomMemberPortraitUrlListResponse;
import net.quameto.guluguluapp.module.friend.been.RoomMemberPortraitUrlListResponse.Members;

class MemberCheckResponseHandler extends ResponeHandler<RoomMemberPortraitUrlListResponse>{
	final GroupChatActivity activity;
	MemberCheckResponseHandler(GroupChatActivity activity){
		this.activity = activity;
	}
	public void handleSuccess(RoomMemberPortraitUrlListResponse response, Object requestObj){
		//判断自己是否仍是聊天室成员
		boolean manyOneSelf = true;
		// A null response keeps the default of true, so the room is not marked dismissed.
		if(response != null){
			List<Members> members = response.data;
			// Missing or empty member data counts as no longer a member. Otherwise only the first
			// entry's isMember decides, and a null first entry also counts as not a member.
			if(members == null || members.size() == 0){
				manyOneSelf = false;
			}else{
				Members filter = members.get(0);
				boolean contains = filter == null?false:filter.isMember();
				manyOneSelf = contains;
			}
		}
		if(!manyOneSelf){
			activity.roomDismissed = true;
		}
	}
	/**
	 * A failed check leaves roomDismissed as it was.
	 */
	public void handleFailure(RoomMemberPortraitUrlListResponse response, Object requestObj){}
	@Override
	public void onFailure(RoomMemberPortraitUrlListResponse response, Object requestObj) {
		handleFailure(response, requestObj);
	}
	@Override
	public void onSuccess(RoomMemberPortraitUrlListResponse response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}
