/*
 * Click handler that uses the activity's dialog to tell the user the group has reached its member
 * limit and to offer opening the privilege store.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MemberLimitClickListener implements OnClickListener {

    final AddChatMemberActivity activity;

    MemberLimitClickListener(AddChatMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog("本群的人数已达上限，特权商店可以提升上限，去特权商店？");

    }

}
