package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;

/**
 * 聊天室列表项右侧按钮的点击监听器。
 * 
 * @see View.OnClickListener
 * @see ChatRoomMemberAdapter
 * @see OnRoomItemActionListener
 */
class ChatRoomMemberClickListener implements View.OnClickListener {
	final ChatRoomMemberAdapter adapter;
	final ChatRoomItem item;

	/**
	 * @param adapter
	 *            聊天室列表适配器
	 * @param item
	 *            聊天室数据
	 */
	ChatRoomMemberClickListener(ChatRoomMemberAdapter adapter, ChatRoomItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		switch (adapter.listState) {
		case 0:
			if (adapter.actionListener != null) {
				adapter.actionListener.onRoomSelected(item);
			}

			break;
		// State 1 is labelled "解除限制" and relieves the limit; state 2, labelled "退出", leaves the
		// room.
		case 1:
			if (adapter.actionListener != null) {
				adapter.actionListener.onRoomLimitRelieve(item);
			}

			break;
		case 2:
			if (adapter.actionListener != null) {
				adapter.actionListener.onRoomRemove(item);
			}

			break;
		default:
			break;
		}

	}
}
