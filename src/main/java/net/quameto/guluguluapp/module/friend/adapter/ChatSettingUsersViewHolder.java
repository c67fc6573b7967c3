/*
 * Holds the three views of one member-grid cell, stored as the cell's tag so that recycled cells
 * skip findViewById.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatSettingUsersViewHolder {
	public TextView nameTV;
	public ImageView avatarIV;
	public ImageView deleteIV;
}
