/*
 * Receives chat room row button presses: selection in list state 0, limit relief in state 1 and
 * removal in state 2.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

public interface OnRoomItemActionListener {
	public void onRoomSelected(ChatRoomItem item);

	public void onRoomLimitRelieve(ChatRoomItem item);

	public void onRoomRemove(ChatRoomItem item);
}
