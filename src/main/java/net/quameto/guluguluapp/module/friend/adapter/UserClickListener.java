/*
 * Click listener for a member's avatar in ChatSettingUsersAdapter. It captures the user at bind
 * time and passes it, with the adapter's context, to PersonalZoneActivity.startWithUserItem.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class UserClickListener implements View.OnClickListener {

    final UserItem item;

    final ChatSettingUsersAdapter adapter;

    UserClickListener(ChatSettingUsersAdapter adapter, UserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        PersonalZoneActivity.startWithUserItem(adapter.context, this.item);
    }
}
