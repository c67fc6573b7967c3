/*
 * Click handler for the confirm button of MemberListAdapter's confirm dialog: the action code
 * chosen when the dialog was built picks the adapter request to send for the stored member id, and
 * then the dialog is closed.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

class MemberDialogConfirmListener implements View.OnClickListener {

    /**
     * A code outside 0 to 5 sends nothing, but the dialog is still dismissed.
     */
    final int action;
    final String userId;
    final MemberListAdapter adapter;

    MemberDialogConfirmListener(MemberListAdapter memberListAdapter, int actionCode, String memberUserId) {
        adapter = memberListAdapter;
        action = actionCode;
        userId = memberUserId;
    }

    @Override
    public void onClick(View v)
    {
        // Action codes match showConfirmDialog; 0 and 1 send isOrganizer as "0" or "1".
        switch (action)
        {
            case 1: // 设为组织者
                adapter.requestSetOrganizer(userId, String.valueOf(1));
                break;

            case 0: // 撤销组织者
                adapter.requestSetOrganizer(userId, String.valueOf(0));
                break;

            // Code 2 does not use userId.
            case 2:
                adapter.requestActivityMembers();
                break;
            case 3:
                adapter.requestKickOut(userId);
                break;
            case 4:
                adapter.requestApproveJoin(userId);
                break;
            case 5:
                adapter.requestRejectJoin(userId);
                break;

        }
        // Dismissed right after the request is sent, without waiting for a response.
        adapter.confirmDialog.dismiss();
    }
}
