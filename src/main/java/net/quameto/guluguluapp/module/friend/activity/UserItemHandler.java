/*
 * Stores the other user's profile on SeeConnectionsResultActivity and puts its portrait URL in the
 * adapter title. It then loads avatars and shows the empty hint when noResultPending is set.
 * Failures are ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class UserItemHandler extends ResponeHandler<UserItem>
{
	final SeeConnectionsResultActivity activity;

	UserItemHandler(SeeConnectionsResultActivity activity)
	{
		this.activity = activity;
	}

	public void handleUserItem(UserItem item, Object data)
	{
		this.activity.otherUser = item;
		if (this.activity.adapter != null)
		{
			// A null item gives an empty title, but the avatars are still loaded.
			this.activity.adapter.setTitle(this.activity.otherUser == null ? "" : this.activity.otherUser.getPortraitUrl());
		}
		this.activity.loadAvatars();
		if (this.activity.noResultPending)
		{
			this.activity.showEmptyHint();
		}
	}

	public void handleUserItemFailure(UserItem item, Object data)
	{
	}

	@Override
	public void onFailure(UserItem response, Object data)
	{
		handleUserItemFailure(response, data);
	}

	@Override
	public void onSuccess(UserItem response, Object data)
	{
		handleUserItem(response, data);
	}
}
