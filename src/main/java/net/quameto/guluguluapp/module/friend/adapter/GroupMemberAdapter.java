/*
 * Extends the chat-settings member grid for group chats. It keeps the room owner at position 0
 * with an owner badge, reports members as deletable only when the current user is the owner, and
 * opens the add-member screen with a 200-member cap for an existing room. setOwner and setUsers
 * set ownerName and isOwner, which isDeletable, onItemDeleteClicked and getView depend on. A
 * delete press on a non-owner posts a kick request, and KickMemberHandler handles the reply by
 * reading roomId, roomName and users back from this adapter.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.AddChatMemberActivity;
import net.quameto.guluguluapp.module.friend.been.MucMessageProcessResponse;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class GroupMemberAdapter extends ChatSettingUsersAdapter {
	
	/**
	 * One handler serves every kick request; it updates this adapter's users list when a kick
	 * succeeds.
	 */
	ResponeHandler<MucMessageProcessResponse> kickHandler = new KickMemberHandler(this);
	
	public boolean isOwner;
	public String ownerName;
	
    private int ownerTopMargin;
    private int topMargin;
    
    String roomId, roomName;
    private YoYoEnum.GroupChatType chatType;
    
    private String pendingRoomId;
    
    private Map<String, String> requestParams;

	/**
	 * Used before a room exists: roomId stays null, which sends onAddClicked down the per-user
	 * path with pendingRoomId, and no owner is set.
	 */
	public GroupMemberAdapter(Context context, String pendingRoomId){
		this(context, null, null, null, null, null);
		
		this.pendingRoomId = pendingRoomId;
	}
    
	public GroupMemberAdapter(Context context, ArrayList<UserItem> users, String roomId, String roomName, String memberIdentity, YoYoEnum.GroupChatType chatType) {
		super(context, users);
		
		this.roomId = roomId;
		this.roomName = roomName;
		
		this.chatType = chatType;
		
		// Runs after chatType is assigned because setOwner checks it.
		setOwner(memberIdentity);
		
		topMargin = (int) context.getResources().getDimension(R.dimen.a_15);
		ownerTopMargin = (int) context.getResources().getDimension(R.dimen.a_10);
	}
	
	@Override
    public void onItemDeleteClicked(final int position) {
		super.onItemDeleteClicked(position);
		
		if (users == null || users.size() == 0) return;
		
	    if (position != 0) { // 0 號位是群主。
	        kickMember(position);
	    }
	}
	
	public void setOwner(String ownerName) {
		 // 非默认类型的群没有群主。
        if (chatType != null && chatType != YoYoEnum.GroupChatType.Default) 
        {
	        this.ownerName = null;
	        isOwner = false;
        }
        else
        {
            this.ownerName = ownerName;
            // True only when the given name equals the current user's name; a null name gives
            // false.
            isOwner = this.ownerName != null && this.ownerName.equals(XmppUtils.getCurrentUserName());
        }
	}
	
	@Override
	public void setUsers(ArrayList<UserItem> users) {
		if (users != null) {
			UserItem owner;
			int ownerIndex = -1;
			
			// The first user flagged isSubject() or named ownerName is taken as the owner, and
			// that user's name then replaces ownerName.
			for (int i = 0; i < users.size(); i++) {
				owner = users.get(i);
				
				// 用戶是否是群主。
				if (owner.isSubject() || (this.ownerName != null && owner != null && this.ownerName.equals(owner.getUsername()))) {
					this.ownerName = owner.getUsername();
					ownerIndex = i;
					break;
				}
			}
			
			if (ownerIndex != -1) {
				// Moves the owner to the front of the caller's list in place, so [a, b, owner]
				// becomes [owner, a, b]; this is why position 0 is treated as the owner elsewhere.
				users.add(0, users.remove(ownerIndex));
			}
		}
        
        // Recomputed here without checking chatType, so a subject user can make isOwner true even
        // in a non-default chat.
        isOwner = this.ownerName != null && XmppUtils.getCurrentUserName() != null && this.ownerName.equals(XmppUtils.getCurrentUserName());
        
		super.setUsers(users);
	}
	
	private void kickMember(final int position) {
		// The "userId" entry set below is the key KickMemberHandler looks up in the request object
		// to find the kicked user.
		final String kickedUserName = users.get(position).getUsername();
        if (XmppUtils.getCurrentUserName().equals(kickedUserName))
        {
			ToastUtil.showToast("不能删除自己");
        }
        else
        {
        	if (requestParams == null) {
        		requestParams = new HashMap<String, String>();
        	}
        	
        	requestParams.put("roomId", roomId);
        	requestParams.put("userId", kickedUserName);
        	
        	// KickMemberHandler hides this dialog on both success and failure.
        	LoadingDialog.showLoading(context);
        	YoYoClient.startRequestHadId(ApiConfig.kickMucMember(), requestParams, kickHandler);
        }
    }
	
	@Override
	protected boolean isDeletable() {
		return isOwner;
	}
	
	@Override
	protected void onAddClicked() {
		super.onAddClicked();
		
		if (users == null || users.size() == 0) {
			return;
		}
		
		// An existing room caps additions at 200 members; -1 is passed when there is no room yet.
		int memberLimit = roomId != null ? 200 : -1;
		boolean isAddForUser = roomId == null;
		
		if (isAddForUser) {
			AddChatMemberActivity.startForUser(context, pendingRoomId, users, memberLimit);
			
		} else {
			AddChatMemberActivity.startForRoom(context, roomId, roomName, users, memberLimit);
		}
	}
	
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	@Override
	public int getCount() {
		// For example, a parent count of 10 shows 7 in a non-default chat.
		int count = super.getCount();
		
		// 非默认类型的群少显示三项
		return chatType != null && chatType != YoYoEnum.GroupChatType.Default ? count - 3 : count;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		
		ChatSettingUsersViewHolder holder = (ChatSettingUsersViewHolder) convertView.getTag();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.deleteIV.getLayoutParams();		
		// Only the first cell of a real room with a known owner gets the owner badge in the delete
		// icon's place, raised by ownerTopMargin. Every other cell gets the delete icon raised by
		// topMargin, and its visibility is left as the parent set it.
		if (position == 0 && roomId != null && users != null && users.size() != 0 && !TextUtils.isEmpty(ownerName)) {
			layoutParams.topMargin = - ownerTopMargin;
			holder.deleteIV.setVisibility(View.VISIBLE);
			holder.deleteIV.setImageResource(R.drawable.liaotiansetting_qunzhu);
		} else {
			holder.deleteIV.setImageResource(R.drawable.icon_shanchu);
			layoutParams.topMargin = - topMargin;
		}
		
		return convertView;
	}
}
