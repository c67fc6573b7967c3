/*
 * Lets a chat room owner pick a new owner and then leave the room. The room ID and navigation flag
 * come from the intent; if the base class has no member list a loader is started, otherwise the
 * current user is removed from the list so they cannot pick themselves. Choosing a member stores
 * that user name and relabels the submit button, and pressing the button opens the leave dialog
 * naming that new owner.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.common.TuiXiuActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.OutChatRoom;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class AppointChatRoomManagerActivity extends TuiXiuActivity {

	private boolean goToRoomList;
	private String newOwnerUsername;
	private OutChatRoom outChatRoom;
	String roomId;

	/**
	 * Drops the current user's first matching entry; removal happens after the loop so the list is
	 * not changed while it is being iterated.
	 */
	final void removeSelfFromList() {
		if (members != null) {
			UserItem self = null;
			for (UserItem user : members) {
				if (XmppUtils.getCurrentUserName().equals(user.getUsername())) {
					self = user;
					break;
				}
			}
			if (self != null) {
				members.remove(self);
			}
		}
	}

	/**
	 * Skipped when roomId is null or empty; OutChatRoom is built once and reused, and any
	 * exception is only printed.
	 */
	private void leaveChatRoom() {
		if (!TextUtils.isEmpty(roomId)) {
			try {
				if (outChatRoom == null) {
					outChatRoom = new OutChatRoom(getContext(), goToRoomList);
				}
				outChatRoom.showLeftRoomDialog(false, roomId, newOwnerUsername, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String getActionType() {
		return getString(R.string.new_chatroom_owner);
	}

	@Override
	public void showSelectedUser(UserItem user) {
		super.showSelectedUser(user);
		if (user != null) {
			newOwnerUsername = user.getUsername();
			tuixiuView.submitButton.setText(getString(R.string.i_ensure_to_out));
		}
	}

	@Override
	protected void bindData() {
		hintText = getString(R.string.choose_new_group_owner);
		title = getString(R.string.owner_out_chatroom);
		super.bindData();
		tuixiuView.setHintText(getString(R.string.out_chatroom_hint));
		tuixiuView.setChooseHintText(getString(R.string.out_chatroom_choose_hint));
		tuixiuView.submitButton.setText(getString(R.string.out));
	}

	@Override
	public void buttonClick(View v) {
		super.buttonClick(v);
		leaveChatRoom();
	}

	@Override
	public void choosePeopleClick(View v) {
		super.choosePeopleClick(v);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		roomId = intent.getStringExtra("roomId");
		goToRoomList = intent.getBooleanExtra("isGoToRoomList", false);
		if (members == null) {
			new ChatRoomMembersLoader(this).start();
		} else {
			removeSelfFromList();
		}
	}

}
