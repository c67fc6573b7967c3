/*
 * Forwards an icon-button press to the adapter's itemClickListener as onItemClick, passing a null
 * parent, the button itself, the position captured at bind time and the button's view id.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.widget.ImageButton;

/**
 * 聊天方式列表项按钮的单击监听器
 */
class ChatWayClickListener implements View.OnClickListener {
	final ChatWayAdapter adapter;
	final ImageButton button;
	final int position;

	ChatWayClickListener(ChatWayAdapter adapter, ImageButton button, int position) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(null, button, position, button.getId());
		}
	}
}
