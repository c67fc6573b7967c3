/*
 * Keeps the avatar view of one selected-member cell as the cell's tag, so recycled cells skip the
 * lookup.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;

class SelectedMemberViewHolder {
	public ImageView avatarIV;
}
