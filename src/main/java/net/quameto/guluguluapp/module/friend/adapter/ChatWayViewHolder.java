/*
 * Holds a chat-way row's icon button and name label, stored as the row view's tag.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

/**此对象为每一个条目的显示绑定控件
 */

class ChatWayViewHolder {
	public ImageButton iconButton;
	public TextView nameText;
}
