/*
 * Opens MembersActivity for the managed activity, passing its id, the manager flag, list type 3
 * and the status from huodongInfo.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.huodong.activity.MembersActivity;

class ManageMembersClickListener implements View.OnClickListener {
    final HuodongManageFragment fragment;

    ManageMembersClickListener(HuodongManageFragment manageFragment) {
        super();
        fragment = manageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(fragment.getActivity(), MembersActivity.class);
        // Type 3 is the same value MemberItemClickListener sends for the signup header.
        intent.putExtra("type", 3);
        intent.putExtra("huodongId", fragment.activityId);
        intent.putExtra("isManager", true);
        // huodongInfo must already be loaded when this is clicked, or reading its status fails.
        intent.putExtra("status", fragment.huodongInfo.getStatus());
        fragment.startActivity(intent);
    }
}
