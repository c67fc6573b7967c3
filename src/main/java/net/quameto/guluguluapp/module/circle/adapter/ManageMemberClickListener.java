/*
 * Opens the personal zone of the member at a fixed position in CircleMemberManageAdapter when the
 * row is tapped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class ManageMemberClickListener implements View.OnClickListener {

    final CircleMemberManageAdapter adapter;
    final int position;

    ManageMemberClickListener(CircleMemberManageAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The member is read at click time by position, so it reflects the list after any
        // removals.
        CircleMemberManageModel model = adapter.list.get(position);
        // 进入个人空间
        PersonalZoneActivity.startWithUserName(adapter.context, model.getUsername());
    }
}
