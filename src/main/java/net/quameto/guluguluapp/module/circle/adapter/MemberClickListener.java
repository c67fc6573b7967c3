/*
 * Opens the personal zone of the CircleMemberModel bound to a row in CircleMemberAdapter when the
 * row is tapped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class MemberClickListener implements View.OnClickListener {

    final CircleMemberAdapter adapter;
    final CircleMemberModel member;

    MemberClickListener(CircleMemberAdapter adapter, CircleMemberModel member) {

        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {

        // A null member makes the tap do nothing.
        if (null != member) {
            // 进入个人空间
            PersonalZoneActivity.startWithUserName(adapter.context, member.getUsername());
        }

    }
}
