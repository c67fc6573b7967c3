/*
 * Click listener bound to one member cell's delete icon. It forwards the position captured at bind
 * time to the adapter's onItemDeleteClicked.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final ChatSettingUsersAdapter adapter;

    final int position;

    PositionClickListener(ChatSettingUsersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemDeleteClicked(this.position);
    }
}
