/*
 * Single callback fired when a chat item view is clicked, passing the view, its ChatMessage and an
 * int type code.
 */
package net.quameto.guluguluapp.module.friend.callback;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;

/**
 * 聊天界面点击不同类型的ItemView的回调
 */
public interface MessageClickListener {

	void onMessageClick(View view, ChatMessage message, int type);
}
