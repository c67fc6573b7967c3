/*
 * Binds a user row for alias display: when built with showAlias true, it puts the username in the
 * name line and the alias in the remarks line; otherwise this binding sets nothing.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.UserItemView;

public class AliasItemRenderer extends UserItemAdapter {

	private boolean showAlias;

	public AliasItemRenderer() {
		this(false);
	}

	public AliasItemRenderer(boolean showAlias) {
		this.showAlias = showAlias;
	}

	@Override
	public void onBindItem(UserItemView userItemView, UserItem user, int pos) {
		if (showAlias) {
			userItemView.setUserName(user.getUsername());
			userItemView.setRemarks(user.getAlias());
		}
	}
}
